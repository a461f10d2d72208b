/*
 * Integer message codes that the activity, the SDK wrapper and U3D exchange, grouped by direction:
 * requests toward the SDK and callbacks toward U3D. No value is used twice across the two groups,
 * so a code alone names its message.
 */
package com.fenbera.jzqy;

/**
 * Package-private, so only classes in com.fenbera.jzqy can refer to these codes by name.
 */
class SDKMsgDefine
{
	// system
	public static final int OPEN_TEST 							= 0;
	
	// U3D->SDK
    public static final int ON_PLATFORM_LOGIN                   = 1;
    public static final int ON_PLATFORM_LOGOUT                  = 2;
    public static final int ON_SERVER_LOGIN                     = 3;
    public static final int ON_USER_PAY                         = 4;
    public static final int ON_PLATFORM_QUIT					= 9;
    public static final int ON_UPLOAD_GAME_DATA					= 10;
    public static final int ON_GAME_RESTART						= 11;
    public static final int OP_CHANGE_ACCOUNT_IN_GAME			= 12;
    public static final int ON_PLATFORM_SDK_PAY					= 13;
    public static final int ON_UPLOAD_DATA					= 14;
    /**
     * Code 15 is skipped here because OP_PLATFORM_QUIT in the SDK->U3D group uses it; 5 to 8 and
     * 18 are skipped for the same reason.
     */
    public static final int ON_GAME_QUIT						= 16; 
    public static final int ON_WATCH_ADVERTISING				= 17; 
    public static final int ON_CLOSE_ADVERTISING				= 19;
    public static final int ON_JUMPLEISURE 						= 20; //跳转闲逛频道
    
    /**
     * Codes 1000 and 1001 sit far above the game codes, which leaves 21 to 999 free for new ones.
     */
    public static final int ON_SHOW_TOAST                      	= 1000; // Toast
    public static final int ON_LOG_INFO                         = 1001;                                                 // Log



	// SDK->U3D
    public static final int OP_CALLBACK_PLATFORM_LOGIN          = 5;
    public static final int OP_CALLBACK_PLATFORM_LOGOUT         = 6;
    public static final int OP_CALLBACK_SERVER_LOGIN            = 7;
    public static final int OP_CALLBACK_USER_PAY                = 8;
    public static final int OP_PLATFORM_QUIT					= 15;
    public static final int OP_CALLBACK_WATCH_ADVERTISING		= 18; 
}
