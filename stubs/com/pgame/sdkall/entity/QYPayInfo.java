/*
 * Stand-in for the QY sign-in, pay and ad SDK, not the SDK itself: only what VendorApplication and
 * VendorSDKEnter call. One pay order; toString lists the fields set.
 */
package com.pgame.sdkall.entity;

import java.util.LinkedHashMap;

public class QYPayInfo {
	private final LinkedHashMap<String, Object> fields = new LinkedHashMap<>();

	public void setCpOrderId(String v) { fields.put("cpOrderId", v); }
	public void setRoleId(String v) { fields.put("roleId", v); }
	public void setRoleName(String v) { fields.put("roleName", v); }
	public void setCallBackStr(String v) { fields.put("callBackStr", v); }
	public void setPayType(int v) { fields.put("payType", v); }
	public void setMoney(int v) { fields.put("money", v); }
	public void setNoticeUrl(String v) { fields.put("noticeUrl", v); }
	public void setProductName(String v) { fields.put("productName", v); }
	public void setRate(int v) { fields.put("rate", v); }
	public void setGameGold(String v) { fields.put("gameGold", v); }
	public void setExStr(String v) { fields.put("exStr", v); }
	public void setProductId(String v) { fields.put("productId", v); }

	@Override
	public String toString() {
		return fields.toString();
	}
}
