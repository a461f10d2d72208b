/*
 * Installs a process-wide uncaught-exception handler and keeps the previous one. On a crash it
 * first writes the stack trace, with each cause, to a timestamped log under the crash path when
 * external storage is mounted. It then sends the URL-encoded trace as a "crash" checkpoint on its
 * own HttpThread. The process is killed once that request returns, or at once if building the
 * request throws. Since handleException returns true for any non-null throwable, the previous
 * handler only sees null.
 */
package com.velreria.common;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// 在android中当程序出现未处理的异常时会自动调用该类的uncaughtException方法来使程序退出，
public class CrashHandlerMgr implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandlerMgr";
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //CrashHandler实例
    private static CrashHandlerMgr INSTANCE = new CrashHandlerMgr();
    private HttpThread m_httpthread;
    private String m_DeviceID;
    private String m_DeviceInfo;
    private String _strCrashPath;

    String url_head = "";

    private Map<String, String> infos = new HashMap<String, String>();
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandlerMgr() {
    }

    public static CrashHandlerMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any crash; until then url_head, the device fields and the HTTP thread are
     * unset.
     */
    public void init(String urlhead,String deviceID,String deviceInfo,String crashPath) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        m_httpthread = new HttpThread();
        m_httpthread.start();

        this.url_head = urlhead;
        this.m_DeviceID = deviceID;
        this.m_DeviceInfo = deviceInfo;
        _strCrashPath = crashPath;
    }

    public void setUrlHead(String url){
        url_head = url;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler runs only for a null throwable.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void quitApplication(){
        // Kills its own process; System.exit(1) follows.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            // The file is written first and on this thread, so a log exists even if the upload
            // never finishes; the returned name is not used.
            saveCrashInfo2File(ex);

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            pw.close();

            String crash = sw.toString();
            String crash_encode = URLEncoder.encode(crash, "utf-8");

            String url = String.format("%s&playerid=%s&funcid=%s&imei=%s&funcvalue=%s&crash=%s",
                    url_head,
                    "0",
                    "crash",
                    m_DeviceID,
                    "",
                    crash_encode);
            // HttpThread calls the callback even when the request throws, so the process exits
            // after the upload either succeeds or fails.
            m_httpthread.sendRequest(url, null, new HttpCallBack() {
                @Override
                public void onResponse(int statusCode, String body) {
                    quitApplication();
                }
            });
        } catch (Exception e) {
            quitApplication();
        }
        return true;
    }

    private String saveCrashInfo2File(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, String>> iterator = infos.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);

        Throwable cause = ex.getCause();
        // Each cause in the chain is appended after the top-level trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();

        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = formatter.format(new Date());
            // Names look like crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log; the milliseconds keep two
            // crashes in the same second apart.
            String fileName = "crash" + "-" + time + "-" + timestamp + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(_strCrashPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The path is joined by plain concatenation, so _strCrashPath must end with a
                // separator.
                FileOutputStream fos = new FileOutputStream(_strCrashPath + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            // The name is returned even when storage is unmounted and nothing was written.
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
        return null;
    }
}
