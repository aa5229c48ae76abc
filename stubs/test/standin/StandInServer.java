/*
 * Stand-in for the app's servers: one small working HTTP server on 127.0.0.1 that the manifest
 * settings point at. It serves the files a test or the start puts there (the web app, APKs,
 * modules; at once, or at a set pace as over a slow network), answers the page's form requests
 * under "/form" (FormEcho); the other stand-ins (e.g. PayServer) answer their own paths through
 * handle().
 * It is not the real server. It answers each request from the request and its own state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

	/** The port the manifest settings name. */
	public static final int PORT = 18080;

	private static StandInServer running;

	private final HttpServer server;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** bytes a second a file goes out at, as over a slow network; files not named here go at once */
	private final Map<String, Integer> paces = new ConcurrentHashMap<String, Integer>();

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serveFile);
		server.createContext(FormEcho.PATH, FormEcho::answer);
		server.start();
	}

	/** Starts the server on {@link #PORT} once and returns it. */
	public static synchronized StandInServer start() throws IOException {
		if (running == null) {
			running = new StandInServer(PORT);
		}
		return running;
	}

	/** Serves {@code content} at {@code path} (e.g. "/www.zip"); null takes it away. */
	public void putFile(String path, byte[] content) {
		paces.remove(path);
		if (content == null) {
			files.remove(path);
		} else {
			files.put(path, content);
		}
	}

	/** Serves {@code content} at {@code path} at {@code bytesPerSecond}, as a slow network would. */
	public void putFile(String path, byte[] content, int bytesPerSecond) {
		putFile(path, content);
		paces.put(path, bytesPerSecond);
	}

	/** Answers the requests under {@code path} (e.g. "/pay") with {@code handler}. */
	public void handle(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	/** The request's body, read whole. */
	public static byte[] body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The parameters of the query string (UTF-8). */
	public static Map<String, String> query(HttpExchange ex) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), params);
		return params;
	}

	/** The parameters of the query string and, for a form POST, of the body (UTF-8). */
	public static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> params = query(ex);
		if ("POST".equals(ex.getRequestMethod())) {
			parse(new String(body(ex), StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void parse(String encoded, Map<String, String> into) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Sends {@code text} (UTF-8) with {@code status}. */
	public static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		}
		ex.close();
	}

	private static void pause(long millis) throws IOException {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new java.io.InterruptedIOException();
		}
	}

	/** GET and HEAD of a file, with "Range: bytes=a-b" answered by 206 and that part. */
	private void serveFile(HttpExchange ex) throws IOException {
		byte[] body = files.get(ex.getRequestURI().getPath());
		boolean head = "HEAD".equals(ex.getRequestMethod());
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		int status = 200;
		int from = 0;
		int to = body.length - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] parts = range.substring(6).split("-", -1);
			from = Integer.parseInt(parts[0].trim());
			if (parts.length > 1 && !parts[1].trim().isEmpty()) {
				to = Math.min(to, Integer.parseInt(parts[1].trim()));
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
		}
		int length = Math.max(0, to - from + 1);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (head) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
			ex.sendResponseHeaders(status, -1);
		} else {
			ex.sendResponseHeaders(status, length == 0 ? -1 : length);
			OutputStream out = ex.getResponseBody();
			Integer pace = paces.get(ex.getRequestURI().getPath());
			int slice = pace == null ? length : Math.max(1, pace / 20);
			for (int sent = 0; sent < length; sent += slice) {
				out.write(body, from + sent, Math.min(slice, length - sent));
				out.flush();
				if (pace != null) {
					pause(50);
				}
			}
			out.close();
		}
		ex.close();
	}
}
