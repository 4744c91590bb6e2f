/*
 * Stand-in for the forum server: plain JDK, in memory, starting from forum.txt beside it (lines
 * user|name|password|display name|rights and message|owner|box|from|subject|date|body).
 *
 * Protocol: POST <forum url><call> with a url-encoded form; all calls but signin take signin's
 * token. 200 answers with JSON, any other status with {"message"}.
 *   signin user, password -> {"token", "user": {"displayName", "avatarUrl", "profileUrl"}, "rights"}
 *   messages box, page (0-based), size -> [message, ...]
 *   message box, id -> {"id", "userName", "subject", "date", "body"}
 *   send to, subject, body -> {}, the message put in the recipient's inbox
 */
package forum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ForumServer {

	private final Map<String, String[]> users = new HashMap<>();
	/** owner/box: messages as JSON */
	private final Map<String, List<String>> boxes = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private int lastId;
	public final HttpServer http;

	public ForumServer(int port) throws IOException {
		for (String line : Files.readAllLines(Path.of("stubs/server/forum/forum.txt"))) {
			String[] f = line.split("\\|");
			if (f[0].equals("user"))
				users.put(f[1], f);
			else
				add(f[1] + "/" + f[2], f[3], f[4], f[5], f[6]);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	private void add(String box, String from, String subject, String date, String body) {
		boxes.computeIfAbsent(box, k -> new ArrayList<>()).add("{\"id\":\"" + ++lastId + "\",\"userName\":" + quote(from) + ",\"subject\":" + quote(subject)
				+ ",\"date\":" + quote(date) + ",\"body\":" + quote(body) + "}");
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&"))
			if (pair.contains("="))
				form.put(pair.split("=", 2)[0], URLDecoder.decode(pair.split("=", 2)[1], UTF_8));
		String call = exchange.getRequestURI().getPath().substring(1), user = tokens.get(form.get("token")), answer = null, error = "No such call";
		List<String> box = boxes.getOrDefault(user + "/" + form.get("box"), List.of());
		String[] u = users.get(form.get(call.equals("send") ? "to" : "user"));
		if (call.equals("signin")) {
			error = "Wrong user name or password";
			if (u != null && u[2].equals(form.get("password"))) {
				String token = UUID.randomUUID().toString(), base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
				tokens.put(token, u[1]);
				answer = "{\"token\":" + quote(token) + ",\"user\":{\"displayName\":" + quote(u[3]) + ",\"avatarUrl\":" + quote(base + "avatars/" + u[1])
						+ ",\"profileUrl\":" + quote(base + "members/" + u[1]) + "},\"rights\":[\"" + u[4].replace(",", "\",\"") + "\"]}";
			}
		} else if (user == null)
			error = "Please sign in";
		else if (call.equals("messages")) {
			int size = Integer.parseInt(form.get("size")), from = Integer.parseInt(form.get("page")) * size;
			StringJoiner list = new StringJoiner(",", "[", "]");
			for (int i = from; i < Math.min(from + size, box.size()); i++)
				list.add(box.get(i));
			answer = list.toString();
		} else if (call.equals("message")) {
			error = "No such message";
			for (String m : box)
				if (m.startsWith("{\"id\":" + quote(form.get("id"))))
					answer = m;
		} else if (call.equals("send")) {
			error = "No such user";
			if (u != null) {
				add(u[1] + "/inbox", user, form.get("subject"), LocalDate.now().toString(), form.get("body"));
				answer = "{}";
			}
		}
		byte[] bytes = (answer != null ? answer : "{\"message\":" + quote(error) + "}").getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer != null ? 200 : 400, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
	}
}
