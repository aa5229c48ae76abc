package com.prilalix.adx.t26;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.prilalix.adx.OnRecvDataListener;
import com.prilalix.adx.QDLinkBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Driver of the two-way reader "T", version 26. It works like o13.QDLink, with byte[] record
 * buffers (ByteRecvThread), and also asks the reader for its status and serial: a command is
 * {0x00, 0x01, code}, and the reader answers with one length-prefixed block (status byte, or the
 * serial in ASCII).
 */
public class QDLink extends QDLinkBase {

    private final static String TAG = "ADX";

    private static QDLink instance = null;
    private static Context context;

    public final static int NUMUARTBITS = 18;
    public final static int SAMPLESPERBIT = 16;
    private static final int PREBITCOUNT = 24;
    private static final int BUFFERCOUNT = 32;
    private static final byte[] CMD_GET_STATUS = {0x00, 0x01, 0x01}; // 查询设备状态
    private static final byte[] CMD_GET_SID = {0x00, 0x01, 0x02}; // 读取设备序列号
    private static final long CMD_TIMEOUT = 2000;
    private static final int CMD_RETRY = 3;
    /**
     * Holds one permit, taken by a command exchange in apduCommand. callHandler checks it to tell
     * whether an exchange is in progress.
     */
    private static final Semaphore adxSemaphore = new Semaphore(1);

    private static int handset_plug = 0;
    private static boolean running = false;
    private static int apduType = 0;
    private static int rateType = 0;
    private static int m_sampleRateInHz = 8000;
    private static int m_phaseCoefficient = 1;

    static int m_audioRecordMinBufferSize;
    private static int m_audioRecordBufferSize;
    private static int m_audioTrackMinBufferSize;
    private static int m_audioTrackBufferSize;

    static volatile int m_recvFlag = 0; // 接收命令标志
    static volatile int m_recvState = 0; // 0-无接收操作 1-正在接收
    static volatile int m_resetFlag = 0;
    static volatile int m_recvThreadstate = 0; // 接收线程运行标志
    static List m_list_buffer = Collections.synchronizedList(new LinkedList()); // 录音缓冲

    static List m_list_recvdata = Collections.synchronizedList(new LinkedList()); // 录音缓冲

    private static AudioManager audioManager = null;
    static AudioTrack at = null;
    static AudioRecord ar = null;

    /**
     * This shared response buffer starts with a big-endian 2-byte length. mDecode writes into it,
     * and init() clears it before each exchange.
     */
    private static byte[] m_currentResponseData = new byte[261]; // 交易应答数据
    private static int currentMusicStreamVolume = -1;
    private static int currentNotificationStreamVolume = -1;
    private static int currentPhoneState = TelephonyManager.CALL_STATE_IDLE;

    public static OnRecvDataListener recvDataListener = null;

    static {
        System.loadLibrary("QDLink_T26");
    }

    /**
     * Runs one exchange with the reader, trying up to retryCount times while handset_plug is 1.
     * With a command, it only runs if it can take the single adxSemaphore permit; otherwise it
     * returns {0,0} at once. With a null command, it never touches the semaphore and only listens.
     * It returns the shared m_currentResponseData, not a copy, and the next init() zeroes that
     * buffer.
     */
    private synchronized byte[] apduCommand(byte[] command, long timeout,
            int retryCount, boolean isSwitchPhase) {
        byte[] result = {0x00, 0x00};

        boolean blocked = false;
        if (command != null) {
            blocked = true;
            if (adxSemaphore.tryAcquire() == false) {
                blocked = false;
            }
        }
        if (((command != null) && (blocked))
                || ((command == null) && (!blocked))) {
            byte i = 0;

            for (i = 0; (i < retryCount) && (handset_plug == 1); i++) {
                try {
                    if (init()) {
                        int writtenBlock = -1;
                        if (command != null) {
                            if (isSwitchPhase) {
                                // On retries with phase switching, the sign of m_phaseCoefficient
                                // flips on each attempt, for example 1, -1, 1, and the change
                                // stays in the static field for later calls. The sequence value
                                // stays 0. Without switching, the attempt index goes out as the
                                // sequence value instead.
                                if (i > 0) {
                                    m_phaseCoefficient *= -1;
                                }
                                writtenBlock = send(command, m_phaseCoefficient, 0);
                            } else {
                                writtenBlock = send(command, m_phaseCoefficient, i);
                            }

                        } else {
                            try {
                                Thread.sleep(200);
                                writtenBlock = 0;
                            } catch (Exception e) {
                                writtenBlock = 0;
                            }
                        }

                        if (writtenBlock >= 0) {
                            receive(timeout);
                        }

                        // An attempt counts as a success only when the first two response bytes,
                        // read as a big-endian length, are non-zero. Because init() cleared the
                        // buffer, a receive that got nothing reads as 0 and leads to a retry after
                        // 10 ms.
                        if ((writtenBlock < 0) ||
                                byteArrayToInt(m_currentResponseData, 0,
                                        2) == 0) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                            }
                        } else {
                            // 成功时返回应答数据, 并释放信号量
                            if (blocked) {
                                adxSemaphore.release();
                            }
                            return m_currentResponseData;
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends all remaining retries, and the permit is still released
                    // below.
                    break;
                }
            }

            if (blocked) {
                adxSemaphore.release();
            }
        }

        return result;
    }

