/*
 * Connects the game layer to the QY platform SDK for init, login, payment, role data reporting,
 * ads and lifecycle events. Game requests come in through onCall, which queues a Message on a
 * Handler. The Handler runs the matching onCall_* method, and these call QYManager or QYGame. SDK
 * results arrive in mListener and ad_callBack, are wrapped in CallBackDataStruct objects, and go
 * back through the same Handler under OP_* ids. op_callback then serializes them for the activity.
 * Login state is held in static fields (login type, user id, platform id, timestamp, sign) and is
 * reused when building the server login request. A login that arrives before the SDK is
 * initialized starts init first and is replayed once init succeeds.
 */
package com.fenbera.jzqy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.velreria.common.AppCommon;
import com.velreria.common.HttpCallBack;
import com.velreria.common.IniFile;
import com.velreria.common.datastruct.CBData_PlatformLogin;
import com.velreria.common.datastruct.CBData_ServerLogin;
import com.velreria.common.datastruct.CallBackDataStruct;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.ad.QYGame;
import com.pgame.sdkall.ad.callback.AdCallBack;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One instance wraps one activity and one Handler. Any work queued with onCall runs later, in
 * order, on the Looper thread the constructor ran on.
 */
public class VendorSDKEnter {
	
	// SDK是否激活
	public static final boolean ACTIVE_SDK = true;
	
	/**
	 * Name of the IniFile section read for role data and for the upload type key.
	 */
	public static final String GAME_DATA_TAG = "game_data";
	/**
	 * Name of the IniFile section read for ad request parameters.
	 */
	public static final String AD_DATA_TAG = "ad_data";
	
	private JzqyActivity mainActivity;
	
	private Handler m_Msg_Handler = null;
	
	private static String LOG_TAG = "SDK_ENTER";
	
	/**
	 * Set only in onExit, after the SDK confirms the exit.
	 */
	private Boolean isExitGame = false ;
	private final static String APP_ID = "0";//appid
	private final static String APP_KEY = "test";//key值
	/**
	 * Becomes true only when onInit reports 0. While it is false, a login request starts init
	 * instead of logging in.
	 */
	private Boolean _sdkInit = false;
	
	/**
	 * Records a login request made before init finished. onInit clears it and replays the login.
	 */
	private Boolean _initCallLogin = false;
	
	
	/**
	 * Notice URL passed with every payment. The constructor can overwrite it from settings.
	 */
	private String callbackUrl = "http://center.example:90/charge.php";
	
	/**
	 * The Handler must exist before anything calls onCall, so init_Handler runs first.
	 * set_loginType(0) writes a static field, so it resets the login state shared by all
	 * instances.
	 */
	public VendorSDKEnter(JzqyActivity mainActivity) {
		this.mainActivity = mainActivity;
		
		//初始化各个消息回调
		init_Handler();
		
		set_loginType(0);
		
		// 读取充值回调地址, 失败时保留默认值
		try {
			// Whatever value getString returns replaces the default, including its own default
			// argument; only a thrown exception keeps the initial URL.
			callbackUrl = AppCommon.getInstance().settings.getString("app settings", "CHARGE_CALLBACK_URL", null, true);
			
		} catch (Exception e) {
			
		}
	}
	


