/*
 * Edits and saves a course's title, note, cover, folder and background music, then uploads every
 * page file and voice file. onCreate works on a JSON copy of WK_MainActivity.requestModel, so
 * edits stay local until a save copies them back. Saving checks the title, rebuilds the shared
 * page list and posts it with the files through NoHttp; success stores the response in saveResult.
 * Back is handled only after a successful save: it opens the resource list and broadcasts
 * "wk_finish" so the preview screen closes too. Cover, music and folder choices come back through
 * onActivityResult.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.model.FormFile;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.WK_MainModel;
import com.almevel.mumuclass.lib_common.entity.WK_RequestModel;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.almevel.template.R;
import com.almevel.views.PhotoPicker;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WK_SettingActivity extends BaseViewActivity {
    @BindView(R.id.textbtn)
    TextView mTextView;
    @BindView(R.id.myImageView)
    ImageView mImageView;
    @BindView(R.id.title)
    EditText titleText;
    @BindView(R.id.memo)
    EditText memoText;
    @BindView(R.id.newResDirView)
    SelectBookAndDirView newResDirView;
    @BindView(R.id.music_text)
    TextView musicText;
    /**
     * Holds this activity, so the anonymous picker can pass it to the image loader.
     */
    private Context context;
    private WK_MainModel mainModel;
    private WK_RequestModel requestModel;
    /**
     * A new picker is created on each cover click. onActivityResult forwards to it only once one
     * exists.
     */
    private PhotoPicker imageSelector;
    /**
     * Non-empty only after a successful upload; onBackPressed uses it to decide whether back does
     * anything.
     */
    String saveResult="";

    /**
     * The cover source is chosen in this order: the request's cover path, then the model's http
     * url, then the model's local file path. For example, with no cover path and an http url, the
     * url is loaded and the method returns early.
     */
    private void fillViews() {
        titleText.setText(requestModel.getName());
        memoText.setText(requestModel.getMemo());
        musicText.setText(requestModel.getBackMusicName());
        File file;
        if (TextUtils.isEmpty(requestModel.getCoverPath())) {
            if (!TextUtils.isEmpty(mainModel.getHttpUrl())) {
                ImageLoader.load(this, mImageView, mainModel.getHttpUrl());
                return;
            }
            file = new File(mainModel.getFilePath());
        }else {
            file = new File(requestModel.getCoverPath());
        }
        ImageLoader.loadFromFile(this, file, mImageView);

    }

    private void uploadCourseware() {
        List<FormFile> formFiles = new ArrayList<>();
        // The list is cleared and rebuilt from models on each save, so saving twice does not
        // duplicate pages.
        WK_MainActivity.requestModel.dataList.clear();
        List<Binary> all=new ArrayList<>();
        for (WK_MainModel model : WK_MainActivity.models) {
            WK_RequestModel.Data requestData = new WK_RequestModel.Data(model.getSavaFileName(), model.getVoiceName());
            WK_MainActivity.requestModel.dataList.add(requestData);
            formFiles.add(new FormFile(model.getSavaFileName(), new File(model.getSavaFilePath()),"uploadFile",null));
            all.add(new FileBinary(new File(model.getSavaFilePath()), model.getSavaFileName()));
            // A voice file is sent only if the page has one, so three pages with two recordings
            // give five binaries.
            if (!TextUtils.isEmpty(model.getVoicePath())) {
                formFiles.add(new FormFile(model.getVoiceName(), new File(model.getVoicePath()),"uploadFile", null));
                all.add(new FileBinary(new File(model.getVoicePath()), model.getVoiceName()));
            }
        }
        // Serialized after dataList is rebuilt, so msgJson lists the same files that are being
        // uploaded.
        String msgJson = JsonUtils.jsonFromObject(WK_MainActivity.requestModel);
        Map map = new HashMap();
        map.put("msgJson", msgJson);
        map.put("userId", AppHelper.getUser2(this).getUid());
        map.put("dirId", WK_MainActivity.requestModel.getDirId());
        Request httpRequest=new MineStringRequest(HttpClient.interfase + "api/resource/uploadMicroCourseware");
        httpRequest.add("msgJson",msgJson);
        httpRequest.add("userId",AppHelper.getUser2(this).getUid());
        ((Request) httpRequest.add("dirId",WK_MainActivity.requestModel.getDirId())).add("uploadFile",all);
        // Only a 2000 response runs code2000, which records saveResult and shows the saved toast.
        NoHttp.getRequestQueueInstance().add(0,httpRequest,new NoHttpPostListenner(this, Loading.show(null, this, "正在保存",false)) {
            @Override
            protected void code2000(ResponseResult result) {
                saveResult=result.getResult();
                Toast.makeText(WK_SettingActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.textbtn, R.id.wk_setting_select_img_rl,R.id.music_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wk_setting_select_img_rl:
                // The picker's showImage override displays the chosen file and stores its name and
                // path as the cover on the local copy.
                imageSelector = new PhotoPicker(this, null) {
                    @Override
                    public void showImage(File file) {
                        super.showImage(file);
                        ImageLoader.loadFromFile(WK_SettingActivity.this.context, file, mImageView);
                        requestModel.setCoverName(file.getName());
                        requestModel.setCoverPath(file.getAbsolutePath());
                    }
                };
                break;
            case R.id.textbtn:
                // An empty title blocks saving and moves focus to the title field.
                if (TextUtils.isEmpty(titleText.getText())) {
                    titleText.requestFocus();
                    Toast.makeText(context, "请输入课件标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestModel.setName(titleText.getText().toString());
                requestModel.setMemo(memoText.getText().toString());
                // The edited copy replaces the shared model before upload, because
                // uploadCourseware reads WK_MainActivity.requestModel.
                WK_MainActivity.requestModel = this.requestModel;
                uploadCourseware();
                break;
            case R.id.music_text:
                // Passes the current music url to the list; the choice comes back as result code
                // 368.
                WK_MusicListActivity.start(this, this.requestModel.getBackMusicUrl());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wk_setting);
        context = this;
        ButterKnife.bind(this);
        setBack(true);
        setTitle("微课设置");
        mTextView.setText("保存");
        mTextView.setVisibility(View.VISIBLE);
        mainModel = (WK_MainModel) getIntent().getSerializableExtra("data");
        // The JSON round trip produces an independent object, so edits here do not touch the
        // shared model until save.
        String requestJson = JsonUtils.jsonFromObject(WK_MainActivity.requestModel);
        requestModel = JsonUtils.objectFromJson(requestJson, WK_RequestModel.class);
        newResDirView.init();
        newResDirView.setCanChange(false);
        newResDirView.setResourceId(GlobalVariable.getInstance().getResourceId());
        newResDirView.setListener(new SelectBookAndDirView.OnChangeListener() {
            @Override
            public void onSelectDir(ResourceId dir) {
                // A chosen folder updates only the local copy; it reaches the server on the next
                // save.
                requestModel.setDirId(dir.getDirId());
            }
        });
        fillViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard that the title or note field may have left open.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker exists only after a cover click and is given the result before the other
        // handlers.
        if (imageSelector != null) {
            imageSelector.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Code 368 comes only from WK_MusicListActivity's confirm, which always attaches a name
        // and url, so data is non-null here.
        if (resultCode==368){
            requestModel.setBackMusicName(data.getStringExtra("name"));
            requestModel.setBackMusicUrl(data.getStringExtra("url"));
            musicText.setText(requestModel.getBackMusicName());
        }
       // Lets the folder view handle results of screens it started.
       if (newResDirView!=null)
        newResDirView.onActivityResult(requestCode,data);
    }

    @Override
    public void onBackPressed() {
        // Until a save succeeds, a back press does nothing because super is not called. After a
        // save, the resource list opens, the preview is closed by the broadcast, and this screen
        // finishes.
        if(!TextUtils.isEmpty(saveResult)){
            ARouter.getInstance().build("/res/reslist").navigation();
            context.sendBroadcast(new Intent("wk_finish"));
            finish();
        }
    }
}
