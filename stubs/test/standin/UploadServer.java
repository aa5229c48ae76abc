/*
 * Stand-in (test scope) for the upload server that manifest meta-data upload_url_picture and
 * upload_url_video name (path /upload_server/upload_post.php on the StandInServer's port). The
 * real server can't be had; this is a small working replacement. It takes an upload as the app
 * sends it (POST, the file's bytes as the body, the parameters in the query string): a picture
 * (IMGSIZE bytes, IMGFORMAT) or a video followed by its thumbnail (VIDEOSIZE + IMGSIZE bytes,
 * VIDEOFORMAT, IMGFORMAT). It stores each file, serves it through the StandInServer, and answers
 * with the stored file's URL (for a video, the video's; its thumbnail is served under the same
 * name with the picture's extension). A bad upload (no file, an empty one, sizes that don't match
 * the body) or one that finds no room left is answered with a text holding ERROR. It is not the
 * real server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadServer {

	/** The path the manifest settings name. */
	public static final String PATH = "/upload_server/upload_post.php";
	/** Where the stored files are served. */
	public static final String FILES = "/upload_server/files/";

	private static UploadServer running;

	private final StandInServer server;
	private final Map<String, Map<String, String>> uploads = new ConcurrentHashMap<String, Map<String, String>>();
	private int stored;
	private long used;
	private long space = Long.MAX_VALUE;

	private UploadServer(StandInServer server) {
		this.server = server;
	}

	/** Starts the StandInServer (once) and takes uploads on it. */
	public static synchronized UploadServer start() throws IOException {
		if (running == null) {
			StandInServer server = StandInServer.start();
			running = new UploadServer(server);
			server.handle(PATH, running::serve);
		}
		return running;
	}

	/** How many bytes the server may still store (its free disk); uploads that don't fit are refused. */
	public synchronized void setSpace(long bytes) {
		space = bytes;
		used = 0;
	}

	/** The parameters the upload stored under url came with, or null. */
	public Map<String, String> paramsOf(String url) {
		return uploads.get(url);
	}

	private void serve(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			StandInServer.send(ex, 405, "text/plain", "ERROR: POST only");
			return;
		}
		Map<String, String> params = StandInServer.query(ex);
		byte[] body = StandInServer.body(ex);
		int imageSize = size(params.get("IMGSIZE"), body.length);
		int videoSize = size(params.get("VIDEOSIZE"), 0);
		boolean video = params.containsKey("VIDEOSIZE");
		if (body.length == 0) {
			StandInServer.send(ex, 200, "text/plain", "ERROR: no file");
			return;
		}
		if (imageSize <= 0 || (video && videoSize <= 0) || videoSize + imageSize != body.length) {
			StandInServer.send(ex, 200, "text/plain", "ERROR: empty file or sizes not matching the upload ("
					+ body.length + " bytes)");
			return;
		}
		String base;
		synchronized (this) {
			if (used + body.length > space) {
				StandInServer.send(ex, 200, "text/plain", "ERROR: no space left");
				return;
			}
			used += body.length;
			base = FILES + (++stored);
		}
		String imagePath = base + "." + format(params.get("IMGFORMAT"), "jpg");
		String path = imagePath;
		if (video) {
			path = base + "." + format(params.get("VIDEOFORMAT"), "3gp");
			server.putFile(path, Arrays.copyOfRange(body, 0, videoSize));
		}
		server.putFile(imagePath, Arrays.copyOfRange(body, videoSize, body.length));
		String url = "http://" + ex.getRequestHeaders().getFirst("Host") + path;
		uploads.put(url, params);
		StandInServer.send(ex, 200, "text/plain", url);
	}

	private static int size(String value, int otherwise) {
		if (value == null) {
			return otherwise;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The file extension: letters and digits only, else the default. */
	private static String format(String value, String otherwise) {
		return value != null && value.matches("[A-Za-z0-9]{1,8}") ? value.toLowerCase() : otherwise;
	}
}
