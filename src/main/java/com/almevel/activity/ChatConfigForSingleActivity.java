/*
 * Settings screen for a one-to-one chat with the user id passed in the "userName" extra. It shows
 * and edits the same two settings as the group screen: pinning, kept in MainFragment1.makeTopMap
 * and saved as JSON per user, and muting, kept as TableNoticeFilter rows. A pin change broadcasts
 * "getMsg". Clicks on the image and file entries open their list screens.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.acfragment.MainFragment1;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.TableNoticeFilter;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.template.R;
import com.almevel.views.HeadView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ChatConfigForSingleActivity extends BaseViewActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.img_header)
    HeadView imgHeader;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_images)
    TextView textImages;
    @BindView(R.id.text_files)
    TextView textFiles;
    @BindView(R.id.switch_maketop)
    SwitchCompat switchMaketop;
    @BindView(R.id.switch_notice)
    SwitchCompat switchNotice;
    @BindView(R.id.clear_layout)
    RelativeLayout clearLayout;

    /**
     * The other user's id, used as the key in both makeTopMap and TableNoticeFilter, in the same
     * key space as group ids on the group screen.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_single);
        ButterKnife.bind(this);
        setBack(true);

        userId = getIntent().getStringExtra("userName");
        setTitle(getResources().getString(R.string.config_for_single));
        initData();
    }

    private void initData() {
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        // The saved pin and mute are shown before the listeners are set, as on the group screen.
        MainFragment1.loadMakeTopMap(AppHelper.getUser2(this).getUid());
        switchMaketop.setChecked(MainFragment1.makeTopMap.containsKey(userId));
        switchNotice.setChecked(DataSupport.where("userId = ?", userId).count(TableNoticeFilter.class) != 0);
        switchMaketop.setOnCheckedChangeListener(this);
        switchNotice.setOnCheckedChangeListener(this);
    }

    /**
     * Only the image and file entries build an intent; for the clear and QR ids intent stays null,
     * so nothing is started. Neither list screen is given the user id.
     */
    @OnClick({R.id.text_images, R.id.text_files, R.id.clear_layout, R.id.text_qr})
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.text_images:
                intent = new Intent(this, ChatImageListActivity.class);
                break;
            case R.id.text_files:
                intent = new Intent(this, ChatFileListActivity.class);
                break;
            case R.id.clear_layout:
                break;
            case R.id.text_qr:

                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Opens the other user's card from the "userName" extra, passing two empty strings for the
     * remaining arguments.
     */
    public void jumpTo(View view) {
        PersonalCardActivity.start(this, getIntent().getStringExtra("userName"), "", "");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_notice:
                if (isChecked) {
                    TableNoticeFilter filter = new TableNoticeFilter();
                    filter.setUserId(userId);
                    filter.save();
                } else {
                    DataSupport.deleteAll(TableNoticeFilter.class, "userId = ?", userId);
                }
                break;
            case R.id.switch_maketop:
                if (isChecked) {
                    MainFragment1.makeTopMap.put(userId, System.currentTimeMillis()+"");
                } else {
                    MainFragment1.makeTopMap.remove(userId);
                }
                // Saving under the current user's uid keeps each account's pins separate, and the
                // broadcast lets listeners refresh the chat list.
                SaveDate.getInstence(AppHelper.getAppContext()).setMakeTop(AppHelper.getUser2(this).getUid()
                        , JsonUtils.jsonFromObject(MainFragment1.makeTopMap));
                sendBroadcast(new Intent("getMsg"));
                break;
        }
    }
}
