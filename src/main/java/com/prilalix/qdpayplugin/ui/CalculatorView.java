/*
 * Drives a money calculator keypad: every keypad button reports its array index as a key code, and
 * handleKey applies it to an expression buffer of digits, dots and the full-width ＋ and × signs.
 * After each key the whole expression is evaluated and the result is shown with two decimals. The
 * fields expression, currentNumber and overLimit are shared by handleKey, restoreState, reset and
 * the clear button, and each of those must keep them in step. The inflated layout is kept in
 * rootView rather than added to this View, so callers must place getRootView() in their own
 * hierarchy. The OK key hands the result text and the expression text to the registered callback,
 * and restoreState takes the same pair back.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.ui.listener.StringPairCallback;
import com.prilalix.qdpayplugin.util.ExpressionEvaluator;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

import java.text.DecimalFormat;

/**
 * 
 * 计算器键盘逻辑
 */
public class CalculatorView extends View implements View.OnClickListener
{
	/**
	 * Only the starting size; inflateLayout replaces the array with fifteen entries, indexes 0 to
	 * 14, which line up with the key codes below.
	 */
	private static final int BUTTON_COUNT = 14;
	/**
	 * A key code is the position of its button in buttons, so 13 is the delete button, 14 the OK
	 * button, and 10 to 12 are the buttons btn_10 to btn_12.
	 */
	private static final int DELETE = 13;
	private static final int DOT = 12;
	private static final int MULTIPLY = 11;

	private static final int OK = 14;
	private static final int PLUS = 10;

	/**
	 * The text handed to the evaluator; edits set it to the whole expression, not just the last
	 * operand.
	 */
	private String currentNumber = "";
	private StringBuffer expression = new StringBuffer();
	public StringPairCallback callback;
	/** 根布局 */
	private View rootView;
	/**
	 * Gates only the dot key, and is recomputed from the evaluated answer at the end of every
	 * handleKey call, so only that final check carries over to the next key.
	 */
	private boolean overLimit = false;//已超限，不能再输入数字
	private boolean decimalAdded=false;//已经输入小数点
	/** 功能按键 */
	private Button deleteButton;
	private Button okButton;
	private ImageView clearButton;
	/** 等式 */
	private TextView numberText;
	/**
	 * The original text colours, saved so each key can undo the red that delete-on-empty applies.
	 */
	private ColorStateList numberTextColors;
	/** 计算结果 */
	private TextView resultText;
	/** * 提示操作文字 */
	private TextView messageText;
	/** 元 */
	private TextView yuanText;
	/** 计算面板 */
	private LinearLayout keypadLayout;

	/** 数字按键 */
	private Button button0;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button10;
	private Button button11;
	private Button button12;

	private Button[] buttons = new Button[BUTTON_COUNT];
	private Context context;
	private String packageName;


	public CalculatorView(Context context)
	{
		super(context);
		this.context = context;	
		packageName = context.getPackageName();	
		// Inflation must happen here, because every view field that handleKey and the other
		// methods use is looked up during it.
		setContentView(inflateLayout());
	}

	/**
	 * Each button gets a click listener and a touch listener built with its own index i, so the
	 * key code a button sends equals its position in the array.
	 */
	private void bindButtons(Button[] buttons) {
		KeypadClickListener keypadClickListener = null;
		KeypadTouchListener keypadTouchListener = null;
		int i = 0;
		while (i < buttons.length) {
			keypadClickListener = new KeypadClickListener(this, i);
			buttons[i].setOnClickListener(keypadClickListener);
			keypadTouchListener = new KeypadTouchListener(this, buttons, i);
			buttons[i].setOnTouchListener(keypadTouchListener);
			i++;
		}

	}

	/** 供按键监听调用 */
	static void pressKey(CalculatorView view, int key) {
		// Static entry point that the package's keypad listeners use to reach the private
		// handleKey.
		view.handleKey(key);
	}