    /**
     * Reads up to 4 bytes starting at b_offset. Every call here uses len 2, which reads
     * big-endian, so {0x01, 0x02} gives 258.
     */
    private static int byteArrayToInt(byte[] b, int b_offset, int len) {
        int value = 0;
        for (int i = 0; (i < 4) && (i < len); i++) {
            int shift = (i) * 8;
            value = (value << shift) + (b[i + b_offset] & 0xFF);
        }
        return value;
    }

    /**
     * Keeps clearing m_recvFlag until the receive thread also reports m_recvState 0. It blocks for
     * as long as that thread keeps the state set.
     */
    private static void cancel() {
        while ((m_recvFlag != 0) || (m_recvState != 0)) {
            m_recvFlag = 0;
            try {
                Thread.sleep(20);
            } catch (Exception e) {
            }

        }
    }

    private native int decryptTrackData(byte[] trackdata, int trackdata_len,
            byte[] key_a, int key_a_len, byte[] key_b, int key_b_len,
            byte[] plaintext, int plaintext_len);

    private static native int eInit();

    private static int encode(byte[] in_buf, int in_offset, byte[] out_buf,
            int out_offset, int pre_bit_count, int uart_bit_count,
            int phase_coefficient) {
        return encode(in_buf, in_offset, out_buf, out_offset,
                out_buf.length - out_offset, pre_bit_count, uart_bit_count,
                phase_coefficient);
    }

    private static native int encode(byte[] in_buf, int in_offset,
            byte[] out_buf, int out_offset, int max_out_size,
            int pre_bit_count, int uart_bit_count, int phase_coefficient);

    private static int encodeInit() {
        return eInit();
    }

    public static native int getEncData(byte[] in_buf, int in_offset,
            byte[] out_buf_1, int out_buf_1_size, byte[] out_buf_2,
            int out_buf_2_size, byte[] out_buf_3, int out_buf_3_size, int sn,
            byte[] out_buf_4, int out_buf_4_size);

    /**
     * This is the PCM byte count for a message: each byte takes uart_bit_count bits (18 when 10 or
     * less), each bit takes 16 samples, a preamble is added, and each 16-bit sample is 2 bytes.
     * For 10 bytes with a 24-bit preamble: (10*18*16 + 24*16)*2 = 6528.
     */
    private static int getEncodeDataLength(int data_length, int pre_bit_count,
            int uart_bit_count) {
        int result = -1;

        result = (data_length * (uart_bit_count > 10 ? uart_bit_count : NUMUARTBITS)
                * SAMPLESPERBIT + pre_bit_count * SAMPLESPERBIT) * 2;

        return result;
    }

    // 得到单件
    public synchronized static QDLink getInstance(Context ctx) {
        if (instance == null) {
            context = ctx;
            instance = new QDLink();
        }
        return instance;
    }

    private static native int getSerialNumber();

