package com.almevel.android.samsung.mdm;

import android.text.TextUtils;

import com.google.gson.Gson;

public class BaseKnoxVO extends BaseVO {
	Object securityPolicyInfo;
	/**
	 * Returns null when no policy info is set or its string form is empty; otherwise the string
	 * form is parsed as JSON.
	 */
	public KnoxPolicyVO getKnoxPolicyVO(){
		Gson g = new Gson();
		if(securityPolicyInfo == null || TextUtils.isEmpty(securityPolicyInfo.toString())){
			return null;
		}
		return g.fromJson(securityPolicyInfo.toString(), KnoxPolicyVO.class);
	}
	public Object getSecurityPolicyInfo() {
		return securityPolicyInfo;
	}

	public void setSecurityPolicyInfo(Object securityPolicyInfo) {
		this.securityPolicyInfo = securityPolicyInfo;
	}
}