	/**
	 * The switch edits the expression; the steps after it always run, refreshing numberText,
	 * re-evaluating currentNumber and rewriting resultText whatever the key did.
	 */
	private void handleKey(int key)
	{
		Button b;
		String keyString;
		// Undoes the red left by a delete on an empty expression.
		numberText.setTextColor(numberTextColors);
		switch (key)
		{
		case PLUS://加号
			showEmptyState(false);
			// An operator cannot start the expression; pressing one on an empty expression shows
			// the empty state instead.
			if (expression.length() == 0)//首个运算符
			{
				showEmptyState(true);
				break;
			}
			char pre = expression.toString().charAt(expression.length() - 1);
			// A second operator in a row is dropped, so "5＋" followed by × stays "5＋".
			if ('＋' != pre && '×' != pre) //前一个是运算符 不允许重复输入
			{
				expression.append("＋");
				decimalAdded=false;
			}
			break;
		case MULTIPLY://乘号
			showEmptyState(false);
			if (expression.length() == 0)//首个运算符
			{
				showEmptyState(true);
				break;
			}
			char lastChar = expression.toString().charAt(expression.length() - 1);
			if ('＋' != lastChar && '×' != lastChar) //前一个是运算符 不允许重复输入
			{
				expression.append("×");
				decimalAdded=false;
			}
			break;
		case DOT://小数点
			if (!overLimit) {
				showEmptyState(false);
				// A dot on an empty expression becomes "0.".
				if (expression.length() == 0) {
					expression.append("0.");
					currentNumber=expression.toString();
					decimalAdded=true;
					break;
				}
				String operand = getCurrentOperand();
				// The final clause is false only for an empty operand, so a dot after "12＋" is
				// refused while "12＋3" becomes "12＋3.".
				if (operand.indexOf(".") == -1 && operand.indexOf("＋") == -1 && operand.indexOf("×") == -1
						&& !"".endsWith(operand)) {
					expression.append(".");
					currentNumber=expression.toString();
					decimalAdded=true;
				}
			}
			break;

			// 计算
		case OK:
			// The callback is still called when the expression is empty.
			if ("".equals(expression.toString())) {
				showEmptyState(true);
			} else {
				showEmptyState(false);
			}
			if (callback != null)
			{
				// The result text comes first and the expression text second, the same order
				// restoreState takes.
				callback.onValues(resultText.getText().toString(), numberText.getText().toString());
			}
			break;
		case DELETE:
			// Delete on an empty expression only flashes the number text red until the next key.
			if(expression.length() < 1)
			{
				numberText.setText(expression);
				numberText.setTextColor(Color.RED);
				break;
			}
			if('.' == expression.charAt(expression.length() - 1)){//last char is a dot
				decimalAdded=false;
			}
			expression.deleteCharAt(expression.length() - 1);
			currentNumber=expression.toString();
			if (expression.length() == 0)//空
			{
				showEmptyState(true);//显示空态
			}
			break;
		// isValidInput refuses a zero only when the operand is already a bare zero, so "5＋0" stays
		// as it is but "10" becomes "100".
		case 0://零
			if (isOperandOverflow()) {
				overLimit = true;
				break;
			}else {
				showEmptyState(false);
				if (isValidInput(getCurrentOperand()))
				{
					if( expression.length() == 1 && expression.toString().equals("0")){
						break;
					}
					expression.append("0"); 
					currentNumber=expression.toString();
				}
			}
			break;
		case 1://一~九
		case 2://
		case 3://
		case 4://
		case 5://
		case 6://
		case 7://
		case 8://
		case 9://
			
			// The digit is taken from the button's label, not from the key number.
			b = buttons[key];
			keyString = (String) b.getText();
			// The overflow test checks the operand before the append, so one more character is
			// allowed: "12345" accepts a sixth digit, and then "123456" refuses a seventh.
			if (isOperandOverflow()) {
				overLimit = true;
				break;
			}else {
				showEmptyState(false);
				expression.append(keyString);//放入数字
				currentNumber=expression.toString();
			}
			break;
		}
		
		/** 处理等式 */
		numberText.setText(expression);
		// An empty expression is shown as "0".
		if(expression.length() == 0)
		{
			numberText.setText("0"); 
		}
		ExpressionEvaluator calculator = new ExpressionEvaluator();
		String answer ="";
		//计算结果
		try {
			// Any exception from the evaluator turns the answer into "E".
			answer = calculator.evaluate(currentNumber);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			answer = "E";
		}
		// overLimit is set only when the answer equals exactly "999999.99"; any other answer
		// clears it.
		if ("999999.99".equals(answer))
		{
			overLimit = true;
		}else{
			overLimit = false;
		}
		//处理结果 
		resultText.setText(formatMoney(answer));
	}

