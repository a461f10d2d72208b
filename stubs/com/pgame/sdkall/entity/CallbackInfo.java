/*
 * Stand-in for the QY sign-in, pay and ad SDK, not the SDK itself: only what VendorApplication and
 * VendorSDKEnter call. The signed-in user that onLogin gives.
 */
package com.pgame.sdkall.entity;

public class CallbackInfo {
	public String userId;
	public String platformUserId;
	public String platformId;
	public String desc;
	public String timestamp;
	public String sign;
}
