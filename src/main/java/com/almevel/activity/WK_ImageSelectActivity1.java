/*
 * Lets the user pick images from two tabs, the album list in ImageSelectFragment1 and saved
 * material in ImageSelectFragment2, then turns the picks into WK_MainModel entries. The radio
 * buttons swap which fragment fills the frame, and both fragments call changeSelect so the submit
 * button is enabled only while something is picked. The "type" extra sets the mode. Mode 0 returns
 * the entries as a "datas" result, which WK_ImgSortActivity reads. Mode 1 fills the shared
 * WK_MainActivity.models list and opens WK_MainActivity. Leaving in mode 1 discards that shared
 * list.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.acfragment.ImageSelectFragment2;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.WK_MainModel;
import com.almevel.mumuclass.lib_common.testpic.ImageSelectFragment1;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/mumu/wkj")
public class WK_ImageSelectActivity1 extends BaseViewActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ImageSelectFragment1.ChangeListener {

    @BindView(R.id.radio1)
    RadioButton radio1;
    @BindView(R.id.radio2)
    RadioButton radio2;
    ImageSelectFragment1 listFragment;
    ImageSelectFragment2 materialFragment;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.radio_group_title)
    RadioGroup mRadioGroup;
    FragmentManager fragmentManager;

    private int mode = 0;//默认是选择图片跳转传递给编辑页面，1是直接开始创建

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wk__image_select1);
        ButterKnife.bind(this);
        setBack(true);
        radio1.setText("相册");
        radio2.setText("我的素材");
        findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitSelection();
            }
        });
        radio1.setOnCheckedChangeListener(this);
        radio2.setOnCheckedChangeListener(this);

        listFragment = new ImageSelectFragment1();
        materialFragment = new ImageSelectFragment2();

        listFragment.setChangeListener(this);
        materialFragment.setChangeListener(this);

        fragmentManager = getSupportFragmentManager();
        // Only the album fragment is attached at start; the radio handlers swap fragments later
        // with replace.
        fragmentManager.beginTransaction().add(R.id.frameLayout, listFragment).commit();

        mode = getIntent().getIntExtra("type", 0);

        submitBtn.setText(mode == 1 ? "开始创建" : "确定");
        if (mode == 1) {
            // Mode 1 starts a fresh shared list. submitSelection appends to it and exitSelection
            // drops it.
            WK_MainActivity.models = new ArrayList<>();
        }
        submitBtn.setOnClickListener(this);
        // The button stays disabled until changeSelect reports a pick.
        submitBtn.setEnabled(false);

    }

    /**
     * 选择完成
     */
    private void submitSelection() {
        List<WK_MainModel> models = new ArrayList<>();
        WK_MainModel model;

        //图片发送
        for (ImageData data : listFragment.getChooseList()) {
            model = new WK_MainModel();
            model.setFilePath(data.getBigUri());
            models.add(model);
            if (mode == 1) {
                WK_MainActivity.models.add(model);
            }
        }
        //素材发送

        Collection<DataBean> dataBeans = materialFragment.getSelectedImages().values();
        // Beans with no location list are skipped. Otherwise each URL becomes its own entry, so a
        // bean with 3 URLs adds 3 entries that share its name, file type and category.
        for (DataBean bean : dataBeans) {
            if (bean.getLocationUrl() == null)
                continue;
            for (String url : bean.getLocationUrl()) {
                model = new WK_MainModel();
                model.setName(bean.getName());
                model.setFileType(bean.getFileType());
                model.setCategory(bean.getCategory());
                model.setHttpUrl(url);
                models.add(model);
                if (mode == 1) {
                    WK_MainActivity.models.add(model);
                }
            }
        }

        if (mode == 1) {
            startActivity(new Intent(WK_ImageSelectActivity1.this, WK_MainActivity.class));
        } else {
            Intent data = new Intent();
            // The list goes back as a serializable ArrayList under "datas", the key that
            // onActivityResult in WK_ImgSortActivity reads.
            data.putExtra("datas", (ArrayList) models);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void exitSelection(){
        if(mode == 1 && WK_MainActivity.models != null){
            WK_MainActivity.models.clear();
            WK_MainActivity.models = null;
        }
        // Calls the superclass directly, because this class's own onBackPressed calls
        // exitSelection and would loop.
        super.onBackPressed();
    }

    @Override
    public void changeSelect() {//图片选择监听回调
        // Enabled when either fragment holds at least one pick.
        submitBtn.setEnabled(!StringUtils.isEmpty(listFragment.getChooseList())||!materialFragment.getSelectedImages().isEmpty());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the material tab is checked, so the album fragment
        // never receives them here.
        if (radio2.isChecked()) {
            materialFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        exitSelection();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Switching tabs also fires this for the button being unchecked. Those calls are ignored
        // so that only one replace runs per switch.
        if (!b) {
            return;
        }
        switch (compoundButton.getId()) {
            case R.id.radio1:
                fragmentManager.beginTransaction()
                        .replace(R.id.frameLayout, listFragment).commit();
                break;
            case R.id.radio2:
                fragmentManager.beginTransaction()
                        .replace(R.id.frameLayout, materialFragment).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Repeats the enable check as a guard and shows a short toast when nothing is picked.
        if (listFragment.getChooseList().isEmpty()&&materialFragment.getSelectedImages().isEmpty()) {
            Toast.makeText(WK_ImageSelectActivity1.this, "请至少选择一个素材", Toast.LENGTH_SHORT).show();
            return;
        }
        submitSelection();
        finish();
    }
}