	private View inflateLayout()
	{
		// IDs and layouts are resolved by name against this package, so the layout must define
		// every name used below.
		View view = LayoutInflater.from(this.context).inflate(LayoutRes.getLayoutId(packageName, "payplugin_calc"), null);
		/** 功能键 */
		okButton = (Button) view.findViewById(IdRes.findId(packageName, "btn_ok"));
		deleteButton = (Button) view.findViewById(IdRes.findId(packageName, "btn_delete"));
		clearButton = (ImageView) view.findViewById(IdRes.findId(packageName, "btn_clear"));
		/** 等式文本 */
		numberText = (TextView) view.findViewById(IdRes.findId(packageName, "calc_showNumber_text"));
		numberTextColors = numberText.getTextColors();
		/** 结果文本 */
		resultText = (TextView) view.findViewById(IdRes.findId(packageName, "calc_showMoneyResult_text"));
		/** 状态信息 */
		messageText = (TextView) view.findViewById(IdRes.findId(packageName, "calc_showMoneyMsg_text"));
		yuanText = (TextView) view.findViewById(IdRes.findId(packageName, "calc_yuan"));
		/** 计算键盘 */
		keypadLayout = (LinearLayout) view.findViewById(IdRes.findId(packageName, "calc_linearLayout_2"));
		/** 数字按键 */
		button0 = (Button) view.findViewById(IdRes.findId(packageName, "btn_0"));
		button1 = (Button) view.findViewById(IdRes.findId(packageName, "btn_1"));
		button2 = (Button) view.findViewById(IdRes.findId(packageName, "btn_2"));
		button3 = (Button) view.findViewById(IdRes.findId(packageName, "btn_3"));
		button4 = (Button) view.findViewById(IdRes.findId(packageName, "btn_4"));
		button5 = (Button) view.findViewById(IdRes.findId(packageName, "btn_5"));
		button6 = (Button) view.findViewById(IdRes.findId(packageName, "btn_6"));
		button7 = (Button) view.findViewById(IdRes.findId(packageName, "btn_7"));
		button8 = (Button) view.findViewById(IdRes.findId(packageName, "btn_8"));
		button9 = (Button) view.findViewById(IdRes.findId(packageName, "btn_9"));
		button10 = (Button) view.findViewById(IdRes.findId(packageName, "btn_10"));
		button11 = (Button) view.findViewById(IdRes.findId(packageName, "btn_11"));
		button12 = (Button) view.findViewById(IdRes.findId(packageName, "btn_12"));

		// The positions in this array fix the key codes: btn_10 acts as plus, btn_11 as multiply,
		// btn_12 as the dot, followed by delete and OK.
		buttons = new Button[] { button0, button1,
				button2, button3, button4, button5, button6, button7, button8,
				button9, button10, button11,button12,deleteButton, okButton };
		/** 添加响应 */
		clearButton.setOnClickListener(this);
		bindButtons(buttons);
		return view;
	}

	/**
	 * Returns the text after the last operator, or the whole expression when there is none. For
	 * example, "12＋3×45" gives "45" and "12＋" gives "".
	 */
	public String getCurrentOperand() {
		String numberStr = "";

		int last_PLUS_pos =  expression.toString().lastIndexOf("＋");
		int last_MULTIPLY_pos =  expression.toString().lastIndexOf("×");
		if (last_PLUS_pos > last_MULTIPLY_pos) {
			numberStr = expression.toString().substring(last_PLUS_pos + 1,  expression.toString().length());
		} else if (last_MULTIPLY_pos > last_PLUS_pos) {
			numberStr = expression.toString().substring(last_MULTIPLY_pos + 1,  expression.toString().length());
		}
		// Both indexes can be equal only when both are -1, meaning no operator has been typed.
		if (last_PLUS_pos == last_MULTIPLY_pos) { // 两者都没输入
			numberStr =  expression.toString();
		}
		return numberStr;
	}

