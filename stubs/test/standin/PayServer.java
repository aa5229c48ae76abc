/*
 * Stand-in (test scope) for the payment server that manifest meta-data pay_server_url names. The
 * real server can't be had; this is a small working replacement on the StandInServer's port, path
 * "/pay". It takes the form parameter req (one XML element <request type='…' a='v' …/>), hands the
 * attributes to the handler registered for the type, and sends back that handler's JSON. It holds
 * accounts (card number, PIN, balance, debit or credit, bank) that a test or the start sets up.
 * It is not the real server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayServer {

	/** Answers one request type from the request's attributes and the server's state. */
	public interface Handler {
		JSONObject answer(Map<String, String> req) throws Exception;
	}

	/** A card the server knows; amounts are in fen (1/100 yuan). */
	public static class Account {
		public final String cardNo;
		public final String pin;
		/** "1" debit, "2" credit. */
		public final String cardType;
		public final String bankName;
		public long balance;

		public Account(String cardNo, String pin, String cardType, String bankName, long balance) {
			this.cardNo = cardNo;
			this.pin = pin;
			this.cardType = cardType;
			this.bankName = bankName;
			this.balance = balance;
		}
	}

	private static PayServer running;

	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();

	private PayServer() {
	}

	/** Starts the StandInServer (once) and answers "/pay" on it. */
	public static synchronized PayServer start() throws IOException {
		if (running == null) {
			running = new PayServer();
			StandInServer.start().handle("/pay", running::serve);
		}
		return running;
	}

	/** Answers the request type {@code type} with {@code handler}. */
	public void on(String type, Handler handler) {
		handlers.put(type, handler);
	}

	public void putAccount(Account account) {
		accounts.put(account.cardNo, account);
	}

	/** The account of a card number, or null. */
	public Account account(String cardNo) {
		return cardNo == null ? null : accounts.get(cardNo);
	}

	private static final Pattern TYPE = Pattern.compile("<request\\s+type\\s*=\\s*'([^']*)'");
	private static final Pattern ATTR = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)\\s*=\\s*'([^']*)'");

	/** The attributes of the request element, XML entities decoded; "type" holds its type. */
	public static Map<String, String> attributes(String xml) {
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		Matcher type = TYPE.matcher(xml);
		if (type.find()) {
			attrs.put("type", unescape(type.group(1)));
		}
		Matcher m = ATTR.matcher(xml);
		while (m.find()) {
			attrs.putIfAbsent(m.group(1), unescape(m.group(2)));
		}
		return attrs;
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	private void serve(HttpExchange ex) throws IOException {
		Map<String, String> req = attributes(String.valueOf(StandInServer.form(ex).get("req")));
		Handler handler = handlers.get(String.valueOf(req.get("type")));
		JSONObject reply;
		try {
			if (handler == null) {
				reply = new JSONObject().put("rescode", "-1").put("resmsg", "unknown request type " + req.get("type"));
			} else {
				reply = handler.answer(req);
			}
		} catch (Exception e) {
			StandInServer.send(ex, 500, "text/plain", String.valueOf(e));
			return;
		}
		StandInServer.send(ex, 200, "application/json", reply.toString());
	}
}
