/*
 * Holds int constants whose values cover every number from 0x7f070000 to 0x7f0700ce. They are
 * declared in named clusters rather than in value order, and numbered names do not always rise
 * with their values. Being compile-time constants, the values are embedded in the classes that
 * read them.
 */
package com.alroza.checkstand;

public final class R$string {
	/**
	 * paymentPluginVersion, hello and app_name are consecutive, 0x98 to 0x9a.
	 */
	public static final int paymentPluginVersion = 0x7f070098;
	public static final int hello = 0x7f070099;

	public static final int app_name = 0x7f07009a;

	/**
	 * back through yuan, together with dialogtitle_info_2 and _3 (0x9e, 0x9f), dialogtitle_info_1
	 * (0xa0) and dialog_msg_9 (0xa1) declared further down, take every value from 0x9b to 0xa9.
	 */
	public static final int cancel = 0x7f0700a4;
	public static final int button_back = 0x7f0700a5;

	public static final int yes = 0x7f0700a2;

	public static final int no = 0x7f0700a3;

	public static final int confirm = 0x7f07009d;

	public static final int ok = 0x7f07009c;

	public static final int text_yue = 0x7f0700a6;

	public static final int back = 0x7f07009b;
	public static final int yuan = 0x7f0700a9;

	/**
	 * keyboard_back (0xa8) is declared before keyboard_submit (0xa7), opposite to their values.
	 */
	public static final int keyboard_back = 0x7f0700a8;

	public static final int keyboard_submit = 0x7f0700a7;

	/**
	 * qd_debitcard and qd_creditcard are 0xbc and 0xbd, next to payplugin_transaction_description
	 * at 0xbb.
	 */
	public static final int qd_debitcard = 0x7f0700bc;

	public static final int qd_creditcard = 0x7f0700bd;

	/**
	 * The four qd_cancel names take 0xad to 0xb0, and qd_elfstr is 0xb1.
	 */
	public static final int qd_cancelpay = 0x7f0700ad;

	public static final int qd_cancelquery = 0x7f0700ae;

	public static final int qd_canceldown = 0x7f0700af;

	public static final int qd_cancelcardnumber = 0x7f0700b0;
	public static final int qd_elfstr = 0x7f0700b1;

	/**
	 * qd_elfmsgN equals 0x7f0700b1 plus N, so qd_elfmsg9 = 0x7f0700ba.
	 */
	public static final int qd_elfmsg1 = 0x7f0700b2;
	public static final int qd_elfmsg2 = 0x7f0700b3;
	public static final int qd_elfmsg3 = 0x7f0700b4;
	public static final int qd_elfmsg4 = 0x7f0700b5;
	public static final int qd_elfmsg5 = 0x7f0700b6;
	public static final int qd_elfmsg6 = 0x7f0700b7;
	public static final int qd_elfmsg7 = 0x7f0700b8;
	public static final int qd_elfmsg8 = 0x7f0700b9;
	public static final int qd_elfmsg9 = 0x7f0700ba;

	/**
	 * qd_return (0xaa) and qd_set (0xac) leave 0xab for qd_prompt, which is declared further down.
	 */
	public static final int qd_return = 0x7f0700aa;
	public static final int qd_set = 0x7f0700ac;

	/**
	 * qdinputelfnumview_textN equals 0x7f070002 plus N for N from 1 to 5, even though text4 (0x06)
	 * is declared before text3 (0x05).
	 */
	public static final int qdinputelfnumview_text1 = 0x7f070003;
	public static final int qdinputelfnumview_text2 = 0x7f070004;

	public static final int qdinputelfnumview_text4 = 0x7f070006;
	public static final int qdinputelfnumview_text3 = 0x7f070005;
	public static final int qdinputelfnumview_text5 = 0x7f070007;

	public static final int qd_prompt = 0x7f0700ab;

	/**
	 * sign1 to sign3 (0x6c to 0x6e), qdsignview_msg1 (0x6f), transaction_msg (0x70), title_text1
	 * and title_text2 (0x71, 0x72), transaction_img_tittle (0x73) and transactionview_text1 to
	 * text5 (0x74 to 0x78) are contiguous.
	 */
	public static final int sign1 = 0x7f07006c;
	public static final int sign2 = 0x7f07006d;
	public static final int sign3 = 0x7f07006e;
	public static final int qdsignview_msg1 = 0x7f07006f;

