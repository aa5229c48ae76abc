/*
 * Stand-in (test scope, Robolectric shadow) for the native library "QDLink_O13" of the one-way
 * audio-jack card reader, i.e. for the native methods of com.prilalix.adx.o13.QDLink, and for the
 * reader itself. Declared in robolectric.properties (instrumentedPackages=com.prilalix.adx,
 * shadows=...), so QDLink's System.loadLibrary does nothing and each native runs here; the
 * driver's Java code runs unchanged. It is not the real library and holds no real cipher.
 * The work (frames, track cipher, keys, PIN block, modulator) is com.prilalix.adx.ReaderLine's;
 * its top comment gives the formulas.
 *
 * A swipe is handed in by the caller (a test, or the start command) through
 * swipe(cardNo, readerSerial): the reader encrypts the track with serverKeys(readerSerial) and
 * sends the 67-character track, which comes out of mDecode as one frame. swipeError(status) sends
 * a frame the driver cannot read (mDecode gives status < 0, e.g. -5). The one-way reader answers
 * no command. clearSwipes() drops frames not yet read (the state outlives a test).
 */
package com.prilalix.adx.o13;

import com.prilalix.adx.ReaderLine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(className = "com.prilalix.adx.o13.QDLink")
public class ShadowO13QDLink {

	private static final ReaderLine LINE = new ReaderLine();

	/** Swipes a card: cardNo is the PAN or the whole plain track "<PAN>=<expiry...>". */
	public static void swipe(String cardNo, String readerSerial) {
		String[] keys = ReaderLine.serverKeys(readerSerial);
		LINE.swipe(cardNo, readerSerial, keys[0], keys[1]);
	}

	public static void swipeError(int status) {
		LINE.swipeError(status);
	}

	public static void clearSwipes() {
		LINE.clear();
	}

	@Implementation
	protected static int mDecode(short[] samsin, int samscount, int irate, byte[] datout, int nout) {
		return LINE.decode(samscount, irate, datout, nout);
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
		return LINE.encode(in_buf, in_offset, out_buf, out_offset, max_out_size, pre_bit_count,
				uart_bit_count, phase_coefficient);
	}

	@Implementation
	protected static int getSerialNumber() {
		return LINE.getSerialNumber();
	}
}
