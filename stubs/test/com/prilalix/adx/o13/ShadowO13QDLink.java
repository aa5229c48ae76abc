/*
 * Stand-in (test scope, Robolectric shadow) for the native library "QDLink_O13" of the one-way
 * audio-jack card reader, i.e. for the native methods of com.prilalix.adx.o13.QDLink, and for the
 * reader itself. Declared in robolectric.properties (instrumentedPackages=com.prilalix.adx,
 * shadows=...), so QDLink's System.loadLibrary does nothing and each native runs here; the
 * driver's Java code runs unchanged. It is not the real library and holds no real cipher.
 *
 * A swipe is handed in by the caller (a test, or the start command) through swipe(cardNo, serial)
 * and comes out of mDecode as the reader sends it:
 * - mDecode: 0 while nothing is swiped; once a frame starts, 2 (frame in progress) until the
 *   chunks fed in hold as many samples as the frame takes on the line ((bytes * 18 + 24) * 16
 *   samples at 8 kHz, times 44100/8000 when irate is 5), then 1 with datout = [0..1] total length
 *   (2 + len1, big-endian), [2..3] len1, len1 ASCII bytes (the O track), the rest zero (len2 = 0).
 *   swipeError(status) makes it return that negative status instead. Swipes wait in turn until
 *   read; this state outlives a test (Robolectric runs no resetter of ours): clearSwipes() drops it.
 * - The O track (67 ASCII characters) = 55 cipher characters + the reader serial padded to 12
 *   characters with 'F' (characters 55-66, read by QDLink.getSID).
 *   Cipher: nibbles P[0..54] = two hex digits of n (length of the plain track, at most 53), the n
 *   characters of the plain track "<PAN>=<expiry...>" ('0'-'9' as 0-9, '=' as D), then F up to 55;
 *   S = SHA-256(keyA + keyB) read as 64 nibbles, high nibble first; cipher[i] = hex(P[i] ^ S[i]),
 *   upper case. The reader encrypts with serverKeys(serial).
 * - serverKeys(serial) = { publickey, privatekey } = the first 16 bytes, as 32 upper-case hex
 *   characters, of SHA-256("publickey:" + serial) and of SHA-256("privatekey:" + serial): the keys
 *   the stand-in payment server hands out for that device number (downloadkey).
 * - decryptTrackData(track, keyA, keyB): the reverse; gives the plain track and its length, or 0
 *   when the keys do not fit (anything but digits and '=' in the track or F in the padding).
 * - getEncData(pin, track, keyA, keyB, sn) -> 16 characters = pinBlock(pin, track, keyA, keyB) =
 *   the first 8 bytes, as upper-case hex, of SHA-256(pin + "|" + track + "|" + keyA + "|" + keyB)
 *   (ASCII; sn, always 1, is not part of it).
 * - The send path (dormant in the one-way flow): makeData frames a command as command bytes + the
 *   sequence byte + an XOR check byte; eInit/encode turn bytes into 16-bit little-endian PCM,
 *   16 samples a bit (first half +16000, second half -16000 for a 1, the other way round for a 0,
 *   times the phase sign), a preamble of 1 bits, then per byte a 0 start bit, 8 data bits (lowest
 *   first) and 1 stop bits up to the UART bit count; getSerialNumber is the number of frames
 *   encoded since eInit.
 * While it listens, the microphone (Robolectric's AudioRecord) hears silence at the real rate:
 * each blocking read waits as long as the samples it returns would last.
 */
package com.prilalix.adx.o13;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedList;

@DoNotInstrument
@Implements(className = "com.prilalix.adx.o13.QDLink")
public class ShadowO13QDLink {

	private static final String HEX = "0123456789ABCDEF";

	/** A frame on its way from the reader: status 1 with data, or a negative status. */
	private static final class Frame {
		final int status;
		final byte[] data;
		long samplesLeft = -1;

		Frame(int status, byte[] data) {
			this.status = status;
			this.data = data;
		}
	}

	private static final LinkedList<Frame> frames = new LinkedList<Frame>();
	private static Frame current;
	private static int encodedFrames;

