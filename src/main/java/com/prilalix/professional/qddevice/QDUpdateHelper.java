package com.prilalix.professional.qddevice;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;
import com.prilalix.app.QDapp;
import com.prilalix.download.DownloadStatus;
import com.prilalix.download.FileDownloader;
import com.prilalix.professional.download.DownloadManager;
import com.prilalix.professional.tools.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDUpdateHelper extends Plugin
{

    /**
     * 下载中
     */
    static final int DOWNLOAD = 1;

    /**
     * 下载结束
     */
    static final int DOWNLOAD_FINISH = 2;

    /**
     * 下载错误
     */
    static final int DOWNLOAD_ERROR = 3;

    /**
     * Posted by downloadApk just before the downloader starts. If starting throws, a message with
     * what = -1 is posted instead.
     */
    static final int START_DOWNLOAD = 4;

    /**
     * Callback id of the most recent execute call; each call overwrites it.
     */
    private String callbackId;

    /**
     * Listener name read from "callbackListener" by requestUpdateModule, which sets it to null
     * first on every call.
     */
    String listenerCallback = "";

    String errorCallback;

    /**
     * 参数
     */
    private JSONObject params;

    final int unusedFlag = 0;

    /**
     * Only the text "1", with case ignored, hides the cancel button of the download dialog; any
     * other value shows it.
     */
    private String isForce = "0";

    int state;

    AlertDialog progressDialog;

    ProgressBar progressBar;

    TextView progressText;

    String url;

    /**
     * 文件总大小
     */
    int totalSize;

    /**
     * 已经完成文件大小
     */
    long downloadedBytes;

    /**
     * Current APK downloader. startDownload cancels it before starting a new worker, and
     * showDownloadDialog reads its content length, so it must be set before the dialog is built.
     */
    FileDownloader downloader;

    /**
     * 下载APK期间保持CPU运行（非计数，未持有时release无效果）
     */
    PowerManager.WakeLock wakeLock;

    /**
     * 用一个信号量来控制，只能同时有一个线程更新
     */
    public Semaphore updateLock = new Semaphore(1);

    /**
     * Bound to the main looper, so messages posted from download threads are handled on the UI
     * thread, where the dialog lives.
     */
    public Handler handler = new UpdateHandler(this, Looper.getMainLooper());

    @Override
    public PluginResult execute(String action, JSONArray data, String callbackId)
    {
        PluginResult pr = null;
        // optJSONObject gives null when the first element is missing or is not an object, so
        // params is null in that case.
        params = data.optJSONObject(0);
        this.callbackId = callbackId;

        Constants.logInfo("jsonObject:" + params);
        Constants.logDebug("jsonObject:" + params);

        // The first four action names match with case ignored, while the last three must match
        // exactly. Unknown actions get NO_RESULT.
        if (action.equalsIgnoreCase("canUpdate")) {
            pr = canUpdate();
        }
        else if (action.equalsIgnoreCase("update")) {
            // tryAcquire does not block. With the permit free the update starts; otherwise the
            // request is dropped. Both paths return NO_RESULT, so the return value tells the
            // caller nothing. startUpdateFromParams gives the permit back when no url is given.
            if (updateLock.tryAcquire()) {
                startUpdateFromParams();
                pr = new PluginResult(PluginResult.Status.NO_RESULT);
            }
            else {
                // 当前正有其他线程正在升级，不重复执行
                pr = new PluginResult(PluginResult.Status.NO_RESULT);
            }
        }
        else if (action.equalsIgnoreCase("requestUpdateModule")) {
            pr = requestUpdateModule();
        }
        else if (action.equalsIgnoreCase("checkModuelVersion")) {
            pr = checkModuleVersion();
        }
        else if ("checkModuleVersionInfo".equals(action)) {
            pr = getModuleVersionInfo(data, callbackId);
        }
        else if ("getAllModuleVersionInfos".equals(action)) {
            Log.d("get all module version infos", action);
            pr = buildAllModuleInfos(data, callbackId);
        }
        else if ("getPayPluginVersionInfo".equals(action)) {
            pr = getPayPluginVersionInfo(data, callbackId);
        }
        else {
            pr = new PluginResult(PluginResult.Status.NO_RESULT);
        }
        return pr;
    }

    /**
     * Builds {"modules":[...],"location":...,"deviceID":...}. The module list holds the app
     * (versionCode as a string), the plugin (versionCode 0), root when its VERSION file reads, and
     * one entry per name in files/module. Any uncaught Throwable makes the method return null
     * instead of a result.
     */
    private PluginResult buildAllModuleInfos(JSONArray data, String callbackId) {
        JSONObject resultJson = null;
        PluginResult pluginResult = null;
        try {
            resultJson = new JSONObject();
            JSONArray modulesArray = new JSONArray();

            String packageName = ctx.getApplicationContext().getPackageName();
            Constants.logInfo("-----packageName :" + packageName);
            String versionName = ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
            int versionCode = ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            JSONObject appJson = new JSONObject();
            appJson.put("name", "app");
            appJson.put("versionCode", String.valueOf(versionCode));
            appJson.put("versionName", versionName);
            modulesArray.put(appJson);

            JSONObject pluginJson = new JSONObject();
            pluginJson.put("name", "plugin");
            pluginJson.put("versionCode", 0);

            String pluginVersion = Constants.getPluginVersion(ctx, ctx.getPackageName());
            pluginJson.put("versionName", pluginVersion);

            modulesArray.put(pluginJson);

            // 读取根目录的版本
            try {
                JSONObject rootJson = readModuleVersion("root");
                rootJson.put("name", "root");
                modulesArray.put(rootJson);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }


            File file = new File(ctx.getFilesDir().getAbsolutePath() + "/module");
            String[] moduleArray = file.list();
            if (moduleArray != null) {
                // Every directory entry is listed. When reading its version throws, the entry
                // still appears with the defaults "1" and "1.0.0". For example, an entry "pay"
                // without a VERSION file gives
                // {"name":"pay","versionCode":"1","versionName":"1.0.0"}.
                for (String moduleName : moduleArray) {
                    try {
                        JSONObject json = readModuleVersion(moduleName);
                        json.put("name", moduleName);
                        modulesArray.put(json);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("name", moduleName);
                            json.put("versionCode", "1");
                            json.put("versionName", "1.0.0");
                            modulesArray.put(json);
                        }
                        catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            try
            {
                resultJson.put("modules", modulesArray);
                // A JSONException here is logged and the OK result is still built, without
                // whichever keys were not yet put.
                resultJson.put("location", QDapp.getInstance().getLocationInfo());
                resultJson.put("deviceID", DeviceUtils.getDeviceId(ctx));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            pluginResult = new PluginResult(PluginResult.Status.OK, resultJson);
            Constants.logInfo("resultJson::" + resultJson.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            pluginResult = null;
        }
        return pluginResult;
    }

    /**
     * Answers with the version of the module named by "moduleName". "root" always counts as
     * present; any other name must match an entry of files/module with case ignored. The result is
     * OK with the file's two lines, OK with the defaults when the file is absent, or ERROR with
     * errorCode -3 (unknown module), -1 (bad parameters) or -2 (read failure).
     */
    private PluginResult getModuleVersionInfo(JSONArray data, String callbackId) {

        boolean isExists = false;
        boolean isExistRoot = false;
        System.out.println(">>>>>>>>>>>");
        PluginResult _result = null;
        JSONObject resultJson = new JSONObject();
        try {
            JSONObject paramsJson = data.getJSONObject(0);
            File rootDir = new File(ctx.getFilesDir().getAbsolutePath());
            File moduleDir = new File(rootDir.getAbsolutePath() + "/module");
            String owner = paramsJson.getString("moduleName");
            String[] moduleList = moduleDir.list();
            File moduleDirFile = null;
            if (owner.equalsIgnoreCase("root")) {
                isExistRoot = true;
                isExists = true;
            } else {
                // A module directory that cannot be listed gives null, which is treated as empty,
                // so every non-root name counts as unknown.
                for (String moduleName : moduleList != null ? moduleList : new String[0]) {
                    if (owner.equalsIgnoreCase(moduleName)) {
                        isExists = true;
                        break;
                    }
                }
            }

            if (isExists) {
                if (isExistRoot) {
                    String rootFileName = findFileIgnoreCase("VERSION", rootDir.getAbsolutePath());
                    Log.d("root file path",rootDir.getAbsolutePath() + "/" + rootFileName);
                    moduleDirFile = new File(rootDir.getAbsolutePath() + "/" + rootFileName);
                }else {
                    // The stored names may differ in case from the request, so the real directory
                    // and VERSION names are looked up first. When no VERSION file matches, the
                    // name is null and the path ends in "null", so exists() is false and the
                    // defaults are returned.
                    String realModuleName = findFileIgnoreCase(owner, rootDir.getAbsolutePath() + "/module/");
                    String verFileName = findFileIgnoreCase("VERSION", rootDir.getAbsolutePath() + "/module/" + realModuleName);
                    moduleDirFile = new File(rootDir.getAbsolutePath() + "/module/" + realModuleName + "/" + verFileName);
                }
                Log.d("file>>>", moduleDirFile.toString());
                if (moduleDirFile.exists()) {
                    resultJson = readModuleVersion(owner);
                    _result = new PluginResult(PluginResult.Status.OK, resultJson);
                }else {
                    resultJson = new JSONObject();
                    resultJson.put("versionCode", "1");
                    resultJson.put("versionName", "1.0.0");
                    _result = new PluginResult(PluginResult.Status.OK, resultJson);
                }
            } else {
                resultJson.put("errorCode", -3);
                resultJson.put("errorDesc", "该模块不存在");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                resultJson.put("errorCode", -1);
                resultJson.put("errorDesc", "参数错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                resultJson.put("errorCode", -2);
                resultJson.put("errorDesc", "版本文件存在错误");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        System.out.println(">>>>>>000000>>>>");
        // Only a successful read or the defaults set _result; every other path returns ERROR
        // carrying resultJson.
        return _result != null ? _result : new PluginResult(PluginResult.Status.ERROR, resultJson);
    }

    /**
     * Lists the directory at the path given as moduleName and returns the first entry whose name
     * equals file with case ignored, or null when none does. For example, entries
     * ["Version","www"] with file "VERSION" give "Version". list() gives null for a missing path
     * or a plain file, so the directory must exist.
     */
    private String findFileIgnoreCase(String file, String moduleName) {
        String realFileName = null;
        Log.d("path", moduleName);
        Log.d("file", file);
        File versionFile = new File(moduleName);
        Log.d("filePath", versionFile.toString());
        String[] listNames = versionFile.list();
        Log.d("files", listNames.toString());
        for (String name : listNames) {
            if (name.equalsIgnoreCase(file)) {
                realFileName = name;
                break;
            }
        }
        return realFileName;
    }

    /**
     * Gives the same plugin version as the "plugin" entry of buildAllModuleInfos, with versionCode
     * fixed at 0. It returns null only if building the JSON throws.
     */
    private PluginResult getPayPluginVersionInfo(JSONArray data, String callbackId) {
        JSONObject resultJson = new JSONObject();
        PluginResult pluginResult = null;
        try {
            resultJson.put("versionCode", 0);
            resultJson.put("versionName", Constants.getPluginVersion(ctx, ctx.getPackageName()));
            return new PluginResult(PluginResult.Status.OK, resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pluginResult;
    }

    /**
     * Reads the VERSION file of root or of files/module/<moduleName>, matching names with case
     * ignored. The first line becomes versionCode and the second versionName, both as strings; a
     * missing line gives null, which JSONObject.put drops. An unmatched name becomes the path
     * segment "null", so FileNotFoundException propagates to the caller.
     */
    private JSONObject readModuleVersion(String moduleName) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        File ver = null;
        if ("root".equalsIgnoreCase(moduleName)) {
            ver = new File(ctx.getFilesDir().getAbsolutePath() + "/" +
                    findFileIgnoreCase("VERSION", ctx.getFilesDir().getAbsolutePath()));
        } else {
            String realModuleName = findFileIgnoreCase(moduleName, ctx.getFilesDir().getAbsolutePath() + "/module/");
            String verFileName = findFileIgnoreCase("VERSION", ctx.getFilesDir().getAbsolutePath() + "/module/" + realModuleName);
            ver = new File(ctx.getFilesDir().getAbsolutePath() + "/module/" + realModuleName + "/" + verFileName);
        }
        FileInputStream inputStream = new FileInputStream(ver);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try
        {
            json.put("versionCode", bufferedReader.readLine());
            json.put("versionName", bufferedReader.readLine());
        }
        finally
        {
            // Closing the reader also closes the FileInputStream beneath it, whether the reads
            // succeed or throw.
            bufferedReader.close();
        }
        return json;
    }

    /**
     * Reads url, errorCallback and isForce in that order, and a missing key stops the remaining
     * reads. A missing url therefore leaves url null. A present url with a later key missing still
     * starts the download, with isForce keeping its previous value.
     */
    private void startUpdateFromParams()
    {
        String url = null;
        try
        {
            url = params.getString("url");
            errorCallback = params.getString("errorCallback");
            isForce = params.getString("isForce");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (url == null)
        {
            // Without this release the permit taken in execute would stay held, and every later
            // "update" call would be dropped.
            updateLock.release();
            return;
        }
        Constants.logInfo(url);
        Constants.logInfo("errorMethod : " + errorCallback);
        startDownload(url);

    }

    private PluginResult canUpdate()
    {
        return new PluginResult(PluginResult.Status.OK, true);
    }

    /**
     * 得到软件下载后所存放在手机中的絕對路徑：应用自己的缓存目录，存储卡上的文件别的应用可在安装前替换
     */
    final String getApkSavePath()
    {
        return ctx.getCacheDir().getAbsolutePath() + "/prilalix-android.apk";
    }

    /**
     * 检测模块的版本
     * 
     * @return
     */
    public PluginResult checkModuleVersion()
    {
        // Answers {"version": ...} with the first line of the Version file. The value is
        // "noExists" when the module directory is absent or lies outside files/module, and "1.0.0"
        // when the directory exists without a Version file. Only a missing moduleName or a read
        // failure gives ERROR.
        String result = null;
        String moduleFileName = null;
        File versionFile;

        try
        {
            moduleFileName = params.getString("moduleName");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            JSONObject json = new JSONObject();
            try
            {
                json.put("error", 1);
                json.put("errorDes", "解析错误");
            }
            catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            return new PluginResult(PluginResult.Status.ERROR, json);
        }

        // 主模块，检查的是根目录下的版本文件
        boolean isRoot = moduleFileName.equalsIgnoreCase("root");
        if (isRoot)
        {
            // The exact name "Version" is used here, unlike readModuleVersion, so on a
            // case-sensitive file system a file named "VERSION" is not found.
            versionFile = new File(ctx.getFilesDir() + "/Version");
        }
        else
        {
            versionFile = new File(ctx.getFilesDir() + "/module/" + moduleFileName + "/Version");
        }
        // A name such as "../x" resolves to files/x, and an empty name resolves to files/module
        // itself; both fail the containment check and are answered "noExists" without any file
        // being read. Root skips the check.
        boolean inModuleDir = isRoot
            || isInsideDir(new File(ctx.getFilesDir() + "/module"),
                new File(ctx.getFilesDir() + "/module/" + moduleFileName));

        if (inModuleDir && versionFile.exists())
        {
            Constants.logDebug("存在");
            try
            {
                FileReader fileReader = new FileReader(versionFile);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                try
                {
                    // Returns only the first line, the same line that readModuleVersion stores as
                    // versionCode.
                    result = bufferedReader.readLine();
                }
                finally
                {
                    bufferedReader.close();
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                JSONObject json = new JSONObject();
                try
                {
                    json.put("error", "fileNotFound");
                    json.put("errorDes", "文件不存在");
                }
                catch (JSONException e1)
                {
                    e1.printStackTrace();
                }
                return new PluginResult(PluginResult.Status.ERROR, json);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                JSONObject json = new JSONObject();
                try
                {
                    json.put("error", "unknownIoError");
                    json.put("errorDes", e.getMessage().toString());
                }
                catch (JSONException e1)
                {
                    e1.printStackTrace();
                }
                return new PluginResult(PluginResult.Status.ERROR, json);
            }
        }
        else
        {
            Constants.logDebug("不存在");
            File dirFile = new File(ctx.getFilesDir() + "/module/" + moduleFileName);
            // Repeats the inModuleDir test so that a name resolving outside files/module is never
            // reported as present.
            if (!inModuleDir || !dirFile.exists())
            {
                result = "noExists";
            }
            else
            {
                result = "1.0.0";
            }
        }
        Constants.logDebug("str:::::" + result);

        JSONObject json = new JSONObject();
        try
        {
            json.put("version", result);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return new PluginResult(PluginResult.Status.OK, json);
    }

    /**
     * True only when target's canonical path lies strictly below baseDir. The separator suffix
     * keeps "/f/module2" from matching "/f/module" and excludes baseDir itself. For example,
     * /f/module/a/../b becomes /f/module/b, which gives true. Any IOException gives false.
     */
    private boolean isInsideDir(File baseDir, File target)
    {
        try
        {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Turns a download status into handler messages. An error posts DOWNLOAD_ERROR. Otherwise
     * DOWNLOAD is posted with the byte counts under "progress" and "max" (for example 512 and
     * 2048), followed by DOWNLOAD_FINISH when finished. Both go to the same handler in that order,
     * so the finish message is handled after that progress message.
     */
    public void onDownloadProgress(DownloadStatus ds)
    {
        if (ds.isError())
        {
            Message msg = new Message();
            msg.what = DOWNLOAD_ERROR;
            handler.sendMessage(msg);
        }
        else
        {
            int progress = (int)(100 * (double)ds.getDownloaded() / (double)ds.getTotal());
            Message msg = new Message();
            msg.what = DOWNLOAD;
            Bundle data = new Bundle();
            data.putLong("progress", ds.getDownloaded());
            data.putLong("max", ds.getTotal());
            msg.setData(data);
            handler.sendMessage(msg);
            if (ds.isFinished())
            {
                synchronized (this)
                {
                    Message msg2 = new Message();
                    msg2.what = DOWNLOAD_FINISH;
                    handler.sendMessage(msg2);
                }
            }
        }
    }

    /**
     * The old downloader is cancelled but not cleared; downloadApk replaces it when the new worker
     * gets that far.
     */
    public void startDownload(String url)
    {
        // 保存用于下载的URL
        this.url = url;

        if (downloader != null)
        {
            downloader.cancel();
        }
        UpdateWorkerThread t = new UpdateWorkerThread(this, url);
        t.start();
    }

    /**
     * Runtime.exec(String) splits the command on whitespace, so permission and path must not
     * contain spaces. The process is started but not waited for, and its exit status is not
     * checked.
     */
    public void chmod(String permission, String path)
    {
        try
        {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 重新下载压缩包
     * 
     * @return PluginResult
     */
    public PluginResult requestUpdateModule()
    {
        PluginResult _result = null;
        listenerCallback = null;
        String moduleName = null;
        String url = null;
        try
        {
            url = params.getString("url");
            moduleName = params.getString("moduleName");
            listenerCallback = params.getString("callbackListener");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String filePath = "";
        if (moduleName != null && moduleName.equalsIgnoreCase("root"))
        {
            filePath = "";
        }else {
            filePath = "/module";
        }
        Constants.logDebug("moduleName:"+moduleName);

        DownloadManager downloadManager = new DownloadManager(url, ctx.getFilesDir() + "/www.zip");
        Constants.logDebug("url:" + url + "  " + ctx.getFilesDir() + "/www.zip");
        final Object lock = new Object();
        final Object[] s = new Object[1];

        DownloadThread downloadThread = new DownloadThread(this, downloadManager, filePath, lock, s);
        // 等待下载结果，如果3分钟还没有返回，则强制返回
        synchronized (lock)
        {
            // The thread is started while this thread holds the lock, so it cannot enter a block
            // synchronized on the same lock until wait() releases it, and a notify sent from such
            // a block is not lost.
            downloadThread.start();
            try
            {
                // 1000 * 60 * 3 = 180000 ms. The download manager is cancelled whether the wait
                // ended through notify or through the timeout.
                lock.wait(1000 * 60 * 3);
                downloadManager.cancel();
            }
            catch (InterruptedException e)
            {
            }
        }

        _result = s[0] == null ? new PluginResult(PluginResult.Status.NO_RESULT) : (PluginResult)s[0];
        return _result;
    }

    /**
     * Starts the APK download into the cache path. It holds a partial wake lock so the CPU keeps
     * running with the screen off, posts START_DOWNLOAD, then calls start2. The lock is created
     * once and is not reference-counted, so repeated acquires need only one release.
     */
    public void downloadApk(String url)
    {
        this.downloader = new FileDownloader(url, getApkSavePath());
        downloader.registerListener(new UpdateResultAdapter(this));
        if (wakeLock == null)
        {
            wakeLock = ((PowerManager)ctx.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "QDUpdateHelper:download");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
        try
        {
            Message message = new Message();
            message.what = START_DOWNLOAD;
            handler.sendMessage(message);
            this.downloader.start2();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Message message = new Message();
            message.what = -1;
            handler.sendMessage(message);
        }
    }

    /**
     * Builds the progress dialog from a layout and view ids resolved by name through
     * Constants.getResourceId. The cancel button is added only when the update is not forced, and
     * touches outside the dialog do not close it. downloader must already be set, since its
     * content length is read.
     */
    protected void showDownloadDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx); // 用AlertDialog.Builder建立一對話框
        LayoutInflater factory = LayoutInflater.from(ctx);
        View view =
            factory.inflate(
                Constants.getResourceId(ctx.getApplicationContext().getPackageName(), "layout", "down_dialog"), null);
        // 下载进度浮动层
        view.setPadding(15, 15, 15, 15); // 内边距15
        TextView progressLabel =
            (TextView)view.findViewById(Constants.getResourceId(ctx.getApplicationContext().getPackageName(), "id",
                "textView1"));
        progressLabel.setText(ctx
            .getResources()
            .getString(
                Constants.getResourceId(ctx.getApplicationContext().getPackageName(), "string", "loadprogress")));
        ImageView imageView =
            (ImageView)view.findViewById(Constants.getResourceId(ctx.getApplicationContext().getPackageName(), "id",
                "imageView1"));
        progressText =
            (TextView)view.findViewById(Constants.getResourceId(ctx.getApplicationContext().getPackageName(), "id",
                "textView2"));
        // The size label uses the totalSize held before this call, or 100 when it is not positive.
        // For example, 3072 downloaded bytes of a stored 10240 give "3K/10K", and 500 bytes of an
        // unset size give "500B/100B".
        int max = totalSize <= 0 ? 100 : totalSize;
        String tmp1 = downloadedBytes + "B";
        String tmp2 = max + "B";
        tmp1 = downloadedBytes > 1024 ? downloadedBytes / 1024 + "K" : tmp1;
        tmp2 = max > 1024 ? max / 1024 + "K" : tmp2;
        progressText.setText(tmp1 + "/" + tmp2);
        progressBar =
            (ProgressBar)view.findViewById(Constants.getResourceId(ctx.getApplicationContext().getPackageName(), "id",
                "progressBar1"));
        // totalSize is then refreshed from the downloader, cast to int and set to 100 when it is
        // not positive, before it becomes the bar's maximum in bytes.
        totalSize = (int)(downloader.getContentLength());
        totalSize = totalSize <= 0 ? 100 : totalSize;
        progressBar.setMax(totalSize);
        if (downloadedBytes != 0)
        {
            progressBar.setProgress((int)downloadedBytes);
        }
        else
        {
            progressBar.setProgress(0);
        }
        builder.setView(view);
        if (!("1".equalsIgnoreCase(isForce)))
        {
            builder.setPositiveButton(
                ctx.getResources().getString(
                    Constants.getResourceId(ctx.getApplicationContext().getPackageName(), "string", "cancel")),
                new CancelDownloadListener(this));
        }
        builder.setOnKeyListener(new KeyBlockListener(this));
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }
}
