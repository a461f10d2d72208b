/*
 * A lighter Unity activity on UnityContextActivity. It relays checkpoints, HTTP requests and
 * settings the same way as BaseActivity, through workers held by AppCommon. It has no battery,
 * network, screen or brightness handling. Its onSendToU3D callbacks go to
 * CMainwork.Activity_Msg_Receiver. initialize() must succeed before sendRequest, since that is
 * where httpThread is set.
 */
package com.velreria.common;

import android.widget.Toast;

import com.velreria.common.datastruct.CallBackDataStruct;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.HashMap;

public class BaseContextActivity  extends UnityContextActivity implements IUnityMsgTranslator  {

	protected IniFile m_Settings = null;
	private HttpThread httpThread = null;
	protected boolean haveShowSplashScreen = false;

	public boolean initialize()
	{
		try {

			m_Settings = AppCommon.getInstance().settings;
			httpThread = AppCommon.getInstance().httpThread;

			// Reports checkpoint "0" with the device info as its value; an exception here makes
			// initialize return false.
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

		sendCheckPoint(funcId.toString(), "", "");
	}

	public void sendCheckPoint(String funcId, String funcValue, String playerId)
	{
		AppCommon.getInstance().checkPointThread.sendCheckPoint(
				playerId,
				funcId,
				getDeviceId_2(),
				funcValue,
				"");
	}

	/**
	 * Expects "funcId:playerId:funcValue". Trailing empty fields are kept, so "5:1:" sends an
	 * empty value.
	 */
	protected void sendCheckPointByU3D(String args){

		String[] strArray = args.split(":", -1);

		UnityPlayer.UnitySendMessage("DebugConsole", "LogJava", "sendCheckPointByU3D   "+args);

		// For example "3:10:ok" sends id 3 with value "ok" for player 10; fewer than three fields
		// throws ArrayIndexOutOfBoundsException.
		sendCheckPoint(strArray[0],strArray[2],strArray[1]);
	}
	
	 public void sendRequest(String url, HashMap params,HttpCallBack callBackFunc)
	 {
		 // The request runs on the worker thread, which also calls callBackFunc.
		 httpThread.sendRequest(url, params, callBackFunc);
	 }

	 public void log_u3d(String str)
	 {
		 System.out.println(str);
		 UnityPlayer.UnitySendMessage("DebugConsole","LogJava", str);
	 }

	 protected void MappingSettingsByU3D(String settingsStr)
	{
		if(settingsStr == null || settingsStr.isEmpty()){
			return;
		}

		try {
			AppCommon.getInstance().settings.open_string(settingsStr);
			// Runs only when parsing succeeds; an IOException is printed and the old settings
			// remain.
			AppCommon.getInstance().reset();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSendToU3D(String strCallBackName, String strContent)
	{
		// Callbacks are combined as "name;content" before sending.
		UnityPlayer.UnitySendMessage("CMainwork", "Activity_Msg_Receiver", strCallBackName + ";" + strContent);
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

	@Override
	protected void onStart(){
		super.onStart();

		if(!haveShowSplashScreen)
		{
			// Always uses splash type 0, and only on the first onStart of this instance.
			SplashScreenActivity.startSplashScreen(this,0);
			haveShowSplashScreen = true;
		}
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void finish(){
		// httpThread stays null if initialize failed before reading it.
		if(httpThread != null)
			httpThread.stop();

		super.finish();
	}
	 
	public void onQuit(String string)
	{
		
    	// "true" finishes and ends the process, "wait" shows a toast, and any other value is
    	// ignored; brightness is not touched here.
    	if("true".equals(string)){
			finish();
    		System.exit(0);
    	}else if("wait".equals(string)){
    		Toast.makeText(this, "\u9350\u5d86\u5bdc\u6d93\ufffd\u5a06\u00a4\u7e51\u9365\u70ba\ufffd\ufffd\u9351\ufffd", Toast.LENGTH_LONG).show();
    	}
	}
}
