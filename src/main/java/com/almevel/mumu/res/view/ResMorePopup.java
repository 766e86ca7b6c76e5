/*
 * Builds a per-resource action menu from layout_mineres_more_pop and shows or hides its entries
 * from the DataBean's favorite, share and top fields. A click closes the popup and runs one of
 * four actions. Each action sends a request through HttpClient with a PostListenner that holds a
 * Loading indicator, and its code2000 callback does the follow-up. The DataBean is the caller's
 * own object, so field changes made here are visible to everyone else holding it.
 */
package com.almevel.mumu.res.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.res.R;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.EditTextDialog;
import com.zhaojin.myviews.Loading;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Action popup for one resource: rename, pin or unpin, cancel share and cancel favorite. Each
 * successful request updates data in place and passes a new UploadResInfo to
 * EventBus.getDefault().post.
 */
public class ResMorePopup extends PopupWindow implements View.OnClickListener {
    Context context;
    private DataBean data;
    TextView renameText, toTopText, cancelShareText, cancelFlowText;
    private LayoutInflater inflater;
    private View contentView;

    /**
     * The views are looked up in the constructor before this runs; until then the fields are null.
     */
    private void bindListeners() {
        renameText.setOnClickListener(this);
        toTopText.setOnClickListener(this);
        cancelShareText.setOnClickListener(this);
        cancelFlowText.setOnClickListener(this);
    }

    /**
     * 请求取消共享网络请求
     */
    private void cancelShare() {
        // Sends the current user's id and this resource's uid. On code2000 the shared id is
        // cleared, so a later bindState treats the resource as not shared.
        Map<String, String> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("resId", data.getUid());
        HttpClient.cancelUserSharedResource(context, params, new PostListenner(context, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(context, "取消分享成功", Toast.LENGTH_SHORT).show();
                data.setSharedId("");
                EventBus.getDefault().post(new UploadResInfo());
            }
        });
    }

    public void rename() {


        // The old name is captured before the dialog opens, so an unchanged entry can be detected
        // without a request.
        final String name = data.getName();
        EditTextDialog editTextDialog = new EditTextDialog(context, "重命名", "", 2) {
            @Override
            public void result(String text) {
                // Submitting identical text returns early, with no request and no event.
                if (text.equals(name)) {
                    return;
                }

                // A TreeMap iterates the four keys in sorted order.
                Map<String, String> params = new TreeMap<>();
                params.put("uid", GlobalVariable.getInstance().getUser().getUid());
                params.put("name", text);
                params.put("resId", data.getUid());
                params.put("faId", data.getFaId());
                HttpClient.reName(context, params, new PostListenner(context, Loading.show(null, context, "")) {
                    @Override
                    protected void code2000(ResponseResult result) {
                        super.code2000(result);
                        EventBus.getDefault().post(new UploadResInfo());
                        data.setName(text);
                    }
                });
            }
        };
        editTextDialog.setMaxLenght(99);
        editTextDialog.show();
        // The old name is filled in after show(), and the input type is then set to the plain text
        // class.
        editTextDialog.setText(name);
        editTextDialog.editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }


    public ResMorePopup(Context context, DataBean data) {
        super(context);
        this.data = data;

        this.context = context;
        // The popup sizes itself to its content. It is focusable and outside-touchable, and it has
        // a ColorDrawable as background.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_mineres_more_pop, null);
        renameText = (TextView) contentView.findViewById(R.id.rename_tv);
        toTopText = (TextView) contentView.findViewById(R.id.toTopTv);
        cancelShareText = (TextView) contentView.findViewById(R.id.cancelShare);
        cancelFlowText = (TextView) contentView.findViewById(R.id.cancelFlow);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.mypopwindow_anim_right_style); //动画
        setBackgroundDrawable(new ColorDrawable()); //背景
        setFocusable(true);  //获取焦点
        setOutsideTouchable(true); //点击外部可以取消
        setTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consumes ACTION_OUTSIDE events so they go no further into the popup's own
                // handling. Every other event returns false and is handled normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        // bindState reads the views looked up above, so it must run after them.
        bindState();
        bindListeners();
    }

    private void bindState() {
        // Favorite takes priority: if isFavorite is "1", only cancel-favorite shows, whatever
        // sharedId holds. Otherwise an empty sharedId hides both cancel items, and a non-empty one
        // shows only cancel-share. Rename and pin visibility are never changed here.
        if ("1".equals(data.getIsFavorite())) {// 收藏
            cancelFlowText.setVisibility(View.VISIBLE);
            cancelFlowText.setEnabled(true);
            cancelShareText.setVisibility(View.GONE);
            cancelShareText.setEnabled(false);

        } else if (TextUtils.isEmpty(data.getSharedId())) {// 未分享
            cancelFlowText.setVisibility(View.GONE);
            cancelShareText.setVisibility(View.GONE);
        } else {
            cancelShareText.setVisibility(View.VISIBLE);
            cancelShareText.setEnabled(true);
            cancelFlowText.setVisibility(View.GONE);
            cancelFlowText.setEnabled(false);

        }
        // The pin text names the action a click would perform, so a top value of "1" offers
        // unpinning.
        if ("1".equals(data.getTop())) {// 置顶
            toTopText.setText("取消置顶");
        } else {
            toTopText.setText("置顶");
        }
    }


    @Override
    public void onClick(View v) {

        // The popup closes before the action starts. Rename then opens its own dialog, and the
        // other actions show a Loading indicator on context.
        dismiss();
        int id = v.getId();
        if (id == R.id.rename_tv) {
            rename();
        } else if (id == R.id.toTopTv) {
            toggleTop();
        } else if (id == R.id.cancelShare) {
            cancelShare();
        } else if (id == R.id.cancelFlow) {
            cancelFavorite();
        }
    }

    /**
     * 切换置顶状态
     */
    public void toggleTop() {

        // top is read once, before the request. The flag sent is its opposite, so "1" sends "0".
        // On code2000, data's top flips from this captured value, not from whatever top holds by
        // then.
        final String top = data.getTop();
        Map<String, String> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("resId", data.getUid());
        params.put("faId", data.getFaId());
        params.put("flag", "1".equals(top) ? "0" : "1");
        HttpClient.toTop(context, params, new PostListenner(context, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                if ("1".equals(top)) {
                    data.setTop("0");
                    EventBus.getDefault().post(new UploadResInfo());
                } else {
                    data.setTop("1");
                    EventBus.getDefault().post(new UploadResInfo());
                }
            }
        });
    }

    public void cancelFavorite() {
        // Only the user id and faId are sent. On success, data is left unchanged and the posted
        // event carries the id -1L instead of being a blank UploadResInfo.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("faId", data.getFaId());

        HttpClient.deleteFaveriteResource(context, params, new PostListenner(context, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                UploadResInfo uploadResInfo = new UploadResInfo();
                uploadResInfo.setId(-1L);
                EventBus.getDefault().post(uploadResInfo);
            }
        });
    }
}
