/*
 * Drives APIKeywords against a local HTTP server that echoes each request back as JSON, so the
 * tests can check what was actually sent: method, query, headers, cookies and payload. The server
 * and the api instance are shared by all test methods, so state such as the per-name response
 * counter carries over between them. Setup sets DriverFactory.testPlatform to api, and teardown
 * clears it.
 */
package com.automation.qa.isafe.keywords;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.automation.qa.isafe.driver.DriverFactory;
import com.automation.qa.isafe.utilities.AES;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.json.JSONArray;
import org.json.JSONObject;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class APIKeywordsTest {
	HttpServer server;
	APIKeywords api = new APIKeywords();
	/**
	 * The folder where executeCommand is expected to save responses; without a timeStamp property,
	 * the path contains the text null.
	 */
	String responses = "TestResults/" + System.getProperty("timeStamp") + "/Responses/";

	/**
	 * Answers every request with what it got: method, query, headers and body as JSON, and sets a
	 * cookie.
	 */
	@BeforeClass
	public void startEchoServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back after start to build
		// BASE_URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			JSONObject echo = new JSONObject();
			echo.put("method", exchange.getRequestMethod());
			echo.put("query", exchange.getRequestURI().getQuery());
			// Only the first value of each header is echoed, under the name as the JDK server's
			// Headers hold it: first letter upper case, the rest lower case, e.g. Accept or Token.
			exchange.getRequestHeaders().forEach((name, values) -> echo.put(name, values.get(0)));
			echo.put("body", new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			byte[] bytes = echo.toString().getBytes(UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.getResponseHeaders().add("Set-Cookie", "session=abc");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// Set only once the server is up, so the real port is known; the tests then pass just
		// paths to setURI.
		api.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
		DriverFactory.testPlatform = "api";
	}

	@AfterClass(alwaysRun = true)
	public void stop() {
		server.stop(0);
		// Cleared so the static setting does not carry into other test classes run in the same
		// JVM.
		DriverFactory.testPlatform = null;
	}

	@Test
	public void executeCommandSendsRequestAndWritesNumberedResponseFiles() throws Exception {
		// The query goes out percent-encoded, and the echo shows it decoded ("a b") because
		// URI.getQuery decodes it.
		api.setURI("/users", "id=5&tag=a%20b");
		// A single quoted "Name: value" string is also accepted; the echo check below proves it is
		// split into header Accept with value application/json.
		api.setHeader("\"Accept: application/json\"");
		api.setHeader("Token", "t1");
		// The cookie arrives as the single request header Cookie with the value visit=v1.
		api.setCookie("visit", "v1");
		// A map payload is sent as a JSON body; the echo returns that body as a string, which is
		// parsed again to reach user.name.
		api.setPayLoadData("user", Map.of("name", "Ann"));
		api.executeCommand("POST");
		JSONObject echo = new JSONObject(api.response.asString());
		assertEquals(echo.getString("method"), "POST");
		assertEquals(echo.getString("query"), "id=5&tag=a b");
		assertEquals(echo.getString("Accept"), "application/json");
		assertEquals(echo.getString("Token"), "t1");
		assertEquals(echo.getString("Cookie"), "visit=v1");
		assertEquals(new JSONObject(echo.getString("body")).getJSONObject("user").getString("name"), "Ann");
		// The first saved response for /users is named _users_1.json: the slash becomes an
		// underscore, and a count per name is appended.
		assertEquals(new JSONObject(Files.readString(new File(responses + "_users_1.json").toPath())).getString("method"), "POST");

		// setFullURI takes the whole URL plus the file name to use, here the same _users, so the
		// count goes on to 2.
		api.setFullURI(api.BASE_URL + "/users", "_users");
		// A string payload is sent as it stands, as the body check shows.
		api.setPayLoadData("{\"raw\":true}");
		// The method name is matched without regard to case: put goes out as PUT.
		api.executeCommand("put");
		echo = new JSONObject(api.response.asString());
		assertEquals(echo.getString("method"), "PUT");
		assertEquals(echo.getString("body"), "{\"raw\":true}");
		assertTrue(new File(responses + "_users_2.json").exists());
		// Another name in between does not restart the count for "_users".
		api.setURI("/other");
		api.setURI("/users");
		assertTrue(api.outputFilePath.endsWith("_users_3.json"), api.outputFilePath);
	}

	@Test
	public void responseChecksReadStatusHeadersAndCookies() {
		api.setURI("/status");
		api.executeCommand("GET");
		api.printResponseHeader();
		api.validateStatus(200);
		// A wrong status throws AssertionError instead of returning false, which is how the
		// keywords fail a step.
		expectThrows(AssertionError.class, () -> api.validateStatus(404));
		assertEquals(api.getResponseHeader("Content-Type"), "application/json");
		// Read from the Set-Cookie session=abc that the echo server adds to every response.
		assertEquals(api.getCookie("session"), "abc");
	}

	@Test
	public void jsonChecksPassOrFailTheStep() {
		assertTrue(api.isJSONValidObject("{\"a\":1}"));
		// Each check accepts only its own top-level kind: an array is no object, and an object is
		// no array.
		assertFalse(api.isJSONValidObject("[1]"));
		assertTrue(api.isJSONValidArray("[1]"));
		assertFalse(api.isJSONValidArray("{\"a\":1}"));
		api.setURI("/items");
		api.setPayLoadData("{\"name\":\"Ann\",\"items\":[{\"id\":\"1\"},{\"id\":\"2\",\"size\":\"L\"}]}");
		api.executeCommand("POST");
		// The response is read as a JSONObject; its body field holds the sent payload as a string,
		// so it is parsed again before the item checks.
		JSONObject body = new JSONObject(api.getJSONObjectValue((JSONObject) api.getJSONResponse("items"), "body"));
		JSONArray items = api.getJSONArray(body, "items");
		// Returns the element whose id is "2", so its size L can be read.
		assertEquals(api.getJSONObjectContainsKeyValue(items, "id", "2").getString("size"), "L");
		// No match, and a key holding a string instead of an array, both fail the step with
		// AssertionError.
		expectThrows(AssertionError.class, () -> api.getJSONObjectContainsKeyValue(items, "id", "3"));
		expectThrows(AssertionError.class, () -> api.getJSONArray(body, "name"));

		// Expected values are written as key: value; a space after the colon is allowed, and a
		// wrong value fails.
		api.validateJSONResponseObject(body, "name: Ann");
		expectThrows(AssertionError.class, () -> api.validateJSONResponseObject(body, "name:Bob"));
		// Text without a colon is rejected with an "Invalid Key:Value format" message.
		AssertionError format = expectThrows(AssertionError.class, () -> api.validateJSONResponseObject(body, "name"));
		assertTrue(format.getMessage().contains("Invalid Key:Value format"), format.getMessage());
	}

	@Test
	public void passwordPayloadIsLoggedEncrypted() {
		StringWriter log = new StringWriter();
		// Captures the log4j output of APIKeywords for the checks below.
		Logger.getLogger(APIKeywords.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		api.setURI("/login");
		api.setPayLoadData("email", "ann@example.com");
		// The Password entry is logged as its AES ciphertext wrapped in decrypted(...), while the
		// email entry above is logged as given.
		api.setPayLoadData("Password", "secret1");
		assertTrue(log.toString().contains("Payload: {email=ann@example.com}"));
		assertTrue(log.toString().contains("Payload: {Password=decrypted(" + AES.encrypt("secret1") + ")}"));
		assertFalse(log.toString().contains("secret1"));
	}
}
