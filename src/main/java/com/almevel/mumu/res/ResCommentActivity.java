/*
 * Lets the user rate a shared resource with quality and innovation stars, a two-choice like option
 * and text of up to 200 characters, then posts the rating. onCreate first binds the views, then
 * reads the intent extras and shows the resource's details. If an earlier comment was passed, it
 * prefills the form from it. Submitting sends the form as commentDataJson, reusing the earlier
 * comment's id or an empty string, and finishes with RESULT_OK once code2000 is received.
 */
package com.almevel.mumu.res;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResCommentBean;
import com.almevel.mumuclass.lib_common.entity.ResCommentContentBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.RatingBar;
import com.zhaojin.myviews.Loading;

import java.util.HashMap;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 评论
 */
@Route(path = "/res/resComment")
public class ResCommentActivity extends BaseViewActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    TextView nameTv;
    RadioGroup radioGroup;
    RatingBar ratingBar;
    EditText contentEt;
    Button submitBtn;


    /**
     * All four come from intent extras in onCreate and are sent unchanged with the request.
     */
    private String userId, sharedId, resName, shareType;
    private Context context;
    private ResCommentContentBean commentBean;
    /**
     * Set to 1 for the first radio child and 0 for the second. The default of 1 matches
     * bindResInfo checking the first child.
     */
    private int likeType = 1;

    /**
     * Also binds typeImg, typeTv, timeTv, innovateRatingBar and commentNumTv, which are declared
     * further down. It must run before bindResInfo uses them.
     */
    private void initViews() {
        nameTv = (TextView) findView(R.id.name);
        radioGroup = (RadioGroup) findView(R.id.res_comment_rg);
        ratingBar = (RatingBar) findView(R.id.res_comment_star);
        contentEt = (EditText) findView(R.id.res_comment_content);
        submitBtn = (Button) findView(R.id.res_comment_submit);
        typeImg = (ImageView) findView(R.id.res_type_img);
        typeTv = (TextView) findView(R.id.res_type_tv);
        timeTv = (TextView) findView(R.id.res_time_tv);
        innovateRatingBar = (RatingBar) findView(R.id.res_comment_star_1);
        commentNumTv = (TextView) findView(R.id.res_comment_num_tv);
        submitBtn.setOnClickListener(this);
    }

    /**
     * 显示上次评价的内容
     */
    private void fillComment() {
        ratingBar.setStar(commentBean.getQualityLevel());
        innovateRatingBar.setStar(commentBean.getInnovateLevel());
        if (!TextUtils.isEmpty(commentBean.getContent())) {
            contentEt.setText(commentBean.getContent());
            contentEt.setSelection(commentBean.getContent().length());
        }

        RadioButton radioButton = null;
        // A like time of 0 checks the second child and 1 checks the first, the reverse of the
        // child index, matching onCheckedChanged. Any other value leaves the first child checked
        // by bindResInfo.
        switch (commentBean.getLikeTime()) {
            case 0:
                radioButton = (RadioButton) radioGroup.getChildAt(1);
                break;
            case 1:
                radioButton = (RadioButton) radioGroup.getChildAt(0);
                break;
        }
        if (radioButton ==null) { return; }
        // Checking the button fires onCheckedChanged, which sets likeType from the earlier
        // comment.
        radioButton.setChecked(true);
    }

    /**
     * 显示资源信息
     */
    private void bindResInfo() {
        nameTv.setText(resName);
        // The "data" extra must be present, since its file type, category and upload time are all
        // read here.
        typeImg.setImageResource(Utils.getDrawableId(data.getFileType()));
        typeTv.setText(data.getCategoryName());
        // Only the part before the first space is shown; a value "day time" displays as "day".
        timeTv.setText(data.getUploadTime().split(" ")[0]);
        // The listener is attached before the first child is checked, so that check also runs
        // onCheckedChanged and sets likeType to 1.
        radioGroup.setOnCheckedChangeListener(ResCommentActivity.this);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Submit is enabled only when the trimmed text is non-empty, so text made only of
                // spaces keeps it disabled.
                if (!TextUtils.isEmpty(contentEt.getText().toString().trim())) {
                    submitBtn.setEnabled(true);
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.select_maincolor_r4_bg));
                } else {
                    submitBtn.setEnabled(false);
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.un_click_bt));
                }
                // Pasting 205 characters truncates the text to 200. That setText fires this method
                // again with length 200, which writes "200/200", and the return skips the outdated
                // count.
                if (charSequence.length() > 200) {
                    contentEt.setText(charSequence.toString().substring(0, 200));
                    contentEt.setSelection(contentEt.length());
                    return;
                }
                commentNumTv.setText(String.format("%d/200", charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void submitComment() {
        ResCommentBean bean = new ResCommentBean();
        // With no earlier comment the id is empty.
        bean.setCommentId(commentBean == null ? "" : commentBean.getId());
        // The cast drops any fraction, so a 3.5-star value is sent as "3".
        bean.setStarCX((int) innovateRatingBar.getStar() + "");
        bean.setStarZL((int) ratingBar.getStar() + "");

        bean.setContent(contentEt.getText().toString().trim());
        bean.setLike(likeType + "");
        String content = JsonUtils.jsonFromObject(bean);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("sharedId", sharedId);
        map.put("shareType", shareType);
        map.put("commentDataJson", content);//jsonstr	评论数据json
        PostListenner postListenner = new PostListenner(context, Loading.show(null, context, "正在提交...")) {
            @Override
            protected void code2000(ResponseResult info) {
                super.code2000(info);
                // RESULT_OK tells the calling screen the comment was saved before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }
        };
        HttpClient.editComment(context, map, postListenner);
    }

    private ImageView typeImg;
    private TextView typeTv;
    private TextView timeTv;
    private RatingBar innovateRatingBar;
    private TextView commentNumTv;
    private DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_comment);

        initViews();
        setBack(true);
        // Assigned before any request is made, since submitComment passes it to the listener and
        // HttpClient.
        context = this;
        setTitle("资源评价");
        userId = this.getIntent().getStringExtra("userId");
        sharedId = this.getIntent().getStringExtra("sharedId");
        resName = this.getIntent().getStringExtra("resName");
        commentBean = (ResCommentContentBean) this.getIntent().getSerializableExtra("bean");
        data = (DataBean) this.getIntent().getSerializableExtra("data");
        shareType = this.getIntent().getStringExtra("shareType");

        bindResInfo();
        if (commentBean != null) {
            fillComment();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button's position to likeType: position 0 gives 1 and position 1 gives
        // 0. Any other position leaves it unchanged.
        int p = group.indexOfChild(group.findViewById(checkedId));
        switch (p) {
            case 1:
                likeType = 0;
                break;
            case 0:
                likeType = 1;
                break;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.res_comment_submit) {
            // Blocks resubmitting the same non-empty text, compared after trimming. Even if only
            // the stars or like choice changed, an identical text is refused.
            if (commentBean != null && !TextUtils.isEmpty(commentBean.getContent()) &&
                    commentBean.getContent().equals(contentEt.getText().toString().trim())) {
                Toast.makeText(context, "评价内容不能与上次评价一样", Toast.LENGTH_SHORT).show();
                return;
            }
            submitComment();
        }
    }
}
