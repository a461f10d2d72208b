/*
 * Activity that starts a vendor SDK wrapper during onCreate, then forwards its lifecycle
 * callbacks, activity results and new intents to that wrapper, calling super first each time.
 * Requests from U3D arrive through onSDKOpen, onSDKQuit and onSDKCall. Broadcasts carrying an int
 * "type" extra arrive through a dynamic receiver. Both paths become vendorSDKEnter.onCall with a
 * numeric code from SDKMsgDefine. Results go back to U3D as "code;data" strings. Every override
 * after onCreate dereferences vendorSDKEnter, so each relies on init_vendorSDK having run.
 */
package com.fenbera.jzqy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.velreria.common.ActLifecycle;
import com.velreria.common.BaseActivity;

public class JzqyActivity extends BaseActivity
{
    public static final String MOWANG_SDK_BROADCAST_ACTION = "MOWANG_SDK_BROADCAST_ACTION";
    protected VendorSDKEnter vendorSDKEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            haveShowSplashScreen = true;
            initialize();
            // Checkpoints 2 and 3 run in that order, before and after the wrapper is created.
            sendCheckPoint(2);
            init_vendorSDK();
            // Registered on the application object, so ActLifecycle, built around this activity,
            // receives lifecycle events from every activity in the process.
            VendorApplication.GetApplication().registerActivityLifecycleCallbacks(new ActLifecycle(this));
        }
        catch (Throwable e)
        {
            // Any Throwable from these steps is printed to standard output and not rethrown, so
            // the activity keeps running past a failed step.
            System.out.print("Exception: " + e.getMessage());
        }
    }

    // 初始化vendorSDK
    private void init_vendorSDK()
    {
        // The wrapper exists before the receiver is registered, so a forwarded broadcast always
        // finds it set.
        vendorSDKEnter = new VendorSDKEnter(this);
        sendCheckPoint(3);
        vendorSDKEnter.init_SDK();

        IntentFilter mDynamicFilter = new IntentFilter();
        mDynamicFilter.addAction(MOWANG_SDK_BROADCAST_ACTION);

        // The export-flag overload exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering this action. Before 33 a signature permission of the app's own does that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(mDynamicReceiver, mDynamicFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(mDynamicReceiver, mDynamicFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }
    
    
    
    
    
    
    /**
     * event from U3D
     */
    protected void onU3DInitOver()
    {
    }

    protected void onSDKOpen()
    {
        // Opening the SDK is sent as a login request, code 1, with empty data.
        vendorSDKEnter.onCall(SDKMsgDefine.ON_PLATFORM_LOGIN, "");
    }

    protected void onSDKQuit(String str_data)
    {
        vendorSDKEnter.onCall(SDKMsgDefine.ON_PLATFORM_QUIT, str_data);
    }

    // 按消息号转发给SDK
    protected void onSDKCall(String code, String str_data)
    {
        // The code must be a decimal integer string, so "4" reaches onCall as 4 (ON_USER_PAY); a
        // non-numeric code throws NumberFormatException.
        vendorSDKEnter.onCall(Integer.parseInt(code), str_data);
    }
    
    
    
    
    
    @Override
    protected void onPause() 
    {
        // 应用切换到后台时
        super.onPause();
        vendorSDKEnter.onPause();
    }

    @Override
    protected void onResume() 
    {
        // 应用切换到前台时
        super.onResume();
        vendorSDKEnter.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering before the wrapper's onDestroy means no broadcast is forwarded to it
        // during or after teardown.
        unregisterReceiver(mDynamicReceiver);
        //退出游戏后， 游戏会调用此方法
        vendorSDKEnter.onDestroy();
    }

    @Override
    public void onStart() 
    {
        super.onStart();
        vendorSDKEnter.onStart();
    }
    
    @Override
    protected void onRestart() 
    {
        super.onRestart();
        vendorSDKEnter.onRestart();
    }
    
    @Override
    public void onStop() 
    {
        super.onStop();
        vendorSDKEnter.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        vendorSDKEnter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);
        vendorSDKEnter.onNewIntent(intent);
    }
    
    // 动态注册广播接收者
    private BroadcastReceiver mDynamicReceiver = new BroadcastReceiver() 
    {
        @Override
        public void onReceive(final Context context, final Intent intent) 
        {
            // A broadcast without a "type" extra defaults to OPEN_TEST (0) and so does nothing.
            int type = intent.getIntExtra("type", SDKMsgDefine.OPEN_TEST);

            switch (type) 
            {
                case SDKMsgDefine.OPEN_TEST:
                    // 测试广播是否成功注册
                    break;
                // Every other type is passed on with empty data, e.g. type 12 becomes onCall(12,
                // "").
                default:
                    // 其他的转发给SDK
                    vendorSDKEnter.onCall(type, "");
                    break;
            }
        }
    };
    
    
    
    public void sendPlatformCallMsg(String code, String data)
    {
        // For code "5" and data "abc" the payload is "5;abc"; the code comes first so the receiver
        // can split at the first ';'.
        String str_data = code + ";" + data;
        Log.i("发送事件到游戏", "11str_data:" + str_data);

        sendMsgToU3D("GameStart", "ActivityMsgReceiver", str_data);
    }
    
    // 游戏重启，返回开始界面
    public void sendGameReset()
    {
        // Sends BACK_TO_START_VIEW to CSDKEnter with no data.
        sendMsgToU3D("CSDKEnter", "BACK_TO_START_VIEW", "");
    }
}
