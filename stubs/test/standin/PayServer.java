/*
 * Stand-in (test scope) for the payment server that manifest meta-data pay_server_url names. The
 * real server can't be had; this is a small working replacement on the StandInServer's port, path
 * "/pay". It takes the form parameter req (one XML element <request type='…' a='v' …/>), hands the
 * attributes to the handler registered for the type, and sends back that handler's JSON. It holds
 * accounts (card number, PIN, balance, debit or credit, bank) that a test or the start sets up.
 * It is not the real server.
 *
 * What it decides, as the real server would:
 * - downloadkey: the keys for the reader serial usereqno are ReaderLine.serverKeys(serial); it
 *   remembers them as handed out. The card of a request (cardOf) is the plain track's PAN of
 *   trackinfo (55 cipher characters + the serial padded with 'F'), decrypted with the keys handed
 *   out for that serial (or with empty keys, the two-way reader's); it must be a known account and
 *   agree with cardno when cardno is sent. A request without trackinfo names its card by cardno.
 * - the PIN (pinMatches): cardpassword must be ReaderLine.pinBlock(pin, trackinfo, publickey,
 *   privatekey) with the account's PIN and the keys of the serial (or empty keys).
 * - verification (verify): an account may hold questions the server puts before a payment; each
 *   is a confirm question numbered 1..n, and a "yes" to question k adds 10^(k-1) to answer_data.
 *   The server answers rescode 2 with the questions not yet confirmed, and 1 once all are; it
 *   remembers the pbcclientgid that passed, and takes no payment from such a card under another.
 * - money: amounts come as yuan text and are kept in fen; a payment takes the amount from the
 *   account and is recorded as an order under its pbcclientgid.
 * Request types it answers itself: downloadkey, driverlist (the drivers it offers: type = first two
 * characters of the reader serials, "13" one-way v13, "26" two-way v26, plus an iOS entry),
 * transaction_verify, transaction_verify_balance (no questions), consumenew (card, PIN, amount,
 * balance; the order is "in progress", sucflag 0), checkorderstatenew (the bank's answer: sucflag
 * 1 from the first check on), query (the balance), bindcard (binds the card to the reader serial),
 * uploadphone and usersign (stored on the order). Other stand-ins add types with on(type, handler).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import com.prilalix.adx.ReaderLine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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
		/** Questions the server asks (confirm, yes/no) before a payment from this card. */
		public final List<String> questions = new ArrayList<String>();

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
	/** Keys handed out by downloadkey, by reader serial (as the app sends it, without the 'F' padding). */
	private final Map<String, String[]> keys = new ConcurrentHashMap<String, String[]>();

	/** A payment the server took: recorded by consumenew under its pbcclientgid. */
	public static class Order {
		public final String pbcClientGid;
		public final String appOrderId;
		public final String cardNo;
		public final long amount;
		public final Map<String, String> request;
		/** "0" in progress until the bank's answer (given on the next status check), then "1". */
		public volatile String sucFlag = "0";
		public volatile String receivePhone = "";
		public volatile String signature = "";
		final long seq = SEQ.incrementAndGet();
		private static final java.util.concurrent.atomic.AtomicLong SEQ = new java.util.concurrent.atomic.AtomicLong();

		Order(String pbcClientGid, String appOrderId, String cardNo, long amount, Map<String, String> request) {
			this.pbcClientGid = pbcClientGid;
			this.appOrderId = appOrderId;
			this.cardNo = cardNo;
			this.amount = amount;
			this.request = request;
		}
	}

	/** A card reader driver the server offers in its driver list. */
	public static class Driver {
		/** The first two characters of the serials of the readers it drives. */
		public final String type;
		public final String name;
		public final String os;
		/** "o" (one-way reader) or "t" (two-way). */
		public final String driverType;
		public final String driverVersion;
		public final String driver;
		public final String eqStyle;

		public Driver(String type, String name, String os, String driverType, String driverVersion, String driver,
				String eqStyle) {
			this.type = type;
			this.name = name;
			this.os = os;
			this.driverType = driverType;
			this.driverVersion = driverVersion;
			this.driver = driver;
			this.eqStyle = eqStyle;
		}
	}

	/** The pbcclientgids whose verification passed. */
	private final java.util.Set<String> verified = ConcurrentHashMap.newKeySet();
	private final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	/** Receipt phone numbers sent before their trade's payment arrived. */
	private final Map<String, String> phones = new ConcurrentHashMap<String, String>();
	/** Cards bound by bindcard: card number to the reader serial (serialnumber) it was bound with. */
	private final Map<String, String> bound = new ConcurrentHashMap<String, String>();
	private final List<Driver> drivers = new java.util.concurrent.CopyOnWriteArrayList<Driver>();

	private PayServer() {
		drivers.add(new Driver("13", "QD one-way reader", "android", "o", "13", "QDLink_O13", "1"));
		drivers.add(new Driver("26", "QD two-way reader", "android", "t", "26", "QDLink_T26", "2"));
		drivers.add(new Driver("13", "QD one-way reader", "ios", "o", "13", "QDLink_O13", "1"));
		on("downloadkey", this::downloadKey);
		on("driverlist", this::driverList);
		on("transaction_verify", this::verify);
		on("transaction_verify_balance", req -> panOf(req) == null ? reply("0", "卡号无效或不受理此卡")
				: reply("1", "验证通过").put("answer_data", "0"));
		on("consumenew", this::consume);
		on("checkorderstatenew", this::orderState);
		on("query", this::query);
		on("bindcard", this::bindCard);
		on("uploadphone", this::uploadPhone);
		on("usersign", this::userSign);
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

	/** The handler answering the request type, or null. */
	public Handler handler(String type) {
		return handlers.get(type);
	}

	public void putAccount(Account account) {
		accounts.put(account.cardNo, account);
	}

	/** The account of a card number, or null. */
	public Account account(String cardNo) {
		return cardNo == null ? null : accounts.get(cardNo);
	}

	/** An order by its pbcclientgid, or null. */
	public Order order(String pbcClientGid) {
		return pbcClientGid == null ? null : orders.get(pbcClientGid);
	}

	/** The orders taken, in the order they came. */
	public List<Order> orders() {
		List<Order> list = new ArrayList<Order>(orders.values());
		list.sort((a, b) -> Long.compare(a.seq, b.seq));
		return list;
	}

	/** The reader serial a card was bound with by bindcard, or null. */
	public String boundSerial(String cardNo) {
		return cardNo == null ? null : bound.get(cardNo);
	}

	/** The drivers the driver list offers (a test may add or remove some). */
	public List<Driver> drivers() {
		return drivers;
	}

	/** downloadkey: the keys of the reader serial usereqno, remembered as handed out. */
	private JSONObject downloadKey(Map<String, String> req) throws JSONException {
		String serial = req.get("usereqno");
		String track = req.get("trackinfo");
		if (serial == null || serial.isEmpty() || !serial.equals(serialOf(track))) {
			return reply("0", "设备号无效");
		}
		String[] pair = ReaderLine.serverKeys(serial);
		keys.put(serial, pair);
		return reply("1", "成功").put("usereqno", serial).put("publickey", pair[0]).put("privatekey", pair[1]);
	}

	private JSONObject driverList(Map<String, String> req) throws JSONException {
		JSONArray list = new JSONArray();
		for (Driver d : drivers) {
			list.put(new JSONObject().put("type", d.type).put("name", d.name).put("os", d.os)
					.put("drivertype", d.driverType).put("driverversion", d.driverVersion).put("driver", d.driver)
					.put("eqstyle", d.eqStyle));
		}
		return reply("1", "成功").put("driverlist", list);
	}

	/** The card of a request whose PIN block matches, else the refusal to send. */
	private Object payer(Map<String, String> req) throws JSONException {
		Account a = cardOf(req);
		if (a == null) {
			return reply("0", "卡号无效或不受理此卡");
		}
		if (!pinMatches(req, a)) {
			return reply("0", "密码错误");
		}
		return a;
	}

	/** consumenew: takes paymoney from the card and records the order, in progress. */
	private JSONObject consume(Map<String, String> req) throws JSONException {
		Object payer = payer(req);
		if (payer instanceof JSONObject) {
			return (JSONObject) payer;
		}
		Account a = (Account) payer;
		long amount = fen(String.valueOf(req.get("paymoney")));
		String gid = req.get("pbcclientgid");
		if (amount <= 0) {
			return reply("0", "金额无效");
		}
		if (gid == null || gid.isEmpty() || orders.containsKey(gid)) {
			return reply("0", "交易流水号无效");
		}
		if (!a.questions.isEmpty() && !verified(gid)) {
			return reply("0", "交易未经确认");
		}
		synchronized (a) {
			if (a.balance < amount) {
				return reply("0", "余额不足");
			}
			a.balance -= amount;
		}
		Order order = new Order(gid, req.get("apporderid"), a.cardNo, amount, req);
		synchronized (orders) {
			orders.put(gid, order);
			String phone = phones.remove(gid);
			if (phone != null) {
				order.receivePhone = phone;
			}
		}
		return orderReply(order, a).put("remark", "");
	}

	/** checkorderstatenew: the order's state; an order in progress gets the bank's answer now. */
	private JSONObject orderState(Map<String, String> req) throws JSONException {
		Order order = order(req.get("pbcclientgid"));
		if (order == null) {
			return reply("0", "无此订单");
		}
		JSONObject reply = orderReply(order, account(order.cardNo));
		order.sucFlag = "1";
		return reply.put("eqno", String.valueOf(order.request.get("eqno"))).put("ordertime", "");
	}

	private static JSONObject orderReply(Order order, Account a) throws JSONException {
		Map<String, String> req = order.request;
		JSONObject reply = reply("1", "1".equals(order.sucFlag) ? "交易成功" : "交易处理中")
				.put("pbcclientgid", order.pbcClientGid).put("apporderid", String.valueOf(order.appOrderId))
				.put("sucflag", order.sucFlag).put("cardno", order.cardNo).put("cardtype", a.cardType)
				.put("bankcardname", a.bankName).put("paymoney", yuan(order.amount)).put("modifytime", "");
		for (String key : new String[] { "payeeno", "payeename", "payeephone", "payeeemail", "payeesign", "payerno",
				"payername", "payerphone", "payeremail", "payersign" }) {
			reply.put(key, req.get(key) == null ? "" : req.get(key));
		}
		return reply;
	}

	/** query: the balance of the card whose PIN matches. */
	private JSONObject query(Map<String, String> req) throws JSONException {
		Object payer = payer(req);
		if (payer instanceof JSONObject) {
			return (JSONObject) payer;
		}
		return reply("1", "查询成功").put("pbcclientgid", String.valueOf(req.get("pbcclientgid")))
				.put("apporderid", String.valueOf(req.get("apporderid")))
				.put("cardbalance", yuan(((Account) payer).balance)).put("remark", "");
	}

	/** bindcard: binds the card whose PIN matches to the reader serial it was swiped on. */
	private JSONObject bindCard(Map<String, String> req) throws JSONException {
		Object payer = payer(req);
		if (payer instanceof JSONObject) {
			return (JSONObject) payer;
		}
		Account a = (Account) payer;
		bound.put(a.cardNo, serialOf(trackOf(req)));
		return reply("1", "绑定成功").put("pbcclientgid", String.valueOf(req.get("pbcclientgid")))
				.put("apporderid", String.valueOf(req.get("apporderid"))).put("modifytime", "")
				.put("cardno", a.cardNo).put("remark", "");
	}

	/**
	 * uploadphone: the receipt phone number of a trade (pbcclientgid); the page sends it while the
	 * payment may still be on its way, so a number for a trade not recorded yet waits for it.
	 */
	private JSONObject uploadPhone(Map<String, String> req) throws JSONException {
		String gid = req.get("pbcclientgid");
		String phone = String.valueOf(req.get("receivephone"));
		if (gid == null || gid.isEmpty() || !phone.matches("1[0-9]{10}")) {
			return reply("0", "手机号无效");
		}
		synchronized (orders) {
			Order order = order(gid);
			if (order == null) {
				phones.put(gid, phone);
			} else {
				order.receivePhone = phone;
			}
		}
		return reply("1", "成功").put("pbcclientgid", gid).put("receivephone", phone);
	}

	/** usersign: the payer's signature of an order (JSON text with finalSignData). */
	private JSONObject userSign(Map<String, String> req) throws JSONException {
		Order order = order(req.get("pbcclientgid"));
		if (order == null) {
			return reply("0", "无此订单");
		}
		String sign = String.valueOf(req.get("usersignature"));
		try {
			if (new JSONObject(sign).optString("finalSignData").isEmpty()) {
				return reply("0", "签名为空");
			}
		} catch (JSONException e) {
			return reply("0", "签名无效");
		}
		order.signature = sign;
		return reply("1", "成功").put("pbcclientgid", order.pbcClientGid);
	}

	/** The reader serial in a track: characters 55-66 without the 'F' padding; "" without a track. */
	public static String serialOf(String track) {
		if (track == null || track.length() < 67) {
			return "";
		}
		return track.substring(55, 67).replace("F", "").replace("f", "");
	}

	/** The key pairs a track of this serial may be read with: those handed out for it, and none (the two-way reader). */
	private List<String[]> keysOf(String serial) {
		List<String[]> pairs = new ArrayList<String[]>();
		String[] handedOut = keys.get(serial);
		if (handedOut != null) {
			pairs.add(handedOut);
		}
		pairs.add(new String[] { "", "" });
		return pairs;
	}

	/** The 67-character track of a request ("" if none). */
	private static String trackOf(Map<String, String> req) {
		String track = req.get("trackinfo");
		return track == null ? "" : track.length() > 67 ? track.substring(0, 67) : track;
	}

	/**
	 * The card of a request: the PAN of trackinfo decrypted with the keys handed out for its reader
	 * serial (or empty keys), which must agree with cardno when that is sent; without trackinfo, the
	 * account of cardno. Null when the track cannot be read or the card is not known.
	 */
	public Account cardOf(Map<String, String> req) {
		String pan = panOf(req);
		return pan == null ? null : account(pan);
	}

	/**
	 * The card number a request names: the PAN of trackinfo read with the keys of its serial (null
	 * if it cannot be read or disagrees with cardno), or cardno when there is no track.
	 */
	public String panOf(Map<String, String> req) {
		String track = trackOf(req);
		String cardNo = req.get("cardno");
		if (track.isEmpty()) {
			return cardNo == null || cardNo.isEmpty() ? null : cardNo;
		}
		for (String[] pair : keysOf(serialOf(track))) {
			String plain = ReaderLine.decryptTrack(track, pair[0], pair[1]);
			if (plain != null && !plain.isEmpty()) {
				String pan = plain.split("=")[0];
				return cardNo != null && !cardNo.isEmpty() && !cardNo.equals(pan) ? null : pan;
			}
		}
		return null;
	}

	/** Whether cardpassword is the PIN block of the account's PIN over the request's track. */
	public boolean pinMatches(Map<String, String> req, Account a) {
		String block = req.get("cardpassword");
		if (a == null || block == null || block.isEmpty()) {
			return false;
		}
		String track = trackOf(req);
		for (String[] pair : keysOf(serialOf(track))) {
			if (block.equalsIgnoreCase(ReaderLine.pinBlock(a.pin, track, pair[0], pair[1]))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The verification step (transaction_verify and its kin): rescode "0" when the card cannot be
	 * read; "2" with the questions of the account still open (problem_list) and answer_data as
	 * confirmed so far; else "1" (a card the server does not know has no questions: the payment
	 * itself refuses it).
	 */
	public JSONObject verify(Map<String, String> req) throws JSONException {
		String pan = panOf(req);
		if (pan == null) {
			return reply("0", "卡号无效或不受理此卡");
		}
		Account a = account(pan);
		if (a == null) {
			a = new Account("", "", "", "", 0);
		}
		String answered = String.valueOf(confirmed(req.get("answer_data"), a.questions.size()));
		JSONArray open = new JSONArray();
		for (int k = 1; k <= a.questions.size(); k++) {
			if (!isConfirmed(req.get("answer_data"), k)) {
				open.put(new JSONObject().put("problem_text", a.questions.get(k - 1)).put("answer_yes_text", "是")
						.put("answer_no_text", "否").put("problem_type", "2").put("if_cancel", "1")
						.put("problem_number", String.valueOf(k)).put("title", "交易确认").put("countdown", ""));
			}
		}
		if (open.length() == 0) {
			if (req.get("pbcclientgid") != null) {
				verified.add(req.get("pbcclientgid"));
			}
			return reply("1", "验证通过").put("answer_data", answered);
		}
		return reply("2", "请确认").put("answer_data", answered).put("problem_list", open);
	}

	/** Whether a verification under this pbcclientgid passed (all questions confirmed). */
	public boolean verified(String pbcClientGid) {
		return pbcClientGid != null && verified.contains(pbcClientGid);
	}

	/** Whether question k (1-based) is confirmed in answer_data (a yes to it adds 10^(k-1)). */
	private static boolean isConfirmed(String answerData, int k) {
		String digits = answerData == null ? "" : answerData.trim();
		if (!digits.matches("[0-9]+")) {
			return false;
		}
		int at = digits.length() - k;
		return at >= 0 && digits.charAt(at) == '1';
	}

	/** answer_data holding only the confirmed questions among 1..n. */
	private static long confirmed(String answerData, int n) {
		long value = 0;
		long power = 1;
		for (int k = 1; k <= n; k++, power *= 10) {
			if (isConfirmed(answerData, k)) {
				value += power;
			}
		}
		return value;
	}

	/** Yuan text ("12.5") in fen; -1 if it is not an amount. */
	public static long fen(String yuan) {
		try {
			return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Fen as yuan text with two decimals. */
	public static String yuan(long fen) {
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	/** A reply with rescode and resmsg. */
	public static JSONObject reply(String rescode, String resmsg) throws JSONException {
		return new JSONObject().put("rescode", rescode).put("resmsg", resmsg);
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
