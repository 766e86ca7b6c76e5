/*
 * Shows four notification switches, seeded from a stored notice config, and writes the config back
 * on each toggle. initSwitches loads the config into notifyConfig and only then attaches
 * listeners. Each toggle sets the matching flag on that shared object, saves it as JSON through
 * SaveDate and passes it to AppHelper.setNoticeConfig.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.AppNoticeConfig;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.template.R;

public class ConfigNotifyActivity extends BaseViewActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.switch_1)
    SwitchCompat switch1;
    @BindView(R.id.switch_2)
    SwitchCompat switch2;
    @BindView(R.id.switch_3)
    SwitchCompat switch3;
    @BindView(R.id.switch_4)
    SwitchCompat switch4;

    AppNoticeConfig notifyConfig;

    private void initSwitches() {
        notifyConfig = AppHelper.getNoticeConfig2(this);
        switch1.setChecked(notifyConfig.isChecked1());
        switch2.setChecked(notifyConfig.isChecked2());
        switch3.setChecked(notifyConfig.isChecked3());
        switch4.setChecked(notifyConfig.isChecked4());

        // Attaching the listeners after the setChecked calls keeps the initial seeding from firing
        // onCheckedChanged and rewriting the stored config.
        switch1.setOnCheckedChangeListener(this);
        switch2.setOnCheckedChangeListener(this);
        switch3.setOnCheckedChangeListener(this);
        switch4.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_1:
                notifyConfig.setChecked1(isChecked);
                break;
            case R.id.switch_2:
                notifyConfig.setChecked2(isChecked);
                break;
            case R.id.switch_3:
                notifyConfig.setChecked3(isChecked);
                break;
            case R.id.switch_4:
                notifyConfig.setChecked4(isChecked);
                break;
        }
        // This runs for every toggle, even one whose id matched no case above, and it stores the
        // whole object rather than just the flag that changed.
        SaveDate.getInstence(this).setNoticeConfig(JsonUtils.jsonFromObject(notifyConfig));
        AppHelper.setNoticeConfig(notifyConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_notify);

        // Binding must follow setContentView so the switches exist, and initSwitches must follow
        // binding so the switch fields are non-null.
        ButterKnife.bind(this);
        setBack(true);
        setTitle("消息通知");
        initSwitches();
    }
}