    /**
     * Prepares audio for one exchange and returns true only when both record and track objects
     * exist and the receive thread reported a positive state. It does nothing and returns false
     * unless running is true and the phone is idle.
     */
    private synchronized boolean init() {
        // The response buffer is cleared first, so a stale length from an earlier exchange cannot
        // read as success.
        for (int i = 0; i < m_currentResponseData.length; i++) {
            m_currentResponseData[i] = 0;
        }

        if (running && (currentPhoneState == TelephonyManager.CALL_STATE_IDLE)) {
            try {
                android.os.Process
                        .setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                if (audioManager == null) {
                    audioManager = (AudioManager) context
                            .getSystemService(Context.AUDIO_SERVICE);
                }

                // Music is raised to maximum and notifications are muted so the signal goes out at
                // full level without interruptions. The earlier levels are kept for release(), and
                // -1 means nothing was saved.
                if (audioManager != null) {
                    int max = audioManager
                            .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int cur = audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (cur != max) {
                        currentMusicStreamVolume = cur;
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC, max,
                                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }

                    cur = audioManager
                            .getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                    if (cur != 0) {
                        currentNotificationStreamVolume = cur;
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_NOTIFICATION, 0,
                                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }
                }

                // A reset request or a stopped receive thread forces a rebuild. The thread is
                // signalled to stop and awaited before both audio objects are freed.
                if ((m_resetFlag > 0) || (m_recvThreadstate == 0)) {
                    m_recvFlag = 0; // 停止接收
                    m_recvState = 0; // 停止接收
                    while (m_recvThreadstate == 1) {
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                        }
                    }
                    m_resetFlag = 0; // 重置结束

                    try {
                        if (at != null) {
                            if (at.getState() == AudioRecord.STATE_INITIALIZED) {
                                at.stop();
                            }
                            at.release();
                            at = null;
                        }
                    } catch (Exception e) {
                        at = null;
                    }

                    try {
                        if (ar != null) {
                            if (ar.getState() == AudioRecord.STATE_INITIALIZED) {
                                ar.stop();
                            }
                            ar.release();
                            ar = null;
                        }
                    } catch (Exception e) {
                        ar = null;
                    }
                }

                if ((ar != null) && (at != null)) {
                    return true;
                }

                m_recvFlag = 0; // 停止接收
                m_recvState = 0;

                // 计算录音缓冲大小
                m_audioRecordMinBufferSize = AudioRecord.getMinBufferSize(
                        m_sampleRateInHz,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                // For small minimum sizes, this is the largest multiple of the minimum that stays
                // within 131072. For example, a minimum of 640 gives 204 * 640 = 130560. Otherwise
                // the buffer is 32 times the minimum.
                if (m_audioRecordMinBufferSize < 4096) {
                    m_audioRecordBufferSize = ((131072 / m_audioRecordMinBufferSize)
                            * m_audioRecordMinBufferSize);
                } else {
                    m_audioRecordBufferSize = m_audioRecordMinBufferSize
                            * BUFFERCOUNT;
                }

                if (Integer.parseInt(Build.VERSION.SDK) >= 7) {
                    ar = new AudioRecord(
                            6, // MediaRecorder.AudioSource.VOICE_RECOGNITION
                            m_sampleRateInHz,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            m_audioRecordBufferSize);
                } else {
                    ar = new AudioRecord(AudioSource.MIC,
                            m_sampleRateInHz,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            m_audioRecordBufferSize);
                }

                // 计算播放缓冲大小
                m_audioTrackMinBufferSize = AudioTrack.getMinBufferSize(
                        m_sampleRateInHz,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                // If the minimum holds an odd number of samples, 2 bytes are dropped to make the
                // count even. For example, 1026 bytes, or 513 samples, becomes 1024.
                if (((m_audioTrackMinBufferSize / 2) % 2) != 0) {// 非偶数
                    m_audioTrackMinBufferSize -= 2;
                }

                m_audioTrackBufferSize = m_audioTrackMinBufferSize;

                if ((m_audioTrackBufferSize % m_audioTrackMinBufferSize) > 0) {
                    m_audioTrackBufferSize = ((m_audioTrackBufferSize / m_audioTrackMinBufferSize) + 1)
                            * m_audioTrackMinBufferSize;
                }

                at = new AudioTrack(AudioManager.STREAM_MUSIC,
                        m_sampleRateInHz,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        m_audioTrackBufferSize, AudioTrack.MODE_STATIC);

                float maxVol = AudioTrack.getMaxVolume();
                at.setStereoVolume(maxVol, maxVol);
                at.setPlaybackHeadPosition(0);
                at.reloadStaticData();

                ar.startRecording();

                // The new thread must move m_recvThreadstate away from -1, to a positive value on
                // success or 0 on failure. Until it does, this loop waits without a limit.
                m_recvThreadstate = -1;
                new ByteRecvThread(this).start();
                while (m_recvThreadstate < 0) {
                    Thread.sleep(10);
                }

                return (m_recvThreadstate > 0);
            } catch (Exception e) {
                try {
                    if (at != null) {
                        if (at.getState() == AudioRecord.STATE_INITIALIZED) {
                            at.stop();
                        }
                        at.release();
                        at = null;
                    }
                } catch (Exception ex) {
                    at = null;
                }
                try {
                    if (ar != null) {
                        if (ar.getState() == AudioRecord.STATE_INITIALIZED) {
                            ar.stop();
                        }
                        ar.release();
                        ar = null;
                    }
                } catch (Exception ex) {
                    ar = null;
                }
                try {

                    if (audioManager != null) {
                        if (currentMusicStreamVolume >= 0) {
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    currentMusicStreamVolume,
                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            currentMusicStreamVolume = -1;
                        }

                        if (currentNotificationStreamVolume >= 0) {
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_NOTIFICATION,
                                    currentNotificationStreamVolume,
                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            currentNotificationStreamVolume = -1;
                        }
                    }
                    audioManager = null;
                } catch (Exception ex) {
                    audioManager = null;
                }
            }
        }
        return false;
    }

    public static native int mDecode(byte[] samsin, int samscount, int irate,
            byte[] datout, int nout);

    private static native int makeData(byte[] buf, int len, byte[] out_buf,
            int max_out_size, int sequence_val);

    private static int makeSendData(byte[] buf, int len, byte[] out_buf,
            int sequence_val) {
        int result = -1;

        result = makeData(buf, len, out_buf,
                (out_buf == null ? 0 : out_buf.length), sequence_val);
        return result;
    }

    public static native int reset();

    /**
     * Returns null when the file does not exist or reading fails.
     */
    public static byte[] readFromFile(String fileName) {
        byte[] buffer = null;
        try {
            File f = new File(fileName);
            if (f.exists()) {
                byte[] fileData = new byte[(int) f.length()];
                FileInputStream fi = new FileInputStream(f);
                fi.read(fileData); // 把文件读到buffer中
                fi.close();
                buffer = fileData;
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception in readFromFile():" + e.getMessage());
        }
        return buffer;
    }

    private synchronized void receive(long timeout) {
        if (!running || (currentPhoneState != TelephonyManager.CALL_STATE_IDLE)
                || (handset_plug != 1)) {
            return;
        }

        // 接收数据
        int recv_len = 0;

        int showRecvStatus = 0;
        boolean showTimeout = false;

        int sub = 0;
        long msForReceive1 = 0;
        long msForReceive2 = 0;
        try {
            m_list_recvdata.clear();
            m_recvFlag = 1;
            msForReceive1 = System.currentTimeMillis();
            msForReceive2 = System.currentTimeMillis();

            while (running && (m_recvThreadstate > 0) && (m_recvFlag > 0)
                    && (handset_plug == 1)) // 等待数据到达
            {
                msForReceive2 = System.currentTimeMillis();
                while (true) { // 等待数据到达
                    if (((m_list_recvdata.size() > 0) || (m_recvFlag <= 0))) {
                        break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                    }
                    // If no chunk arrives for 3 s, the flag is cleared and reception ends,
                    // whatever the caller's timeout is.
                    if ((System.currentTimeMillis() - msForReceive2) >= 3000) {
                        m_recvFlag = 0;
                    }
                }

                if (m_recvFlag != 0) {
                    byte[] byteData = (byte[]) m_list_recvdata.get(0);

                    int recv_status = mDecode(byteData, byteData.length,
                            (m_sampleRateInHz == 44100 ? 5 : 0),
                            m_currentResponseData,
                            m_currentResponseData.length);

                    // mDecode statuses 0, 2 and 4 mean keep listening without reset(). Status 5 is
                    // an ASCII notification and listening continues. Statuses 1 and 3 with a
                    // positive length give the result. Any other status ends reception. A negative
                    // status also writes a fixed error payload and reports the status to the
                    // listener.
                    if ((recv_status != 0) && (recv_status != 2)
                            && (recv_status != 4)) {
                        reset();
                        if (recv_status != 5) {
                            int data_len = byteArrayToInt(m_currentResponseData, 0,
                                    2);

                            if (((recv_status != 1) && (recv_status != 3))
                                    || (data_len <= 0)) {
                                if (recv_status < 0) {
                                    // These six bytes are a fixed payload. The first two form the
                                    // big-endian length 4, so apduCommand treats the result as a
                                    // response and getTrackData takes its len == 4 branch.
                                    m_currentResponseData[0] = (byte) 0x00; // 错误码
                                    m_currentResponseData[1] = (byte) 0x04;
                                    m_currentResponseData[2] = (byte) 0x37;
                                    m_currentResponseData[3] = (byte) 0x44;
                                    m_currentResponseData[4] = (byte) 0x30;
                                    m_currentResponseData[5] = (byte) 0x33;
                                    showRecvStatus = recv_status;
                                    // getStatus/getSID run without a listener.
                                    if (recvDataListener != null) {
                                        recvDataListener.OnRecvDataNotify(1, recv_status, null);
                                    }
                                }
                            } else if (recv_status == 1) {
                                recv_len = byteArrayToInt(m_currentResponseData,
                                        2, 2);
                            } else if (recv_status == 3) {
                                byteArrayToInt(m_currentResponseData, 71, 2);
                                recv_len = data_len;
                            }
                            // 收到结果后停止接收
                            m_recvFlag = 0;
                        } else {
                            int size = 0;
                            // A status-5 payload holds a big-endian length in bytes 2–3, followed
                            // by that many ASCII bytes from offset 4. Lengths above 257, the
                            // 261-byte buffer minus 4, are ignored.
                            size = byteArrayToInt(m_currentResponseData, 2, 2);
                            if ((size >= 0)
                                    && (size <= m_currentResponseData.length - 4)) {
                                byte[] currentData = new byte[size];

                                System.arraycopy(m_currentResponseData, 4,
                                        currentData, 0, size);

                                String datas = new String(currentData, "ASCII");
                                if (recvDataListener != null) {
                                    recvDataListener.OnRecvDataNotify(size, 0,
                                            datas);
                                }
                            }
                        }
                    }
                    // The progress code passed to the listener goes 1 on the first status-2 chunk
                    // and 2 on every later one. A negative status stored earlier is left as is.
                    if (recv_status == 2) {
                        if (recvDataListener != null) {
                            if (showRecvStatus == 0) {
                                showRecvStatus = 1;
                            } else if (showRecvStatus == 1) {
                                showRecvStatus = 2;
                            }
                            recvDataListener.OnRecvDataNotify(1, showRecvStatus, null);
                        }
                    }

                    // Before the overall timeout, reception stops once a positive recv_len stays
                    // the same across two chunks in a row. Once the timeout has passed, sub is no
                    // longer updated, so reception stops as soon as recv_len equals the value sub
                    // held at that moment.
                    if (showTimeout) {
                        if (recv_len == sub) {
                            m_recvFlag = 0;
                        }
                    } else if ((recv_len > 0) && (sub == recv_len)) {
                        m_recvFlag = 0;
                    } else {
                        sub = recv_len;
                    }
                    m_list_recvdata.remove(0);
                    m_list_buffer.add(byteData);

                    // A timeout of 0 or less disables the overall limit, leaving only the 3 s gap
                    // rule.
                    if ((timeout > 0) && !showTimeout
                            && ((System.currentTimeMillis() - msForReceive1) >= timeout)) {
                        showTimeout = true;
                    }
                }
            }

            if (m_recvFlag != 0) {
                m_recvFlag = 0;
            }

            // The receive thread has to leave m_recvState before leftover chunks are moved.
            // Otherwise a chunk could be added after the list was drained.
            while (m_recvState == 1) {
                Thread.sleep(10);
            }

            while (m_list_recvdata.size() > 0) {
                byte[] item = (byte[]) m_list_recvdata.get(0);
                m_list_recvdata.remove(0);
                m_list_buffer.add(item);
            }
            m_list_recvdata.clear();
        } catch (Exception e) {
            m_recvFlag = 0;
            m_recvState = 0;
            Log.d(TAG, "Exception in receive():" + e.getMessage());
        } finally {
            // Once any status has been reported, the listener always gets a final code 3 carrying
            // recv_len, even after an exception.
            try {
                if ((showRecvStatus > 0) && (recvDataListener != null)) {
                    recvDataListener.OnRecvDataNotify(recv_len, 3, null);
                }
            } catch (Exception e) {
            }
        }
    }

    private synchronized int send(byte[] buf, int phaseCoefficient,
            int sequence_val) {
        int bytesWritten = 0;
        if (!running || (currentPhoneState != TelephonyManager.CALL_STATE_IDLE)
                || (handset_plug != 1)) {
            return bytesWritten;
        }

        try {
            int lenBlock = byteArrayToInt(buf, 0, 2);
            byte[] data = new byte[lenBlock + 64]; // 防止缓冲不足

            // The 2-byte length header is encoded together with the payload. The extra 64 bytes
            // give makeData room for its framing.
            int len = makeSendData(buf, lenBlock + 2, data, sequence_val);

            int encodeDataLength = getEncodeDataLength(len, PREBITCOUNT,
                    NUMUARTBITS);

            // Rounds the encoded length up to whole track buffers. For example, 6528 with a
            // 1024-byte minimum gives 7 blocks, or 7168 bytes.
            int iBufferSize = encodeDataLength / m_audioTrackMinBufferSize;
            iBufferSize = ((encodeDataLength % m_audioTrackMinBufferSize) > 0 ? (iBufferSize + 1)
                    : iBufferSize);
            iBufferSize *= m_audioTrackMinBufferSize;

            byte[] out_buf = new byte[iBufferSize];
            int delta = (iBufferSize - encodeDataLength);

            int loopCount = delta / BUFFERCOUNT;
            int remain = delta % BUFFERCOUNT;

            encodeInit();

            // The signal is written at the end of out_buf, so the leading delta bytes, 640 in the
            // example above, stay zero and play as silence before the data.
            int r = encode(data, len, out_buf, out_buf.length - encodeDataLength,
                    PREBITCOUNT, NUMUARTBITS, phaseCoefficient);

            // The returned value comes from the native serial number, not a byte count.
            // apduCommand only checks that it is 0 or more, and it also treats an early return of
            // 0 as sent.
            bytesWritten = getSerialNumber();

            // On SDK 14 and above, the static track is rebuilt at exactly out_buf.length, so the
            // whole signal fits in one static buffer.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 14) {
                try {
                    if (at != null) {
                        if (at.getState() == AudioRecord.STATE_INITIALIZED) {
                            at.stop();
                        }
                        at.release();
                        at = null;
                        at = new AudioTrack(AudioManager.STREAM_MUSIC,
                                m_sampleRateInHz,
                                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                AudioFormat.ENCODING_PCM_16BIT, out_buf.length,
                                AudioTrack.MODE_STATIC);

                        float maxVol = AudioTrack.getMaxVolume();
                        at.setStereoVolume(maxVol, maxVol);
                        at.setPlaybackHeadPosition(0);
                    }
                } catch (Exception ex) {
                    at = null;
                }
            }

            if ((at.getState() == AudioRecord.STATE_INITIALIZED)
                    && (at.reloadStaticData() != 0)) {
                // 错误处理
                release();

                bytesWritten = -1;
            } else {
                at.setPlaybackHeadPosition(0);
                at.write(out_buf, 0, out_buf.length);
                at.play();
                long msForSend1 = System.currentTimeMillis();
                long msForSend2 = 0;
                int currentPlayPos = 0;

                // The playback head counts 16-bit mono frames, so it is multiplied by 2 to compare
                // with the byte length.
                while (running
                        && ((currentPlayPos = at
                                .getPlaybackHeadPosition() * 2) < out_buf.length)
                        && (handset_plug == 1)
                        && (at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)) {
                    // The 2 s stall timer restarts whenever the head moves. msForSend2 holds the
                    // last head position, not a time.
                    if (currentPlayPos != msForSend2) {
                        msForSend1 = System.currentTimeMillis();
                        msForSend2 = currentPlayPos;
                    }

                    if ((System.currentTimeMillis() - msForSend1) >= 2000) {
                        Log.d(TAG, "at.getPlaybackHeadPosition() timeout! "
                                + currentPlayPos);
                        break;
                    }

                    Thread.sleep(1);
                }

                at.stop();
                // Playback that stopped short of the encoded length, whether from a stall,
                // unplugging or stopping, releases the audio and returns -1.
                if (currentPlayPos < encodeDataLength) { // 没播放完
                    // 错误处理
                    release();

                    bytesWritten = -1;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception in send():" + e.getMessage());
            release();

            bytesWritten = -1;
        }

        return bytesWritten;
    }

    /**
     * Sends one command (2-byte big-endian length + payload) and copies the reader's answer,
     * without its 2-byte total length, into recvAPDU. Returns the number of bytes copied, 0 when
     * nothing came back.
     */
    @Override
    public synchronized int adxApduCommand(byte[] sendAPDU, long timeout,
            byte[] recvAPDU) {
        byte[] result = apduCommand(sendAPDU, timeout, 1, false);
        int len = Math.min(byteArrayToInt(result, 0, 2), recvAPDU.length);
        System.arraycopy(result, 2, recvAPDU, 0, len);
        return len;
    }

    /**
     * Called with a TelephonyManager call state. On ringing or off-hook, if no command holds the
     * permit, the audio is marked for rebuild on the next init(). If a command does hold it, the
     * call is ended through the hidden getITelephony method by reflection. Any failure there is
     * only logged.
     */
    @Override
    public void callHandler(int state) {
        currentPhoneState = state;
        if ((currentPhoneState == TelephonyManager.CALL_STATE_OFFHOOK)
                || (currentPhoneState == TelephonyManager.CALL_STATE_RINGING)) {
            if (adxSemaphore.tryAcquire()) {
                m_resetFlag = 1;
                adxSemaphore.release();
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    Method m = TelephonyManager.class.getDeclaredMethod(
                            "getITelephony", (Class[]) null);
                    m.setAccessible(true);
                    com.telephony.call.control.CallControl it = (com.telephony.call.control.CallControl) m
                            .invoke(telephonyManager, (Object[]) null);
                    it.endCall();

                } catch (Exception ex) {
                    Log.d(TAG, "Exception in callHandler():" + ex.getMessage());
                }
            }
        }
    }

    @Override
    public boolean endReadCard() {
        cancel();
        return false;
    }

    @Override
    public int getApduType() {
        return apduType;
    }

    @Override
    public String getCardNumber(String trackData, String public_key_s1_enhance,
            String public_key_s2_enhance) {
        String cardNumber = "";
        byte[] trackdata_bytes = trackData.getBytes();
        byte[] key_a_bytes = public_key_s1_enhance.getBytes();
        byte[] key_b_bytes = public_key_s2_enhance.getBytes();
        byte[] plaintext = new byte[100];

        int r = decryptTrackData(trackdata_bytes, trackdata_bytes.length,
                key_a_bytes, key_a_bytes.length, key_b_bytes,
                key_b_bytes.length, plaintext, plaintext.length);
        if (r > 0) {
            try {
                String hexStr = new String(plaintext, "ASCII");
                // The plaintext is cut to the decrypted length r. Only the part before the first
                // '=' is kept, with every 'F' or 'f' removed.
                cardNumber = hexStr.substring(0, r).split("=")[0].replace("F",
                        "").replace("f", "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return cardNumber;
    }

    @Override
    public synchronized int getElectric() {
        return 100;
    }

    @Override
    public synchronized String getEncData(String trackDataCipher,
            String CardsIDCiphertext2, String public_key_I,
            String public_key_s2_enhance) {
        final String result = "";
        if ((trackDataCipher != null) && (CardsIDCiphertext2 != null)
                && (public_key_s2_enhance != null) && (public_key_I != null)) {
            final int len = trackDataCipher.length();
            // The two-way reader's track is used without server keys, so the keys may be empty.
            // An empty input or ciphertext, or a native result of 0 or less, gives "".
            if (!((len <= 0) || (CardsIDCiphertext2.length() <= 0))) {

                final byte[] outKey2 = new byte[16];

                final int len2 = getEncData(trackDataCipher.getBytes(), len,
                        CardsIDCiphertext2.getBytes(),
                        CardsIDCiphertext2.length(), public_key_I.getBytes(),
                        public_key_I.length(), public_key_s2_enhance.getBytes(),
                        public_key_s2_enhance.length(), 1, outKey2,
                        outKey2.length);

                if (len2 > 0) {
                    try {
                        return new String(outKey2, "ASCII");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return result;
    }

    @Override
    public int getRateType() {
        return rateType;
    }

    /**
     * The two-way reader is asked for its serial over the link; the track is not needed. Returns
     * "" when the reader does not answer.
     */
    @Override
    public synchronized String getSID(String trackData) {
        String sid = "";
        try {
            byte[] result = apduCommand(CMD_GET_SID, CMD_TIMEOUT, CMD_RETRY, true);
            // A total of 4 is the driver's error text, not a serial.
            if (byteArrayToInt(result, 0, 2) > 4) {
                sid = responseText(result);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception in getSID(): " + e.getMessage());
        }
        return sid;
    }

    /**
     * Asks the reader for its status: its status byte (0 or more) when it answers, -1 when it does
     * not.
     */
    @Override
    public synchronized byte getStatus() {
        byte[] result = apduCommand(CMD_GET_STATUS, CMD_TIMEOUT, CMD_RETRY, true);
        if ((byteArrayToInt(result, 0, 2) > 4) && (byteArrayToInt(result, 2, 2) > 0)) {
            return result[4];
        }
        return -1;
    }

    /**
     * Listens once without sending and without the semaphore. The response starts with a 2-byte
     * total length. If that is over 4, it holds a length-prefixed ASCII block, then optionally a
     * second one, joined as "first:second". For total 12 with "ABCD" and "WXYZ", the result is
     * "ABCD:WXYZ".
     */
    @Override
    public synchronized String getTrackData(long timeout) {
        String trackData = "";

        try {
            trackData = responseText(apduCommand(null, timeout, 1, false));
        } catch (Exception e) {
            Log.d(TAG, "Exception in getTrackData(): " + e.getMessage());
        }
        return trackData;
    }

    private static String responseText(byte[] result)
            throws UnsupportedEncodingException {
        String trackData = "";

        int len = byteArrayToInt(result, 0, 2);

        if (len > 4) {
            int len1 = byteArrayToInt(result, 2, 2);

            if ((len1 > 0) && (len1 <= result.length - 4)) {
                byte[] decodeDataBefore = new byte[len1];
                System.arraycopy(result, 4, decodeDataBefore, 0, len1);

                String hexStr = new String(decodeDataBefore, "ASCII");

                trackData = hexStr;
            }

            if ((len1 >= 0) && (len1 <= result.length - 6)) {
                int len2 = byteArrayToInt(result, len1 + 4, 2);

                if ((len2 > 0) && (len2 <= result.length - len1 - 6)) {
                    byte[] decodeDataAfter = new byte[len2];
                    System.arraycopy(result, len1 + 6, decodeDataAfter, 0, len2);
                    trackData += ":" + new String(decodeDataAfter, "ASCII");
                }
            }
        } else if (len == 4) {
            // For a total of exactly 4, the four bytes after the length are returned as text.
            byte[] decodeDataBefore = new byte[len];
            System.arraycopy(result, 2, decodeDataBefore, 0, len);

            String hexStr = new String(decodeDataBefore, "ASCII");
            trackData = hexStr;
        }
        return trackData;
    }

    @Override
    public boolean isRuning() {
        return running;
    }

    @Override
    public synchronized void play(String fileName, int cls) {
        if (!running || (currentPhoneState != TelephonyManager.CALL_STATE_IDLE)) {
            return;
        }

        // With cls 1, sound goes through the speakerphone in call mode, and the previous mode is
        // restored both after playback and on error.
        int modeInit = 0;
        try {
            init();

            byte[] buffer = readFromFile(fileName);

            if (cls == 1) {
                modeInit = audioManager.getMode();
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }

            if (buffer != null) {
                Thread.sleep(100);
                // At most one track buffer of the file is played.
                int writeLen = (buffer.length > m_audioTrackBufferSize ? m_audioTrackBufferSize
                        : buffer.length);
                at.setPlaybackHeadPosition(0);
                at.reloadStaticData();
                at.write(buffer, 0, writeLen);

                at.play();
                int currentPlayPos = 0;
                while (((currentPlayPos = at.getPlaybackHeadPosition() * 2) < writeLen)
                        && (at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)) {
                    Thread.sleep(1);
                } ;

                at.stop();
                if (cls == 1) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(modeInit);
                }

                if (currentPlayPos < writeLen) { // 没播放完
                    // 错误处理
                    release();
                }
            }
        } catch (Exception e) {
            if (cls == 1) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(modeInit);
            }
            release();
            Log.d(TAG, "Exception in play():" + e.getMessage());
        }
    }

    /**
     * After restoring volumes, this sets the reset flag and waits until both at and ar become
     * null. Something else has to clear them, as the reset path in init() does, so the wait has no
     * limit.
     */
    @Override
    public void release() {
        cancel();

        try {
            if (audioManager != null) {
                if (currentMusicStreamVolume >= 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentMusicStreamVolume,
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    currentMusicStreamVolume = -1;
                }

                if (currentNotificationStreamVolume >= 0) {
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_NOTIFICATION,
                            currentNotificationStreamVolume,
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    currentNotificationStreamVolume = -1;
                }
            }
        } catch (Exception ex) {

        }

        try {
            if (((at != null) || (ar != null))
                    && (m_recvThreadstate > 0)) {
                m_resetFlag = 1;
                while ((at != null) || (ar != null)) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception ex) {

                    }
                }
            }
        } catch (Exception ex) {
            Log.d(TAG, "Exception in release():" + ex.getMessage());
        }
    }

    @Override
    public synchronized void setApduType(int type) {
        apduType = type;
    }

    @Override
    public void setHandsetPlug(int plug) {
        handset_plug = plug;
    }

    @Override
    public void setOnRecvDataListener(OnRecvDataListener listener) {

        recvDataListener = listener;
    }

    @Override
    public synchronized void setRateType(int type) {
        rateType = type;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

}
