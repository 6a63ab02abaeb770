/*
 * Tests GenericKeywords.generateToken and apiRequest against LoginService, run as a separate JVM
 * on a free port. Setup waits for that port to accept connections before it sets the proxy
 * properties, so requests to LOGIN_URL reach the process while the URL stays unchanged. The
 * process, the proxy properties and the api platform setting last for the whole class and are
 * removed in teardown.
 */
package com.automation.qa.isafe.keywords;

import static com.automation.qa.isafe.keywords.RecordingScenario.recording;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.automation.qa.isafe.driver.DriverFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * Runs against the login stand-in in stubs/, reached through the proxy settings as a run does.
 */
public class LoginTokenTest {
	static final String LOGIN_URL = "http://restapi.adequateshop.com/api/authaccount/login";
	Process loginService;
	GenericKeywords keywords = new GenericKeywords();

	@BeforeClass
	public void startLoginService() throws Exception {
		int port;
		// Opening and closing a ServerSocket on port 0 finds a port that is free at this moment.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Runs the single source file with the JDK's own java launcher; the path is relative, so
		// the tests must run from the project folder.
		loginService = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LoginService.java",
				String.valueOf(port)).inheritIO().start();
		// Polls at most 100 times, 200 ms apart (about 20 seconds); if the port never opens, the
		// tests start anyway.
		for (int tries = 0; tries < 100; tries++) {
			try (Socket listening = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException notYet) {
				Thread.sleep(200);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		DriverFactory.testPlatform = "api";
	}

	@AfterClass(alwaysRun = true)
	public void stopLoginService() {
		loginService.destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		DriverFactory.testPlatform = null;
	}

	@Test
	public void generateTokenSetsTokenAndUserAndReportsToScenario() {
		List<String> calls = new ArrayList<>();
		GenericKeywords.putScenario(recording(calls));
		keywords.generateToken("{\"email\":\"bob@example.com\",\"password\":\"bob-pass\"}");
		// 36 characters is the length of a UUID string, which LoginService issues as the Token.
		assertEquals(keywords.apiToken.length(), 36);
		// apiuserID is static and holds data.Id of the matched user, here 2.
		assertEquals(GenericKeywords.apiuserID, "2");
		assertEquals(calls.get(0), "write baseUrl :" + LOGIN_URL);
		// Recorded call 4 is the payload write, which holds the password as it was sent.
		assertTrue(calls.get(4).contains("bob-pass"));
		assertTrue(calls.get(6).contains(keywords.apiToken));
	}

	@Test
	public void wrongPasswordFailsTheStep() {
		GenericKeywords.putScenario(recording(new ArrayList<>()));
		AssertionError failed = expectThrows(AssertionError.class,
				() -> keywords.generateToken("{\"email\":\"bob@example.com\",\"password\":\"ann-pass\"}"));
		// The service still answers 200 with data null, so the failure names the missing
		// data.Token path.
		assertTrue(failed.getMessage().contains("data.Token"), failed.getMessage());
		assertNull(keywords.apiToken);
	}

	@Test
	public void apiRequestFillsResponseForDotPathChecks() {
		keywords.apiRequest("post", LOGIN_URL, "{\"email\":\"ann@example.com\",\"password\":\"ann-pass\"}");
		// The dot path is followed one key at a time, data and then Name; a missing last key gives
		// null.
		assertEquals(GenericKeywords.getJOSNAtribute(keywords.apiResponse, "data.Name"), "Ann");
		assertNull(GenericKeywords.getJOSNAtribute(keywords.apiResponse, "data.Phone"));
		// Passes when the path holds a value, and fails the step with AssertionError when it does
		// not.
		keywords.validateJSONAttributeIsNotNUll("data.Email");
		expectThrows(AssertionError.class, () -> keywords.validateJSONAttributeIsNotNUll("data.Phone"));
		// A missing first segment is not skipped over to a top-level "message".
		expectThrows(AssertionError.class, () -> keywords.validateJSONAttributeIsNotNUll("user.message"));
		// An error status (404 here) fails the step rather than keeping the earlier response.
		expectThrows(AssertionError.class, () -> keywords.apiRequest("POST", LOGIN_URL.replace("login", "none"), "{}"));
	}
}
