/*
 * Stand-in (test scope) for the payment server's transfer and credit-card repayment desk: the
 * request types querycardinfo, transaction_verify_transferpayments, bankcardtransfer,
 * creditrepayment and checktransferstate, answered on the PayServer stand-in ("/pay"). It is not
 * the real server. It answers from the request and the PayServer's accounts:
 * - querycardinfo tells a debit card (cardtype "1") from a credit card ("2") by the account it
 *   holds for the card number, names its bank, and computes the fee for the amount (tradetype
 *   "1" transfer, "2" repayment; FEE_RATE_* of the amount, at least FEE_MIN_*);
 * - transaction_verify_transferpayments is the PayServer's verification (the swiped card, its
 *   questions) plus the payee card: a transfer goes to a debit card, a repayment to a credit card;
 * - bankcardtransfer / creditrepayment take the swiped card (PayServer.cardOf), refuse it while
 *   its questions are not confirmed (PayServer.verified), check the PIN (PayServer.pinMatches)
 *   and the funds, then move the amount plus the fee off the payer's card
 *   and the amount onto the payee's card, and record the transfer's state under its pbcclientgid
 *   (sucflag "1" done, "0" failed);
 *   a request sent again under a pbcclientgid that did not fail gets the recorded answer;
 * - checktransferstate answers the recorded state of a pbcclientgid.
 * holdNextOutcome() makes the next transfer or repayment's outcome unknown at first: it is
 * recorded as pending (sucflag "3", the money not yet moved) and answered so; the first state
 * query then settles it and answers what happened.
 */
package standin;

