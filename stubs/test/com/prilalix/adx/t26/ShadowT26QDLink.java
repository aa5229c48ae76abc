/*
 * Stand-in (test scope, Robolectric shadow) for the native library "QDLink_T26" of the two-way
 * audio-jack card reader, i.e. for the native methods of com.prilalix.adx.t26.QDLink, and for the
 * reader itself. Declared in robolectric.properties (instrumentedPackages=com.prilalix.adx,
 * shadows=...), so QDLink's System.loadLibrary does nothing and each native runs here; the
 * driver's Java code runs unchanged. It is not the real library and holds no real cipher.
 * The work (frames, track cipher, PIN block, modulator) is com.prilalix.adx.ReaderLine's; its top
 * comment gives the formulas. mDecode's samples are 16-bit PCM in bytes (samscount / 2 samples).
 *
 * attach(readerSerial) plugs a reader in (null: none). The attached reader hears each command the
 * driver encodes (a frame made by makeData with a valid check byte) and answers it through mDecode
 * with one block: command 0x01 (status) -> the status byte 0x10 (ready); command 0x02 (serial) ->
 * the serial padded to 12 characters with 'F'; other commands get no answer, nor does anything
 * when no reader is attached.
 * swipe(cardNo, readerSerial) attaches that reader and sends the card's 67-character track, its
 * cipher under empty keys (the two-way reader's track is read without server keys).
 * swipeError(status) sends a frame the driver cannot read; clearSwipes() drops frames not yet read
 * and detaches the reader (the state outlives a test).
 */
package com.prilalix.adx.t26;

import com.prilalix.adx.ReaderLine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.nio.charset.StandardCharsets;

@DoNotInstrument
@Implements(className = "com.prilalix.adx.t26.QDLink")
public class ShadowT26QDLink {

	private static final ReaderLine LINE = new ReaderLine();
	private static volatile String attached;

	public static void attach(String readerSerial) {
		if (readerSerial != null) {
			ReaderLine.padded(readerSerial);
		}
		attached = readerSerial;
	}

	/** Swipes a card: cardNo is the PAN or the whole plain track "<PAN>=<expiry...>". */
	public static void swipe(String cardNo, String readerSerial) {
		attach(readerSerial);
		LINE.swipe(cardNo, readerSerial, "", "");
	}

	public static void swipeError(int status) {
		LINE.swipeError(status);
	}

	public static void clearSwipes() {
		LINE.clear();
		attached = null;
	}

	@Implementation
	protected static int mDecode(byte[] samsin, int samscount, int irate, byte[] datout, int nout) {
		return LINE.decode(samscount / 2, irate, datout, nout);
	}

	@Implementation
	protected static int reset() {
		return LINE.reset();
	}

	@Implementation
	protected int decryptTrackData(byte[] trackdata, int trackdata_len, byte[] key_a, int key_a_len,
			byte[] key_b, int key_b_len, byte[] plaintext, int plaintext_len) {
		return ReaderLine.decryptTrackData(trackdata, trackdata_len, key_a, key_a_len, key_b,
				key_b_len, plaintext, plaintext_len);
	}

	@Implementation
	protected static int getEncData(byte[] in_buf, int in_offset, byte[] out_buf_1, int out_buf_1_size,
			byte[] out_buf_2, int out_buf_2_size, byte[] out_buf_3, int out_buf_3_size, int sn,
			byte[] out_buf_4, int out_buf_4_size) {
		return ReaderLine.getEncData(in_buf, in_offset, out_buf_1, out_buf_1_size, out_buf_2,
				out_buf_2_size, out_buf_3, out_buf_3_size, out_buf_4, out_buf_4_size);
	}

	@Implementation
	protected static int makeData(byte[] buf, int len, byte[] out_buf, int max_out_size, int sequence_val) {
		return ReaderLine.makeData(buf, len, out_buf, max_out_size, sequence_val);
	}

	@Implementation
	protected static int eInit() {
		return LINE.eInit();
	}

	@Implementation
	protected static int encode(byte[] in_buf, int in_offset, byte[] out_buf, int out_offset,
			int max_out_size, int pre_bit_count, int uart_bit_count, int phase_coefficient) {
		int size = LINE.encode(in_buf, in_offset, out_buf, out_offset, max_out_size, pre_bit_count,
				uart_bit_count, phase_coefficient);
		byte[] command = ReaderLine.command(in_buf, in_offset);
		String serial = attached;
		if (size >= 0 && serial != null && command != null && command.length == 1) {
			if (command[0] == 0x01) {
				LINE.answer(new byte[] { 0x10 });
			} else if (command[0] == 0x02) {
				LINE.answer(ReaderLine.padded(serial).getBytes(StandardCharsets.US_ASCII));
			}
		}
		return size;
	}

	@Implementation
	protected static int getSerialNumber() {
		return LINE.getSerialNumber();
	}
}
