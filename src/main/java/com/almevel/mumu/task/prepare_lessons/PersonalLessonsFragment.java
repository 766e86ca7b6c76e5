/*
 * Lists the images attached to one lesson plan and lets the user add, preview and delete them.
 * uploadList is the one list that the adapter displays: loadPics replaces its contents with the
 * server's list, a successful upload appends the entries the server returns, and a confirmed
 * delete removes one entry by position. New images come from SelectImgActivity or CameraActivity
 * through startActivityForResult and are handled in onActivityResult, which passes them to
 * uploadPics. Setup in onViewCreated runs once per fragment instance, and initList creates the
 * adapter that the load and upload callbacks notify.
 */
package com.almevel.mumu.task.prepare_lessons;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.model.FormFile;
import com.almevel.mumu.task.R;
import com.almevel.mumu.task.SelectImgActivity;
import com.almevel.mumu.task.prepare_lessons.adapter.UploadResAdapter;
import com.almevel.mumuclass.lib_common.CameraActivity;
import com.cjt2325.cameralibrary.JCameraView;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.PersonalLessonsBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ErrorView;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalLessonsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    ListView listView;

    ErrorView errorView;

    /**
     * Limits initList, initData and bindListeners to the first onViewCreated call of this
     * instance.
     */
    private boolean initialized;

    SwipeRefreshLayout refreshLayout;


    private User user;
    private UploadResAdapter adapter;
    private String lessonId;
    private final int REQUEST_SELECT_IMG = 1893;
    private final int REQUEST_CAMERA = 837;

    /**
     * The same list instance is handed to UploadResAdapter, so changing it and then calling
     * notifyDataSetChanged updates the screen. It is also passed to SelectImgActivity as "datas".
     */
    private List<UploadResInfo> uploadList = new ArrayList<>();

    /**
     * buildFormFiles fills this list, and it is attached to the upload request as "uploadFiles".
     * It is cleared before each upload so files from an earlier upload are not sent again.
     */
    List<FileBinary> pendingFiles = new ArrayList<>();


    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_personal_lessons;
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (ListView) findView(R.id.fragment_personal_lessons_list_view);
        errorView = (ErrorView) findView(R.id.error_ev);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!initialized) {
            initList();
            initData();
            bindListeners();
            initialized = true;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the selected images arrive under "imgs"; a null or empty list causes no
        // upload.
        if (requestCode == REQUEST_SELECT_IMG && resultCode == Activity.RESULT_OK) {
            List<UploadResInfo> imgs = (List<UploadResInfo>) data.getSerializableExtra("imgs");

            if (imgs != null && imgs.size() > 0) {
                uploadPics(imgs);
            }
        }

        //拍照处理
        if (requestCode == REQUEST_CAMERA && resultCode == CameraActivity.IMG_CODE) {
            UploadResInfo info = (UploadResInfo) data.getSerializableExtra("UploadResInfo");
            if (uploadList.size() < 9) {
                List<UploadResInfo> list = new ArrayList<>();
                list.add(info);
                uploadPics(list);
            } else {
                Toast.makeText(getContext(), "最多只能选择9张图片,最多只能上传9张图片", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Wraps the tapped image in a one-element DataBean list, with its path as the only
        // location URL, and opens the "/mumu/resPreview" route at position 0.
        UploadResInfo info = uploadList.get(position);
        DataBean dataBean = new DataBean();
        List<String> urlList = new ArrayList<>();
        urlList.add(info.getFilePath());
        dataBean.setLocationUrl(urlList);
        dataBean.setName(info.getFileName());
        dataBean.setFileType("T005");

        List<DataBean> list = new ArrayList<>();
        list.add(dataBean);
        ARouter.getInstance().build("/mumu/resPreview")
                .withInt("position", 0)
                .withInt("resPosition", 0)
                .withInt("type", 0)
                .withSerializable("dataBeans", (Serializable) list)
                .withSerializable("info", (Serializable) null)
                .navigation();
    }

    /**
     * Asks for confirmation before deleting. Returning true consumes the long press, so the normal
     * item click does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        DialogUtil.show("提醒", "是否删除个人教案图片？", "确认", "取消", getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePic(position);
            }
        }, null);
        return true;
    }


    @Override
    public void onRefresh() {
        loadPics(true);
    }

    /**
     * Sends uid and the picture's file id. On a success response the entry at the same position is
     * removed locally, using the position captured when the long press happened.
     */
    private void deletePic(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("picid", uploadList.get(position).getFileId());

        PostListenner listener = new PostListenner(getContext(), Loading.show(null, getContext(), "删除中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(PersonalLessonsFragment.this.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                uploadList.remove(position);
                adapter.notifyDataSetChanged();
            }
        };
        HttpClient.delLessonPics(getContext(), params, listener);
    }


    /**
     * Replaces uploadList with the server's list for this lesson. A null or empty result clears
     * it, so the list view shows errorView. onFinish stops the pull-to-refresh spinner whatever
     * the response.
     */
    private void loadPics(boolean showLoading) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("lid", lessonId);

        PostListenner listener = new PostListenner(getContext(), showLoading ? Loading.show(null, getContext(), "加载中...") : null) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                List<PersonalLessonsBean> list = JsonUtils.listFromJson(result.getResult(), PersonalLessonsBean.class);
                uploadList.clear();
                if (list != null && list.size() > 0) {
                    uploadList.addAll(toUploadInfos(list));
                }
                adapter.notifyDataSetChanged();
            }


            @Override
            protected void onFinish() {
                stopRefresh();
            }
        };
        HttpClient.findLessonPics(getContext(), params, listener);
    }

    /**
     * Drops each selected image whose path equals one already in uploadList. The i-- keeps the
     * index on the element that shifted into the removed slot: with imgs [A, B] and A already
     * uploaded, A is removed at i = 0, i becomes -1 then 0, and B is checked next. This changes
     * the caller's list.
     */
    private void uploadPics(List<UploadResInfo> imgs) {
        for (int i = 0; i < imgs.size(); i++) {
            UploadResInfo img = imgs.get(i);
            for (int j = 0; j < uploadList.size(); j++) {
                UploadResInfo uploaded = uploadList.get(j);
                if (img.getFilePath().equals(uploaded.getFilePath())) {
                    imgs.remove(img);
                    i--;
                }
            }
        }

        // If every selected image was a duplicate, no request is sent.
        if (imgs.size() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("lid", lessonId);

        // Clearing before buildFormFiles matters because buildFormFiles appends to pendingFiles
        // rather than replacing it.
        pendingFiles.clear();
        FormFile[] formFiles = buildFormFiles(imgs);

        String url = HttpClient.interfase + "api/edu/addLessPlanPics";
        MineStringRequest request = new MineStringRequest(url);
        request.add("uid", user.getUid());
        request.add("lid", lessonId);
        // The cast through a raw List turns List<FileBinary> into List<Binary>, which Java
        // generics would not allow directly.
        request.add("uploadFiles", (List<Binary>) (List) pendingFiles);

        NoHttp.getRequestQueueInstance().add(0, request, new NoHttpPostListenner(getContext(), Loading.show(null, getContext(), "上传中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(PersonalLessonsFragment.this.getContext(), "上传成功", Toast.LENGTH_SHORT).show();
                List<PersonalLessonsBean> list = JsonUtils.listFromJson(result.getResult(), PersonalLessonsBean.class);
                if (list != null && list.size() > 0) {
                    // The response list is appended to uploadList rather than replacing it.
                    uploadList.addAll(toUploadInfos(list));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Maps each server bean to the list model: id becomes fileId, which deletePic sends as picid,
     * and absoluteUrl becomes filePath, which preview and duplicate checks use.
     */
    private List<UploadResInfo> toUploadInfos(List<PersonalLessonsBean> list) {

        List<UploadResInfo> uploadResInfos = new ArrayList<>();
        for (PersonalLessonsBean bean : list) {
            UploadResInfo info = new UploadResInfo();
            info.setFileName(bean.getFileName());
            info.setFileId(bean.getId());
            info.setFilePath(bean.getAbsoluteUrl());
            uploadResInfos.add(info);
        }
        return uploadResInfos;
    }


    private void bindListeners() {

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initList() {
        refreshLayout.setColorSchemeResources(R.color.blue);

        // 刷新指示器下移24dp
        final int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getResources().getDisplayMetrics());
        refreshLayout.setProgressViewOffset(false, 0, top);

        // errorView is shown whenever the adapter has no items.
        listView.setEmptyView(errorView);
        adapter = new UploadResAdapter(getContext(), uploadList);
        listView.setAdapter(adapter);
    }


    /**
     * Reads files and imgs with the same index i, so it relies on files lining up with imgs
     * position by position. Null or missing files are skipped. Each existing file is replaced by
     * PictureUtil.getSmallFile's result, which is added both as a FormFile and as a FileBinary in
     * pendingFiles.
     */
    private FormFile[] buildFormFiles(List<UploadResInfo> imgs) {

        List<File> files = StringUtils.getFilesByUploadResInfo(imgs);
        List<FormFile> formFiles = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (file != null && file.exists()) {
                File smallFile = PictureUtil.getSmallFile(file);
                FormFile formFile = new FormFile(imgs.get(i).getFileName(), smallFile, "uploadFiles", null);
                formFiles.add(formFile);

                pendingFiles.add(new FileBinary(smallFile, imgs.get(i).getFileName()));
            }

        }

        FormFile[] out = new FormFile[formFiles.size()];
        formFiles.toArray(out);
        return out;
    }


    private void initData() {
        // The lesson id comes from the host activity's "lid" extra. It and the global user must be
        // set before loadPics, which reads both.
        lessonId = getActivity().getIntent().getStringExtra("lid");
        user = GlobalVariable.getInstance().getUser();
        loadPics(true);
    }


    /**
     * 打开照片选择器
     */
    public void openPicPicker() {
        showPicSourceDialog();
    }

    private void showPicSourceDialog() {
        // The 9-image limit is checked before the source dialog opens, so neither picker is
        // offered once 9 images exist.
        if (uploadList.size() >= 9) {
            Toast.makeText(getContext(), "图片最多选择9张", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(getContext(), R.style.Transparent2);
        // 点击屏幕外Dialog消失
        dialog.setCanceledOnTouchOutside(true);
        View contentView = View.inflate(getContext(), R.layout.layout_selectheader, null);
        // Tapping anywhere on the dialog's content view outside the two buttons closes it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.camare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalLessonsFragment.this.getContext(), SelectImgActivity.class);
                intent.putExtra("datas", (Serializable) uploadList);
                PersonalLessonsFragment.this.startActivityForResult(intent, REQUEST_SELECT_IMG);
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    private void openCamera() {
        Intent intent = new Intent(getContext(), CameraActivity.class);
        // Starts CameraActivity in capture-only mode; its result is handled under REQUEST_CAMERA
        // in onActivityResult.
        intent.putExtra("features", JCameraView.BUTTON_STATE_ONLY_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void stopRefresh() {
        // Only turns the spinner off when it is showing, for example after a pull-to-refresh or
        // once a load finishes.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