import static standin.PayServer.fen;
import static standin.PayServer.reply;
import static standin.PayServer.yuan;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransferDesk {

	/** Fee of a transfer: 0.5 % of the amount, at least 2.00 yuan. */
	public static final BigDecimal FEE_RATE_TRANSFER = new BigDecimal("0.005");
	public static final long FEE_MIN_TRANSFER = 200;
	/** Fee of a repayment: 0.3 % of the amount, at least 1.00 yuan. */
	public static final BigDecimal FEE_RATE_REPAYMENT = new BigDecimal("0.003");
	public static final long FEE_MIN_REPAYMENT = 100;

	/** One transfer or repayment as the desk recorded it. */
	public static class Transfer {
		public final String gid;
		public final String type;
		public final Map<String, String> req;
		public final PayServer.Account payer;
		public final PayServer.Account payee;
		public final long amount;
		public final long fee;
		/** "1" done, "0" failed, "3" pending. */
		public volatile String sucflag;
		public volatile String resmsg;
		/** The JSON text of the desk's last answer about this transfer. */
		public volatile String answered;
		final String insertTime;

		Transfer(String type, Map<String, String> req, PayServer.Account payer, PayServer.Account payee,
				long amount, long fee) {
			this.gid = req.get("pbcclientgid");
			this.type = type;
			this.req = req;
			this.payer = payer;
			this.payee = payee;
			this.amount = amount;
			this.fee = fee;
			this.insertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		}
	}

	private static TransferDesk running;

	private final PayServer server;
	private final Map<String, Transfer> transfers = new ConcurrentHashMap<String, Transfer>();
	private volatile boolean holdNext;

	private TransferDesk(PayServer server) {
		this.server = server;
	}

	/** Starts the PayServer (once) and answers the desk's request types on it. */
	public static synchronized TransferDesk start() throws java.io.IOException {
		if (running == null) {
			running = new TransferDesk(PayServer.start());
			running.server.on("querycardinfo", running::cardInfo);
			running.server.on("transaction_verify_transferpayments", running::verify);
			running.server.on("bankcardtransfer", req -> running.move("bankcardtransfer", req));
			running.server.on("creditrepayment", req -> running.move("creditrepayment", req));
			running.server.on("checktransferstate", running::state);
		}
		return running;
	}

	/** Forgets every transfer and a pending hold (the desk outlives a test). */
	public void reset() {
		transfers.clear();
		holdNext = false;
	}

	/** The next transfer or repayment is answered as pending; the first state query settles it. */
	public void holdNextOutcome() {
		holdNext = true;
	}

	/** The transfer recorded under a pbcclientgid, or null. */
	public Transfer transfer(String gid) {
		return gid == null ? null : transfers.get(gid);
	}

	/** The transfers recorded so far. */
	public java.util.Collection<Transfer> transfers() {
		return transfers.values();
	}

	private JSONObject cardInfo(Map<String, String> req) throws Exception {
		PayServer.Account card = server.account(req.get("cardno"));
		long amount = fen(req.get("transfermoney"));
		if (card == null) {
			return reply("-1", "无法识别的银行卡号");
		}
		if (amount <= 0) {
			return reply("-1", "金额不正确");
		}
		boolean repayment = "2".equals(req.get("tradetype"));
		long fee = fee(repayment, amount);
		return reply("1", "查询成功").put("cardtype", card.cardType).put("bankcardname", card.bankName)
				.put("money", yuan(amount)).put("handlingmoney", yuan(fee)).put("paymoney", yuan(amount + fee))
				.put("rate", (repayment ? FEE_RATE_REPAYMENT : FEE_RATE_TRANSFER).toPlainString())
				.put("arrivetimetype", "0").put("arrivedesc", "实时到账");
	}

	private JSONObject verify(Map<String, String> req) throws Exception {
		String refused = refusedPayee("payforcreditcard".equals(req.get("transtype")),
				server.account(req.get("payeecardno")));
		return refused != null ? reply("0", refused) : server.verify(req);
	}

	private JSONObject move(String type, Map<String, String> req) throws Exception {
		boolean repayment = "creditrepayment".equals(type);
		Transfer known = transfer(req.get("pbcclientgid"));
		if (known != null && !"0".equals(known.sucflag)) {
			// sent again under the same pbcclientgid: the transfer stands, it is not made twice
			return answer(known);
		}
		PayServer.Account payer = server.cardOf(req);
		PayServer.Account payee = server.account(req.get("payeecardno"));
		long amount = fen(req.get("transfermoney"));
		if (payer == null) {
			return reply("-1", "卡号无效或不受理此卡");
		}
		String refused = refusedPayee(repayment, payee);
		if (refused == null && amount <= 0) {
			refused = "金额不正确";
		}
		if (refused == null && !payer.questions.isEmpty() && !server.verified(req.get("pbcclientgid"))) {
			refused = "交易未经确认";
		}
		if (refused != null) {
			return reply("-1", refused);
		}
		Transfer t = new Transfer(type, req, payer, payee, amount, fee(repayment, amount));
		transfers.put(String.valueOf(t.gid), t);
		if (holdNext) {
			holdNext = false;
			t.sucflag = "3";
			t.resmsg = "交易处理中";
		} else {
			settle(t);
		}
		return answer(t);
	}

	private JSONObject state(Map<String, String> req) throws Exception {
		Transfer t = transfer(req.get("pbcclientgid"));
		if (t == null) {
			return reply("-1", "没有此交易");
		}
		if ("3".equals(t.sucflag)) {
			settle(t);
		}
		return answer(t);
	}

	/** Checks the PIN and the funds, then moves the money. */
	private void settle(Transfer t) {
		synchronized (server) {
			if (!server.pinMatches(t.req, t.payer)) {
				t.sucflag = "0";
				t.resmsg = "密码错误";
			} else if (t.payer.balance < t.amount + t.fee) {
				t.sucflag = "0";
				t.resmsg = "余额不足";
			} else {
				t.payer.balance -= t.amount + t.fee;
				t.payee.balance += t.amount;
				t.sucflag = "1";
				t.resmsg = "bankcardtransfer".equals(t.type) ? "转账成功" : "还款成功";
			}
		}
	}

	/** The reply of bankcardtransfer, creditrepayment and checktransferstate for a transfer. */
	private JSONObject answer(Transfer t) throws Exception {
		JSONObject answer = reply("1", t.resmsg).put("sucflag", t.sucflag).put("apporderid", t.req.get("apporderid"))
				.put("pbcclientgid", t.gid).put("eqno", t.req.get("eqno"))
				.put("transfermoney", yuan(t.amount)).put("handlingmoney", yuan(t.fee))
				.put("paymoney", yuan(t.amount + t.fee)).put("payeename", t.req.get("payeename"))
				.put("payeecardno", t.payee.cardNo)
				.put("payeebankname", t.payee.bankName.isEmpty() ? t.req.get("payeebankname") : t.payee.bankName)
				.put("payeecardtype", t.payee.cardType).put("cardno", t.payer.cardNo)
				.put("cardtype", t.payer.cardType).put("bankname", t.payer.bankName)
				.put("inserttime", t.insertTime).put("modifytime", t.insertTime)
				.put("msg", "1".equals(t.sucflag) ? "款项实时到账" : "").put("transagent", t.req.get("agentname"))
				.put("transagentno", t.req.get("agentno")).put("agentname", t.req.get("agentname"))
				.put("agentno", t.req.get("agentno")).put("payeephone", t.req.get("payeephone"))
				.put("payerphone", t.req.get("payerphone")).put("remark", "");
		t.answered = answer.toString();
		return answer;
	}

	/** Why the payee card is refused, or null: a transfer goes to a debit card, a repayment to a credit card. */
	private static String refusedPayee(boolean repayment, PayServer.Account payee) {
		if (payee == null) {
			return "无法识别的收款卡";
		}
		if (repayment && !"2".equals(payee.cardType)) {
			return "仅支持向信用卡还款";
		}
		if (!repayment && !"1".equals(payee.cardType)) {
			return "仅支持向借记卡转账";
		}
		return null;
	}

	private static long fee(boolean repayment, long amount) {
		BigDecimal rate = repayment ? FEE_RATE_REPAYMENT : FEE_RATE_TRANSFER;
		long fee = rate.multiply(BigDecimal.valueOf(amount)).setScale(0, RoundingMode.HALF_UP).longValue();
		return Math.max(fee, repayment ? FEE_MIN_REPAYMENT : FEE_MIN_TRANSFER);
	}
}