	/**
	 * 金额格式化输出
	 */
	public String formatMoney(String amt)
	{
		// Null or empty input gives "0.00"; otherwise the value is parsed and printed with at
		// least one integer digit and exactly two decimals, so "5" gives "5.00" and "0.5" gives
		// "0.50".
		String amount = "0.00";
		if (amt == null || "".equals(amt))
		{
			amount = "0.00";
		} else
		{
			double amtf = Double.valueOf(amt);
			DecimalFormat df = new DecimalFormat("######0.00");
			amount = df.format(amtf);
		}
		return amount;
	}
	
	public void setContentView(View rootView) {
		this.rootView = rootView;
	}

	public void setCallback(StringPairCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * str1 is a result and str2 an expression, as passed to the callback; when str2 is empty the
	 * result itself becomes the new expression. The buffer is replaced, not cleared.
	 */
	public void restoreState(String str1, String str2) {
		if (str1 == null || "".equals(str1)) {
			this.reset();
		}else {
			showEmptyState(false);
			resultText.setText(str1);
			decimalAdded=false;
			overLimit = false;
			
			// The yuan label is shown here and hidden by reset.
			yuanText.setVisibility(View.VISIBLE);
			
			if (str2 == null || "".equals(str2)) {
				expression =  new StringBuffer();
				expression.append(str1);
				currentNumber=str1;
				numberText.setText(str1);
			}else {
				expression =  new StringBuffer();
				expression.append(str2);
				currentNumber=str2;
				numberText.setText(str2);
			}
		}

	}

	/**
	 * true puts "0" in the number text, shows the message and hides the calc_linearLayout_2 area;
	 * false does the reverse.
	 */
	public void showEmptyState(boolean showEmpty)
	{
		if(showEmpty)
		{
			/** 显示注意事项 */
			numberText.setText("0");	
			messageText.setVisibility(View.VISIBLE);
			keypadLayout.setVisibility(View.GONE);
		}else{
			/** 显示主计算界面 */
			messageText.setVisibility(View.GONE);
			keypadLayout.setVisibility(View.VISIBLE);
			numberText.setVisibility(View.VISIBLE);
		}
	}

	public void reset() {
		showEmptyState(true);

		expression.delete(0, expression.length());

		// currentNumber becomes "0", so the next evaluation starts from zero even though the
		// buffer is empty.
		currentNumber = "0";
		numberText.setText("0");
		yuanText.setVisibility(View.GONE);
		decimalAdded=false;
		overLimit = false;    
	}

	/**
	 * Returns false only when the current operand is non-empty, has no dot and parses to zero, as
	 * "0" or "00" do; a parse failure leaves the result true.
	 */
	public boolean isValidInput(String str) {
		boolean b = true;
		if (!"".equals(getCurrentOperand())
				&& str.indexOf(".") == -1) {

			try {
				double amt = Double.parseDouble(str);

				if (amt == 0 && str.length() > 0) {
					b = false;
				} else {
					b = true;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		} else {
			b = true;
		}

		return b;
	}

	public boolean isOperandOverflow() {
		String str = getCurrentOperand();
		if (str != null && !"".endsWith(str)) {
			// matches() needs the whole operand to fit one branch: up to five digits, or up to six
			// digits followed by a dot and at most one decimal.
			String regex = "^\\d{0,5}|\\d{0,6}\\.\\d{0,1}$";

			return !str.matches(regex);
		}
		return false;
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		// The clicked view's ID is compared with the ID looked up again by name.
		if (id == IdRes.findId(packageName, "btn_clear"))
		{
			// Clearing resets the expression and the shown result but does not call the callback.
			expression.delete(0, expression.length());

			resultText.setText("0");
			currentNumber = "0";

			showEmptyState(true);//显示空态
			decimalAdded=false;
			overLimit = false;
		} 
	}
}
