/*
 * Screen hosting an ImageSelectFragment1 above a confirm button. The fragment reports every
 * selection change through changeSelect, which enables the button and shows the count. Pressing
 * the button returns the chosen images as an ArrayList under list and closes the screen. The
 * single-pick flag from the intent and the listener are handed to the fragment each time the
 * screen is created.
 */
package com.almevel.mumuclass.lib_common.testpic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.template.R;

import java.util.ArrayList;

/**
 * 从相册选图片. 传入 "isSingle" (只选一张); 确定后以 "list" (ArrayList&lt;ImageData&gt;, bigUri 为本地路径) 返回
 */
public class ImageGridActivity extends BaseViewActivity implements ImageSelectFragment1.ChangeListener {

    private ImageSelectFragment1 fragment;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        // A fixed id, so that a restored fragment finds its container again.
        content.setId(R.id.content_fragment);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        okButton = new Button(this);
        okButton.setText("确定");
        // Disabled at first because nothing is selected yet; changeSelect turns it on.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The list is copied into an ArrayList because the intent extra needs a concrete
                // serializable list type.
                data.putExtra("list", new ArrayList<>(fragment.getChooseList()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // After recreation the fragment manager has already restored the fragment into this
        // container, so it is reused rather than a second one being added.
        fragment = (ImageSelectFragment1) getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if (fragment == null) {
            fragment = new ImageSelectFragment1();
            getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, fragment).commit();
        }
        // Set on both new and restored fragments, since these are plain fields that the fragment
        // does not save.
        fragment.setSingle(getIntent().getBooleanExtra("isSingle", false));
        fragment.setChangeListener(this);
    }

    @Override
    public void changeSelect() {
        int count = fragment.getChooseList().size();
        okButton.setEnabled(count > 0);
        // For example, two chosen images show 确定(2); with none chosen, the button is disabled and
        // shows plain 确定.
        okButton.setText(count > 0 ? "确定(" + count + ")" : "确定");
    }
}
