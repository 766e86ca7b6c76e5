/*
 * Shows the app's about page: a title, the app name from PropertiesUtil.appName, and a version
 * line built from VersionUtil.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.VersionUtil;
import com.almevel.template.R;

/**
 * 设置 - 关于: 应用名称和版本
 */
public class WebTestActivity extends BaseViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test);
        setBack(true);
        // The version name and code fill "版本 V%s (%d)", so name "2.3.1" with code 57 shows "版本
        // V2.3.1 (57)".
        setTitle("关于");
        ((TextView) findViewById(R.id.about_app_name_tv)).setText(PropertiesUtil.appName);
        ((TextView) findViewById(R.id.about_version_tv)).setText(String.format("版本 V%s (%d)",
                VersionUtil.getVersion(this), VersionUtil.getVersionCode(this)));
    }
}
