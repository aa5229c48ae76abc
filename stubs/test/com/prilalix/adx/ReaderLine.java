/*
 * Stand-in (test scope) for the audio-jack card reader and the work its native libraries
 * ("QDLink_O13", "QDLink_T26") do; used by the Robolectric shadows o13.ShadowO13QDLink and
 * t26.ShadowT26QDLink, each with its own line. It is not the real reader or library and holds no
 * real cipher.
 *
 * Reader -> phone (mDecode): frames wait in turn until the driver listens. mDecode gives 0 while
 * no frame comes; once one starts, 2 (frame in progress) until the chunks fed in hold as many
 * samples as the frame takes on the line ((bytes * 18 + 24) * 16 samples at 8 kHz, times
 * 44100/8000 when irate is 5), then 1 with datout = [0..1] total length (4 + len1 + len2,
 * big-endian), [2..3] len1, len1 ASCII bytes, [len1+4..len1+5] len2 = 0, the rest zero; an error
 * frame gives its negative status instead. reset() drops a frame in progress. This state outlives a
 * test (Robolectric runs no resetter of ours): clear() drops it.
 * The microphone (Robolectric's AudioRecord) hears silence at the real rate: each blocking read
 * waits as long as the samples it returns last, and moves Robolectric's clock on as much (the
 * drivers, being instrumented, time their waits with that clock).
 *
 * Track (67 ASCII characters) = 55 cipher characters + the reader serial padded to 12 characters
 * with 'F' (characters 55-66, read by o13.QDLink.getSID).
 * Cipher: nibbles P[0..54] = two hex digits of n (length of the plain track, at most 53), the n
 * characters of the plain track "<PAN>=<expiry...>" ('0'-'9' as 0-9, '=' as D), then F up to 55;
 * S = SHA-256(keyA + keyB) read as 64 nibbles, high nibble first; cipher[i] = hex(P[i] ^ S[i]),
 * upper case. decryptTrackData is the reverse: the plain track and its length, or 0 when the keys
 * do not fit (anything but digits and '=' in the track, or anything but F in the padding).
 * serverKeys(serial) = { publickey, privatekey } = the first 16 bytes, as 32 upper-case hex
 * characters, of SHA-256("publickey:" + serial) and of SHA-256("privatekey:" + serial): the keys
 * the stand-in payment server hands out for a device number (downloadkey).
 * getEncData(pin, track, keyA, keyB, sn) -> 16 characters = pinBlock(pin, track, keyA, keyB) = the
 * first 8 bytes, as upper-case hex, of SHA-256(pin + "|" + track + "|" + keyA + "|" + keyB)
 * (ASCII; sn, always 1, is not part of it).
 *
 * Phone -> reader: makeData frames a command as the command bytes + the sequence byte + an XOR
 * check byte (of all bytes before it); eInit/encode turn bytes into 16-bit little-endian PCM,
 * 16 samples a bit (first half +16000, second half -16000 for a 1, the other way round for a 0,
 * times the phase sign), a preamble of 1 bits, then per byte a 0 start bit, 8 data bits (lowest
 * first) and 1 stop bits up to the UART bit count (18 when 10 or less); getSerialNumber is the
 * number of frames encoded since eInit.
 */
package com.prilalix.adx;

import android.media.AudioRecord;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;

@DoNotInstrument
public class ReaderLine {

	private static final String HEX = "0123456789ABCDEF";

	/** A frame on its way from the reader: status 1 with data, or a negative status. */
	private static final class Frame {
		final int status;
		final byte[] data;
		long samplesLeft;

		Frame(int status, byte[] data) {
			this.status = status;
			this.data = data;
		}
	}

	private final LinkedList<Frame> frames = new LinkedList<Frame>();
	private Frame current;
	private int encodedFrames;

	/** The microphone: silence, as fast as a real one delivers it. */
	private static final ShadowAudioRecord.AudioRecordSourceProvider MICROPHONE = Microphone::new;

	@DoNotInstrument
	private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
		private final AudioRecord ar;

		Microphone(AudioRecord ar) {
			this.ar = ar;
		}

