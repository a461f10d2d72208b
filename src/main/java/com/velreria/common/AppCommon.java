/*
 * Process-wide singleton that collects device details, loads INI settings from assets, and starts
 * the crash handler, the HTTP worker thread and the check-point worker thread. onCreate must run
 * first, because it fills settings and checkPointUrl reads them to build the report URL for the
 * crash handler and the check-point thread. reset rebuilds that URL and passes it to both. It also
 * offers helpers that write and read text files in the app's external files directory.
 */
package com.velreria.common;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class AppCommon {
	/**
	 * The static field below already holds an instance, so the null branch only matters if that
	 * field has been cleared.
	 */
	public static AppCommon getInstance() {
		if (instance == null) {
			instance = new AppCommon();
		}
		return instance;
	}
	
	private static AppCommon instance = new AppCommon();

	
	public HttpThread httpThread = null;
	public CheckPointThread checkPointThread = null;
	public IniFile settings;
	public LogFile debugLog;

	private String m_mobile_deviceInfo = "";
	private String m_mobile_deviceID = "";

	public void onCreate(Application application) {
		try {
			m_mobile_deviceInfo = get_deviceInfo(application);
			m_mobile_deviceID = get_deviceID(application);


			settings = new IniFile();
			// Both assets load into the same IniFile, settings.ini first. A missing asset is only
			// printed, so either file may be absent.
			tryOpenSettings(application,settings,"settings.ini");
			tryOpenSettings(application,settings,"vendor_settings.ini");
			
			CrashHandlerMgr crashHandlerMgr = CrashHandlerMgr.getInstance();
			String url = checkPointUrl();
			
			// getExternalFilesDir can return null when storage is unavailable. The resulting
			// exception is caught below, and the worker threads are then never started.
			crashHandlerMgr.init(url, m_mobile_deviceID, m_mobile_deviceInfo, application.getExternalFilesDir("crash").getPath()+"/");
			
			debugLog = new LogFile();
			httpThread = new HttpThread();
            httpThread.start();
	        
	        checkPointThread = new CheckPointThread(application.getFilesDir().getAbsolutePath()+"/process.log", url);
			checkPointThread.start();
            
            String deviceLog = application.getFilesDir().getAbsolutePath()+"/device.log";
			// init receives 100*1024 = 102400 as its size argument. A false result becomes an
			// exception so that the catch below records it.
			if (debugLog.init(deviceLog, 100*1024) == false) {
				throw new Exception("init logfile["+deviceLog+"] error");
			}
		} catch(Throwable ex) {
			ex.printStackTrace();
			// debugLog exists here only if the failure happened after it was created.
			if (debugLog != null) {
				debugLog.error(ex.getMessage());
			}
		}
	}
	
	public void reset() {
		try {
			// Called before onCreate, the fields are null and the error is just printed.
			String url = checkPointUrl();
	        CrashHandlerMgr.getInstance().setUrlHead(url);
	        checkPointThread.setUrlHead(url);
		} catch(Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Joins check_point_url, an '&' and HTTP_REQ_PARAM from the "app settings" section. For
	 * example, values of u?a=1 and b=2 give u?a=1&b=2.
	 */
	private String checkPointUrl() throws Exception {
		return settings.getString("app settings", "check_point_url", null, true)
				+ "&"
				+ settings.getString("app settings", "HTTP_REQ_PARAM", "", true);
	}

	public String getDeviceInfo() { return m_mobile_deviceInfo; }
	public String getDeviceID() { return m_mobile_deviceID; }
	
	private String get_deviceInfo(Application application) {
		WindowManager manager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics metric = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metric);
	
        StringBuffer sb = new StringBuffer();
  
        sb.append("VERSION:" + android.os.Build.VERSION.RELEASE + " ");
        sb.append("MODEL:" + android.os.Build.MODEL + " ");
        sb.append("PRODUCT:" + android.os.Build.PRODUCT + " ");
        sb.append("DISPLAY:" + android.os.Build.DISPLAY + " ");
        sb.append("DISPLAY MERTIC:" + metric.widthPixels + "X" + metric.heightPixels + " ");
	    return sb.toString();
	}
	
	/**
	 * The string is "35" followed by the last digit of the length of each of 13 Build fields, 15
	 * characters in all. For example, a 12-character BOARD adds a 2. Its hashCode fills the UUID's
	 * high 64 bits and the serial's hashCode fills the low 64 bits, so the same device yields the
	 * same ID on every run.
	 */
	private String get_deviceID(Application application) {
	    String serial = null;  
	  
	    String m_szDevIDShort = "35" +   
	        android.os.Build.BOARD.length() % 10 + android.os.Build.BRAND.length() % 10 +   
	        android.os.Build.CPU_ABI.length() % 10 + android.os.Build.DEVICE.length() % 10 +   
	        android.os.Build.DISPLAY.length() % 10 + android.os.Build.HOST.length() % 10 +   
	        android.os.Build.ID.length() % 10 + android.os.Build.MANUFACTURER.length() % 10 +   
	        android.os.Build.MODEL.length() % 10 + android.os.Build.PRODUCT.length() % 10 +   
	        android.os.Build.TAGS.length() % 10 + android.os.Build.TYPE.length() % 10 +   
	        android.os.Build.USER.length() % 10; //13 digits  
	  
	    try {  
	        serial = android.os.Build.class.getField("SERIAL").get(null).toString();  
	  
	        // UUID from the build digits and the device serial number
	        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	  
	    } catch (Exception exception) {  
	        // When SERIAL cannot be read, every such device shares the same low half of the UUID.
	        serial = "serial"; // fixed fallback when the serial number cannot be read
	    }  
	    return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	}

	public void TryWriteFile(Application application, String name, String text) {
		if (name == null || text == null) return;
		try {
			// name is appended to the directory path with no separator, so it needs a leading '/'
			// to land inside that directory.
			String filename = application.getExternalFilesDir("").getAbsolutePath() + name; 
	        File file = new File(filename);
	        FileOutputStream fos = new FileOutputStream(file);
	        fos.write(text.getBytes());
			fos.flush();
			fos.close();
		} catch (IOException e) {
	        e.printStackTrace();
		}
	}
	
	/**
	 * Returns an empty string for a null name, a missing file or a read error, the same as for an
	 * empty file.
	 */
	public String TryReadFile(Application application, String name) {
		if (name == null) return "";
	    try {
			String filename = application.getExternalFilesDir("").getAbsolutePath() + name; 
	        File file = new File(filename);
	        if (file.exists() == false) return "";
	        FileInputStream fis = new FileInputStream(filename);
	        byte[] buffer = new byte[fis.available()];   //申请一个字节数组，用来存取当前文件
	        fis.read(buffer);   //把文件里面的内容写入到buffer中
	        String text = new String(buffer);  //把存放文件内容的字节数组转换成字符串
	        fis.close();
	        return text;
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return "";
	}
	
	/**
	 * An IOException, including one for a missing asset, is printed and otherwise ignored.
	 */
	private void tryOpenSettings(Application application, IniFile file, String name) {
		if (file == null || name == null) return;
		try {
			InputStream in = application.getResources().getAssets().open(name);
			if (in != null) {
				file.open(in);
		    }
		} catch(IOException e){
			e.printStackTrace();
		}
	}
}
