/*
 * Mutable description of a player's role, handed to a plugin's reportRole. It holds role and
 * server ids and names, a level, two times and a free extend string. Strings start as NULL_STRING
 * and the level as 0, but both Date fields start as null.
 */
package cn.peltevan.yesdk.controllers.entity;

import cn.peltevan.yesdk.controllers.define.YeSDKConstants;
import cn.peltevan.yesdk.controllers.utils.JSON;

import java.util.Date;

import org.json.JSONObject;

/**
 * 角色信息实体类
 */
public class RoleInfo {
	private String roleId = YeSDKConstants.NULL_STRING;
	private String roleName = YeSDKConstants.NULL_STRING;
	private String serverId = YeSDKConstants.NULL_STRING;
	private String serverName = YeSDKConstants.NULL_STRING;
	private int level = 0;
	/**
	 * While a date is null, JSONObject.put removes its key, so toJSON leaves createTime and
	 * lastLoginTime out entirely. Once set, the Date object itself is stored.
	 */
	private Date createTime = null;
	private Date lastLoginTime = null;
	private String extend = YeSDKConstants.NULL_STRING;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	/**
	 * Uses the same reflective conversion as the other entities, so the JSON keys are these field
	 * names.
	 */
	public JSONObject toJSON() {
		return JSON.BeanToJson(this);
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}
}