	public static final int transaction_img_tittle = 0x7f070073;
	public static final int payplugin_transaction_description = 0x7f0700bb;
	/**
	 * camera_bg_text is 0xcd, second highest after cut_window_test.
	 */
	public static final int camera_bg_text = 0x7f0700cd;

	/**
	 * phonechongzhimsg (0xc2) is declared before isCreateHomeIcon (0xc1), opposite to their
	 * values.
	 */
	public static final int phonechongzhimsg = 0x7f0700c2;

	public static final int isCreateHomeIcon = 0x7f0700c1;

	/**
	 * payplugin_transfer_text_N equals 0x7f070033 plus N for N from 0 to 5, and
	 * payplugin_title_text_0 follows at 0x39.
	 */
	public static final int payplugin_transfer_text_0 = 0x7f070033;
	public static final int payplugin_transfer_text_1 = 0x7f070034;
	public static final int payplugin_transfer_text_2 = 0x7f070035;
	public static final int payplugin_transfer_text_3 = 0x7f070036;
	public static final int payplugin_transfer_text_4 = 0x7f070037;
	public static final int payplugin_transfer_text_5 = 0x7f070038;

	public static final int title_text1 = 0x7f070071;

	public static final int title_text2 = 0x7f070072;

	/**
	 * The numeric suffixes do not track values here. dialogtitle_info_1 is 0xa0, above _2 (0x9e)
	 * and _3 (0x9f).
	 */
	public static final int dialog_msg_9 = 0x7f0700a1;
	
	public static final int dialogtitle_info_1 = 0x7f0700a0;
	public static final int dialogtitle_info_2 = 0x7f07009e;
	public static final int dialogtitle_info_3 = 0x7f07009f;

	/**
	 * payplugin_transfer_payer_name (0x97) sits next to payplugin_banklistview_str2 (0x96) in
	 * value, not next to the other transfer names.
	 */
	public static final int payplugin_transfer_payer_name = 0x7f070097;
	/**
	 * The labels from here to inputpsw use the low range 0x08 to 0x2c. payplugin_remarks (0x08),
	 * payplugin_transaction_remarks (0x09) and payplugin_complete (0x0a) begin it.
	 */
	public static final int payplugin_remarks = 0x7f070008;
	public static final int payplugin_transaction_remarks = 0x7f070009;
	public static final int payeename = 0x7f070029;
	/**
	 * payplugin_transfer_amount (0x0f) and payplugin_transfer_fee (0x10) are adjacent although
	 * declared apart.
	 */
	public static final int payplugin_transfer_amount = 0x7f07000f;
	public static final int cardno = 0x7f07002c;
	public static final int paymoney = 0x7f07002a;
	public static final int inputpsw = 0x7f07002b;
	/**
	 * payplugin_total_amount (0x11) is followed in value by payplugin_transfer_processing (0x12)
	 * and the three repayment amount names (0x13 to 0x15).
	 */
	public static final int payplugin_total_amount = 0x7f070011;
	
	public static final int payplugin_title_text_0 = 0x7f070039;

	/**
	 * The three select_device_number names, get_device_number_button_text and the two qdimageview
	 * names are consecutive, 0x2d to 0x32.
	 */
	public static final int payplugin_select_device_number_spinner_title = 0x7f07002d;
	public static final int payplugin_select_device_number_textview_text = 0x7f07002e;
	public static final int payplugin_select_device_number_button1_text = 0x7f07002f;

	public static final int payplugin_get_device_number_button_text = 0x7f070030;

	public static final int payplugin_qdimageview_text_msg = 0x7f070031;
	public static final int payplugin_qdimageview_eif_msg1 = 0x7f070032;

