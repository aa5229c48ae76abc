/*
 * Stand-in (test scope) for the servers the page's requests go to through QDNetHelper
 * (getPersistentResponse: a form request, GET or POST, to a URL the page names). The real servers
 * can't be had; this answers under "/form" on the StandInServer's port. It answers each request
 * from the request itself: status 200 and a JSON body {method, path, params} holding the method,
 * the path and every form parameter it received (query string and form body), so what the app
 * caches shows what was sent. It is not a real server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

final class FormEcho {

	/** Where the StandInServer answers these requests. */
	static final String PATH = "/form";

	private FormEcho() {
	}

	static void answer(HttpExchange ex) throws IOException {
		Map<String, String> params = StandInServer.form(ex);
		JSONObject body = new JSONObject();
		try {
			body.put("method", ex.getRequestMethod());
			body.put("path", ex.getRequestURI().getPath());
			body.put("params", new JSONObject(params));
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}
		StandInServer.send(ex, 200, "application/json", body.toString());
	}
}
