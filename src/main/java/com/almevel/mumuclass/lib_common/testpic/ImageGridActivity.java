package com.almevel.mumuclass.lib_common.testpic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ImageData;

import java.util.ArrayList;

/**
 * 从相册选图片. 传入 "isSingle" (只选一张); 确定后以 "list" (ArrayList&lt;ImageData&gt;, bigUri 为本地路径) 返回
 */
public class ImageGridActivity extends BaseViewActivity implements ImageSelectFragment1.ChangeListener {

    private ImageSelectFragment1 fragment;
    private Button okButton;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        containerId = savedInstanceState != null ? savedInstanceState.getInt("containerId", View.NO_ID) : View.NO_ID;
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        content.setId(containerId);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        okButton = new Button(this);
        okButton.setText("确定");
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("list", new ArrayList<>(fragment.getChooseList()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        fragment = (ImageSelectFragment1) getSupportFragmentManager().findFragmentById(containerId);
        boolean isNew = fragment == null;
        if (isNew) {
            fragment = new ImageSelectFragment1();
        }
        fragment.setSingle(getIntent().getBooleanExtra("isSingle", false));
        fragment.setChangeListener(this);
        if (isNew) {
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    @Override
    public void changeSelect() {
        int count = fragment.getChooseList().size();
        okButton.setEnabled(count > 0);
        okButton.setText(count > 0 ? "确定(" + count + ")" : "确定");
    }
}
