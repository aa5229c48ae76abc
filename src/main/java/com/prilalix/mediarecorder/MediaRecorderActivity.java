/*
 * A full-screen activity that records a short 3GP clip from the camera into app-private storage,
 * lets the user play it back, and returns the file names and snapshot size to its caller. The
 * camera is opened and released with the preview surface's lifecycle. Button clicks post numbered
 * messages to RecorderHandler on the main looper, which calls startRecording, stopRecorder,
 * startPlayback or pausePlayback. CountdownTask ticks the remaining seconds on a worker thread,
 * and the preview callback saves one JPEG frame at the start of each take. Recording and playback
 * controls live in two PopupWindows that are swapped as the mode changes.
 */
package com.prilalix.mediarecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.professional.tools.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaRecorderActivity extends Activity implements
        SurfaceHolder.Callback, View.OnClickListener, Camera.PreviewCallback  {
    private Camera camera;
    private MediaRecorder recorder;

    /**
     * Popup holding the record controls and countdown text; it is package-visible because
     * RecorderHandler looks up the timer view inside it.
     */
    PopupWindow recordWindow;
    private PopupWindow playWindow;
    private SurfaceHolder holder;
    private android.view.SurfaceView recordSurface;
    /**
     * Cleared when the camera is released; surfaceChanged configures the preview and shows the
     * controls only while this is true.
     */
    private boolean surfaceReady = true; //预览surface是否已就绪

    private SurfaceView playSurface;

    /**
     * Size of the last converted snapshot bitmap, returned to the caller; it stays 0 if no frame
     * was ever converted.
     */
    private int imgW = 0, imgH = 0;

    //录制时限
    int recd_time = 30; // 计时
    /**
     * Recording limit in seconds, read from the "timemx" extra with a default of 30; recd_time is
     * reset to this value at each start.
     */
    private int timemax = 30; // 计时
    /**
     * Stream over the recorded clip whose descriptor feeds the player. It stays open in this field
     * until closeInput.
     */
    private FileInputStream fiStream;
    /**
     * 录像文件名
     */
    private final static String fileName = "mediaplay.3gp";
    /**
     * The snapshot is written under getFilesDir() with this name. The name, not a full path, goes
     * into the result intent, as does fileName.
     */
    private final static String imgName = "mediaimg";

    /**
     * 用来显示剩余时间的文本框
     */
    TextView textTimer;
    /**
     * 开始播放按钮
     */
    Button playVideoButton;
    /**
     * 播放完成
     */
    Button finishVideoButton;
    /**
     * 播放暂停恢复按钮
     */
    Button playStopVideoButton;

    /**
     * Created in startPlayback. It is released on re-record, on a preparation failure, and in
     * onDestroy.
     */
    MediaPlayer player;
    /**
     * 当前播放状态
     */
    PlayState playState;
    /**
     * 是否在录制
     */
    boolean isrecorder = false;

    /**
     * Bound to the main looper so messages from CountdownTask's worker thread update views on the
     * UI thread.
     */
    Handler handler = new RecorderHandler(this, Looper.getMainLooper());

    //帧尺寸提取采样帧
    int frameI = 0;
    /**
     * Set at each recording start and cleared after ten preview frames; frameI counts the frames
     * in between.
     */
    private boolean bsample = true;
    
    /**
     * Converts one preview frame to a Bitmap using the camera's current preview format and size.
     * Below SDK 8, NV21 or YUY2 data goes through yuvToRgb. From SDK 8, only NV21 is handled, by a
     * JPEG round trip; YUY2 there, and any format not listed, return null. RGB_565 and JPEG data
     * are decoded directly.
     */
    public static Bitmap frameToBitmap(byte[] data,Camera mcCamera) {  
        int mcWidth = 0, mcHeight = 0;  
        int format;  
        Bitmap retbm = null;  
          
        Camera.Parameters parameters = mcCamera.getParameters();  
        format = parameters.getPreviewFormat();  
          
        mcWidth = parameters.getPreviewSize().width; // Get the width of camera image  
        mcHeight = parameters.getPreviewSize().height; // Get the height of camera image  
          
      
        if (format == ImageFormat.NV21 || format == ImageFormat.YUY2) {  
            // YuvImage is unavailable below SDK 8, so the manual pixel converter is used there.
            if(Build.VERSION.SDK_INT<8){  
                int[] colors = new int[data.length];  
                yuvToRgb(colors, data, mcWidth, mcHeight);  
                retbm = Bitmap.createBitmap(colors, mcWidth, mcHeight, Config.RGB_565);  
          
            }else{  
                if(format == ImageFormat.NV21){  
                    Rect 	rect 		= new Rect(0, 0, mcWidth, mcHeight);  
                    YuvImage  img 		= new YuvImage(data, ImageFormat.NV21, mcWidth, mcHeight, null);  
                    ByteArrayOutputStream baout	= new ByteArrayOutputStream();  
          
                    // Compresses at JPEG quality 50; if compression fails, retbm stays null.
                    if (img.compressToJpeg(rect, 50, baout)) {  
                          
                        byte[] rawImage 	= baout.toByteArray();  
                        retbm	= BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);  
                        try {  
                            baout.close();     
                        } catch (IOException e) {  
                            e.printStackTrace();  
                        }  
                    }  
                }  
            }  
        } else if ((format == ImageFormat.RGB_565) || (format == ImageFormat.JPEG)) {  
            retbm = BitmapFactory.decodeByteArray(data, 0, data.length);  
        }  

        return retbm;  
    } 

    private void initialize() {
    }

    /**
     * 为相机配置拍照尺寸及预览显示
     *
     * @param holder
     */
    private void configurePreview(SurfaceHolder holder) {
        // Sets the picture size chosen by chooseSize, registers this activity for preview frames
        // and attaches the preview to the surface. A failure to attach the display is ignored.
        Camera.Parameters params = camera.getParameters();
        int[] size = chooseSize(params.getSupportedPictureSizes());
        params.setPictureSize(size[0], size[1]);
        camera.setPreviewCallback(this);
        camera.setParameters(params);

        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception ex) {
        }
    }

    /**
     * 日志信息
     *
     * @param msg
     */
    private void log(String msg) {
        Log.d("dada", msg);
    }

    /**
     * 开启录制
     */
    final void startRecording() {
        // The isrecorder guard keeps repeated start messages from opening a second recorder or
        // countdown. recd_time is reset and message 1 shows the full limit at once. If
        // startRecorder gives up, isrecorder is already false, so the countdown thread started
        // next exits without ticking.
        if (!isrecorder) {
            isrecorder = true;
            recd_time = timemax;
            handler.sendEmptyMessage(1);
            startRecorder();
            CountdownTask timeCount = new CountdownTask(this);
            new Thread(timeCount).start();
        }
    }


    //选取宽度不超过1280的最宽尺寸及其高度
    private int[] chooseSize(List sizedefs) {
        // Keeps sizes no wider than 1280 and picks the widest. Example: 1920x1080, 1280x720 and
        // 640x480 give {1280, 720}. An empty list, or one with no size that narrow, returns the
        // 1280x960 default.
        int s[] = {1280, 960};

        List listw = new ArrayList();
        List listh = new ArrayList();

        for (int i = 0; i < sizedefs.size(); i++) {
            int w = ((Camera.Size) sizedefs.get(i)).width;
            int h = ((Camera.Size) sizedefs.get(i)).height;
            if (w <= 1280) {
                listw.add(w);
                listh.add(h);
            }
        }

        // When several sizes share the maximum width, indexOf finds the first listed, so that
        // size's height is used.
        if (listw.size() > 0) {
            // The widest size wins, and the height is taken from that same size.
            int best = listw.indexOf(Collections.max(listw));
            s[0] = (Integer) listw.get(best);
            s[1] = (Integer) listh.get(best);
        }
        return s;
    }


    //关闭录像文件输入流
    private void closeInput() {
        // Nulling after close makes a second call do nothing. It lets startRecorder delete the
        // clip and startPlayback reopen it.
        if (fiStream != null) {
            try {
                fiStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fiStream = null;

        }

    }

    private void startRecorder() {

        // Shows the recording surface and hides playback before the recorder is bound to it.
        recordSurface.setVisibility(View.VISIBLE);
        playSurface.setVisibility(View.GONE);

        // Re-arms frame sampling so the snapshot comes from this take.
        bsample = true;
        camera.setPreviewCallback(this);
        // Preview is stopped and the camera unlocked before MediaRecorder.setCamera, because the
        // recorder must take the camera over from this process.
        camera.stopPreview();
        camera.unlock();

        // The open stream is closed and the old clip deleted, so each take is written fresh to the
        // same path.
        closeInput();
        String path = getFilesDir() + "/" + fileName;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        // Playback switches to landscape on SDK 8 and later, so returning to record mode switches
        // back to portrait.
        if (Build.VERSION.SDK_INT >= 8) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        // When coming back from playback, showRecordWindow runs before playWindow.dismiss, because
        // showRecordWindow is what creates playWindow if it does not exist yet.
        if (!recordWindow.isShowing()) {
            showRecordWindow();
            playWindow.dismiss();
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        // The setters follow MediaRecorder's required order: sources, then output format, then
        // encoders, preview and output file, then prepare and start. Audio is AMR-NB and video
        // H.263 in a 3GP container.
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        // Mono at 8000 Hz is set only on SDK 8 or later.
        if (Build.VERSION.SDK_INT >= 8) {
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
        }

        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);

        recorder.setPreviewDisplay(holder.getSurface());
        recorder.setOutputFile(path);
        // Any failure in prepare or start releases the recorder and clears isrecorder through
        // abandonRecorder.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {

            e.printStackTrace();
            abandonRecorder();
        } catch (IOException e) {
            e.printStackTrace();
            abandonRecorder();
        } catch (Exception e) {
            e.printStackTrace();
            abandonRecorder();
        }


    }

    private void abandonRecorder() {
        recorder.release();
        recorder = null;
        isrecorder = false;
    }

    /**
     * 停止录制
     */
    final void stopRecorder() {
        // MediaRecorder.stop throws a RuntimeException when no valid data was captured, for
        // example when stopped right after starting. It is caught so that release still runs.
        // Because the field is nulled, repeated calls from message 2, onStop and onDestroy only
        // stop the preview again.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            log("stop!!!");
        }
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * 开始播放录像
     */
    final void startPlayback() {
        // Swaps the record popup for the play popup, reopens the recorded file and prepares a
        // MediaPlayer on the play surface. On an argument, state or I/O error the player is
        // released and the method returns before start, leaving the play popup showing.
        try {
            recordWindow.dismiss();
            recordSurface.setVisibility(View.GONE);
            playSurface.setVisibility(View.VISIBLE);


            if (Build.VERSION.SDK_INT >= 8) {  //android 2.2及以上切换为横屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            playWindow.showAtLocation(playSurface, 135, 0, 0);

            closeInput();
            // Reads the same getFilesDir() file that startRecorder wrote; the player uses its
            // descriptor, so the stream is kept in fiStream.
            fiStream = this.openFileInput(fileName);

            player = new MediaPlayer();
            player.setOnCompletionListener(new PlaybackCompletionListener(this));
            player.setDataSource(fiStream.getFD());

            // The playback surface is looked up again and resized to 640x480 for landscape before
            // the player is given its holder.
            playSurface = (SurfaceView) findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "surfaceView2"));
            Button btnFinish = (Button) playWindow.getContentView().findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_finish_2"));
            Button btnreStart = (Button) playWindow.getContentView().findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_restart_2"));
            btnFinish.setOnClickListener(this);
            btnreStart.setOnClickListener(this);

            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) playSurface.getLayoutParams());
            layoutParams.height = 480;
            layoutParams.width = 640;
            playSurface.setLayoutParams(layoutParams);
            player.setDisplay(playSurface.getHolder());
            player.prepare();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            if (player != null) {
                player.release();
                player = null;
            }
            return;
        }

        player.start();

    }

    /**
     * 暂停播放录像
     */
    final void pausePlayback() {
        // Does nothing without a player, so the finish and cancel paths can call it from record
        // mode.
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 完成录像并返回
     */
    private void finishWithResult() {
        // Returns RESULT_OK with the clip and snapshot names, which are relative to getFilesDir(),
        // plus the snapshot width and height.
        Intent data = new Intent();

        data.putExtra("videoname", fileName);
        data.putExtra("picame", imgName);
        data.putExtra("process_pic_w", imgW);
        data.putExtra("process_pic_h", imgH);


        this.setResult(RESULT_OK, data);
        MediaRecorderActivity.this.finish();
    }

    /**
     * 摄影时显示的控件
     */
    private void showRecordWindow() {
        // Sizes the record surface to 480x640 for portrait and inflates a record layout chosen by
        // SDK level. On the first call only, it creates the play popup and the record popup. It
        // then routes every control's click to onClick and shows the record popup with the timer
        // at the full limit.
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) recordSurface.getLayoutParams());
        layoutParams.height = 640;
        layoutParams.width = 480;
        recordSurface.setLayoutParams(layoutParams);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;
        if (Build.VERSION.SDK_INT < 8) {
            view = inflater.inflate(Constants.getResourceId(getApplicationContext().getPackageName(), "layout", "media_window3"), null);
        } else {
            view = inflater.inflate(Constants.getResourceId(getApplicationContext().getPackageName(), "layout", "media_window1"), null);
        }
        // Created once here; startRecorder, startPlayback and the lookups below all use playWindow
        // afterwards.
        if (this.playWindow == null) {
            View view1 = inflater.inflate(Constants.getResourceId(getApplicationContext().getPackageName(), "layout", "media_window2"), null);
            playWindow = new PopupWindow(view1, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            Button btn = (Button) view1.findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "cut_button_back"));
            btn.setOnClickListener(this);
        }
        if (this.recordWindow == null)
            recordWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // From here on, view is the popup's existing content, so a layout inflated on a later call
        // is not used.
        view = recordWindow.getContentView();
        playVideoButton = (Button) recordWindow.getContentView().findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_play_button_1"));
        finishVideoButton = (Button) recordWindow.getContentView().findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_finish"));
        finishVideoButton.setOnClickListener(this);
        playVideoButton.setOnClickListener(this);
        playStopVideoButton = (Button) playWindow.getContentView().findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_play_button_2"));
        playStopVideoButton.setOnClickListener(this);
        Button ok = (Button) view.findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_ok"));
        Button stop = (Button) view.findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_stop"));
        stop.setOnClickListener(this);
        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_window_linearLayout1"));
        linearLayout1.setVisibility(View.VISIBLE);
        ImageView ivRecord = (ImageView) view.findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_imageView1"));
        ivRecord.setOnClickListener(this);
        ok.setOnClickListener(this);
        view.findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_window_textView2")).setOnClickListener(this);

        playVideoButton.setVisibility(View.GONE);

        if (recordWindow != null)
            recordWindow.showAtLocation(recordSurface, 135, 0, 0);

        textTimer = (TextView) view.findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_tmp_chronometer2"));
        // Shows, for example, 00:00:30; message 1 later zero-pads values below 10.
        textTimer.setText("00:00:" + timemax);

        Button btnCancel = (Button) view.findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "cut_button_back"));
        btnCancel.setOnClickListener(this);

    }

    /**
     * Reached from cut_button_back; it pauses any playback and finishes with RESULT_CANCELED.
     */
    private void cancelAndExit() {
        pausePlayback();
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        MediaRecorderActivity.this.finish();

    }


    //YUV420SP转换为ARGB像素
    public static void yuvToRgb(int[] pixels, byte[] data, int width, int height) {
        // Fixed-point conversion: each channel is built as an 18-bit value clamped to 0..262143,
        // and its top 8 bits are moved into place. For example, Y byte 235 with both chroma bytes
        // 128 gives Y = 219*1192 = 261048 and zero chroma. All channels are then 261048>>10 = 254,
        // so the pixel is 0xFFFEFEFE.
        final int frameSize = width * height;
        int Y = 0, Cr = 0, Cb = 0;
        int R = 0, G = 0, B = 0;
        int pixPtr = 0;
        int uvPtr = 0;
        int r = 0, g = 0, b = 0;
        for (int j = 0; j < height; j++) {
            // Two luma rows share one chroma row. Row j reads from frameSize + (j/2)*width, so
            // with width 640, rows 2 and 3 both start at frameSize + 640.
            uvPtr = frameSize + (j >> 1) * width;
            Cr = 0;
            Cb = 0;
            for (int i = 0; i < width; i++) {
                Y = (data[pixPtr] & 0xff) - 16;
                if (Y < 0)
                    Y = 0;
                // Each chroma pair, V first and then U as laid out in NV21, covers two adjacent
                // pixels, so it is read only on even columns.
                if ((i & 1) == 0) {
                    Cr = (data[uvPtr++] & 0xff) - 128;
                    Cb = (data[uvPtr++] & 0xff) - 128;
                }
                Y = Y * 1192;
                R = Y + Cr * 1634;
                if (R < 0) {
                    R = 0;
                } else if (R > 262143) {
                    R = 262143;
                }
                G = Y - Cr * 833 - Cb * 400;
                if (G < 0) {
                    G = 0;
                } else if (G > 262143) {
                    G = 262143;
                }
                B = Y + Cb * 2066;
                if (B < 0) {
                    B = 0;
                } else if (B > 262143) {
                    B = 262143;
                }
                // R<<6 masked with 0xff0000, G>>2 masked with 0xff00 and B>>10 masked with 0xff
                // each keep bits 10 to 17 of their 18-bit channel.
                r = R << 6;
                r = r & 0xff0000;
                g = G >> 2;
                g = g & 0xff00;
                b = B >> 10;
                b = b & 0xff;
                pixels[pixPtr++] = 0xff000000 | r | g | b;
            }
        }

    }


    @Override
    public void onClick(View v) {

        // Each branch compares the clicked id with a resource id resolved by name at click time.
        // Most branches post a numbered message so RecorderHandler does the work. The start button
        // and its text both hide start, show stop and post message 3.
        if (v.getId() == Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_ok") || v.getId() == Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_window_textView2")) {
            recordWindow.getContentView().findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_ok")).setVisibility(View.GONE);//隐藏开始拍摄按钮
            recordWindow.getContentView().findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_stop")).setVisibility(View.VISIBLE);

            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
        else if (v.getId() == Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_stop")) {
            // Clearing isrecorder first ends CountdownTask's loop; message 2 then stops the
            // recorder and reveals the play and finish buttons.
            isrecorder = false;
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
            recordWindow.getContentView().findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_stop")).setVisibility(View.GONE);//隐藏停止拍摄按钮

        }
        else if (v.getId() == Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_play_button_1")) {
            // Setting PLAY means the first press of the play/pause button sends a pause; message 4
            // starts playback.
            playState = PlayState.PLAY;
            Message msg = new Message();
            msg.what = 4;
            handler.sendMessage(msg);
            recordWindow.getContentView().findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_stop")).setVisibility(View.VISIBLE);//显示停止拍摄按钮

        }
        else if (v.getId() == Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_play_button_2")) {
            Message msg = new Message();
            // The play/pause button cycles states: PLAY becomes PAUSS and sends 5, PAUSS becomes
            // PLAY and sends 6, and STOP, set when playback completes, becomes PLAY and sends 7 to
            // replay.
            switch (playState) {
                case PLAY:
                    playState = PlayState.PAUSS;
                    msg.what = 5;
                    handler.sendMessage(msg);
                    break;
                case PAUSS:
                    playState = PlayState.PLAY;
                    msg.what = 6;
                    handler.sendMessage(msg);
                    break;
                case STOP:
                    playState = PlayState.PLAY;
                    msg.what = 7;
                    handler.sendMessage(msg);
                    break;
            }


        }

        else if (v.getId() == Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_finish_2")) {
            pausePlayback();
            finishWithResult();
        }
        else if (v.getId() == Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_restart_2")) {
            // Re-record releases the current player, then message 3 starts a new take;
            // startRecorder closes the stream before deleting the old clip.
            if (player != null) {
                player.release();
                player = null;
            }
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
        else if (v.getId() == Constants.getResourceId(getApplicationContext().getPackageName(), "id", "cut_button_back")) {
            cancelAndExit();
        }
        else if (v.getId() == Constants.getResourceId(getApplicationContext().getPackageName(), "id", "media_btn_finish")) {
            pausePlayback();
            finishWithResult();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏通知栏

        // Below SDK 8 the screen stays landscape. From SDK 8 it records in portrait, matching the
        // 90-degree display rotation set in surfaceCreated.
        if (Build.VERSION.SDK_INT < 8) {  //android 2.2以下设为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(Constants.getResourceId(getApplicationContext().getPackageName(), "layout", "mediarecorder"));
        //录制时限
        timemax = getIntent().getIntExtra("timemx", 30);

        // Only the record surface gets the holder callback, so the camera's open, configure and
        // release follow this surface.
        recordSurface = (SurfaceView) findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "surfaceView1"));
        holder = recordSurface.getHolder();
        holder.addCallback(this);
        // PUSH_BUFFERS is what camera preview surfaces require on older platforms.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        initialize();

        Log.d("dada", "SDK版本:" + Build.VERSION.SDK_INT);
        // The playback surface starts at the same 480x640 portrait size as the record surface;
        // startPlayback resizes it to landscape.
        playSurface = (SurfaceView) findViewById(Constants.getResourceId(getApplicationContext().getPackageName(), "id", "surfaceView2"));
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) playSurface.getLayoutParams());
        layoutParams.height = 640;
        layoutParams.width = 480;
        playSurface.setLayoutParams(layoutParams);
        playSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    protected void onDestroy() {
        // The recorder is released and the clip stream closed before the camera. The preview
        // callback is cleared before release so no frame reaches a released camera.
        super.onDestroy();
        stopRecorder();//退出时停止录制
        closeInput();
        Constants.printDebug("onDestroy");
        if (camera != null) {
        	camera.setPreviewCallback(null);
            camera.stopPreview();
            surfaceReady = false;
            camera.release();
            camera = null;
        }

        if (player != null) {
            player.release();
            player = null;
        }

        if (playWindow != null)
            playWindow.dismiss();
        if (recordWindow != null)
            recordWindow.dismiss();
    }

    /**
     * Consumes every key event delivered to the activity, Back included, so it is left through its
     * cancel or finish buttons.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽所有按键
        return true;
    }


	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// After each re-arm it samples the first ten non-empty frames. Frames 1 to 4 are skipped,
		// frame 5 is saved as the snapshot, and frame 10 resets the counter and stops sampling.
		if(!bsample)
			return;
		if(data != null && data.length>0){
            frameI++;
			// The counter is checked before the snapshot test, so frame 10 resets to 0 and can
			// never match 5.
			if(frameI>=10){  //采样10帧后停止
				bsample = false;
				frameI = 0;
			}
			if(frameI==5){  //获取第5帧图像

				Bitmap bmp = null;

				try{
					// If conversion returns null, getWidth throws and is caught, leaving imgW and
					// imgH unchanged; the null check below then skips writing.
					bmp = this.frameToBitmap(data,camera);

					imgW = bmp.getWidth();
					imgH = bmp.getHeight();
				}catch(Exception e){
					e.printStackTrace();
				}

				if (bmp == null)
					return;

				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				// Re-encoded at quality 50 and written over any earlier snapshot with the same
				// name.
				bmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);

				FileOutputStream  fout = null;
				try {
					fout = new FileOutputStream(this.getFilesDir() + "/" + this.imgName);

					fout.write(stream.toByteArray());

					fout.close();
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				bmp.recycle();
			}


		}
	}





	@Override
    protected void onStop() {

        // Leaving the foreground ends recording; the camera itself is released by surfaceDestroyed
        // or onDestroy.
        super.onStop();
        stopRecorder();
    }

    //Surface相关 
    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        // Runs after surfaceCreated and on each size change. While surfaceReady is set, it
        // reconfigures the camera and shows the record popup; the first call is what creates both
        // popups.
        this.holder = surfaceholder;
        if (surfaceReady) {
            configurePreview(surfaceholder);
            showRecordWindow(); //controls
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        this.holder = surfaceholder;
        // On SDK 9 and later the camera is opened with CAMERA_FACING_BACK passed as the camera id.
        // Earlier versions use the default open, and SDK 8 and later rotate the preview by 90
        // degrees for portrait.
        if(Build.VERSION.SDK_INT>=9){

            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            camera.setDisplayOrientation(90);
        }
        else if(Build.VERSION.SDK_INT==8){

            camera = Camera.open();
            camera.setDisplayOrientation(90);
        }
        else {
        	
            camera = Camera.open();
        }


        // Setting this again lets the following surfaceChanged configure the newly opened camera.
        surfaceReady = true;
        camera.startPreview();


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // Releases the camera whenever the surface goes away. Clearing surfaceReady keeps
        // surfaceChanged from touching the null camera until surfaceCreated reopens it.
        if (camera != null) {
        	camera.setPreviewCallback(null);
            camera.stopPreview();
            surfaceReady = false;
            camera.release();
            camera = null;
        }
    }
}
