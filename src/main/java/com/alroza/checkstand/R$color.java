/*
 * Holds 26 int constants whose values fill 0x7f060000 through 0x7f060019 with no gaps. Each field
 * is a compile-time constant, so a class that reads one has the number copied into it when that
 * class is compiled. A changed value therefore reaches that class only after it is recompiled.
 */
package com.alroza.checkstand;

public final class R$color {
	public static final int Transparent = 0x7f060000;
	public static final int black = 0x7f060001;
	public static final int gray = 0x7f060002;
	public static final int white = 0x7f060003;
	public static final int w = 0x7f060004;

	/**
	 * Declaration order does not follow value: word is 0x7f060006 but comes before blue at
	 * 0x7f060005, so no value can be inferred from its position in the list.
	 */
	public static final int word = 0x7f060006;
	public static final int blue = 0x7f060005;
	public static final int tou = 0x7f060007;
	public static final int bantou = 0x7f060008;
	/**
	 * The same swap occurs here: huise (0x0a) is declared before red (0x09), and red_1 then
	 * resumes the sequence at 0x0b.
	 */
	public static final int huise = 0x7f06000a;
	public static final int red = 0x7f060009;
	public static final int red_1 = 0x7f06000b;
	public static final int title_button_font = 0x7f06000c;
	public static final int title_font = 0x7f06000d;
	public static final int button_blue = 0x7f06000e;

	public static final int text_font = 0x7f06000f;
	public static final int background = 0x7f060010;

	public static final int keyboard_background = 0x7f060011;

	public static final int titlecolor = 0x7f060012;
	public static final int sgin_text_color = 0x7f060013;
	public static final int green = 0x7f060014;

	/**
	 * The five qd-prefixed names close the table at 0x15 through 0x19, one value per line.
	 */
	public static final int qdwhilte = 0x7f060015;
	public static final int qdblack = 0x7f060016;
	public static final int qdlistwhilte = 0x7f060017;
	public static final int qdtransactionwhilte = 0x7f060018;
	public static final int qdmsg_blue = 0x7f060019;
}