		@Override
		public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			Arrays.fill(data, offset, offset + size, (short) 0);
			listen(size, blocking);
			return size;
		}

		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
			Arrays.fill(data, offset, offset + size, (byte) 0);
			listen(size / 2, blocking);
			return size;
		}

		/**
		 * Waits as long as the samples last, and lets Robolectric's clock (which the drivers read
		 * through System.currentTimeMillis, as instrumented classes) move on as much.
		 */
		private void listen(int samples, boolean blocking) {
			int samplesPerSecond = ar.getSampleRate() * ar.getChannelCount();
			if (blocking && samplesPerSecond > 0) {
				long ms = samples * 1000L / samplesPerSecond;
				try {
					Thread.sleep(ms);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
			}
		}
	}

	public ReaderLine() {
		ShadowAudioRecord.setSourceProvider(MICROPHONE);
	}

	/** Sends a card's track: cardNo is the PAN or the whole plain track (a bare PAN goes as "<PAN>="). */
	public synchronized void swipe(String cardNo, String readerSerial, String keyA, String keyB) {
		String track = cardNo.indexOf('=') >= 0 ? cardNo : cardNo + "=";
		frames.add(new Frame(1, block((encryptTrack(track, keyA, keyB) + padded(readerSerial))
				.getBytes(StandardCharsets.US_ASCII))));
	}

	/** Sends a frame the driver cannot read: mDecode gives status (< 0, e.g. -5) for it. */
	public synchronized void swipeError(int status) {
		if (status >= 0) {
			throw new IllegalArgumentException("an error status is negative: " + status);
		}
		frames.add(new Frame(status, new byte[0]));
	}

	/** Sends an answer to a command, ahead of any waiting swipe. */
	public synchronized void answer(byte[] payload) {
		frames.addFirst(new Frame(1, block(payload)));
	}

	public synchronized void clear() {
		frames.clear();
		current = null;
		encodedFrames = 0;
	}

	/** The serial as the reader holds it: padded to 12 characters with 'F'. */
	public static String padded(String readerSerial) {
		if (readerSerial.length() > 12) {
			throw new IllegalArgumentException("reader serial longer than 12: " + readerSerial);
		}
		StringBuilder s = new StringBuilder(readerSerial);
		while (s.length() < 12) {
			s.append('F');
		}
		return s.toString();
	}

	/** One frame's datout: total length, len1, the block, len2 = 0. */
	private static byte[] block(byte[] b) {
		byte[] data = new byte[6 + b.length];
		putLength(data, 0, 4 + b.length);
		putLength(data, 2, b.length);
		System.arraycopy(b, 0, data, 4, b.length);
		return data;
	}

	/** mDecode with the number of 16-bit samples in the chunk. */
	public int decode(int samples, int irate, byte[] datout, int nout) {
		ShadowAudioRecord.setSourceProvider(MICROPHONE);
		synchronized (this) {
			if (current == null) {
				current = frames.poll();
				if (current == null) {
					return 0;
				}
				long onLine = (current.data.length * 18L + 24) * 16;
				current.samplesLeft = irate == 5 ? onLine * 44100 / 8000 : onLine;
			}
			current.samplesLeft -= samples;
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

	public synchronized int reset() {
		current = null;
		return 0;
	}

	/** The keys { publickey, privatekey } the payment server hands out for a reader serial. */
	public static String[] serverKeys(String readerSerial) {
		return new String[] { hex(sha256("publickey:" + readerSerial), 16),
				hex(sha256("privatekey:" + readerSerial), 16) };
	}

	/** The 55 cipher characters of a plain track under two keys. */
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

	/** The 16-character result of getEncData. */
	public static String pinBlock(String pin, String track, String keyA, String keyB) {
		return hex(sha256(pin + "|" + track + "|" + keyA + "|" + keyB), 8);
	}

	public static int decryptTrackData(byte[] trackdata, int trackdata_len, byte[] key_a, int key_a_len,
			byte[] key_b, int key_b_len, byte[] plaintext, int plaintext_len) {
		String plain = decryptTrack(ascii(trackdata, trackdata_len), ascii(key_a, key_a_len),
				ascii(key_b, key_b_len));
		if (plain == null || plain.length() > plaintext_len) {
			return 0;
		}
		System.arraycopy(plain.getBytes(StandardCharsets.US_ASCII), 0, plaintext, 0, plain.length());
		return plain.length();
	}

	public static int getEncData(byte[] in_buf, int in_offset, byte[] out_buf_1, int out_buf_1_size,
			byte[] out_buf_2, int out_buf_2_size, byte[] out_buf_3, int out_buf_3_size,
			byte[] out_buf_4, int out_buf_4_size) {
		if (out_buf_4 == null || out_buf_4_size < 16 || out_buf_4.length < 16) {
			return 0;
		}
		String block = pinBlock(ascii(in_buf, in_offset), ascii(out_buf_1, out_buf_1_size),
				ascii(out_buf_2, out_buf_2_size), ascii(out_buf_3, out_buf_3_size));
		System.arraycopy(block.getBytes(StandardCharsets.US_ASCII), 0, out_buf_4, 0, 16);
		return 16;
	}

	public static int makeData(byte[] buf, int len, byte[] out_buf, int max_out_size, int sequence_val) {
		if (out_buf == null || len + 2 > max_out_size || len + 2 > out_buf.length) {
			return -1;
		}
		System.arraycopy(buf, 0, out_buf, 0, len);
		out_buf[len] = (byte) sequence_val;
		out_buf[len + 1] = check(out_buf, len + 1);
		return len + 2;
	}

	/** The command in a frame made by makeData (length, payload, sequence, check), or null. */
	public static byte[] command(byte[] frame, int len) {
		if (len < 4 || check(frame, len - 1) != frame[len - 1]) {
			return null;
		}
		int payload = ((frame[0] & 0xFF) << 8) | (frame[1] & 0xFF);
		return payload + 4 == len ? Arrays.copyOfRange(frame, 2, 2 + payload) : null;
	}

	private static byte check(byte[] b, int len) {
		byte check = 0;
		for (int i = 0; i < len; i++) {
			check ^= b[i];
		}
		return check;
	}

	public synchronized int eInit() {
		encodedFrames = 0;
		return 0;
	}

	public int encode(byte[] in_buf, int in_offset, byte[] out_buf, int out_offset,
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
		synchronized (this) {
			encodedFrames++;
		}
		return size;
	}

	public synchronized int getSerialNumber() {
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