	/**
	 * The transaction detail labels fill 0x0b to 0x1f in an order unrelated to their declarations.
	 * payplugin_user_name is 0x16, payplugin_amount_transaction 0x17, payplugin_order_transaction
	 * 0x18 and payplugin_transaction_certificate 0x19.
	 */
	public static final int payplugin_amount_transaction = 0x7f070017;
	/**
	 * payplugin_order_number (0x0b) and payplugin_order_number_2 (0x1e) are nineteen apart.
	 */
	public static final int payplugin_order_number = 0x7f07000b;
	public static final int payplugin_order_number_2 = 0x7f07001e;
	public static final int payplugin_time_payment = 0x7f07000c;

	public static final int payplugin_issuing_bank = 0x7f07000d;
	public static final int payplugin_payer_number = 0x7f07000e;
	public static final int payplugin_transfer_fee = 0x7f070010;
	public static final int payplugin_user_name = 0x7f070016;
	public static final int payplugin_payplugin_user_name_2 = 0x7f07001a;
	public static final int payplugin_user_id = 0x7f07001b;
	public static final int payplugin_order_transaction = 0x7f070018;
	public static final int payplugin_transaction_certificate = 0x7f070019;
	public static final int payplugin_transaction_time = 0x7f07001f;
	public static final int payplugin_consumer_bankcard = 0x7f07001c;
	public static final int payplugin_card_type = 0x7f07001d;

	public static final int payplugin_complete = 0x7f07000a;

	/**
	 * payplugin_amount_transaction_2 (0x20) is the lowest of 0x20 to 0x25; new_signature through
	 * wrong take 0x21 to 0x25.
	 */
	public static final int payplugin_new_signature = 0x7f070021;


	public static final int payplugin_to_sign = 0x7f070022;
	public static final int payplugin_not_completed = 0x7f070023;
	public static final int payplugin_call_service = 0x7f070024;
	public static final int payplugin_wrong = 0x7f070025;
	public static final int payplugin_amount_transaction_2 = 0x7f070020;

	/**
	 * The three amount_payment names are 0x26 to 0x28, and payeename, paymoney, inputpsw and
	 * cardno continue at 0x29 to 0x2c.
	 */
	public static final int payplugin_enter_amount_payment = 0x7f070026;
	public static final int payplugin_msg_amount_payment = 0x7f070027;
	public static final int payplugin_max_amount_payment = 0x7f070028;

	/**
	 * payplugin_transfer_bankmessage_strN equals 0x7f070078 plus N. The sequence runs on into
	 * payplugin_transfer_confirm_strN, which equals 0x7f07007f plus N, so str11 is 0x7f07008a.
	 */
	public static final int payplugin_transfer_bankmessage_str1 = 0x7f070079;
	public static final int payplugin_transfer_bankmessage_str2 = 0x7f07007a;
	public static final int payplugin_transfer_bankmessage_str3 = 0x7f07007b;
	public static final int payplugin_transfer_bankmessage_str4 = 0x7f07007c;
	public static final int payplugin_transfer_bankmessage_str5 = 0x7f07007d;
	public static final int payplugin_transfer_bankmessage_str6 = 0x7f07007e;
	public static final int payplugin_transfer_bankmessage_str7 = 0x7f07007f;

	public static final int payplugin_transfer_confirm_str1 = 0x7f070080;
	public static final int payplugin_transfer_confirm_str2 = 0x7f070081;
	public static final int payplugin_transfer_confirm_str3 = 0x7f070082;
	public static final int payplugin_transfer_confirm_str4 = 0x7f070083;
	public static final int payplugin_transfer_confirm_str5 = 0x7f070084;
	public static final int payplugin_transfer_confirm_str6 = 0x7f070085;
	public static final int payplugin_transfer_confirm_str7 = 0x7f070086;
	public static final int payplugin_transfer_confirm_str8 = 0x7f070087;
	public static final int payplugin_transfer_confirm_str9 = 0x7f070088;
	public static final int payplugin_transfer_confirm_str10 = 0x7f070089;
	public static final int payplugin_transfer_confirm_str11 = 0x7f07008a;

	/**
	 * payplugin_transfer_textview1_str (0x8d) is declared between the two button strings, but its
	 * value is above both: button1_str is 0x8b and button3_str is 0x8c.
	 */
	public static final int payplugin_transfer_button1_str = 0x7f07008b;
	public static final int payplugin_transfer_textview1_str = 0x7f07008d;
	public static final int payplugin_transfer_button3_str = 0x7f07008c;

