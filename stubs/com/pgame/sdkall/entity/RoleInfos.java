/*
 * Stand-in for the QY sign-in, pay and ad SDK, not the SDK itself: only what VendorApplication and
 * VendorSDKEnter call. The role data that sdkRoleInfo reports; toString lists the
 * fields set.
 */
package com.pgame.sdkall.entity;

import java.util.LinkedHashMap;

public class RoleInfos {
	private final LinkedHashMap<String, Object> fields = new LinkedHashMap<>();

	public void setInfoType(int v) { fields.put("infoType", v); }
	public void setRoleName(String v) { fields.put("roleName", v); }
	public void setRoleId(String v) { fields.put("roleId", v); }
	public void setRoleLevel(String v) { fields.put("roleLevel", v); }
	public void setServerId(String v) { fields.put("serverId", v); }
	public void setServerName(String v) { fields.put("serverName", v); }
	public void setCreateRoleTime(String v) { fields.put("createRoleTime", v); }
	public void setRoleUpLevelTime(String v) { fields.put("roleUpLevelTime", v); }
	public void setPartyName(String v) { fields.put("partyName", v); }
	public void setVip(String v) { fields.put("vip", v); }
	public void setBalance(String v) { fields.put("balance", v); }

	@Override
	public String toString() {
		return fields.toString();
	}
}
