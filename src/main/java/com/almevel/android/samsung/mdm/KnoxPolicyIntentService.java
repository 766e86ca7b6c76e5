/*
 * IntentService calls onHandleIntent on its worker thread, one Intent at a time, so the policy
 * calls below run off the main thread.
 */
package com.almevel.android.samsung.mdm;

import android.app.IntentService;
import android.content.Intent;

import com.almevel.android.samsung.util.LogHelper;
import com.google.gson.Gson;

/**
 * 设备管理器激活后在后台下发 Knox 策略: Intent 带 "policy"(KnoxPolicyVO 的 JSON)时按它设置,
 * 否则恢复默认策略
 */
public class KnoxPolicyIntentService extends IntentService {

    public KnoxPolicyIntentService() {
        super("KnoxPolicyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String policy = intent == null ? null : intent.getStringExtra("policy");
        KnoxPolicyVO knoxPolicyVO = null;
        // A null intent, a missing or empty extra, JSON that fails to parse, or the JSON text null
        // all leave knoxPolicyVO null, which falls back to the default policy.
        if (policy != null && policy.length() > 0) {
            try {
                knoxPolicyVO = new Gson().fromJson(policy, KnoxPolicyVO.class);
            } catch (Exception e) {
                LogHelper.write("KnoxPolicyIntentService: bad policy " + e.getMessage());
            }
        }
        if (knoxPolicyVO != null) {
            DeviceManagerPolicy.setKnoxPolicy(this, knoxPolicyVO);
        } else {
            DeviceManagerPolicy.setDefaultKnoxPolicy(this);
        }
    }
}