	/**
	 * payplugin_transfer_str1 to str5 are 0x8e to 0x92, but str6 is 0x94 and str7 is 0x93, so the
	 * last two suffixes run backwards.
	 */
	public static final int payplugin_transfer_str1 = 0x7f07008e;
	public static final int payplugin_transfer_str2 = 0x7f07008f;
	public static final int payplugin_transfer_str3 = 0x7f070090;
	public static final int payplugin_transfer_str4 = 0x7f070091;
	public static final int payplugin_transfer_str5 = 0x7f070092;
	public static final int payplugin_transfer_str6 = 0x7f070094;
	public static final int payplugin_transfer_str7 = 0x7f070093;
	
	/**
	 * The six payplugin_repayment_str names, 0x56 to 0x5b, come directly after
	 * payplugin_repayment_textview1_str (0x55).
	 */
	public static final int payplugin_repayment_str1 = 0x7f070056;
	public static final int payplugin_repayment_str2 = 0x7f070057;
	public static final int payplugin_repayment_str3 = 0x7f070058;
	public static final int payplugin_repayment_str4 = 0x7f070059;
	public static final int payplugin_repayment_str5 = 0x7f07005a;
	public static final int payplugin_repayment_str6 = 0x7f07005b;

	/**
	 * payplugin_transfer_processing (0x12), although declared last, is one below
	 * payplugin_repayment_amount (0x13).
	 */
	public static final int payplugin_repayment_amount = 0x7f070013;
	public static final int payplugin_repayment_fee = 0x7f070014;
	public static final int payplugin_repayment_processing = 0x7f070015;
	public static final int payplugin_transfer_processing = 0x7f070012;

	/**
	 * The repayment_bankmessage strings (0x43 to 0x48), repayment_confirm strings (0x49 to 0x53),
	 * button1_str (0x54) and textview1_str (0x55) form one contiguous run. The bankmessage set has
	 * six entries, while the transfer bankmessage set has seven.
	 */
	public static final int payplugin_repayment_bankmessage_str1 = 0x7f070043;
	public static final int payplugin_repayment_bankmessage_str2 = 0x7f070044;
	public static final int payplugin_repayment_bankmessage_str3 = 0x7f070045;
	public static final int payplugin_repayment_bankmessage_str4 = 0x7f070046;
	public static final int payplugin_repayment_bankmessage_str5 = 0x7f070047;
	public static final int payplugin_repayment_bankmessage_str6 = 0x7f070048;

	public static final int payplugin_repayment_confirm_str1 = 0x7f070049;
	public static final int payplugin_repayment_confirm_str2 = 0x7f07004a;
	public static final int payplugin_repayment_confirm_str3 = 0x7f07004b;
	public static final int payplugin_repayment_confirm_str4 = 0x7f07004c;
	public static final int payplugin_repayment_confirm_str5 = 0x7f07004d;
	public static final int payplugin_repayment_confirm_str6 = 0x7f07004e;
	public static final int payplugin_repayment_confirm_str7 = 0x7f07004f;
	public static final int payplugin_repayment_confirm_str8 = 0x7f070050;
	public static final int payplugin_repayment_confirm_str9 = 0x7f070051;
	public static final int payplugin_repayment_confirm_str10 = 0x7f070052;
	public static final int payplugin_repayment_confirm_str11 = 0x7f070053;

	public static final int payplugin_repayment_button1_str = 0x7f070054;
	public static final int payplugin_repayment_textview1_str = 0x7f070055;
	/**
	 * The four select_eif buttons (0x5c to 0x5f), the four select_eif text names (0x60 to 0x63)
	 * and show_eif_msg1 to msg8 (0x64 to 0x6b) run on directly into sign1 at 0x6c.
	 */
	public static final int payplugin_select_eif_but1 = 0x7f07005c;
	public static final int payplugin_select_eif_but2 = 0x7f07005d;
	public static final int payplugin_select_eif_but3 = 0x7f07005e;
	public static final int payplugin_select_eif_but4 = 0x7f07005f;
	
