/*
 * Bridges a Unity game with Android services. Engine calls arrive as public methods, and replies
 * go back through UnitySendMessage, mostly as serialized CallBackDataStruct payloads. Checkpoint
 * reports and HTTP requests are handed to worker threads held by the AppCommon singleton.
 * initialize() must run before sendRequest, onQuit, setScreenBrightness or RequestWriteSettings,
 * because it fills httpThread and _screenBrightnessMgr. Each onStart registers battery and network
 * monitoring and each onStop removes the battery receiver, while the screen receiver from
 * initialize stays until onDestroy.
 */
package com.velreria.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.velreria.common.datastruct.CallBackDataStruct;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class BaseActivity  extends UnityPlayerActivity implements IUnityMsgTranslator  {

	protected IniFile m_Settings = null;
	private HttpThread httpThread = null;
	/**
	 * Keeps the splash screen from reopening on later onStart calls of the same instance.
	 */
	protected boolean haveShowSplashScreen = false;
	protected NetWorkInfo _NetWorkInfo = new NetWorkInfo();
	/**
	 * Reported as 100 by onGetSystemInfo until the battery receiver first writes it.
	 */
	protected int _BatteryLevel = 100;
	protected ScreenBrightnessMgr _screenBrightnessMgr = null;
	/**
	 * Matches the result in onActivityResult to the settings screen opened by
	 * RequestWriteSettings.
	 */
	protected int REQUEST_CODE_WRITE_SETTINGS = 0;
	/**
	 * Passed to the splash screen on the first onStart.
	 */
	protected  int screenType = 0;
	private BroadcastReceiver batteryReceiver = null;
	private BroadcastReceiver power_receiver = null;

	/**
	 * Returns false as soon as any step throws, and later steps are then skipped. If that happens
	 * before httpThread is read, it stays null, so finish() checks for null.
	 */
	public boolean initialize()
	{
		try {

			// Registered before anything that can throw, so power_receiver is set even when
			// initialize returns false, and onDestroy still removes it.
			startScreenBroadcastReceiver();

			ScreenBrightnessMgr.init(this);
			_screenBrightnessMgr = ScreenBrightnessMgr.getInstance();

			m_Settings = AppCommon.getInstance().settings;
			httpThread = AppCommon.getInstance().httpThread;

			// Checkpoint "0" carries the device info as its value and "0" as player id;
			// CheckPointThread skips ids it has already marked as sent.
			sendCheckPoint("0", AppCommon.getInstance().getDeviceInfo(), "0");


		} catch (Exception e) {

			return false;
		}

		return true;
	}

	public String getDeviceId_2(){

		return AppCommon.getInstance().getDeviceID();
	}

	public void sendCheckPoint(Object  funcId){

		// Only the id is reported; the value and player id are sent as empty strings.
		sendCheckPoint(funcId.toString(), "", "");
	}

	public void sendCheckPoint(String funcId, String funcValue, String playerId)
	{
		// The argument order differs from this method's: player id first, then id, device id,
		// value and an empty crash field.
		AppCommon.getInstance().checkPointThread.sendCheckPoint(
				playerId,
				funcId,
				getDeviceId_2(),
				funcValue,
				"");
	}

	/**
	 * Expects "funcId:playerId:funcValue", and the value is index 2. Trailing empty fields are
	 * kept, so "5:1:" sends an empty value.
	 */
	protected void sendCheckPointByU3D(String args){

		String[] strArray = args.split(":", -1);

		UnityPlayer.UnitySendMessage("DebugConsole", "LogJava", "sendCheckPointByU3D   "+args);

		// Fewer than three fields throws ArrayIndexOutOfBoundsException; for example "7:42:lvl3"
		// sends id 7 with value "lvl3" for player 42.
		sendCheckPoint(strArray[0],strArray[2],strArray[1]);
	}
	
	 public void sendRequest(String url, HashMap params,HttpCallBack callBackFunc)
	 {
		 // Queues the request on the worker thread, so callBackFunc runs there and not on the UI
		 // thread.
		 httpThread.sendRequest(url, params, callBackFunc);
	 }

	 public void log_u3d(String str)
	 {
		 System.out.println(str);
		 // The same text also goes to the Unity object DebugConsole, method LogJava.
		 UnityPlayer.UnitySendMessage("DebugConsole","LogJava", str);
	 }


	/**
	 * Signal is a level from 0 to 5 on Wi-Fi, -1 with no network, and the mobile reading
	 * otherwise.
	 */
	public void onGetSystemInfo() {
		int net_type = NetWorkInfo.getNetWorkType(this);
		int signal = 0;
		if(net_type == NetWorkInfo.TYPE_WIFI) {
			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			// With no BSSID there is no Wi-Fi association, so the signal stays 0.
			if(info.getBSSID() != null) {
				signal = WifiManager.calculateSignalLevel(info.getRssi(), 6);
			}
		}
		else if(net_type == NetWorkInfo.TYPE_NONE){
			signal = -1;
		}
		else {
			signal = _NetWorkInfo.getMobileSignal();
		}
		CallBackDataStruct d = new CallBackDataStruct();
		d.setData("NETWORK_TYPE", NetWorkInfo.getTypeDesc(net_type));
		d.setData("NETWORK_SIGNAL", String.valueOf(signal));
		d.setData("BATTERY_LEVEL", String.valueOf(_BatteryLevel));
		onSendToU3D("ON_GET_SYSTEM_INFO", d.serialize());
	}

	protected void MappingSettingsByU3D(String settingsStr)
	{
		// Null or empty input leaves the current settings untouched.
		if(settingsStr == null || settingsStr.isEmpty()){
			return;
		}

		try {
			AppCommon.getInstance().settings.open_string(settingsStr);
			AppCommon.getInstance().reset();
		} catch (IOException e) {
			// A parse failure skips AppCommon.reset, so the earlier settings stay in effect.
			e.printStackTrace();
		}
	}


	@Override
	public void onSendToU3D(String strCallBackName, String strContent)
	{
		// Every callback is sent to GameStart.ActivityMsgReceiver as "name;content", for example
		// "ON_GET_SYSTEM_INFO;" followed by the payload.
		UnityPlayer.UnitySendMessage("GameStart", "ActivityMsgReceiver", strCallBackName + ";" + strContent);
	}

	@Override
	public void sendMsgToU3D(String playerName, String msgReceiverName, String strContent){
		UnityPlayer.UnitySendMessage(playerName, msgReceiverName, strContent);
	}

	public void onGetDevicesInfo() {
		CallBackDataStruct d = new CallBackDataStruct();
		d.setData("IMEI", getDeviceId_2());
		onSendToU3D("ON_SET_GLOBAL_VALUE", d.serialize());
	}

	 private void monitorSystemState() {
		monitorBatteryState();
		_NetWorkInfo.onCreate(this);
	 }

	 private void monitorBatteryState() {
		// The receiver is kept in a field so that onStop can unregister this exact instance.
		registerReceiver(batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra("level", -1);  
				int scale = intent.getIntExtra("scale", -1);  
				// Percent of full charge: level 45 of scale 50 gives 90; if both extras are
				// missing, -1*100/-1 gives 100.
				_BatteryLevel = level*100/scale;
			}
		}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	 }

	@Override
	protected void onStart(){
		super.onStart();

		// Runs on every start and is paired with the unregister in onStop, so the battery receiver
		// is never registered twice.
		monitorSystemState();

		if(!haveShowSplashScreen)
		{
			SplashScreenActivity.startSplashScreen(this,screenType);
			haveShowSplashScreen = true;
		}
	}

	@Override
	public void onStop(){
		super.onStop();
		unregisterReceiver(batteryReceiver);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// power_receiver is null when initialize never ran.
		if(power_receiver != null)
			unregisterReceiver(power_receiver);
	}

	@Override
	public void finish(){
		// httpThread is null if initialize failed before reading it; after stop, messages still
		// waiting in its queue are not sent.
		if(httpThread != null)
			httpThread.stop();

		super.finish();
	}
	 
	/**
	 * Brightness is reset for every argument; "true" then ends the process, "wait" only shows a
	 * hint, and any other value does nothing more.
	 */
	public void onQuit(String string)
	{
		_screenBrightnessMgr.resetData(this);

    	if("true".equals(string)){
			finish();
    		System.exit(0);
    	}else if("wait".equals(string)){
    		Toast.makeText(this, "Press the return key to exit", Toast.LENGTH_LONG).show();
    	}
	}

	/**
	 * A non-numeric string throws NumberFormatException. 0 resets the brightness, and every other
	 * number sets it to 1.
	 */
	public void setScreenBrightness(String str){
		int value = Integer.parseInt(str);

		if(value == 0){
			_screenBrightnessMgr.onSetData(ScreenBrightnessMgr.TYPE_RESET,this,0);
		}else{
			_screenBrightnessMgr.onSetData(ScreenBrightnessMgr.TYPE_SET,this,1);
		}
	}

	public void RequestWriteSettings()
	{
		// Before Android M no runtime grant is needed, so permission is assumed.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(getApplicationContext())) {

				// Marked false before the settings screen opens, so the flag reflects a denial
				// until onActivityResult reads the setting again.
				_screenBrightnessMgr.havePermission = false;

				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent,REQUEST_CODE_WRITE_SETTINGS);
			} else {
				_screenBrightnessMgr.havePermission = true;
			}
		}else{
			_screenBrightnessMgr.havePermission = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not used; the permission is read again from the system, because the
		// user may leave the screen either way.
		if (requestCode == REQUEST_CODE_WRITE_SETTINGS) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				if (Settings.System.canWrite(getApplicationContext())) {
					System.out.println("onActivityResult true");
					_screenBrightnessMgr.havePermission = true;
				} else {
					System.out.println("onActivityResult false");
					_screenBrightnessMgr.havePermission = false;
				}
			}
		}
	}

	public void GetWersionState(){
		// The reply goes straight to CMainwork.Activity_Msg_Receiver, not through onSendToU3D; it
		// ends in 1 when settings are writable and 0 otherwise.
		String sendStr = "NET_EVENT_WRITE_PERMISSION;";
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (Settings.System.canWrite(getApplicationContext())) {
				sendStr += 1;
			} else {
				sendStr += 0;
			}
		}else{
			sendStr += 1;
		}
		sendMsgToU3D("CMainwork", "Activity_Msg_Receiver", sendStr);
	}

	public void gotoApplication(String intentString)
	{
		try {

			IniFile ini = new IniFile();
			// intentString is INI text with section goto_application and keys url and toast_tips.
			ini.open_string(intentString);

			String url = ini.getString("goto_application","url","");
			String toast_tips = ini.getString("goto_application","toast_tips","");

			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {

				// A URL no app can open lands here: the error is logged and toast_tips is shown.
				log_u3d(e.getMessage());

				Toast.makeText(this,toast_tips, Toast.LENGTH_LONG).show();
			}
		}  catch (Exception e) {
			// Only parse errors reach this handler, and they are logged without a toast.
			log_u3d(e.getMessage());
		}


	}

	public void getSDCardAvailableSize(){

		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			// When external storage is not mounted nothing is sent, so the engine gets no reply.
			return;
		}

		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
        long blockSizeLong = stat.getBlockSizeLong();
        long availableBlocksLong = stat.getAvailableBlocksLong();

		CallBackDataStruct d = new CallBackDataStruct();
        d.setState(0);
        // Free bytes equal block size times available blocks, for example 4096 × 1,000,000 =
        // 4,096,000,000.
        d.setMsg(Long.toString(blockSizeLong*availableBlocksLong));
		onSendToU3D("ON_GET_SDCARD_AVAILABLE_SIZE", d.serialize());
	}


	private void startScreenBroadcastReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);

		power_receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				Log.i("GameCommon","receive power_receiver");
				Log.i("GameCommon",action);

				// Screen-on and unlock both report GAME_TO_FOREGROUND, so waking and then
				// unlocking sends it twice.
				if(Intent.ACTION_SCREEN_ON.equals(action)){

					onSendToU3D("GAME_TO_FOREGROUND", "");

				}else if(Intent.ACTION_SCREEN_OFF.equals(action)){
					// nothing to report when the screen turns off

				}else if(Intent.ACTION_USER_PRESENT.equals(action)){

					onSendToU3D("GAME_TO_FOREGROUND", "");
				}
			}
		};


		Log.i("GameCommon","registerReceiver power_receiver");
		registerReceiver(power_receiver,filter);
	}

	protected boolean CheckPrivacy(Context context) {

		Log.i("Privacy","start");
		String value =AppCommon.getInstance().TryReadFile(getApplication(), "/privacy");

        // Returns true only when the file holds exactly "1".
        if(value.equals("1"))
		{
			return true;
		}
		return false;
	}
}
