/*
 * Records a video through MediaRecorderActivity and uploads it together with its thumbnail image.
 * execute with action startRecord sets the duration, registers this object as result listener,
 * starts the recorder, and returns a NO_RESULT that keeps the script callback open.
 * onActivityResult then reads the video and image files from the app's files directory and appends
 * the image bytes to the video bytes. It builds size and format parameters and calls upload, which
 * prepares a SimpleRequest and starts VideoUrlThread. Progress, retry and error feedback go
 * through handler messages and dialogs built from helper classes that receive this instance.
 */
package com.prilalix.professional.qddevice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;
import com.prilalix.form.ReversedCredentials;
import com.prilalix.net.HttpClient2;
import com.prilalix.mediarecorder.MediaRecorderActivity;
import com.prilalix.professional.ActivityResultListener;
import com.prilalix.professional.FrameworkActivity;
import com.prilalix.professional.tools.Constants;
import com.prilalix.professional.upload.SimpleRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDRecordVideo extends Plugin implements ActivityResultListener {

    /**
     * Replaced with a new SimpleRequest by every upload call.
     */
    SimpleRequest uploader = null ;

    private int requestCode; //临时的记录调用者的requestCode
    /**
     * Cleared on each execute and set to NO_RESULT only for actions other than startRecord.
     */
    PluginResult pendingResult;

	private JSONObject requestJson;

	String callbackId;
	/** 时间可以设置 */
    private int durationSeconds = 30;
	/**
	 * Thumbnail size reported by the recorder, sent as the WIDTH and HEIGHT upload parameters.
	 */
	private int picWidth;
	private int picHeight;

    /**
     * Video bytes followed by thumbnail bytes, stored before upload so getVideoData can return
     * them.
     */
    private byte[] videoData;
	/**
	 * Holds String keys and values; upload casts both to String.
	 */
	private Map extraParams ;

    public ProgressDialog progressDialog;

    /**
     * 注册对接收消息的监听
     */
    Handler handler = new RecordVideoHandler(this);

	public QDRecordVideo() {
		super();
	}

	private PluginResult startRecording() {
        // Registers the listener under the activity's current status code before launching, so
        // onActivityResult can match this recording's result. The "timemx" extra carries the
        // duration in seconds, and keepCallback leaves the script callback open for the later
        // success call.
        requestCode = ((FrameworkActivity) ctx).getAppStatus();
        ((FrameworkActivity) ctx).addResultListener(requestCode, this);
        Intent intent = new Intent(ctx, MediaRecorderActivity.class);
        intent.putExtra("timemx", durationSeconds);
        ctx.startActivityForResult(intent,requestCode);
        PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
        result.setKeepCallback(true);
        return result ;
	}

    /**
     * 上传异常提示框，提示重传或者退出
     */
    public void showRetryDialog() {
        // The negative button, labelled yes, runs RecordRetryListener; the positive button,
        // labelled no, runs UploadErrorListener.
        new AlertDialog.Builder(ctx)
                .setTitle("提示")
                .setMessage("视频上传出现错误，是否重试？")
                .setNegativeButton("是", new RecordRetryListener(this))
                .setPositiveButton("否",new UploadErrorListener(this))
                .show();
    }

    /**
     * 接收结果错误，通知handler
	 * <p/>
     * @param requestCode
     * @param resultCode
     */
    @Override
    public void notifyResult(int requestCode, int resultCode) {
        Constants.printDebug("onActivityNoResultCallback");
        // Posts message code -22, the same code sent when reading the recorded files fails.
        Message msg = new Message();
        msg.what = -22 ;
        handler.sendMessage(msg);
    }

    /**
     * 显示等待窗
     * @param context  当前显示的界面
     */
    public void showProgressDialog(Context context) {
        // The null check keeps repeated calls to a single dialog; dismissProgressDialog resets the
        // field so a later upload can show a new one.
        if (progressDialog == null) {
            progressDialog = new BlockingProgressDialog(this, context);
            progressDialog.setMessage("正在上传视频资源");
            progressDialog.show();
        }
    }

    public void setExtraParams(Map extraParams) {
        this.extraParams = extraParams;
    }

    public void setVideoData(byte[] videoData) {
        this.videoData = videoData;
    }

    public void upload(byte[] data, Map extraParamsMap) {
        uploader = new SimpleRequest(ctx);
        // Message 21 is posted to the handler before the parameters are built and the thread
        // starts.
        Message msg = new Message();
        msg.what = 21 ;
        handler.sendMessage(msg);
        List params = new ArrayList();
        //额外的参数可以在这里添加到参数中去
        if (extraParamsMap != null) {
            // Each entry becomes a ReversedCredentials with the key as second and the value as
            // first; for example, WIDTH=320 gives second WIDTH and first 320. A non-String key or
            // value makes the cast throw.
            Set keys = extraParamsMap.entrySet();
            for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ReversedCredentials parameter = new ReversedCredentials();
                parameter.setSecond((String) entry.getKey());
                parameter.setFirst((String) entry.getValue());
                params.add(parameter);
            }
        }
        uploader.setParams(params);
        uploader.setData(data);
        uploader.setMethod("POST");
        // The URL comes from the upload_url_video meta-data key, with a built-in address used when
        // the lookup returns null.
        String uploadUrl = Constants.getMetaDataString("upload_url_video", ctx, null);
        uploader.setUrl(uploadUrl != null ? uploadUrl : "http://client.example/upload_server/upload_post.php");
        // The client is passed with this instance to VideoUrlThread, which runs as a separate
        // thread so upload returns at once.
        final HttpClient2 httpClient = HttpClient2.create();
        /**
         * 开启一个新的上传线程
         */
        new VideoUrlThread(this, httpClient).start();
    }

    public byte[] getVideoData() {
        return videoData ;
    }

    public Map getExtraParams() {
        return  extraParams ;
    }

    /**
     * Close failures are only logged, so the IOException that triggered the finally block is not
     * replaced.
     */
    private static void closeQuietly(FileInputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消进度对话框，即上传完毕
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            //dialog 被释放之后置空
            progressDialog = null ;
        }
    }

    /**
     * @param action 调用的方法名
     * @param args 参数
     * @param callbackId 回调的id
     * @return
     */
	@Override
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        // optJSONObject(0) leaves requestJson null when args is empty.
        requestJson = args.optJSONObject(0);
        this.callbackId = callbackId;
        pendingResult = null ;
        PluginResult result;
        if ("startRecord".equals(action)) {
			// A JSONException for a missing second value keeps the previous duration, 30 seconds
			// initially.
			try {
				// 进行文件的操作在onActivityResult中进行
                // 关于文件内容的处理视频流内容的处理等都是在回调函数中进行的
				durationSeconds = requestJson.getInt("second");
				Constants.printDebug("timemx" + durationSeconds);
			} catch (JSONException e) {
				e.printStackTrace();
			}
            // 调用原生的录像功能
            result = startRecording();
        } else {
            // Any other action does no work and returns NO_RESULT.
            pendingResult = new PluginResult(Status.NO_RESULT);
            result = pendingResult;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent intent){
        Constants.printDebug("录像完成");
        // Results carrying another request code are ignored.
        if (requestCode == this.requestCode) {
		    int resCode;
			// 返回结果通过result的形式进行进行给与
		    JSONObject jsonObject = new JSONObject();
            resCode = resultCode;
			if (resCode == this.ctx.RESULT_OK) {
                int picw = intent.getIntExtra("process_pic_w", 0);
                int pich = intent.getIntExtra("process_pic_h", 0);
                String videoname = intent.getStringExtra("videoname");
                String picame = intent.getStringExtra("picame");

                Constants.printDebug("picwidth:" + picw + "||picheight" + pich + "||videoname" + videoname);
                picWidth = picw;
                picHeight = pich;
                // An empty OK object is sent to the script immediately, with the callback kept,
                // before the files are read and the upload begins.
                PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObject);
                result.setKeepCallback(true);
                this.success(result, callbackId);

                // Both files are read from the app's private files directory under the names the
                // recorder returned.
                String videoPath = this.ctx.getFilesDir() + "/"+videoname ;
                String imgPath = this.ctx.getFilesDir()+"/"+picame;
                Constants.printDebug("path1:" + videoPath);
                Constants.printDebug("path2:" + imgPath);

                Map myparams = new HashMap();
                byte[] data = null ;
                byte[] temp = null ;
                FileInputStream mfileinput = null ;
                FileInputStream tfileinput = null ;
                try {
                    //转化为字节流,上传服务器
                    mfileinput = new FileInputStream(videoPath);
                    tfileinput = new FileInputStream(imgPath);
                    data = Constants.readStream(mfileinput) ;
                    temp = Constants.readStream(tfileinput);
                    // IMGSIZE and VIDEOSIZE give each part's byte length, and the video comes
                    // first in the combined payload. For example, a 5000-byte video and an
                    // 800-byte image give VIDEOSIZE 5000 and IMGSIZE 800.
                    myparams.put("X", "0");
                    myparams.put("Y", "0");
                    myparams.put("WIDTH", "" + picWidth);
                    myparams.put("HEIGHT", "" + picHeight);
                    myparams.put("IMGSIZE", "" + temp.length);//图片的字节长度
                    myparams.put("VIDEOSIZE", "" + data.length);//视频的字节长度
                    myparams.put("IMGFORMAT", "jpg");
                    myparams.put("VIDEOFORMAT", "3gp");
                    myparams.put("DEVICEID", DeviceUtils.getDeviceId(ctx));
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -22 ;
                    //视频上传错误，通知handler并终止处理
                    handler.sendMessage(msg);
                    return;
                } finally {
                    closeQuietly(mfileinput);
                    closeQuietly(tfileinput);
                }

                //视频数据与图片数据拼接
                byte[] allData = new byte[data.length + temp.length];
                // The video fills offsets 0 to data.length - 1 and the image follows it. In the
                // example above, the image starts at offset 5000 and the payload is 5800 bytes.
                System.arraycopy(data, 0, allData, 0, data.length);
                System.arraycopy(temp, 0, allData, data.length, temp.length);
                setVideoData(allData);
                setExtraParams(myparams);
                //开启上传线程
                upload(allData, myparams);
            } else {
                // A recording that did not end with RESULT_OK posts message -21 and uploads
                // nothing.
                Message msg = new Message();
                msg.what = -21 ;
                handler.sendMessage(msg);
            }
		}
    }
}
