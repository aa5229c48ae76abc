/*
 * Holds 162 int constants valued 0x7f020000 through 0x7f0200a1. Each line is exactly one higher
 * than the line above it. The names are in ASCII order, which puts a digit before an underscore
 * and an underscore before a lower-case letter, so button1 precedes button_1 and btn_bg precedes
 * btnplay. The fields are compile-time constants, so a class that reads one embeds the number
 * itself and sees a renumbering only after it is recompiled.
 */
package com.alroza.checkstand;

public final class R$drawable {
	/**
	 * The eight alert_ names take 0x7f020000 to 0x7f020007. alert_btn_on_right (0x04) precedes
	 * alert_btn_right (0x05) because "on" sorts before "right".
	 */
	public static final int alert_bg = 0x7f020000;
	public static final int alert_btn_down = 0x7f020001;
	public static final int alert_btn_down_right = 0x7f020002;
	public static final int alert_btn_on = 0x7f020003;
	public static final int alert_btn_on_right = 0x7f020004;
	public static final int alert_btn_right = 0x7f020005;
	public static final int alert_btn_style = 0x7f020006;
	public static final int alert_xian = 0x7f020007;
	/**
	 * back_tab (0x0a) comes before backdown (0x0b) because an underscore sorts below every
	 * lower-case letter.
	 */
	public static final int back_on = 0x7f020008;
	public static final int back_on_2 = 0x7f020009;
	public static final int back_tab = 0x7f02000a;
	public static final int backdown = 0x7f02000b;
	public static final int bankcard_bg = 0x7f02000c;
	public static final int black_popwindow = 0x7f02000d;
	public static final int blue1 = 0x7f02000e;
	public static final int brush_dialog_image = 0x7f02000f;
	public static final int brush_dialog_image_new = 0x7f020010;
	/**
	 * The btn_ names run 0x11 through 0x18. btnplay, btnstopplay and btnstyle follow at 0x19 to
	 * 0x1b because they continue with a letter rather than an underscore.
	 */
	public static final int btn_bg = 0x7f020011;
	public static final int btn_bg_down = 0x7f020012;
	public static final int btn_delete = 0x7f020013;
	public static final int btn_delete_down = 0x7f020014;
	public static final int btn_delete_style = 0x7f020015;
	public static final int btn_ok = 0x7f020016;
	public static final int btn_ok_down = 0x7f020017;
	public static final int btn_ok_style = 0x7f020018;
	public static final int btnplay = 0x7f020019;
	public static final int btnstopplay = 0x7f02001a;
	public static final int btnstyle = 0x7f02001b;
	/**
	 * button, button1, button1_down and button1_up take 0x1c to 0x1f. button_1 follows at 0x20
	 * because the digit sorts below the underscore.
	 */
	public static final int button = 0x7f02001c;
	public static final int button1 = 0x7f02001d;
	public static final int button1_down = 0x7f02001e;
	public static final int button1_up = 0x7f02001f;
	public static final int button_1 = 0x7f020020;
	public static final int button_2 = 0x7f020021;
	public static final int button_change_camera = 0x7f020022;
	public static final int button_change_camera1 = 0x7f020023;
	/**
	 * The finish, ok and restart families each have six entries: the base name, the _down and _up
	 * forms, and each of those with a trailing 1. Finish spans 0x24 to 0x29, ok spans 0x30 to 0x35
	 * and restart spans 0x36 to 0x3b.
	 */
	public static final int button_finish = 0x7f020024;
	public static final int button_finish1 = 0x7f020025;
	public static final int button_finish_down = 0x7f020026;
	public static final int button_finish_down1 = 0x7f020027;
	public static final int button_finish_up = 0x7f020028;
	public static final int button_finish_up1 = 0x7f020029;
	/**
	 * The six button_num entries, including the delete variants, fill 0x2a to 0x2f, between the
	 * finish and ok families.
	 */
	public static final int button_num = 0x7f02002a;
	public static final int button_num_del = 0x7f02002b;
	public static final int button_num_del_down = 0x7f02002c;
	public static final int button_num_del_up = 0x7f02002d;
	public static final int button_num_down = 0x7f02002e;
	public static final int button_num_up = 0x7f02002f;
	public static final int button_ok = 0x7f020030;
	public static final int button_ok1 = 0x7f020031;
	public static final int button_ok_down = 0x7f020032;
	public static final int button_ok_down1 = 0x7f020033;
	public static final int button_ok_up = 0x7f020034;
	public static final int button_ok_up1 = 0x7f020035;
	public static final int button_restart = 0x7f020036;
	public static final int button_restart1 = 0x7f020037;
	public static final int button_restart_down = 0x7f020038;
	public static final int button_restart_down1 = 0x7f020039;
	public static final int button_restart_up = 0x7f02003a;
	public static final int button_restart_up1 = 0x7f02003b;
	/**
	 * The caputre_ entries span 0x3c to 0x41 in pairs. Each name is followed by the same name with
	 * a trailing 1.
	 */
	public static final int caputre_head_bg = 0x7f02003c;
	public static final int caputre_head_bg1 = 0x7f02003d;
	public static final int caputre_tab_bg = 0x7f02003e;
	public static final int caputre_tab_bg1 = 0x7f02003f;
	public static final int caputre_text = 0x7f020040;
	public static final int caputre_text1 = 0x7f020041;
	/**
	 * clear, clear_down, clear_style and clear_v2 are 0x42 to 0x45 in that order.
	 */
	public static final int clear = 0x7f020042;
	public static final int clear_down = 0x7f020043;
	public static final int clear_style = 0x7f020044;
	public static final int clear_v2 = 0x7f020045;
	public static final int color = 0x7f020046;
	public static final int corner_list_bg = 0x7f020047;
	public static final int cut_back = 0x7f020048;
	public static final int cut_back_2 = 0x7f020049;
	public static final int cut_window = 0x7f02004a;
	public static final int delete_number = 0x7f02004b;
	/**
	 * device_0 to device_2 are 0x4c to 0x4e, so device_N equals 0x7f02004c plus N for these three,
	 * for example device_2 = 0x7f02004e.
	 */
	public static final int device_0 = 0x7f02004c;
	public static final int device_1 = 0x7f02004d;
	public static final int device_2 = 0x7f02004e;
	public static final int dialog_btn_bg = 0x7f02004f;
	public static final int dialogicon_fail = 0x7f020050;
	public static final int dialogicon_ok = 0x7f020051;
	public static final int display_info_bg = 0x7f020052;
	/**
	 * Each eif base name is followed by its _new form: eif_1 0x53, eif_1_new 0x54, eifimage 0x55,
	 * eifimage_new 0x56.
	 */
	public static final int eif_1 = 0x7f020053;
	public static final int eif_1_new = 0x7f020054;
	public static final int eifimage = 0x7f020055;
	public static final int eifimage_new = 0x7f020056;
	/**
	 * elf_loc (0x59) precedes elflocation (0x5a) because of the underscore rule.
	 */
	public static final int elf_btn_down = 0x7f020057;
	public static final int elf_btn_on = 0x7f020058;
	public static final int elf_loc = 0x7f020059;
	public static final int elflocation = 0x7f02005a;
	public static final int home_head_bg = 0x7f02005b;
	public static final int icon = 0x7f02005c;
	public static final int input_box = 0x7f02005d;
	public static final int input_box_v2 = 0x7f02005e;
	public static final int jump = 0x7f02005f;
	/**
	 * The keyboard_ names take 0x60 to 0x64. keyboard_btnstyle (0x63) follows keyboard_btn_up
	 * (0x62) because s sorts after the underscore.
	 */
	public static final int keyboard_btn_back = 0x7f020060;
	public static final int keyboard_btn_down = 0x7f020061;
	public static final int keyboard_btn_up = 0x7f020062;
	public static final int keyboard_btnstyle = 0x7f020063;
	public static final int keyboard_delete = 0x7f020064;
	public static final int line = 0x7f020065;
	public static final int line1 = 0x7f020066;
	public static final int line_vertical = 0x7f020067;
	public static final int logo_tt = 0x7f020068;
	/**
	 * The media_button_ families repeat the six-entry pattern of the button_ families. Finish is
	 * 0x69 to 0x6e, ok is 0x6f to 0x74 and restart is 0x75 to 0x7a.
	 */
	public static final int media_button_finish = 0x7f020069;
	public static final int media_button_finish1 = 0x7f02006a;
	public static final int media_button_finish_down = 0x7f02006b;
	public static final int media_button_finish_down1 = 0x7f02006c;
	public static final int media_button_finish_up = 0x7f02006d;
	public static final int media_button_finish_up1 = 0x7f02006e;
	public static final int media_button_ok = 0x7f02006f;
	public static final int media_button_ok1 = 0x7f020070;
	public static final int media_button_ok_down = 0x7f020071;
	public static final int media_button_ok_down1 = 0x7f020072;
	public static final int media_button_ok_up = 0x7f020073;
	public static final int media_button_ok_up1 = 0x7f020074;
	public static final int media_button_restart = 0x7f020075;
	public static final int media_button_restart1 = 0x7f020076;
	public static final int media_button_restart_down = 0x7f020077;
	public static final int media_button_restart_down1 = 0x7f020078;
	public static final int media_button_restart_up = 0x7f020079;
	public static final int media_button_restart_up1 = 0x7f02007a;
	public static final int media_caputre_head_bg = 0x7f02007b;
	public static final int media_caputre_head_bg1 = 0x7f02007c;
	/**
	 * media_start_1 and media_start_2 (0x7d, 0x7e) come before media_stop_1 and media_stop_2
	 * (0x7f, 0x80) because "sta" sorts before "sto".
	 */
	public static final int media_start_1 = 0x7f02007d;
	public static final int media_start_2 = 0x7f02007e;
	public static final int media_stop_1 = 0x7f02007f;
	public static final int media_stop_2 = 0x7f020080;
	public static final int payplugin_background = 0x7f020081;
	public static final int payplugin_bg1 = 0x7f020082;
	public static final int payplugin_bg2 = 0x7f020083;
	public static final int progressbar_bg = 0x7f020084;
	public static final int pwd_bg = 0x7f020085;
	public static final int qd_default = 0x7f020086;
	public static final int qdlogo = 0x7f020087;
	/**
	 * radiobutton through radiobutton4 are 0x88 to 0x8c. radiobuttontwo follows at 0x8d because
	 * letters sort after digits.
	 */
	public static final int radiobutton = 0x7f020088;
	public static final int radiobutton1 = 0x7f020089;
	public static final int radiobutton2 = 0x7f02008a;
	public static final int radiobutton3 = 0x7f02008b;
	public static final int radiobutton4 = 0x7f02008c;
	public static final int radiobuttontwo = 0x7f02008d;
	public static final int re_sign = 0x7f02008e;
	public static final int screen_bankpwd = 0x7f02008f;
	public static final int selet_elf = 0x7f020090;
	/**
	 * sginbg, sgindel and sginok are 0x91 to 0x93, ahead of showresultbg (0x94) and the sign_
	 * names (0x95, 0x96).
	 */
	public static final int sginbg = 0x7f020091;
	public static final int sgindel = 0x7f020092;
	public static final int sginok = 0x7f020093;
	public static final int showresultbg = 0x7f020094;
	public static final int sign_bg2 = 0x7f020095;
	public static final int sign_logo = 0x7f020096;
	/**
	 * toprightbg_on (0x98) comes before toprightbgstyle (0x99) because the underscore sorts below
	 * s.
	 */
	public static final int toprightbg = 0x7f020097;
	public static final int toprightbg_on = 0x7f020098;
	public static final int toprightbgstyle = 0x7f020099;
	/**
	 * transaction_N equals 0x7f020099 plus N for N from 1 to 4. For example, transaction_3 =
	 * 0x7f02009c.
	 */
	public static final int transaction_1 = 0x7f02009a;
	public static final int transaction_2 = 0x7f02009b;
	public static final int transaction_3 = 0x7f02009c;
	public static final int transaction_4 = 0x7f02009d;
	public static final int transaction_bg = 0x7f02009e;
	public static final int transaction_v2 = 0x7f02009f;
	public static final int transfer_button = 0x7f0200a0;
	/**
	 * white1 closes the table at 0x7f0200a1, the 162nd and highest value.
	 */
	public static final int white1 = 0x7f0200a1;

}
