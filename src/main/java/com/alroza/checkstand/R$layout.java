/*
 * Holds 49 int constants valued 0x7f030000 through 0x7f030030. Each is one higher than the
 * previous in the ASCII order of their names, and qd_main_frame_layout takes the final value after
 * a blank line. As compile-time constants, the numbers are copied into any class that reads them.
 */
package com.alroza.checkstand;

public final class R$layout {
	/**
	 * Each base name is followed by its _v2 form, so alert_dialog_v2 equals alert_dialog plus one
	 * (0x01), and the vertical pair is 0x02 and 0x03.
	 */
	public static final int alert_dialog = 0x7f030000;
	public static final int alert_dialog_v2 = 0x7f030001;
	public static final int alert_dialog_vertical = 0x7f030002;
	public static final int alert_dialog_vertical_v2 = 0x7f030003;
	public static final int alert_elf = 0x7f030004;
	public static final int confirm_dialog = 0x7f030005;
	public static final int contactname = 0x7f030006;
	public static final int cut_main = 0x7f030007;
	public static final int cut_window1 = 0x7f030008;
	public static final int cut_window2 = 0x7f030009;
	/**
	 * display_info_, with its trailing underscore, is 0x0a, and display_info_list_item is 0x0b.
	 */
	public static final int display_info_ = 0x7f03000a;
	public static final int display_info_list_item = 0x7f03000b;
	public static final int down_dialog = 0x7f03000c;
	public static final int full_scream_dialog = 0x7f03000d;
	public static final int main = 0x7f03000e;
	public static final int maindemo = 0x7f03000f;
	/**
	 * media_windowN equals 0x7f03000f plus N for N from 1 to 3.
	 */
	public static final int media_window1 = 0x7f030010;
	public static final int media_window2 = 0x7f030011;
	public static final int media_window3 = 0x7f030012;
	public static final int mediarecorder = 0x7f030013;
	/**
	 * The payplugin_ names fill 0x14 to 0x2b. paypluginput_elfnum follows at 0x2c because the
	 * underscore sorts below the letter p.
	 */
	public static final int payplugin_banklist_layout = 0x7f030014;
	public static final int payplugin_calc = 0x7f030015;
	public static final int payplugin_get_device_number = 0x7f030016;
	public static final int payplugin_imageview = 0x7f030017;
	public static final int payplugin_keyboard_layout = 0x7f030018;
	public static final int payplugin_keyboard_layout_v2 = 0x7f030019;
	public static final int payplugin_nav_layout = 0x7f03001a;
	public static final int payplugin_pwd = 0x7f03001b;
	public static final int payplugin_repayment = 0x7f03001c;
	public static final int payplugin_repayment_bankmessage = 0x7f03001d;
	/**
	 * The repayment triple (0x1c to 0x1e) and the transfer triple (0x29 to 0x2b) list the base,
	 * _bankmessage and _cofirm layouts in the same order.
	 */
	public static final int payplugin_repayment_cofirm = 0x7f03001e;
	public static final int payplugin_select_device_number = 0x7f03001f;
	public static final int payplugin_select_elf = 0x7f030020;
	public static final int payplugin_sign = 0x7f030021;
	public static final int payplugin_swipe = 0x7f030022;
	public static final int payplugin_title_textview_layout = 0x7f030023;
	public static final int payplugin_title_textview_layout_transaction = 0x7f030024;
	public static final int payplugin_transaction_banklist = 0x7f030025;
	public static final int payplugin_transaction_details = 0x7f030026;
	public static final int payplugin_transaction_details2 = 0x7f030027;
	public static final int payplugin_transaction_success = 0x7f030028;
	public static final int payplugin_transfer = 0x7f030029;
	public static final int payplugin_transfer_bankmessage = 0x7f03002a;
	public static final int payplugin_transfer_cofirm = 0x7f03002b;
	public static final int paypluginput_elfnum = 0x7f03002c;
	public static final int paypluginput_elfnum_v2 = 0x7f03002d;
	public static final int progress_dialog = 0x7f03002e;
	public static final int qd_camera = 0x7f03002f;

	/**
	 * qd_main_frame_layout is 0x7f030030, different from the constant of the same name in R$id.
	 */
	public static final int qd_main_frame_layout = 0x7f030030;

}
