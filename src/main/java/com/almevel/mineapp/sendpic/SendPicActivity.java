/*
 * Creates a new album topic or edits an existing one, then uploads the images picked on this
 * screen to that topic. onCreate reads the "args" JSON. initView parses it into ArgsData for edit
 * mode, initPicData fills imgData, and getAlbumName loads the album columns. imgData is shared
 * with SendPicAdapter and ends with an "add" placeholder tile (fileName "add", fileId "-1") while
 * more images may still be picked. On send, addAlbum creates the topic or editAlbum updates it,
 * and each one hands the topic id to uploadAlbum, which closes the screen with RESULT_OK once the
 * upload succeeds.
 */
package com.almevel.mineapp.sendpic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mineapp.DialogSendPicItem;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.ItemDataBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.SendPicResultBean;
import com.almevel.mumuclass.lib_common.entity.UploadPicBean;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.almevel.mumuclass.lib_common.view.SelectImgDialog;
import com.almevel.template.R;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SendPicActivity extends BaseViewActivity implements View.OnClickListener {
    /**
     * Grid entries: remote URLs from edit mode, files picked here, and, when present, the "add"
     * placeholder as the last entry. The same list instance is handed to SendPicAdapter, which
     * removes entries from it directly.
     */
    private final List<UploadResInfo> imgData = new ArrayList<>();
    private EditText send_pic_et;
    private TextView pic_size_tv;
    private RelativeLayout send_pic_middle_layout;
    private TextView send_pic_tv;
    private Button send_pic_btn;
    private SendPicAdapter adapter;
    private GridView send_pic_gridview;
    private SelectImgDialog dialog;
    /**
     * Sent as columnId; empty until the first loaded column is preselected, the user picks one, or
     * edit args supply one.
     */
    private String selectedItemId = "";
    private final List<ItemDataBean> items = new ArrayList<>();
    private Loading loading;
    /**
     * Rebuilt by getSendBeans on every newImgCount call and before each upload, so it only ever
     * holds local, non-placeholder images.
     */
    private final List<UploadPicBean> sendBeans = new ArrayList<>();
    private RelativeLayout auth_layout;
    private TextView auth_tv;
    /**
     * Either a single code "0", "1" or "2", or a comma list starting with "3" such as "3,4,";
     * addAlbum and editAlbum collapse the list form to one number before sending.
     */
    private String permType = "0";
    /**
     * Combined with the imgData size in showSendPicBtnState to decide whether the send button is
     * enabled.
     */
    private boolean canSend = false;
    private String argsJson;
    private ArgsData argsData;
    private String topicName;
    /**
     * Set once addAlbum succeeds, so pressing send again after a failed upload goes through
     * editAlbum on the same topic instead of creating a second one.
     */
    private String createdTopicId;
    /**
     * Limit on newly added local images. In edit mode initView subtracts the photos already in the
     * topic, e.g. 50 with 12 existing leaves 38.
     */
    private int picMaxCount=50;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (data != null) {
                permType = data.getStringExtra("permType");
                auth_tv.setText(data.getStringExtra("auth"));
                canSend = true;
                showSendPicBtnState();
            }
        } else {
            if (dialog != null) {
                dialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_pic_middle_layout) {
            // items stays empty until getAlbumName's request returns at least one column.
            if (items.size() > 0) {
                showDialog(items);
            } else {
                ToastUtils.showLongToast("没有可选择的相册栏目");
            }
        } else if (id == R.id.auth_layout) {
            Intent intent = new Intent(this, SendPicFilterActivity.class);
            intent.putExtra("permType", permType);
            startActivityForResult(intent, 123);
            // Sends the current permType so the filter screen can start from the present choice.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (id == R.id.send_pic_btn) {
            // A new topic needs a column; in edit mode the column from the args is used without
            // this check.
            if (argsData == null && TextUtils.isEmpty(selectedItemId)) {
                ToastUtils.showLongToast("相册位置不能为空");
                return;
            }

            // The loading dialog stays up until a failure callback or the end of uploadAlbum
            // dismisses it.
            showLoading();

            // A set createdTopicId means an earlier press already created the topic, so a retry
            // only edits it and uploads again.
            if (argsData == null && createdTopicId == null) {
                addAlbum();
            } else {
                // In edit mode the topic id from the args takes precedence over createdTopicId.
                editAlbum(argsData != null ? argsData.getTopicId() : createdTopicId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_pic);
        // argsJson must be read before initView, which parses it; initPicData then depends on
        // argsData having been set there.
        argsJson = getIntent().getStringExtra("args");
        setBack(true);
        setTitle("发照片");
        initView();
        initPicData();
        getAlbumName();
    }

    /**
     * Existing photos are stored as a filePath only, holding their URL, so getSendBeans later
     * skips them as remote and they are never uploaded again.
     */
    private void initPicData() {
        if (argsData != null && !StringUtils.isEmpty(argsData.getUrls())) {
            List<String> list = argsData.getUrls();
            for (String url : list) {
                UploadResInfo info = new UploadResInfo();
                info.setFilePath(url);
                imgData.add(info);
            }
            // When the topic already holds the maximum, this returns before addNormalImg. The grid
            // then gets the existing URLs but no add tile.
            if (picMaxCount <= 0){
                return;
            }
        }
        addNormalImg();
    }

    private void getAlbumName() {
        Map<String, String> params = new HashMap<>(1);
        params.put("ownerId", GlobalVariable.getInstance().getUser().getUid());
        params.put("accessToken", GlobalVariable.getInstance().getUser().getToken());
        // This request shows its own loading dialog, separate from the one held in the loading
        // field.
        HttpClient.getAlbumName(params, new PostListenner(this, Loading.show(null, this, "加载中")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                setAlumName(responseResult);
            }
        });
    }

    /**
     * Appends the columns to items. Only for a new topic is the first column preselected, because
     * edit mode keeps the column from the args. An empty or unparsable result leaves items empty,
     * and onClick then reports that there is no column to choose.
     */
    private void setAlumName(ResponseResult responseResult) {
        List<ItemDataBean> columns = JsonUtils.listFromJson(responseResult.getResult(), ItemDataBean.class);
        if (!StringUtils.isEmpty(columns)) {
            items.addAll(columns);

            if (argsData == null) {
                selectedItemId = columns.get(0).getId();

                send_pic_tv.setText(columns.get(0).getName());
            }
        }
    }

    /**
     * The placeholder is recognized by fileName "add" here and in showImg, and by fileId "-1" in
     * the adapter and getSendBeans, so both fields must be set.
     */
    private void addNormalImg() {
        UploadResInfo info = new UploadResInfo();
        info.setFileName("add");
        info.setFileId("-1");
        imgData.add(info);
    }

    private void initView() {
        send_pic_et = (EditText) findViewById(R.id.send_pic_et);
        pic_size_tv = (TextView) findViewById(R.id.pic_size_tv);
        send_pic_gridview = (GridView) findViewById(R.id.send_pic_gridview);
        send_pic_middle_layout = (RelativeLayout) findViewById(R.id.send_pic_middle_layout);
        send_pic_tv = (TextView) findViewById(R.id.send_pic_tv);
        send_pic_btn = (Button) findViewById(R.id.send_pic_btn);
        auth_layout = (RelativeLayout) findViewById(R.id.auth_layout);
        auth_tv = (TextView) findViewById(R.id.auth_tv);
        auth_tv.setText("所有人可见");
        showSendPicBtnState();

        // Edit mode is detected by the raw JSON text containing "topicId", before any parsing is
        // done.
        if (!TextUtils.isEmpty(argsJson) && argsJson.contains("topicId")) {
            argsData = JsonUtils.objectFromJson(argsJson, ArgsData.class);
            if (argsData != null) {
                setTitle("编辑照片");
                selectedItemId = argsData.getColumnId();
                picMaxCount -= argsData.getNum();
                String topicName = argsData.getTopicName();
                send_pic_et.setText(topicName);
                send_pic_tv.setText(argsData.getColumnName());
                // Shows the counter for the prefilled title, because setting the text before the
                // TextWatcher is attached does not trigger afterTextChanged.
                pic_size_tv.setText(topicName.length() + "/30");
                int permId = argsData.getPermType();
                switch (permId) {
                    case 0:
                        auth_tv.setText("所有人可见");
                        permType = permId + "";
                        break;

                    case 1:
                        auth_tv.setText("平台用户可见");
                        permType = permId + "";
                        break;

                    case 2:
                        auth_tv.setText("仅自己可见");
                        permType = permId + "";
                        break;

                    // Any other value is an institution scope: "3," followed by the first of the
                    // bits 4, 8, 16 and 32 that is set, tested in that order. For example, 11
                    // (binary 1011) fails bit 4 and passes bit 8, giving "3,8,".
                    default:
                        auth_tv.setText("限机构可见");
                        StringBuilder sb = new StringBuilder();
                        sb.append("3,");
                        if ((permId & 4) != 0) {
                            sb.append("4,");
                        } else if ((permId & 8) != 0) {
                            sb.append("8,");
                        } else if ((permId & 16) != 0) {
                            sb.append("16,");
                        } else if ((permId & 32) != 0) {
                            sb.append("32,");
                        }
                        permType = sb.toString();
                        break;
                }
            }
        }

        send_pic_middle_layout.setOnClickListener(this);
        auth_layout.setOnClickListener(this);
        send_pic_btn.setOnClickListener(this);
        adapter = new SendPicAdapter(imgData, SendPicActivity.this);
        send_pic_gridview.setAdapter(adapter);
        adapter.setDelListener(new SendPicAdapter.DelListener() {
            @Override
            public void onDelete() {
                // After a delete, canSend depends only on more than one entry remaining; the title
                // is not rechecked.
                canSend = imgData.size() > 1;
                showSendPicBtnState();
            }
        });

        send_pic_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showImg(position);
            }
        });

        send_pic_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                pic_size_tv.setText(String.format(Locale.getDefault(), "%d/30", length));
                // Requires at least two characters after trimming, so a one-character title keeps
                // the button disabled.
                canSend = send_pic_et.getText().toString().trim().length() > 1;
                showSendPicBtnState();
            }
        });
    }

    /**
     * The button is enabled only when canSend holds and imgData has more than one entry. That
     * means at least one image beside the placeholder, or two images when the placeholder was
     * dropped at the limit.
     */
    private void showSendPicBtnState() {
        if (canSend) {
            if (imgData.size() > 1) {
                send_pic_btn.setBackgroundResource(R.drawable.shape_question_jion_blue);
                send_pic_btn.setEnabled(true);
            } else {
                send_pic_btn.setBackgroundResource(R.drawable.shape_question_jion_gray);
                send_pic_btn.setEnabled(false);
            }
        } else {
            send_pic_btn.setBackgroundResource(R.drawable.shape_question_jion_gray);
            send_pic_btn.setEnabled(false);
        }
    }

    private void showDialog(final List<ItemDataBean> columns) {
        // Choosing a column marks the form sendable without rechecking the title.
        DialogSendPicItem columnDialog = new DialogSendPicItem(context, columns) {
            @Override
            public void onSelected(String name, String columnId) {
                super.onSelected(name, columnId);
                selectedItemId = columnId;
                send_pic_tv.setText(name);
                canSend = true;
                showSendPicBtnState();
            }
        };
        columnDialog.show();
    }

    /**
     * Tapping the placeholder opens the picker; any other tile opens a viewer over all
     * non-placeholder images. position can be passed unchanged because the placeholder, when
     * present, is always last, so the indices before it match sendData.
     */
    private void showImg(final int position) {
        if ("add".equals(imgData.get(position).getFileName())) {
            initCamera();
        } else {
            List<ImageData> sendData = new ArrayList<>(imgData.size());
            for (UploadResInfo info : imgData) {
                if (!"add".equals(info.getFileName())) {
                    ImageData imgInfo = new ImageData();
                    imgInfo.setUrl(info.getFilePath());
                    sendData.add(imgInfo);
                }
            }
            new PhotosDialog(SendPicActivity.this, false,true, sendData).showPhotos(position);
        }
    }

    /**
     * Each call builds a new picker and keeps it in dialog so onActivityResult can forward results
     * to it. Picked files come back through the two getResult overrides.
     */
    private void initCamera() {
        dialog = new SelectImgDialog(this, null, picMaxCount) {
            @Override
            public void getResult(File file) {
                super.getResult(file);
                addImg(file);
            }

            @Override
            public void getResult(List<File> files) {
                super.getResult(files);
                addImg(files);
            }
        };
    }

    /**
     * The placeholder is taken off first so the new file lands before it. It is put back only
     * while the count is under picMaxCount; at the limit the file is refused and the placeholder
     * stays removed.
     */
    private void addImg(File file) {
        LogUtil.e(file.getAbsolutePath());
        // the "add" placeholder is the last item
        UploadResInfo info = imgData.remove(imgData.size() - 1);
        // The count covers only local files, because the existing remote photos were already
        // subtracted from picMaxCount.
        if (newImgCount() < picMaxCount) {
            addImgData(file);
            imgData.add(info);
            showSendPicBtnState();
        } else {
            ToastUtils.makeText("最多只能上传" + picMaxCount + "张图片", this);
        }
        // The grid shows or drops the add tile only once notified.
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds files in order until newImgCount reaches picMaxCount and drops the rest. For example,
     * with 48 of 50 used and 5 picked, 2 are added, the count reaches 50, the toast shows and the
     * placeholder is not restored. An empty list changes nothing.
     */
    private void addImg(List<File> files) {
        LogUtil.e(files.toString());
        if (!StringUtils.isEmpty(files)) {
            UploadResInfo info = imgData.remove(imgData.size() - 1);
            for (File file : files) {
                if (newImgCount() >= picMaxCount) {
                    break;
                } else {
                    addImgData(file);
                }
            }
            if (newImgCount() < picMaxCount) {
                imgData.add(info);
                showSendPicBtnState();
            } else {
                ToastUtils.makeText("最多只能上传" + picMaxCount + "张图片", this);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The absolute path stored here is what getSendBeans, the adapter and the viewer read back
     * later.
     */
    private void addImgData(File file) {
        UploadResInfo resInfo = new UploadResInfo();
        resInfo.setFilePath(file.getAbsolutePath());
        resInfo.setFileName(FileUtil.getFileName(file.getAbsolutePath()));
        resInfo.setFileSize(FileUtil.getFileSize(file.getAbsolutePath()) + "");
        imgData.add(resInfo);
        adapter.notifyDataSetChanged();
        // Adding an image enables sending when the title check passes.
        canSend = send_pic_et.getText().toString().trim().length() > 1;
        showSendPicBtnState();
    }

    public void addAlbum() {
        topicName = send_pic_et.getText().toString().trim();
        Map<String, String> params = new HashMap<>(3);
        params.put("topicName", topicName);
        params.put("columnId", selectedItemId);

        // Collapses the comma list to one number by adding each part, except that a part of 3 or
        // less is skipped when the total is exactly 3. "3,4," splits to 3 and 4 (String.split
        // drops the trailing empty part) and gives "7". permType keeps the collapsed value, so a
        // later call sends it unchanged.
        if (permType.contains(",")) {
            String[] split = permType.split(",");
            int tempPermId = 0;
            for (String aSplit : split) {
                int permId = Integer.parseInt(aSplit);
                if (tempPermId != 3 || permId > 3) {
                    tempPermId += permId;
                }
            }
            permType = Integer.toString(tempPermId);
        }

        params.put("permType", permType);
        params.put("accessToken", GlobalVariable.getInstance().getUser().getToken());
        // No loading dialog is passed here; the one from onClick is used, so every failure path
        // must call dismissLoading.
        HttpClient.addAlbum(params, new PostListenner(this, null) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // A missing or unparsable result counts as a failure even though the server
                // answered with code 2000.
                SendPicResultBean result = JsonUtils.objectFromJson(responseResult.getResult(), SendPicResultBean.class);
                if (result != null) {
                    createdTopicId = result.getId();
                    uploadAlbum(result.getId());
                } else {
                    ToastUtils.showLongToast("上传相册失败");
                    dismissLoading();
                }
            }

            @Override
            protected void codeOther(ResponseResult responseResult) {
                super.codeOther(responseResult);
                dismissLoading();
            }

            @Override
            protected void error() {
                super.error();
                dismissLoading();
            }
        });
    }

    /**
     * Sends every local image in one multipart POST under the "file" key, together with the token
     * and topicId. Remote URLs from edit mode are not resent.
     */
    public void uploadAlbum(final String topicId) {
        getSendBeans();
        List<Binary> uploadFiles = new ArrayList<>();

        for (int i = 0; i < sendBeans.size(); i++) {
            UploadPicBean bean = sendBeans.get(i);
            // Each image is passed through PictureUtil.getSmallFile before sending, and is named
            // by its original file name.
            File smallFile = PictureUtil.getSmallFile(new File(bean.getSdPath()));
            uploadFiles.add(new FileBinary(smallFile, bean.getPicName()));
        }

        // With no new local images, for example an edit that only changes the title, the topic
        // save has already succeeded, so the screen finishes at once.
        if (uploadFiles.size() == 0) {
            finishUpload();
            dismissLoading();
            return;
        }

        Request<String> request = new StringRequest(HttpClient.space + "app/user/album/photo/add", RequestMethod.POST);
        request.add("accessToken", GlobalVariable.getInstance().getUser().getToken());
        request.add("topicId", topicId);
        request.add("file", uploadFiles);
        // onFinish runs after both success and failure and closes the dialog shown by onClick.
        NoHttp.getRequestQueueInstance().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // The photos are stored only when the body's code is "2000".
                ResponseResult result = JsonUtils.objectFromJson(response.get(), ResponseResult.class);
                if (result != null && "2000".equals(result.getCode())) {
                    finishUpload();
                } else {
                    // The screen stays open, so pressing send again edits the same topic and
                    // re-sends all local images.
                    ToastUtils.showLongToast("上传照片失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtils.showLongToast("上传照片失败");
            }

            @Override
            public void onFinish(int what) {
                dismissLoading();
            }
        });
    }

    /**
     * Takes the same parameters as addAlbum plus topicId; once the server accepts them,
     * uploadAlbum sends the new local images to that topic.
     */
    private void editAlbum(final String topicId) {
        topicName = send_pic_et.getText().toString().trim();
        Map<String, String> params = new HashMap<>(3);
        params.put("topicName", topicName);
        params.put("columnId", selectedItemId);
        params.put("topicId", topicId);

        // Performs the same comma-list collapse as addAlbum.
        if (permType.contains(",")) {
            String[] split = permType.split(",");
            int tempPermId = 0;
            for (String aSplit : split) {
                int permId = Integer.parseInt(aSplit);
                if (tempPermId != 3 || permId > 3) {
                    tempPermId += permId;
                }
            }
            permType = Integer.toString(tempPermId);
        }

        params.put("permType", permType);
        params.put("accessToken", GlobalVariable.getInstance().getUser().getToken());
        HttpClient.editAlbum(params, new PostListenner(this, null) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                uploadAlbum(topicId);
            }

            @Override
            protected void codeOther(ResponseResult responseResult) {
                super.codeOther(responseResult);
                dismissLoading();
            }

            @Override
            protected void error() {
                super.error();
                dismissLoading();
            }
        });
    }

    private void finishUpload() {
        ToastUtils.showLongToast("保存成功");
        // Reports RESULT_OK to the activity that started this screen, then closes it.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Keeps the entries that are neither the placeholder (fileId "-1") nor a remote URL according
     * to Utils.isImgUrl, so only files picked on this screen are counted and uploaded.
     */
    private void getSendBeans() {
        sendBeans.clear();
        for (int i = 0; i < StringUtils.getListSize(imgData); i++) {
            UploadResInfo bean = imgData.get(i);
            if (!"-1".equals(bean.getFileId()) && !Utils.isImgUrl(bean.getFilePath())) {
                UploadPicBean picBean = new UploadPicBean();
                picBean.setSdPath(bean.getFilePath());
                picBean.setFileSize(bean.getFileSize());
                picBean.setPicName(bean.getFileName());
                sendBeans.add(picBean);
            }
        }
    }

    /**
     * Counts by rebuilding sendBeans, so each call also refreshes that list as a side effect.
     */
    private int newImgCount() {
        getSendBeans();
        return sendBeans.size();
    }

    private void showLoading() {
        loading = Loading.show(null, this, "提交中");
    }

    private void dismissLoading() {
        // Guards against a dismiss with no dialog, since failure paths and onFinish may both reach
        // this.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Edit-mode arguments parsed by field name from the "args" JSON. num is subtracted from
     * picMaxCount, and permType is the stored numeric visibility that initView maps to a label.
     */
    static class ArgsData {
        String columnId;
        String columnName;
        int num;
        int permType;
        String topicId;
        String topicName;
        String imgUrls;
        List<String> urls;

        public String getColumnId() {
            return columnId;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getImgUrls() {
            return imgUrls;
        }

        public int getNum() {
            return num;
        }

        public int getPermType() {
            return permType;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        /**
         * Splits imgUrls on commas once and caches the result, so a later setImgUrls does not
         * change what is returned. A null or empty imgUrls gives an empty list.
         */
        public List<String> getUrls() {
            if (urls == null) {
                urls = new ArrayList<>();
                if (!TextUtils.isEmpty(imgUrls)) {
                    String[] split = imgUrls.split(",");
                    urls.addAll(Arrays.asList(split));
                }
            }
            return urls;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public void setImgUrls(String imgUrls) {
            this.imgUrls = imgUrls;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPermType(int permType) {
            this.permType = permType;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }
}