	@SuppressLint("HandlerLeak")
	private void init_Handler() {
		// The no-argument Handler binds to the Looper of the constructing thread. ON_* ids run
		// requests, and OP_* ids carry a CallBackDataStruct to op_callback. Ids with no case fall
		// to default and are dropped.
		m_Msg_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int msg_id = msg.what;
				switch (msg_id) {
					case SDKMsgDefine.ON_PLATFORM_LOGIN:
						onCall_platform_login();
						break;
					case SDKMsgDefine.ON_PLATFORM_LOGOUT:
						onCall_platform_logout();
						break;
					case SDKMsgDefine.ON_SERVER_LOGIN:
						// msg.obj is never null for messages queued through onCall, because onCall
						// turns null into "". That makes toString safe here.
						onCall_server_login(msg.obj.toString());
						break;
						
					case SDKMsgDefine.ON_USER_PAY:
						onCall_user_pay(msg.obj.toString());
						break;
						
					case SDKMsgDefine.ON_PLATFORM_QUIT:
						onCall_platform_quit(msg.obj.toString());
						break;
					case SDKMsgDefine.ON_UPLOAD_GAME_DATA:
						onCall_upload_game_data(msg.obj.toString());
						break;
					case SDKMsgDefine.ON_PLATFORM_SDK_PAY:
						on_platform_sdk_pay(msg.obj.toString());
						break;
					case SDKMsgDefine.ON_CLOSE_ADVERTISING:
						onCall_close_advertising();
						break;
					case SDKMsgDefine.ON_JUMPLEISURE:
						onCall_jumpLeisure();
						break;
					case SDKMsgDefine.ON_WATCH_ADVERTISING:
						onCall_watch_advertising(msg.obj.toString());
						break;
						
					// The game starts without waiting for this upload, so no result is sent back
					// for it.
					case SDKMsgDefine.ON_UPLOAD_DATA:
					{
						//上报数据・服务器不用等返回数据就要执行游戏开始, 不走这里的回调
						onCall_upload_data(msg.obj.toString());
					}
						break;
	
						
					case SDKMsgDefine.ON_SHOW_TOAST:
						on_show_Toast(msg.obj.toString());
						break;
	
					case SDKMsgDefine.ON_LOG_INFO:
						on_gLog(msg.obj.toString());
						break;
	
					
						
					// 回调消息
					case SDKMsgDefine.OP_CALLBACK_PLATFORM_LOGIN:
						// Every OP_* case requires msg.obj to be a CallBackDataStruct, because
						// op_callback casts it without a check.
						op_callback("SDK_CALLBACK_PLATFORM_LOGIN", msg.obj);
						break;
					case SDKMsgDefine.OP_CALLBACK_PLATFORM_LOGOUT:
						op_callback("SDK_CALLBACK_PLATFORM_LOGOUT", msg.obj);
						break;
					case SDKMsgDefine.OP_CALLBACK_SERVER_LOGIN:
						op_callback("SDK_CALLBACK_SERVER_LOGIN", msg.obj);
						break;
					case SDKMsgDefine.OP_CALLBACK_USER_PAY:
						op_callback("SDK_CALLBACK_USER_PAY", msg.obj);
						break;
					case SDKMsgDefine.OP_CHANGE_ACCOUNT_IN_GAME:
						op_callback("SDK_CALLBACK_CHANGE_ACCOUNT_IN_GAME", msg.obj);
						break;
					case SDKMsgDefine.OP_CALLBACK_WATCH_ADVERTISING:
						op_callback("SDK_CALLBACK_WATCH_ADVERTISING", msg.obj);
						break;
						
						default:
						break;
				}
			}
		};
	}



	///////////////////////////////////////////////////////
	//U3d调用层
	public void onCall(int _msg_id, Object msg_obj) {
		// Returns at once. The handler runs the request later, in the order the calls were queued,
		// which lets HTTP and SDK callback threads call in safely. A null payload becomes an empty
		// string.
		Message msg = new Message();
		msg.what = _msg_id;
		msg.obj = msg_obj == null ? "" : msg_obj;
		m_Msg_Handler.sendMessage(msg);
	}
	///////////////////////////////////////////////////////


	



	///////////////////////////////////////////////////////
	//平台SDK调用层
	private static int m_loginType;
	/**
	 * Values used by the shown code are 0 (logged out or reset), 50 (SDK login started) and 100
	 * (SDK login succeeded). The field is static, so all instances share it.
	 */
	public int get_loginType() {
		return m_loginType;
	}
	public void set_loginType(int _loginType) {
		m_loginType = _loginType;
	}

	
	/**
	 * Asynchronous. The result arrives later in mListener.onInit.
	 */
	public void init_SDK() {
		SdkInitInfo init = new SdkInitInfo();
		init.setmCtx(mainActivity);
		Log.i("乾游初始化", "11");
		QYManager.getInstace().init(init, mListener);
	}
	
	/**
	 * Trace of a first login: _sdkInit is false, so the flag is set and init starts. onInit(0)
	 * calls this method again. Type 0 starts the SDK login and sets type 50. onLogin(0) sets type
	 * 100 and reports USER_UID. Any later call while at 100 returns the saved USER_UID without
	 * touching the SDK. At 50 the SDK login is started again.
	 */
	public void onCall_platform_login() {
		Log.i("乾游登录----成功", "000_sdkInit:" + _sdkInit);
		if(!_sdkInit)
		{
			_initCallLogin = true;
			init_SDK();//先初始化, 初始化成功后再登录
			return;
		}
		
		if (get_loginType() == 100) {
			//平台登录过后,再进行登录时, 直接返回前面的结果
			Log.i("乾游登录----成功", "11");
			callback_platform_login(0, USER_UID);
		} else {
			Log.i("乾游登录----成功", "22");
			QYManager.getInstace().login();
			set_loginType(50);
		}
	}

	/**
	 * The result comes back in mListener.onLogout.
	 */
	public void onCall_platform_logout() {
		QYManager.getInstace().logout();
	}

	
	/**
	 * A blank or one-character URL is rejected with a toast, and no callback is sent.
	 */
	public void onCall_server_login(final String gameServerCenterurl) {
		if ((gameServerCenterurl.isEmpty()) || (gameServerCenterurl.length() == 1) )
		{
			show_toast("登录服务器异常，请重新选择服务器");
			return;
		}
		String request_url = String.format("%s&username=%s&platformId=%s&timestamp=%s&sign=%s"
					, gameServerCenterurl, USER_UID,_platform_id,_timestamp,_sign);
		
		Log.i("发送url请---成功", "22request_url:" + gameServerCenterurl);
		//异步发送服务器角色登录请求
		AppCommon.getInstance().httpThread.sendRequest(request_url, null, new HttpCallBack() {
			@Override
			public void onResponse(int stateCode, String response) {
				callback_server_login(stateCode, response);
			}
		});
	}

	
	///////////////////////////////////////////////////////////////////////
	// 充值信息缓存
	private static IniFile Pay_Item_Info_Cache = null;
	/**
	 * Each call replaces the static cache. If parsing throws an IOException, the cache becomes
	 * null, and every get_pay_info call then returns its default.
	 */
	private static void parse_pay_info(String pay_item_info_string) {
		try {
			Pay_Item_Info_Cache = new IniFile();
			Pay_Item_Info_Cache.open_string(pay_item_info_string);
		} catch (IOException e) {
			e.printStackTrace();
			Pay_Item_Info_Cache = null;
		}
	}
	/**
	 * Reads a key from the "pay_item" section. With no cache, it returns default_value.
	 */
	private static String get_pay_info(String key, String default_value) {
		if (Pay_Item_Info_Cache == null) {
			return default_value;
		}
		return Pay_Item_Info_Cache.getString("pay_item", key, default_value);
	}
	/**
	 * Once the cache is dropped, each later lookup returns its default until parse_pay_info runs
	 * again.
	 */
	private static void clear_pay_info() {
		Pay_Item_Info_Cache = null;
	}
	///////////////////////////////////////////////////////////////////////

	
	
	// 充值
	public void onCall_user_pay(String pay_item_info_string) {
		// Any exception, such as a non-numeric price, count or rate, is logged through gLog. In
		// that case the SDK pay is never called and no pay callback is sent.
		try {
			/**
			 * 解析充值信息
			 */
			
			parse_pay_info(pay_item_info_string);
			
			//充值所需字段
			String order_id = get_pay_info("order_id", "0");//订单号
			String good_id = get_pay_info("good_id", "0");//商品ID
			String good_name = get_pay_info("good_name", "0");//商品名称
			String good_desc = get_pay_info("good_desc", "0");//商品描述
						
			// The price is truncated, not rounded. For example, "6.99" parses to 6.99f and becomes
			// 6.
			float price_float = Float.valueOf(get_pay_info("good_price", "0"));
			int price = (int)price_float;
			
			// Parsed before the SDK call, so a malformed count also stops the payment.
			int count = Integer.valueOf(get_pay_info("good_count", "0"));//商品数量
			String nick_name = get_pay_info("nick_name", "");
			String player_id = get_pay_info("player_id", "");
			// A missing rate defaults to 100.
			int rate = Integer.valueOf(get_pay_info("rate", "100"));//兑换比例
			String game_gold = get_pay_info("game_gold", "钻石");
	
			//充值

			QYPayInfo info = new QYPayInfo();
			info.setCpOrderId(order_id);
			info.setRoleId(player_id);//角色id
			info.setRoleName(nick_name);//角色名字
			// The same order id is used as CP order id, callback string and extra string, so a
			// server notification can be matched to this order.
			info.setCallBackStr(order_id);
			info.setPayType(1);
			info.setMoney(price );
			info.setNoticeUrl(callbackUrl);//充值回调地址
			info.setProductName(good_name);//商品名称
			info.setRate(rate);//兑换比例
			info.setGameGold(game_gold);//游戏货币名称
			info.setExStr(order_id);
			info.setProductId(good_id);
			// The payment result arrives in mListener.onPay.
			QYManager.getInstace().pay(mainActivity, info);

		} catch (Exception e) {
			gLog(e.getMessage());
		}
	}
	
	/**
	 * A response only counts as successful with status 200 and a non-empty body. That body is
	 * queued as ON_PLATFORM_SDK_PAY. Any other outcome shows a toast and reports pay state -1.
	 */
	public void Request_Order_ID_And_Pay(String request_url, HashMap customParams) {
		
		AppCommon.getInstance().httpThread.sendRequest(request_url, null, new HttpCallBack() {
			@Override
			public void onResponse(int stateCode, String response) {
				if ((stateCode == 200) && (response != null) && (!response.equals(""))) {
					//拿到订单信息后执行SDK充值
					onCall(SDKMsgDefine.ON_PLATFORM_SDK_PAY, response);
				} else {
					show_toast("购买失败！");
					callback_user_pay(-1);
				}
			}
		});
	}
	
	/**
	 * Expects JSON with an integer "retcode". A value of 1 reads "order" and "token". Any other
	 * value shows a toast and reports pay state -1. A JSON parse error is only logged.
	 */
	private void on_platform_sdk_pay(String notifyData) {
		String order_id = "";
		String channel_id = "";
		
		try {
			JSONObject jsonData = new JSONObject(notifyData);
			int retcode = jsonData.getInt("retcode");
			if (retcode == 1) {
				order_id = jsonData.getString("order");
				channel_id = jsonData.getString("token");
			} else {
				//充值失败,执行充值失败回调
				show_toast("购买失败！");
				callback_user_pay(-1);
				return ;
			}
		} catch (Exception e) {
			on_gLog(e.getMessage());
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////
	//上传角色数据
	
		//scene_id = createRole: 创建角色完成进入游戏
		//scene_id = enterServer: 登录到某个区服
		//scene_id = levelUp: 角色升级
	private void upload_player_data(IniFile player_data) {
		// Every field is read from the game_data section, and a missing key falls back to the
		// default shown.
		String player_id = player_data.getString(GAME_DATA_TAG, "player_id", "");
		String nick_name = player_data.getString(GAME_DATA_TAG, "nick_name", "");
		String infoLevel = player_data.getString(GAME_DATA_TAG, "level", "");
		String server_name = player_data.getString(GAME_DATA_TAG, "server_name", "");
		String server_id = player_data.getString(GAME_DATA_TAG, "server_id", "");
		String create_time = player_data.getString(GAME_DATA_TAG, "create_player_time", "");
		String parties = player_data.getString(GAME_DATA_TAG, "guild_name", "无帮派");
		String membership_level = player_data.getString(GAME_DATA_TAG, "vip_level", "1");//VIP等级
		String coins = player_data.getString(GAME_DATA_TAG, "money", "0");
		String scene_id = player_data.getString(GAME_DATA_TAG, "scene_id", "");
		
		// Mapping: "createRole" gives 0, "enterServer" gives 1 and "levelUp" gives 2. Any other
		// scene_id, including an empty one, stays 0 and is reported like createRole.
		int infoType=0;
		if(scene_id.equals("createRole"))
		{
			//创建角色完成进入游戏
			infoType=0;
		}else if(scene_id.equals("enterServer"))
		{
			//登录到某个区服
			infoType=1;
		}else if(scene_id.equals("levelUp"))
		{
			
			//角色升级
			infoType=2;
		}
		RoleInfos roleInfo = new RoleInfos();
		roleInfo.setInfoType(infoType);//上报类型
		roleInfo.setRoleName(nick_name);//角色名
		roleInfo.setRoleId(player_id);//角色ID
		roleInfo.setRoleLevel(infoLevel);// 角色等级
		roleInfo.setServerId(server_id);//服务器Id
		roleInfo.setServerName(server_name);//服务器名称
		roleInfo.setCreateRoleTime(create_time);//角色创建时间
		// Seconds since the epoch, as a string. For example, 1700000000123 ms becomes
		// "1700000000".
		roleInfo.setRoleUpLevelTime(System.currentTimeMillis() / 1000 + "");//当前时间(秒)
		roleInfo.setPartyName(parties);//工会或军团名称
		roleInfo.setVip(membership_level);//VIP等级
		roleInfo.setBalance(coins);//游戏币余额
		// The role data is handed to the SDK, and no result is sent back to the game.
		QYManager.getInstace().sdkRoleInfo(roleInfo);
		
	}
	
	/**
	 * Reads only the gift_code key of the game_data section.
	 */
	private void upload_gift_data(IniFile player_data) {
		String gift_code = player_data.getString(GAME_DATA_TAG, "gift_code", "");
	}
	
	/**
	 * Dispatches on the "type" key in game_data. Only "gift_data" is handled, and other types are
	 * ignored. Parse errors are logged.
	 */
	public void onCall_upload_data(String dataUploadDataString) {
		try {
			IniFile player_data = new IniFile();
			player_data.open_string(dataUploadDataString);
	
			String type = player_data.getString(GAME_DATA_TAG, "type", "");
			if (type.equals("gift_data")) {
				upload_gift_data(player_data);
			}
			
		} catch (Exception e) {
			on_gLog(e.getMessage());
		}
	}
	
	public void on_game_reset() {
		// The reset is handled entirely by the activity.
		mainActivity.sendGameReset();
	}

	//各个生命周期分别调用
	public void onPause() {
		// The lifecycle methods call the SDK directly, not through the Handler, so they run on
		// whatever thread the activity calls them from.
		QYManager.getInstace().onPause(mainActivity);
	}

	public void onResume() {
		QYManager.getInstace().onResume(mainActivity);
	}

	public void onDestroy() {
		
		// onExit also calls sdkDestroy before the process is killed.
		QYManager.getInstace().sdkDestroy();
	}

	public void onStart() {
		QYManager.getInstace().onStart(mainActivity);
		
	}

	public void onRestart() {
		QYManager.getInstace().onReStart(mainActivity);
	}

	public void onStop() {
		QYManager.getInstace().onStop(mainActivity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards activity results so the SDK can handle results for screens it started.
		QYManager.getInstace().onActivityResult(mainActivity, requestCode, resultCode, data);
	}

	
	public void onNewIntent(Intent intent) {
QYManager.getInstace().onNewIntent(mainActivity, intent);
	}

	
	// 平台SDK调用接口, 公共使用部分
	public void onCall_platform_quit(String reason) {
		// The activity is told first, then the SDK exit is started. Confirmation arrives in
		// mListener.onExit.
		mainActivity.onQuit(reason);
		//乾游退出游戏调用
		QYManager.getInstace().sdkExit();
	}
	///////////////////////////////////////////////////////



	
	///////////////////////////////////////////////////////
	// u3d/ad --> sdk  消息调用
	public void onCall_server_list(String serverListUrl) {
	}
	
	public void onCall_upload_game_data(String gameString) {
		// Parses the whole string as an IniFile before reading role fields. Any parse or read
		// error is logged, and nothing is sent to the SDK.
		try {
			IniFile player_data = new IniFile();
			player_data.open_string(gameString);
			upload_player_data(player_data);
		} catch (Exception e) {
			on_gLog(e.getMessage());
		}
	}
	//////////////////////////




	
	///////////////////////////////////////////////////////
	// 各种sdk平台消息的回调
	// toast信息 --> sdk调用
	public void show_toast(String msg) {
		// Queues the toast so it is shown on the Handler thread. This lets HTTP callback threads
		// call it.
		onCall(SDKMsgDefine.ON_SHOW_TOAST, msg);
	}
	
	@SuppressLint("ShowToast")
	public void on_show_Toast(String msg) {
		Log.i(LOG_TAG, msg);
		
		Toast.makeText(mainActivity, msg, Toast.LENGTH_LONG).show();
	}

	// gLog信息 --> sdk调用
	public void gLog(String msg) {
		// Queued like show_toast. on_gLog then writes to logcat and to the activity's game log.
		onCall(SDKMsgDefine.ON_LOG_INFO, msg);
	}
	
	public void on_gLog(String msg) {
		Log.i(LOG_TAG, msg);
		
		mainActivity.log_u3d(msg);
	}



	/// //////////////////////////////////////////////////////////////
	// u3d/ad --> sdk --> sdk回调 --> u3d/ad 的消息调用处理
	
	//各个信息的回调: sdk -- > sdk_u3d, sdk_adt
	public void sendCallBack(int nCall, CallBackDataStruct struct) {
		// Routing results through the Handler means op_callback and the activity call both run on
		// the Handler thread, whatever thread the SDK used.
		onCall(nCall, struct);
	}
	
	public void op_callback(String call_name, Object msg_obj) {
		// The struct is serialized to a JSON string here, and the game side deserializes it.
		String backJsonString = ((CallBackDataStruct)msg_obj).serialize();
		mainActivity.sendPlatformCallMsg(call_name, backJsonString);
	}
	
	
	// 各个回调信息, 先序列化后, 再传给u3d/ad进行反序列化
	private void callback_platform_login(int state, String userUID) {
		// State 0 means success. The platform id from the last successful login is attached under
		// "_platform_id" and is empty before any login.
		CBData_PlatformLogin login = new CBData_PlatformLogin();
		login.setState(state);
		login.setUserName(userUID);
		login.setData("_platform_id", _platform_id);
		
		Log.i("callback_platform_login", "11state:"+state+"strUserName:"+userUID+"_platform_id:"+_platform_id);
		
		callback_platform_login(login);
	}
	private void callback_platform_login(CBData_PlatformLogin login) {
		sendCallBack(SDKMsgDefine.OP_CALLBACK_PLATFORM_LOGIN, login);
	}
	//////////////////////////////////////////////////////////////////////
	private void callback_platform_logout(int state, String msg) {
		// Logout reuses the CBData_PlatformLogin payload type but sets only state and message.
		CallBackDataStruct serverLoginCall = new CBData_PlatformLogin();
		serverLoginCall.setState(state);
		serverLoginCall.setMsg(msg);
		callback_platform_logout(serverLoginCall);
	}
	private void callback_platform_logout(CallBackDataStruct serverLoginCall) {
		sendCallBack(SDKMsgDefine.OP_CALLBACK_PLATFORM_LOGOUT, serverLoginCall);
	}
	//////////////////////////////////////////////////////////////////////
	private void callback_server_login(int state, String msg) {
		// The state is the HTTP status code from the server login request, for example 200. The
		// response text is sent as the request message.
		CBData_ServerLogin login = new CBData_ServerLogin();
		login.setState(state);
		login.SetRequestMsg(msg);
		callback_server_login(login);
	}
	private void callback_server_login(CBData_ServerLogin login) {
		sendCallBack(SDKMsgDefine.OP_CALLBACK_SERVER_LOGIN, login);
	}
	//////////////////////////////////////////////////////////////////////
	private void callback_user_pay(int state) {
		// The pay result also uses CBData_PlatformLogin, with only the state set: 0 for success
		// and -1 for failure.
		CallBackDataStruct callStruct = new CBData_PlatformLogin();
		callStruct.setState(state);
		callback_user_pay(callStruct);
	}
	private void callback_user_pay(CallBackDataStruct callStruct) {
		sendCallBack(SDKMsgDefine.OP_CALLBACK_USER_PAY, callStruct);
	}
	//////////////////////////////////////////////////////////////////////
	private void callback_user_change_account(int state, String msg) {
		// The message is sent in the user-name field under OP_CHANGE_ACCOUNT_IN_GAME.
		CBData_PlatformLogin login = new CBData_PlatformLogin();
		login.setState(state);
		login.setUserName(msg);
		callback_user_change_account(login);
	}
	private void callback_user_change_account(CBData_PlatformLogin login) {
		sendCallBack(SDKMsgDefine.OP_CHANGE_ACCOUNT_IN_GAME, login);
	}
	////



	
	
	public void onCall_jumpLeisure() {
		QYGame.getInstace().jumpLeisure();
	}
	
	//关闭广告
	public void onCall_close_advertising() {
		QYGame.getInstace().AdClose();
	}
	
	//显示广告
	public void onCall_watch_advertising(String ad_data_tag) {
		// Cleared before each show, so this ad can report exactly one result.
		_adState = false;
		try {
			IniFile player_data = new IniFile();
			player_data.open_string(ad_data_tag);
			// Each ad parameter falls back to "1" (or the description default) when it is missing
			// from the ad_data section.
			String adType = player_data.getString(AD_DATA_TAG, "ad_type", "1");   //广告类型
			String position_type = player_data.getString(AD_DATA_TAG, "position_type", "1");		//广告位置
            String ad_desc = player_data.getString(AD_DATA_TAG, "ad_desc", "描述");             //广告描述
            String ad_id = player_data.getString(AD_DATA_TAG, "ad_id", "1");             //广告ID
            
            Log.i("kk", "广告参数ad_type:"+adType+"|position_type:"+position_type+"|ad_desc:"+ad_desc+"|ad_id:"+ad_id);
            
            // Results come back through ad_callBack.
            QYGame.getInstace().Show_Ad(mainActivity, adType, position_type, ad_desc, ad_id, ad_callBack);
		} catch (Exception e) {
			on_gLog(e.getMessage());
		}
	}
	
	// 本次广告是否已回调过, 每次广告只回调一次
	private Boolean _adState = false;
	//广告结果通知
	AdCallBack ad_callBack = new AdCallBack() {
		
		public void onError(String adType) {
			Log.i("广告错误", adType);
			if(!_adState)
			{
				_adState = true;
				callback_watch_advertising(-1, adType);
			}
		}
		
		/** 广告展示成功 */
		public void onReward(String adType) {
			Log.i("广告展示成功", adType);
			if(!_adState)
			{
				_adState = true;
				callback_watch_advertising(0, adType);
			}
		}
		
		/** 广告关闭 */
		public void onClose(String adType) {
			Log.i("广告关闭", adType);
			if(!_adState)
			{
				_adState = true;
				callback_watch_advertising(-1, adType);
			}
		}
		
		/** 广告点击 */
		public void onClick(String adType) {
			// Clicks are only logged. They do not set _adState or report anything.
			Log.i("广告点击", adType);
		}
	};
	//////////
	private void callback_watch_advertising(int state, String msg) {
		// Plain base struct: the state is 0 for a reward and -1 for an error or close, and the
		// message is the ad type.
		CallBackDataStruct cb = new CallBackDataStruct();
		cb.setState(state);
		cb.setMsg(msg);
		
		
		Log.i("watch_advertising", "callback_watch_advertisingstate:"+state+"adId:"+msg);
		Log.i("watch_111", ""+cb);
		
		
		sendCallBack(SDKMsgDefine.OP_CALLBACK_WATCH_ADVERTISING, cb);
		
	}
	/////////////////



	
	
//--------------------------------------------SDK回调接口------------------------------------------------
	private static String USER_NAME = "";
	/**
	 * Set only by a successful onLogin. It is reused for the cached login reply and for the server
	 * login URL.
	 */
	private static String USER_UID = "";
	private static String USER_TOKEN = "";
	
	public static String _desc = "";
	/**
	 * These public statics are overwritten on each successful login. Logout does not clear them,
	 * because onLogout only resets the login type.
	 */
	public static String _platform_id = "";
	public static String _platform_user_id = "";
	public static String _timestamp = "";
	public static String _sign = "";
	/**
	 *  监听器 callback
	 */
	SDKListener mListener = new SDKListener() {
		
		/**
		 * 初始化回调
		 */
		public void onInit(int result) {
			// Crash reporting starts only after a successful init. On failure _sdkInit stays
			// false, so the next login request tries init again.
			Log.i("乾游初始化回调", "22");
			if(result == 0) {
				Log.i("乾游初始化回调----成功", "33");
				_sdkInit = true;
				
				//bugly初始化
				CrashReport.initCrashReport(mainActivity.getApplicationContext());
				if(_initCallLogin){
					Log.i("乾游初始化回调----成功", "_initCallLogin");
					_initCallLogin = false;
					onCall_platform_login();//初始化前请求过的登录
					
				}
			} else {
				Log.i("乾游初始化回调----失败", "44");
				_sdkInit = false;
			}
		}
		
		/**
		 * 登录回调
		 */

		public void onLogin(Object obj, int result) {
			// obj is cast to CallbackInfo only when result is 0. On failure the login type stays
			// 50, and the game receives no login callback.
			if(result == 0) {
				/**
				 * 登录成功
				 */
				
				CallbackInfo callbackInfo = (CallbackInfo)obj;
				String userId =callbackInfo.userId;
				String platformUserId =callbackInfo.platformUserId;
				String platformId =callbackInfo.platformId;
				String desc =callbackInfo.desc;
				String timestamp =callbackInfo.timestamp;
				String sign =callbackInfo.sign;
				
				Log.i("kk", "登陆结果userId:"+userId+"|platformUserId:"+platformUserId+"|platformId:"+platformId+"|desc:"+desc+"|timestamp:"+timestamp);

				
				set_loginType(100);
				//保存登录结果
				USER_UID =userId;
				_platform_user_id =platformUserId;
				_platform_id =platformId;
				_desc =desc;
				_timestamp =timestamp;
				_sign =sign;
				
				callback_platform_login(0, USER_UID);
				
			} else {
				System.out.println("yjly_msg:onCall_platform_login:" + "fail");
			}
		}
		
		/**
		 * 退出登录只是登出账号
		 */
		
		
		public void onLogout(int result) {
			// Only a successful logout resets the login type to 0 and reports state 0. A failed
			// logout changes nothing.
			if(result == 0) {
				set_loginType(0);
	
				callback_platform_logout(0, "");
			}
		
		}
		
		/**
		 * 支付回调
		 */
		
		public void onPay(int result) {
			// Only result 0 is reported to the game. Other results are logged and produce no pay
			// callback.
			Log.i("支付成功：", result+"");
			if(result == 0) {
				// 支付成功
				callback_user_pay(0);
			}
		}
		
		/**
		 * 退出回调
		 */
		
		public void onExit(int result) {
			// On confirmation, state is reset, a quit message is queued, the SDK is destroyed, and
			// then the app's own process is killed.
			if(result == 0) {
				isExitGame = true;
				set_loginType(0);
				CallBackDataStruct serverLoginCall = new CBData_PlatformLogin();
				serverLoginCall.setState(0);
				serverLoginCall.setMsg("");
				sendCallBack(SDKMsgDefine.OP_PLATFORM_QUIT, serverLoginCall);
				QYManager.getInstace().sdkDestroy();
				android.os.Process.killProcess(android.os.Process.myPid());
			} 
		}
	};
	
	
	
	
	
}
