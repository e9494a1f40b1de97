/*
 * Wraps a gold-users reply. It reads status, crt and is_login as doubles, delegates the "data"
 * object to a GoldUsersData and copies that object's hasGold flag up.
 */
package com.welrozo.football.detail.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class GoldUsersResponse extends BaseResponse{

	private double status;
	private GoldUsersData data;
	private double crt;
	private double isLogin;
	public boolean hasNextPage;
	
	public boolean hasGold;
	
	@Override
	public void paser(JSONObject json) throws Exception{
		super.paser(json);
		
		status = json.optDouble("status");
		data = new GoldUsersData();
		// data is created before it is parsed, so after a successful paser, getData returns an
		// object.
		data.paser(json.optJSONObject("data"));
		hasGold = data.hasGold;
		crt = json.optDouble("crt");
		isLogin = json.optDouble("is_login");
		// This flag comes from the top level as a boolean defaulting to false, separate from the
		// integer flag GoldUsersData reads inside "data".
		hasNextPage = json.optBoolean("hasNextPage", false);
	}

	public double getStatus() {
		return status;
	}

	public void setStatus(double status) {
		this.status = status;
	}

	public GoldUsersData getData() {
		return data;
	}

	public void setData(GoldUsersData data) {
		this.data = data;
	}

	public double getCrt() {
		return crt;
	}

	public void setCrt(double crt) {
		this.crt = crt;
	}

	public double getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(double isLogin) {
		this.isLogin = isLogin;
	}

}