	/** The microphone: silence, as fast as a real one delivers it. */
	private static final ShadowAudioRecord.AudioRecordSourceProvider MICROPHONE = ar -> new ShadowAudioRecord.AudioRecordSource() {
		@Override
		public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			Arrays.fill(data, offset, offset + size, (short) 0);
			listen(ar.getSampleRate() * ar.getChannelCount(), size, blocking);
			return size;
		}

		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
			Arrays.fill(data, offset, offset + size, (byte) 0);
			listen(ar.getSampleRate() * ar.getChannelCount(), size / 2, blocking);
			return size;
		}
	};

	private static void listen(int samplesPerSecond, int samples, boolean blocking) {
		if (blocking && samplesPerSecond > 0) {
			try {
				Thread.sleep(samples * 1000L / samplesPerSecond);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Swipes a card through the reader: cardNo is the PAN, or the whole plain track
	 * "<PAN>=<expiry...>" (a bare PAN is carried as "<PAN>="); readerSerial is the reader's
	 * serial (at most 12 characters).
	 */
	public static void swipe(String cardNo, String readerSerial) {
		if (readerSerial.length() > 12) {
			throw new IllegalArgumentException("reader serial longer than 12: " + readerSerial);
		}
		String track = cardNo.indexOf('=') >= 0 ? cardNo : cardNo + "=";
		String[] keys = serverKeys(readerSerial);
		StringBuilder o = new StringBuilder(encryptTrack(track, keys[0], keys[1])).append(readerSerial);
		while (o.length() < 67) {
			o.append('F');
		}
		byte[] ascii = o.toString().getBytes(StandardCharsets.US_ASCII);
		byte[] data = new byte[4 + ascii.length];
		putLength(data, 0, 2 + ascii.length);
		putLength(data, 2, ascii.length);
		System.arraycopy(ascii, 0, data, 4, ascii.length);
		handIn(new Frame(1, data));
	}

	/** A swipe the reader cannot read: mDecode returns status (< 0, e.g. -5) for it. */
	public static void swipeError(int status) {
		if (status >= 0) {
			throw new IllegalArgumentException("an error status is negative: " + status);
		}
		handIn(new Frame(status, new byte[0]));
	}

	private static synchronized void handIn(Frame frame) {
		frames.add(frame);
	}

	/** Drops swipes not yet read (Robolectric keeps this class's state from test to test). */
	public static synchronized void clearSwipes() {
		frames.clear();
		current = null;
		encodedFrames = 0;
	}

	/** The keys { publickey, privatekey } the payment server hands out for a reader serial. */
	public static String[] serverKeys(String readerSerial) {
		return new String[] { hex(sha256("publickey:" + readerSerial), 16),
				hex(sha256("privatekey:" + readerSerial), 16) };
	}

	/** The 55 cipher characters of a plain track under two keys (see the top of this file). */
	public static String encryptTrack(String track, String keyA, String keyB) {
		if (track.length() > 53 || !track.matches("[0-9=]*")) {
			throw new IllegalArgumentException("not a plain track: " + track);
		}
		int[] p = new int[55];
		Arrays.fill(p, 0xF);
		p[0] = track.length() >> 4;
		p[1] = track.length() & 0xF;
		for (int i = 0; i < track.length(); i++) {
			char c = track.charAt(i);
			p[2 + i] = c == '=' ? 0xD : c - '0';
		}
		byte[] s = sha256(keyA + keyB);
		StringBuilder cipher = new StringBuilder();
		for (int i = 0; i < 55; i++) {
			cipher.append(HEX.charAt(p[i] ^ nibble(s, i)));
		}
		return cipher.toString();
	}

	/** The plain track in the first 55 cipher characters under two keys, or null if they do not fit. */
	public static String decryptTrack(String cipher, String keyA, String keyB) {
		if (cipher == null || cipher.length() < 55) {
			return null;
		}
		byte[] s = sha256(keyA + keyB);
		int[] p = new int[55];
		for (int i = 0; i < 55; i++) {
			int v = HEX.indexOf(Character.toUpperCase(cipher.charAt(i)));
			if (v < 0) {
				return null;
			}
			p[i] = v ^ nibble(s, i);
		}
		int n = p[0] * 16 + p[1];
		if (n > 53) {
			return null;
		}
		StringBuilder track = new StringBuilder();
		for (int i = 2; i < 55; i++) {
			if (i < 2 + n && p[i] <= 9) {
				track.append((char) ('0' + p[i]));
			} else if (i < 2 + n && p[i] == 0xD) {
				track.append('=');
			} else if (i < 2 + n || p[i] != 0xF) {
				return null;
			}
		}
		return track.toString();
	}

	/** The 16-character result of getEncData (see the top of this file). */
	public static String pinBlock(String pin, String track, String keyA, String keyB) {
		return hex(sha256(pin + "|" + track + "|" + keyA + "|" + keyB), 8);
	}

	@Implementation
	protected static int mDecode(short[] samsin, int samscount, int irate, byte[] datout, int nout) {
		ShadowAudioRecord.setSourceProvider(MICROPHONE);
		synchronized (ShadowO13QDLink.class) {
			if (current == null) {
				current = frames.poll();
				if (current == null) {
					return 0;
				}
				long samples = (current.data.length * 18L + 24) * 16;
				current.samplesLeft = irate == 5 ? samples * 44100 / 8000 : samples;
			}
			current.samplesLeft -= samscount;
			if (current.samplesLeft > 0) {
				return 2;
			}
			Frame frame = current;
			current = null;
			if (frame.status < 0) {
				return frame.status;
			}
			if (datout == null || nout > datout.length || frame.data.length > nout) {
				return -1;
			}
			Arrays.fill(datout, 0, nout, (byte) 0);
			System.arraycopy(frame.data, 0, datout, 0, frame.data.length);
			return frame.status;
		}
	}

	@Implementation
	protected static synchronized int reset() {
		current = null;
		return 0;
	}

	@Implementation
	protected int decryptTrackData(byte[] trackdata, int trackdata_len, byte[] key_a, int key_a_len,
			byte[] key_b, int key_b_len, byte[] plaintext, int plaintext_len) {
		String plain = decryptTrack(ascii(trackdata, trackdata_len), ascii(key_a, key_a_len),
				ascii(key_b, key_b_len));
		if (plain == null || plain.length() > plaintext_len) {
			return 0;
		}
		System.arraycopy(plain.getBytes(StandardCharsets.US_ASCII), 0, plaintext, 0, plain.length());
		return plain.length();
	}

	@Implementation
	protected static int getEncData(byte[] in_buf, int in_offset, byte[] out_buf_1, int out_buf_1_size,
			byte[] out_buf_2, int out_buf_2_size, byte[] out_buf_3, int out_buf_3_size, int sn,
			byte[] out_buf_4, int out_buf_4_size) {
		if (out_buf_4 == null || out_buf_4_size < 16 || out_buf_4.length < 16) {
			return 0;
		}
		String block = pinBlock(ascii(in_buf, in_offset), ascii(out_buf_1, out_buf_1_size),
				ascii(out_buf_2, out_buf_2_size), ascii(out_buf_3, out_buf_3_size));
		System.arraycopy(block.getBytes(StandardCharsets.US_ASCII), 0, out_buf_4, 0, 16);
		return 16;
	}

	@Implementation
	protected static int makeData(byte[] buf, int len, byte[] out_buf, int max_out_size, int sequence_val) {
		if (out_buf == null || len + 2 > max_out_size || len + 2 > out_buf.length) {
			return -1;
		}
		System.arraycopy(buf, 0, out_buf, 0, len);
		out_buf[len] = (byte) sequence_val;
		byte check = 0;
		for (int i = 0; i <= len; i++) {
			check ^= out_buf[i];
		}
		out_buf[len + 1] = check;
		return len + 2;
	}

	@Implementation
	protected static synchronized int eInit() {
		encodedFrames = 0;
		return 0;
	}

	@Implementation
	protected static int encode(byte[] in_buf, int in_offset, byte[] out_buf, int out_offset,
			int max_out_size, int pre_bit_count, int uart_bit_count, int phase_coefficient) {
		int uartBits = uart_bit_count > 10 ? uart_bit_count : 18;
		int size = (in_offset * uartBits * 16 + pre_bit_count * 16) * 2;
		if (size > max_out_size || out_offset + size > out_buf.length) {
			return -1;
		}
		int at = out_offset;
		for (int i = 0; i < pre_bit_count; i++) {
			at = bit(out_buf, at, 1, phase_coefficient);
		}
		for (int b = 0; b < in_offset; b++) {
			for (int i = 0; i < uartBits; i++) {
				int value = i == 0 ? 0 : i <= 8 ? (in_buf[b] >> (i - 1)) & 1 : 1;
				at = bit(out_buf, at, value, phase_coefficient);
			}
		}
		synchronized (ShadowO13QDLink.class) {
			encodedFrames++;
		}
		return size;
	}

	@Implementation
	protected static synchronized int getSerialNumber() {
		return encodedFrames;
	}

	/** Writes one bit as 16 samples of 16-bit little-endian PCM and returns the next offset. */
	private static int bit(byte[] out, int at, int value, int phase) {
		for (int s = 0; s < 16; s++) {
			int level = ((s < 8) == (value == 1) ? 16000 : -16000) * (phase < 0 ? -1 : 1);
			out[at++] = (byte) level;
			out[at++] = (byte) (level >> 8);
		}
		return at;
	}

	private static void putLength(byte[] b, int at, int len) {
		b[at] = (byte) (len >> 8);
		b[at + 1] = (byte) len;
	}

	private static int nibble(byte[] b, int i) {
		return (i % 2 == 0 ? b[i / 2] >> 4 : b[i / 2]) & 0xF;
	}

	private static String ascii(byte[] b, int len) {
		return b == null ? "" : new String(b, 0, Math.max(0, Math.min(len, b.length)), StandardCharsets.US_ASCII);
	}

	private static byte[] sha256(String s) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b, int count) {
		StringBuilder h = new StringBuilder();
		for (int i = 0; i < count; i++) {
			h.append(HEX.charAt((b[i] >> 4) & 0xF)).append(HEX.charAt(b[i] & 0xF));
		}
		return h.toString();
	}
}
