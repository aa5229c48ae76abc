/*
 * Stand-in for the app's servers (the web app download server; later also the upload and payment
 * servers): one small working HTTP server on 127.0.0.1 that the manifest settings point at.
 * It is not the real server. It answers each request from the request and its own state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

	/** The port the manifest settings name. */
	public static final int PORT = 18080;

	private static StandInServer running;

	private final HttpServer server;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serveFile);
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
		if (content == null) {
			files.remove(path);
		} else {
			files.put(path, content);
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
			out.write(body, from, length);
			out.close();
		}
		ex.close();
	}
}