	public static final int payplugin_select_eif_textView1 = 0x7f070060;
	public static final int payplugin_select_eif_editText1 = 0x7f070061;
	public static final int payplugin_select_eif_textView2 = 0x7f070062;
	public static final int payplugin_select_eif_textView3 = 0x7f070063;
	 
	public static final int show_eif_msg1 = 0x7f070064;
	public static final int show_eif_msg2 = 0x7f070065;
	public static final int show_eif_msg3 = 0x7f070066;
	public static final int show_eif_msg4 = 0x7f070067;
	public static final int show_eif_msg5 = 0x7f070068;
	public static final int show_eif_msg6 = 0x7f070069;
	public static final int show_eif_msg7 = 0x7f07006a;
	public static final int show_eif_msg8 = 0x7f07006b;
	
	/**
	 * select_elf_change (0x3f) is declared after select_elf_nonumber (0x40) and select_elf_error
	 * (0x41), although its value is lower.
	 */
	public static final int select_elf_up = 0x7f07003e;
	public static final int select_elf_nonumber = 0x7f070040;
	public static final int select_elf_error = 0x7f070041;
	public static final int select_elf_change = 0x7f07003f;
	public static final int select_elf_msg1 = 0x7f070042;
	
	/**
	 * insert_elf (0x3a), check_elf (0x3b), brush_error (0x3c) and check_elf_error (0x3d) are
	 * declared in a different order from their values.
	 */
	public static final int check_elf = 0x7f07003b;
	public static final int check_elf_error = 0x7f07003d;
	public static final int insert_elf = 0x7f07003a;
	public static final int brush_error = 0x7f07003c;
	/**
	 * These three hold the lowest values. numpopwindow_msg2 (0x01) falls between input_no_title
	 * (0x00) and input_no_ms1 (0x02).
	 */
	public static final int input_no_title = 0x7f070000;
	public static final int input_no_ms1 = 0x7f070002;
	public static final int numpopwindow_msg2 = 0x7f070001;
	
	/**
	 * qd_button_chongshi and loadprogress are 0xc6 and 0xc7. numpopwindow_trans (0xc8) and
	 * numpopwindow_msg1 (0xc9) follow, then downloaderro (0xca).
	 */
	public static final int qd_button_chongshi = 0x7f0700c6;
	public static final int loadprogress = 0x7f0700c7;
	
	/**
	 * These three are declared in descending value: managepayeeinfostr1 0xc0, qd_systemerror 0xbf,
	 * qd_brushviewmsg1 0xbe.
	 */
	public static final int managepayeeinfostr1 = 0x7f0700c0;
	public static final int qd_systemerror = 0x7f0700bf;
	
	public static final int qd_brushviewmsg1 = 0x7f0700be;

	public static final int downloaderro = 0x7f0700ca;

	public static final int transaction_msg = 0x7f070070;

	public static final int transactionview_text1 = 0x7f070074;
	public static final int transactionview_text2 = 0x7f070075;
	public static final int transactionview_text3 = 0x7f070076;
	public static final int transactionview_text4 = 0x7f070077;
	public static final int transactionview_text5 = 0x7f070078;

	/**
	 * The two payplugin_banklistview strings are 0x95 and 0x96, between payplugin_transfer_str6
	 * (0x94) and payplugin_transfer_payer_name (0x97).
	 */
	public static final int payplugin_banklistview_str1 = 0x7f070095;

	public static final int payplugin_banklistview_str2 = 0x7f070096;
	/**
	 * isexit (0xc4) is declared before input_psw_tishi (0xc3), and cannotcreatefile (0xc5) follows
	 * them.
	 */
	public static final int isexit = 0x7f0700c4;

	public static final int input_psw_tishi = 0x7f0700c3;

	public static final int cannotcreatefile = 0x7f0700c5;
	public static final int numpopwindow_msg1 = 0x7f0700c9;

	public static final int numpopwindow_trans = 0x7f0700c8;
	/**
	 * btn_ok_str (0xcb) and txt_change_camera (0xcc) sit below camera_bg_text (0xcd).
	 * cut_window_test (0xce) is the highest value in the table.
	 */
	public static final int btn_ok_str = 0x7f0700cb;
	public static final int txt_change_camera = 0x7f0700cc;
	public static final int cut_window_test = 0x7f0700ce;
}
