// Stand-in for the public login service that GenericKeywords.generateToken posts to
// (POST /api/authaccount/login), which these machines cannot reach. JDK only. Run it from the
// project folder: java stubs/LoginService.java PORT
// and point the code at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
// It checks the email and password of the request against stubs/users.csv.

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginService {
	public static void main(String[] args) throws IOException {
		// Id,Name,Email,Password, after a heading line
		List<String> users = Files.readAllLines(Path.of("stubs", "users.csv"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/api/authaccount/login", exchange -> {
			String request = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			String email = field(request, "email"), password = field(request, "password");
			String answer = "{\"code\":1,\"message\":\"invalid username or password\",\"data\":null}";
			for (String line : users.subList(1, users.size())) {
				String[] user = line.split(",");
				if (user[2].equals(email) && user[3].equals(password))
					answer = String.format("{\"code\":0,\"message\":\"success\",\"data\":{\"Id\":%s,\"Name\":\"%s\","
							+ "\"Email\":\"%s\",\"Token\":\"%s\"}}", user[0], user[1], user[2], UUID.randomUUID());
			}
			byte[] bytes = answer.getBytes(UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.out.println("Login stand-in listening on 127.0.0.1:" + args[0]);
	}

	/** The string value of a top-level field of the JSON request, or null. */
	static String field(String json, String name) {
		Matcher value = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return value.find() ? value.group(1) : null;
	}
}
