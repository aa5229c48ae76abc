/*
 * Holds 311 int constants with values 0x7f090000 through 0x7f090136. Checked value by value, each
 * number in that range is used exactly once. Declaration order follows neither value nor one sort
 * order, and numeric suffixes often do not map to consecutive values. Names that differ only in
 * letter case, such as imageView1 and imageview1, are separate constants with different values.
 * Every field is a compile-time constant, so a class that uses one keeps the literal it was
 * compiled against.
 */
package com.alroza.checkstand;

public final class R$id {
	/**
	 * The first two names are 0xd2 and 0xd9, and btn1 below is 0xbd. Alphabetical placement here
	 * says nothing about value.
	 */
	public static final int autolinearLayout2 = 0x7f0900d2;
	public static final int autotextlinearLayout1 = 0x7f0900d9;
	/**
	 * btn1 (0xbd) and btn2 (0xc3) are six apart, with layout5, layout2, eiflist, layout3 and
	 * input1 between them.
	 */
	public static final int btn1 = 0x7f0900bd;
	public static final int btn2 = 0x7f0900c3;
	/**
	 * btn_1 through btn_10 are consecutive, 0x44 to 0x4d. btn_0 is 0x4e, btn_11 is 0x4f and btn_12
	 * is 0x51, with btn_delete (0x50) between them. So a key id cannot be computed as btn_0 plus a
	 * digit: btn_0 + 3 gives 0x51, which is btn_12.
	 */
	public static final int btn_0 = 0x7f09004e;
	public static final int btn_1 = 0x7f090044;
	public static final int btn_10 = 0x7f09004d;
	public static final int btn_11 = 0x7f09004f;
	public static final int btn_12 = 0x7f090051;
	public static final int btn_2 = 0x7f090045;
	public static final int btn_3 = 0x7f090046;
	public static final int btn_4 = 0x7f090047;
	public static final int btn_5 = 0x7f090048;
	public static final int btn_6 = 0x7f090049;
	public static final int btn_7 = 0x7f09004a;
	public static final int btn_8 = 0x7f09004b;
	public static final int btn_9 = 0x7f09004c;
	public static final int btn_change_camera = 0x7f090017;
	/**
	 * btn_clear (0x42) and keyboard_area (0x43) sit directly below btn_1 (0x44).
	 * calc_showNumber_text (0x52) sits directly above btn_12 (0x51).
	 */
	public static final int btn_clear = 0x7f090042;
	public static final int btn_delete = 0x7f090050;
	/**
	 * btn_finish, btn_ok and btn_restart are 0x13 to 0x15. btn_change_camera is 0x17 because
	 * cut_button_back takes 0x16.
	 */
	public static final int btn_finish = 0x7f090013;
	public static final int btn_ok = 0x7f090014;
	public static final int btn_restart = 0x7f090015;
	/**
	 * The button0 to button11 values are scattered. button0 is 0x71, while button1 is 0x05.
	 * button2 (0x08) is higher than button3 (0x07). button4 to button6 are 0x6b to 0x6d, button7
	 * skips to 0x6f, and button8 to button11 run 0x22 to 0x25.
	 */
	public static final int button0 = 0x7f090071;
	public static final int button1 = 0x7f090005;
	public static final int button10 = 0x7f090024;
	public static final int button11 = 0x7f090025;
	public static final int button2 = 0x7f090008;
	public static final int button3 = 0x7f090007;
	public static final int button4 = 0x7f09006b;
	public static final int button5 = 0x7f09006c;
	public static final int button6 = 0x7f09006d;
	public static final int button7 = 0x7f09006f;
	public static final int button8 = 0x7f090022;
	public static final int button9 = 0x7f090023;
	/**
	 * button_back (0x72) directly follows button0 (0x71). button_ok is 0x66.
	 */
	public static final int button_back = 0x7f090072;
	public static final int button_ok = 0x7f090066;
	/**
	 * The calc_ ids alternate a layout and a text: linearLayout_1 0x3d, showMoneyMsg_text 0x3e,
	 * linearLayout_2 0x3f, showMoneyResult_text 0x40, then calc_yuan 0x41.
	 */
	public static final int calc_linearLayout_1 = 0x7f09003d;
	public static final int calc_linearLayout_2 = 0x7f09003f;
	public static final int calc_showMoneyMsg_text = 0x7f09003e;
	public static final int calc_showMoneyResult_text = 0x7f090040;
	public static final int calc_showNumber_text = 0x7f090052;
	public static final int calc_yuan = 0x7f090041;
	/**
	 * contactname (0x0a) and contactinfo (0x0b) come directly before the two contachname ids
	 * (0x0c, 0x0d), although they are declared after them.
	 */
	public static final int contachname_button1 = 0x7f09000d;
	public static final int contachname_linearLayout = 0x7f09000c;
	public static final int contactinfo = 0x7f09000b;
	public static final int contactname = 0x7f09000a;
	/**
	 * The cut-window ids are not contiguous. cut_window_rl is 0x10, cup_window_linearLayout1 is
	 * 0x12, cut_button_back is 0x16 and cut_window_textView2 is 0x18, with btn_ ids between them.
	 */
	public static final int cup_window_linearLayout1 = 0x7f090012;
	public static final int cut_button_back = 0x7f090016;
	public static final int cut_window_rl = 0x7f090010;
	public static final int cut_window_textView2 = 0x7f090018;
	public static final int del_number_btn = 0x7f0900d8;
	public static final int eiflist = 0x7f0900c0;
	public static final int elf_img = 0x7f09007d;
	/**
	 * Case matters here. imageView1 is 0x06 and imageview1 is 0x1e, while imageview1_line is 0xee.
	 */
	public static final int imageView1 = 0x7f090006;
	public static final int imageView2 = 0x7f090011;
	public static final int imageView_lin = 0x7f090009;
	public static final int imagelinearLayout = 0x7f09005f;
	public static final int imageview1 = 0x7f09001e;
	public static final int imageview1_line = 0x7f0900ee;
	/**
	 * input_pwd_msg (0x84) is one below input_pwd (0x85), although it is declared after it.
	 */
	public static final int input1 = 0x7f0900c2;
	public static final int input_pwd = 0x7f090085;
	public static final int input_pwd_msg = 0x7f090084;
	public static final int keyboard_area = 0x7f090043;
	public static final int keyboard_bg_layout = 0x7f090068;
	public static final int keyboard_delete_text = 0x7f090073;
	/**
	 * layout1 to layout5 are 0xba, 0xbf, 0xc1, 0xc4 and 0xbe, so layout5 falls between layout1 and
	 * layout2.
	 */
	public static final int layout1 = 0x7f0900ba;
	public static final int layout2 = 0x7f0900bf;
	public static final int layout3 = 0x7f0900c1;
	public static final int layout4 = 0x7f0900c4;
	public static final int layout5 = 0x7f0900be;
	/**
	 * The doubled-digit names are interleaved with button ids: linearLayout11 0x69, 22 0x6a,
	 * button4 to button6 0x6b to 0x6d, 33 0x6e, button7 0x6f, 44 0x70. linearLayout3 to
	 * linearLayout5 are 0xe7, 0xe5 and 0xe6.
	 */
	public static final int linearLayout1 = 0x7f090004;
	public static final int linearLayout11 = 0x7f090069;
	public static final int linearLayout2 = 0x7f09001f;
	public static final int linearLayout22 = 0x7f09006a;
	public static final int linearLayout3 = 0x7f0900e7;
	public static final int linearLayout33 = 0x7f09006e;
	public static final int linearLayout4 = 0x7f0900e5;
	public static final int linearLayout44 = 0x7f090070;
	public static final int linearLayout5 = 0x7f0900e6;
	/**
	 * linearLayout_1 (0x1a) differs from linearLayout1 (0x04) only by the underscore, and the two
	 * are distinct constants.
	 */
	public static final int linearLayout_1 = 0x7f09001a;
	/**
	 * list_item_name and list_item_value are 0x1c and 0x1d. For N from 5 to 7, nameN and valueN
	 * are adjacent, for example 0xf9 and 0xfa for 6. The value names run 1 to 7 and then 9, and
	 * list_item_value9 (0x100) follows list_item_name8 (0xff).
	 */
	public static final int list_item_name = 0x7f09001c;
	public static final int list_item_name11 = 0x7f0900ae;
	public static final int list_item_name2 = 0x7f090097;
	public static final int list_item_name3 = 0x7f09009a;
	public static final int list_item_name4 = 0x7f09009d;
	public static final int list_item_name5 = 0x7f0900f6;
	public static final int list_item_name6 = 0x7f0900f9;
	public static final int list_item_name7 = 0x7f0900fc;
	public static final int list_item_name8 = 0x7f0900ff;
	public static final int list_item_value = 0x7f09001d;
	public static final int list_item_value1 = 0x7f0900ed;
	public static final int list_item_value2 = 0x7f0900f0;
	public static final int list_item_value3 = 0x7f0900f2;
	public static final int list_item_value4 = 0x7f0900f4;
	public static final int list_item_value5 = 0x7f0900f7;
	public static final int list_item_value6 = 0x7f0900fa;
	public static final int list_item_value7 = 0x7f0900fd;
	public static final int list_item_value9 = 0x7f090100;
	/**
	 * list_parent (0x19), linearLayout_1 (0x1a) and ui_home_listitem (0x1b) are consecutive
	 * despite being declared far apart.
	 */
	public static final int list_parent = 0x7f090019;
	public static final int login_mobile_re = 0x7f0900d7;
	public static final int logo_title = 0x7f090078;
	/**
	 * main (0x0e) is one below surfaceView1 (0x0f). surfaceView2 is 0x38.
	 */
	public static final int main = 0x7f09000e;
	/**
	 * The 18 media_ ids, together with mediarecorder, fill 0x26 to 0x37. The _2 forms run in the
	 * opposite order to their base names: media_btn_finish is 0x29 but media_btn_finish_2 is 0x35.
	 */
	public static final int media_btn_change_camera = 0x7f09002e;
	public static final int media_btn_change_camera_2 = 0x7f090032;
	public static final int media_btn_finish = 0x7f090029;
	public static final int media_btn_finish_2 = 0x7f090035;
	public static final int media_btn_ok = 0x7f09002a;
	public static final int media_btn_ok_2 = 0x7f090034;
	public static final int media_btn_restart_2 = 0x7f090033;
	public static final int media_btn_stop = 0x7f09002b;
	public static final int media_imageView1 = 0x7f090027;
	public static final int media_play_button_1 = 0x7f090030;
	public static final int media_play_button_2 = 0x7f090036;
	public static final int media_relativeLayout1 = 0x7f09002c;
	public static final int media_textView1 = 0x7f09002d;
	public static final int media_tmp_chronometer2 = 0x7f090031;
	public static final int media_window_linearLayout1 = 0x7f090028;
	public static final int media_window_rl = 0x7f090026;
	public static final int media_window_textView2 = 0x7f09002f;
	public static final int mediarecorder = 0x7f090037;
	/**
	 * The nav_ ids span 0x74 to 0x7a, with navigation_title (0x77) and logo_title (0x78) inside
	 * that range.
	 */
	public static final int nav_btn_back = 0x7f090076;
	public static final int nav_linearlayout1 = 0x7f090074;
	public static final int nav_linearlayout2 = 0x7f090075;
	public static final int nav_linearlayout3 = 0x7f09007a;
	public static final int nav_r = 0x7f090079;
	public static final int navigation_title = 0x7f090077;
	/**
	 * The pwd_ ids fill 0x7b to 0x83, alternating layouts and fields. pwd_linearLayout1 0x7b,
	 * pwd_payeeName 0x7c, elf_img 0x7d and pwd_linearLayout2 0x7e show the pattern.
	 */
	public static final int pwd_amount = 0x7f09007f;
	public static final int pwd_cardNo = 0x7f090081;
	public static final int pwd_linearLayout1 = 0x7f09007b;
	public static final int pwd_linearLayout2 = 0x7f09007e;
	public static final int pwd_linearLayout3 = 0x7f090080;
	public static final int pwd_linearLayout4 = 0x7f090082;
	public static final int pwd_linearLayout5 = 0x7f090083;
	public static final int pwd_payeeName = 0x7f09007c;
	public static final int qdbanklistview_linearlayout1 = 0x7f090039;
	public static final int qdbanklistview_radiogroup1 = 0x7f09003a;
	/**
	 * relativeLayout1 (0x00), textView1 (0x01), relativeLayout2 (0x02) and textView2 (0x03)
	 * alternate at the bottom of the range. relativeLayout133 is 0x67.
	 */
	public static final int relativeLayout1 = 0x7f090000;
	public static final int relativeLayout133 = 0x7f090067;
	public static final int relativeLayout2 = 0x7f090002;
	public static final int relativeLayout_led = 0x7f09003b;
	public static final int relativeLayout_led2 = 0x7f09003c;
	/**
	 * From here the declarations leave alphabetical order. The swipe_ and paylugin_sign_ ids (0xc8
	 * to 0xcb) come before the payment_ and payplugin_ ids.
	 */
	public static final int swipe_LinearLayout1 = 0x7f0900cb;
	public static final int paylugin_sign_del_button = 0x7f0900ca;
	public static final int paylugin_sign_del_textview1 = 0x7f0900c8;
	public static final int paylugin_sign_ok_button = 0x7f0900c9;
	/**
	 * payment_linearLayout_4 is 0xb8, well away from payment_linearLayout_1 (0xcc) and
	 * payment_linearLayout_4_1 (0xcd).
	 */
	public static final int payment_linearLayout_1 = 0x7f0900cc;
	public static final int payment_linearLayout_2 = 0x7f0900d0;
	public static final int payment_linearLayout_3 = 0x7f0900d1;
	public static final int payment_linearLayout_4 = 0x7f0900b8;
	public static final int payment_linearLayout_4_1 = 0x7f0900cd;
	public static final int payment_textview_1 = 0x7f0900ce;
	public static final int payment_textview_2 = 0x7f0900cf;
	/**
	 * Within the banklistview group, edittext1 is 0xdd and edittext3 is 0xde, but edittext2 is
	 * 0xe2.
	 */
	public static final int payplugin_banklistview_button1 = 0x7f0900e3;
	public static final int payplugin_banklistview_checkBox1 = 0x7f0900e0;
	public static final int payplugin_banklistview_edit_payer_name = 0x7f0900df;
	public static final int payplugin_banklistview_edittext1 = 0x7f0900dd;
	public static final int payplugin_banklistview_edittext2 = 0x7f0900e2;
	public static final int payplugin_banklistview_edittext3 = 0x7f0900de;
	public static final int payplugin_banklistview_linearlayout1 = 0x7f0900dc;
	public static final int payplugin_banklistview_textView2 = 0x7f0900e1;
	/**
	 * payplugin_bankmessage_relativeLayout1 (0x96) lies inside the repayment_bankmessage range
	 * 0x93 to 0xa0. The other payplugin_bankmessage ids are 0x116 to 0x11e.
	 */
	public static final int payplugin_bankmessage_button1 = 0x7f09011e;
	public static final int payplugin_bankmessage_edittext1 = 0x7f09011d;
	public static final int payplugin_bankmessage_relativeLayout1 = 0x7f090096;
	public static final int payplugin_bankmessage_relativeLayout2 = 0x7f090117;
	public static final int payplugin_bankmessage_relativeLayout3 = 0x7f090119;
	public static final int payplugin_bankmessage_relativeLayout4 = 0x7f09011b;
	public static final int payplugin_bankmessage_textview1 = 0x7f090116;
	public static final int payplugin_bankmessage_textview2 = 0x7f090118;
	public static final int payplugin_bankmessage_textview3 = 0x7f09011a;
	public static final int payplugin_bankmessage_textview4 = 0x7f09011c;
	/**
	 * The six get_device_number ids are consecutive, 0x53 to 0x58.
	 */
	public static final int payplugin_get_device_number_LinearLayout1 = 0x7f090053;
	public static final int payplugin_get_device_number_button1 = 0x7f090058;
	public static final int payplugin_get_device_number_linearLayout_1 = 0x7f090054;
	public static final int payplugin_get_device_number_linearLayout_2 = 0x7f090055;
	public static final int payplugin_get_device_number_textview_1 = 0x7f090056;
	public static final int payplugin_get_device_number_textview_2 = 0x7f090057;
	public static final int payplugin_imageview_imageview1 = 0x7f09005c;
	public static final int payplugin_keyboard_layout_btnok = 0x7f090065;
	public static final int payplugin_progressbar = 0x7f09005d;
	/**
	 * For N from 2 to 4, relativeLayoutN, list_item_nameN and textviewN form consecutive triples,
	 * for example 0x99, 0x9a and 0x9b for N = 3.
	 */
	public static final int payplugin_repayment_bankmessage_button1 = 0x7f0900a0;
	public static final int payplugin_repayment_bankmessage_edittext1 = 0x7f09009f;
	public static final int payplugin_repayment_bankmessage_relativeLayout1 = 0x7f090093;
	public static final int payplugin_repayment_bankmessage_relativeLayout2 = 0x7f090095;
	public static final int payplugin_repayment_bankmessage_relativeLayout3 = 0x7f090099;
	public static final int payplugin_repayment_bankmessage_relativeLayout4 = 0x7f09009c;
	public static final int payplugin_repayment_bankmessage_textview1 = 0x7f090094;
	public static final int payplugin_repayment_bankmessage_textview2 = 0x7f090098;
	public static final int payplugin_repayment_bankmessage_textview3 = 0x7f09009b;
	public static final int payplugin_repayment_bankmessage_textview4 = 0x7f09009e;
	/**
	 * The repayment ids occupy 0x89 to 0x92. payplugin_transfer_edittext7 (0x8e), although
	 * declared with the transfer group, falls inside that range.
	 */
	public static final int payplugin_repayment_button1 = 0x7f09008a;
	public static final int payplugin_repayment_button2 = 0x7f090092;
	public static final int payplugin_repayment_checkBox1 = 0x7f09008f;
	/**
	 * relativeLayoutN and textviewN are consecutive pairs for N from 1 to 6. relativeLayout11
	 * (0xad) and textview11 (0xaf) have list_item_name11 (0xae) between them. textview8 (0xb2)
	 * directly follows textview7 (0xb1) with no layout beside it.
	 */
	public static final int payplugin_repayment_confirm_button1 = 0x7f0900b3;
	public static final int payplugin_repayment_confirm_relativeLayout1 = 0x7f0900a1;
	public static final int payplugin_repayment_confirm_relativeLayout11 = 0x7f0900ad;
	public static final int payplugin_repayment_confirm_relativeLayout2 = 0x7f0900a3;
	public static final int payplugin_repayment_confirm_relativeLayout3 = 0x7f0900a5;
	public static final int payplugin_repayment_confirm_relativeLayout4 = 0x7f0900a7;
	public static final int payplugin_repayment_confirm_relativeLayout5 = 0x7f0900a9;
	public static final int payplugin_repayment_confirm_relativeLayout6 = 0x7f0900ab;
	public static final int payplugin_repayment_confirm_relativeLayout7 = 0x7f0900b0;
	public static final int payplugin_repayment_confirm_textview1 = 0x7f0900a2;
	public static final int payplugin_repayment_confirm_textview11 = 0x7f0900af;
	public static final int payplugin_repayment_confirm_textview2 = 0x7f0900a4;
	public static final int payplugin_repayment_confirm_textview3 = 0x7f0900a6;
	public static final int payplugin_repayment_confirm_textview4 = 0x7f0900a8;
	public static final int payplugin_repayment_confirm_textview5 = 0x7f0900aa;
	public static final int payplugin_repayment_confirm_textview6 = 0x7f0900ac;
	public static final int payplugin_repayment_confirm_textview7 = 0x7f0900b1;
	public static final int payplugin_repayment_confirm_textview8 = 0x7f0900b2;
	public static final int payplugin_repayment_edittext1 = 0x7f090089;
	public static final int payplugin_repayment_edittext2 = 0x7f09008b;
	public static final int payplugin_repayment_edittext3 = 0x7f09008c;
	public static final int payplugin_repayment_edittext4 = 0x7f09008d;
	public static final int payplugin_repayment_edittext5 = 0x7f090091;
	public static final int payplugin_repayment_textview2 = 0x7f090090;
	/**
	 * The select_device_number ids run 0xb4 to 0xb7, and payment_linearLayout_4 (0xb8) comes next.
	 */
	public static final int payplugin_select_device_number_LinearLayout1 = 0x7f0900b4;
	public static final int payplugin_select_device_number_button1 = 0x7f0900b7;
	public static final int payplugin_select_device_number_spinner1 = 0x7f0900b6;
	public static final int payplugin_select_device_number_textview1 = 0x7f0900b5;
	public static final int payplugin_select_elf_textview3 = 0x7f0900c6;
	/**
	 * The title_textview ids span 0xd3 to 0xdb, interleaved with login_mobile_re (0xd7) and
	 * del_number_btn (0xd8).
	 */
	public static final int payplugin_title_textview_autocompletetextview1 = 0x7f0900d6;
	public static final int payplugin_title_textview_layout_transaction_textView1 = 0x7f0900da;
	public static final int payplugin_title_textview_layout_transaction_textView2 = 0x7f0900db;
	public static final int payplugin_title_textview_relativeLayout = 0x7f0900d5;
	public static final int payplugin_title_textview_textview1 = 0x7f0900d3;
	public static final int payplugin_title_textview_textview2 = 0x7f0900d4;
	/**
	 * The transaction ids are 0x102 to 0x106, but in value order textView1, success_button3,
	 * imageView1, success_button2 and btn_complete.
	 */
	public static final int payplugin_transaction_btn_complete = 0x7f090106;
	public static final int payplugin_transaction_imagetext_imageView1 = 0x7f090104;
	public static final int payplugin_transaction_imagetext_textView1 = 0x7f090102;
	public static final int payplugin_transaction_success_button2 = 0x7f090105;
	public static final int payplugin_transaction_success_button3 = 0x7f090103;
	/**
	 * The relativeLayout suffixes here are not in value order. relativeLayout20 is 0xfe and
	 * relativeLayout17 is 0x101, so 20 falls below 17.
	 */
	public static final int payplugin_transation_success_imageview1 = 0x7f0900ea;
	public static final int payplugin_transation_success_relativeLayout0 = 0x7f0900e8;
	public static final int payplugin_transation_success_relativeLayout00 = 0x7f0900ec;
	public static final int payplugin_transation_success_relativeLayout1 = 0x7f0900e9;
	public static final int payplugin_transation_success_relativeLayout10 = 0x7f0900ef;
	public static final int payplugin_transation_success_relativeLayout11 = 0x7f0900f1;
	public static final int payplugin_transation_success_relativeLayout12 = 0x7f0900f3;
	public static final int payplugin_transation_success_relativeLayout13 = 0x7f0900f5;
	public static final int payplugin_transation_success_relativeLayout14 = 0x7f0900f8;
	public static final int payplugin_transation_success_relativeLayout15 = 0x7f0900fb;
	public static final int payplugin_transation_success_relativeLayout17 = 0x7f090101;
	public static final int payplugin_transation_success_relativeLayout20 = 0x7f0900fe;
	public static final int payplugin_transation_success_textview2 = 0x7f0900eb;
	/**
	 * The transfer buttons are not in suffix order: button1 is 0x108, button3 is 0x10a and button2
	 * is 0x110.
	 */
	public static final int payplugin_transfer_button1 = 0x7f090108;
	public static final int payplugin_transfer_button2 = 0x7f090110;
	public static final int payplugin_transfer_button3 = 0x7f09010a;
	public static final int payplugin_transfer_checkBox1 = 0x7f09010d;
	/**
	 * transfer_confirm uses the same layout/text alternation as repayment_confirm, spanning 0x11f
	 * to 0x130. No extra id sits between relativeLayout11 (0x12b) and textview11 (0x12c).
	 */
	public static final int payplugin_transfer_confirm_button1 = 0x7f090130;
	public static final int payplugin_transfer_confirm_relativeLayout1 = 0x7f09011f;
	public static final int payplugin_transfer_confirm_relativeLayout11 = 0x7f09012b;
	public static final int payplugin_transfer_confirm_relativeLayout2 = 0x7f090121;
	public static final int payplugin_transfer_confirm_relativeLayout3 = 0x7f090123;
	public static final int payplugin_transfer_confirm_relativeLayout4 = 0x7f090125;
	public static final int payplugin_transfer_confirm_relativeLayout5 = 0x7f090127;
	public static final int payplugin_transfer_confirm_relativeLayout6 = 0x7f090129;
	public static final int payplugin_transfer_confirm_relativeLayout7 = 0x7f09012d;
	public static final int payplugin_transfer_confirm_textview1 = 0x7f090120;
	public static final int payplugin_transfer_confirm_textview11 = 0x7f09012c;
	public static final int payplugin_transfer_confirm_textview2 = 0x7f090122;
	public static final int payplugin_transfer_confirm_textview3 = 0x7f090124;
	public static final int payplugin_transfer_confirm_textview4 = 0x7f090126;
	public static final int payplugin_transfer_confirm_textview5 = 0x7f090128;
	public static final int payplugin_transfer_confirm_textview6 = 0x7f09012a;
	public static final int payplugin_transfer_confirm_textview7 = 0x7f09012e;
	public static final int payplugin_transfer_confirm_textview8 = 0x7f09012f;
	/**
	 * transfer_edittext1 to transfer_edittext5 are 0x107, 0x109, 0x10b, 0x10c and 0x10f, with
	 * buttons and the checkbox in the gaps.
	 */
	public static final int payplugin_transfer_edittext1 = 0x7f090107;
	public static final int payplugin_transfer_edittext2 = 0x7f090109;
	public static final int payplugin_transfer_edittext3 = 0x7f09010b;
	public static final int payplugin_transfer_edittext4 = 0x7f09010c;
	public static final int payplugin_transfer_edittext5 = 0x7f09010f;
	public static final int payplugin_transfer_edittext7 = 0x7f09008e;
	public static final int payplugin_transfer_textview2 = 0x7f09010e;
	public static final int payplugin_transfer_textview3 = 0x7f090111;
	public static final int payplugin_transfer_textview4 = 0x7f090112;
	public static final int payplugin_transfer_textview5 = 0x7f090113;
	public static final int payplugin_transfer_textview6 = 0x7f090114;
	public static final int payplugin_transfer_textview7 = 0x7f090115;
	/**
	 * progressBar is 0x134, while progressBar1 and progressBar2 are 0x20 and 0x21. pad (0xc7) is
	 * declared among them.
	 */
	public static final int progressBar = 0x7f090134;
	public static final int progressBar1 = 0x7f090020;
	public static final int progressBar2 = 0x7f090021;
	public static final int pad = 0x7f0900c7;
	/**
	 * qd_main_frame_layout holds the highest id here, 0x7f090136. The same name in R$layout is
	 * 0x7f030030, so the table must be chosen by type, not by name.
	 */
	public static final int qd_main_frame_layout = 0x7f090136;
	public static final int scrollView1 = 0x7f0900e4;
	public static final int select_1 = 0x7f0900b9;
	public static final int surfaceView1 = 0x7f09000f;
	public static final int surfaceView2 = 0x7f090038;
	public static final int text = 0x7f090135;
	/**
	 * textView1 and textView2 (0x01, 0x03) are distinct from textview1, textview3 and textview2
	 * (0xbb, 0xbc, 0xc5). textview3 is declared, and valued, before textview2.
	 */
	public static final int textView1 = 0x7f090001;
	public static final int textView2 = 0x7f090003;
	/**
	 * textView_elfno, textView_msg1 and textView_msg2 are consecutive, 0x131 to 0x133.
	 */
	public static final int textView_elfno = 0x7f090131;
	public static final int textView_msg1 = 0x7f090132;
	public static final int textView_msg2 = 0x7f090133;
	public static final int textview1 = 0x7f0900bb;
	public static final int textview3 = 0x7f0900bc;
	public static final int textview2 = 0x7f0900c5;
	public static final int ui_home_listitem = 0x7f09001b;
	/**
	 * The three xqd_activity_order_payment_area ids are 0x86 to 0x88, so each equals area_0 plus
	 * its suffix.
	 */
	public static final int xqd_activity_order_payment_area_0 = 0x7f090086;
	public static final int xqd_activity_order_payment_area_1 = 0x7f090087;
	public static final int xqd_activity_order_payment_area_2 = 0x7f090088;

	/**
	 * The show_eif ids are declared apart from the rest and do not follow their suffixes.
	 * show_eif_msg is 0x5a and show_eif_1 is 0x5b. show_eif_msg_1 is 0x60, msg_6 to msg_8 are 0x61
	 * to 0x63, and msg_3 is 0x64.
	 */
	public static final int show_eif = 0x7f090059;
	public static final int show_eif_1 = 0x7f09005b;
	public static final int show_eif_msg = 0x7f09005a;
	public static final int show_eif_fail_msg = 0x7f09005e;
	public static final int show_eif_msg_1 = 0x7f090060;
	public static final int show_eif_msg_3 = 0x7f090064;
	public static final int show_eif_msg_6 = 0x7f090061;
	public static final int show_eif_msg_7 = 0x7f090062;
	public static final int show_eif_msg_8 = 0x7f090063;
}
