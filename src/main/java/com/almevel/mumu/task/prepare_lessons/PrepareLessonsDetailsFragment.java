/*
 * Shows the courseware of one lesson-preparation record in a draggable grid, and lets the user
 * add, reorder and save it. loadCourseware fills coursewareList from the server and appends two
 * sentinel entries named "add" and "camera". Later inserts go in front of them, so real courseware
 * sits at indices 0 to size-3 and the count shown is size-2. toggleEditMode swaps a preview click
 * listener for an edit one. Edit-mode additions set the shared isPost flag, and leaving edit mode
 * saves when it is set. Picks pass through static maps owned by the hosting activity.
 */
package com.almevel.mumu.task.prepare_lessons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.model.FormFile;
import com.almevel.mumu.task.R;
import com.almevel.mumu.task.TaskCreateActivity;
import com.almevel.mumu.task.adapter.CoursewareAdapter;
import com.almevel.mumu.task.view.TwoBtnDragGrid;
import com.almevel.mumuclass.lib_common.ConstInterface.PrepareLessonsDetailsNewConstant;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.CoursewareBean;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ErrorView;
import com.almevel.mumuclass.lib_common.view.SelectImgDialog;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PrepareLessonsDetailsFragment extends BaseFragment {

    TwoBtnDragGrid gridView;
    TextView coursewareNumView;
    ErrorView errorView;

    private CoursewareAdapter adapter;
    private List<CoursewareBean> coursewareList;
    private ResourceId resourceId;
    private String title;
    /**
     * Guards the one-time setup in onViewCreated, so loading and listener wiring run once per
     * fragment instance even if the view is created again.
     */
    private boolean viewInitialized;
    /**
     * Set before a preview starts and cleared on every exit path of previewResource, so taps that
     * arrive while a preview is in flight are ignored.
     */
    private boolean previewing;// 防止多次进入资源预览的标识
    /**
     * onActivityResult merges chooser picks only for this code together with RESULT_OK.
     */
    private final int chooserRequestCode = 257;// 选择器请求码
    /**
     * Kept so onActivityResult can forward camera and gallery results to the dialog that asked for
     * them; it stays null until the camera tile is first clicked in edit mode.
     */
    private SelectImgDialog imgDialog;

    public PrepareLessonsDetailsFragment() {
        viewInitialized = false;
        coursewareList = new ArrayList<>();
        previewing = false;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_prepare_lessons_details;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewInitialized) {
            // Order matters: views must be bound before initData sets the grid spacing, and before
            // the listener and the load response touch the grid.
            initView();
            initData();
            setPreviewClickListener();
            loadCourseware();
            viewInitialized = true;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        gridView = (TwoBtnDragGrid) findView(R.id.userGridView);
        coursewareNumView = (TextView) findView(R.id.courseware_num);
        errorView = (ErrorView) findView(R.id.error_ev);
    }

    private void initData() {
        title = getActivity().getIntent().getStringExtra("title");
        resourceId = (ResourceId) getActivity().getIntent().getSerializableExtra("resourceId");
        // Converts 5 dp to whole pixels for the current screen density, e.g. 10 px at density 2.0.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
    }

    /**
     * Edit-mode click handling, installed by toggleEditMode in place of the preview listener; only
     * the two sentinel tiles react.
     */
    private void setEditClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (coursewareList.get(position).getName().equals("add")) {
                    // Seeds the shared selection map with the items already in the grid, keyed by
                    // file id, so the chooser starts with them marked. onActivityResult later
                    // strips these ids again to leave only new picks. Entries with an empty file
                    // id are skipped.
                    for (CoursewareBean coursewareBean : coursewareList) {
                        if (!TextUtils.isEmpty(coursewareBean.getResInternalFileId())) {
                            DataBean dataBean = new DataBean();
                            dataBean.setUid(coursewareBean.getResInternalFileId());
                            TaskCreateActivity.selectedResources.put(coursewareBean.getResInternalFileId(), dataBean);
                        }
                    }

                    Intent intent = new Intent(getContext(), PrepareLessonsResChooseActivity.class);
                    intent.putExtra("newTitle", title);
                    intent.putExtra("resourceId", resourceId);
                    startActivityForResult(intent, chooserRequestCode);
                } else if (coursewareList.get(position).getName().equals("camera")) {
                    openImgDialog();
                }
            }
        });
    }

    /**
     * Preview-mode click handling: sentinel tiles are ignored, and a real item is previewed unless
     * a preview is already in progress.
     */
    private void setPreviewClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!coursewareList.get(position).getName().equals("add") && !coursewareList.get(position).getName().equals("camera")) {
                    CoursewareBean coursewareBean = coursewareList.get(position);
                    if (!previewing) {
                        previewing = true;
                        previewResource(coursewareBean);
                    }
                }
            }
        });
    }

    private void openImgDialog() {
        // Either result callback marks the list as changed through isPost, then uploads the picked
        // image or images at once.
        imgDialog = new SelectImgDialog(getActivity(), null, 1) {
            @Override
            public void getResult(File file) {
                super.getResult(file);
                PrepareLessonsDetailsNewConstant.isPost = true;
                LogUtil.e(file.getAbsolutePath());
                List<File> files = new ArrayList<>();
                files.add(file);
                uploadFiles(files);
            }

            @Override
            public void getResult(List<File> files) {
                super.getResult(files);
                PrepareLessonsDetailsNewConstant.isPost = true;
                LogUtil.e(files.toString());
                uploadFiles(files);
            }
        };
    }

    /**
     * Uploads the images as one multipart request and inserts the resources returned by the server
     * into the grid.
     */
    private void uploadFiles(List<File> files) {
        User user = GlobalVariable.getInstance().getUser();
        FormFile[] formFiles = new FormFile[files.size()];
        List<Binary> binaries = new ArrayList<>();
        String fileSizeStr = "";
        // fileSizeStr lists the byte sizes of the processed files in order. For example, two files
        // of 1200 and 3400 bytes give "1200,3400".
        for (int i = 0; i < files.size(); i++) {
            // Each image is first passed through PictureUtil.getSmallFile. The uploaded body and
            // the reported size come from that file, while the part keeps the source file's name.
            File smallFile = PictureUtil.getSmallFile(files.get(i));
            formFiles[i] = new FormFile(files.get(i).getName(), smallFile, "uploadFile", null);
            binaries.add(new FileBinary(smallFile, files.get(i).getName()));
            // 文件大小以逗号分隔，最后一个不加逗号
            fileSizeStr = fileSizeStr + smallFile.length() + (i == files.size() - 1 ? "" : ",");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user.getUid());
        map.put("dirId", resourceId.getDirId());
        map.put("category", "C004");
        map.put("fileSizeStr", fileSizeStr);

        // The server receives what is added to the request: the user, the target directory from
        // resourceId, the fixed category C004, the size list and the file parts under uploadFile.
        Request request = new MineStringRequest(HttpClient.interfase + "api/resource/uploadResourceFile");
        request.add("userId", user.getUid());
        request.add("dirId", resourceId.getDirId());
        request.add("category", "C004");
        ((Request) request.add("fileSizeStr", fileSizeStr)).add("uploadFile", binaries);
        NoHttp.getRequestQueueInstance().add(0, request, new NoHttpPostListenner(getContext(), Loading.show(null, getContext(), "正在上传，请稍等。")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                for (DataBean dataBean : JsonUtils.listFromJson(response.getResult(), DataBean.class)) {
                    CoursewareBean bean = new CoursewareBean(dataBean.getUid(), dataBean.getName(),
                            dataBean.getCategory(), dataBean.getFileType(), dataBean.getUid());
                    // size()-2 inserts in front of the add and camera tiles, so uploads land after
                    // the existing courseware in response order. For example, [A, add, camera]
                    // becomes [A, X, add, camera].
                    coursewareList.add(coursewareList.size() - 2, bean);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the preview for one item. Every path ends by clearing previewing, either at once or
     * after navigating.
     */
    private void previewResource(CoursewareBean coursewareBean) {
        // Items of category C007 open the question preview by package id with no network call, so
        // the guard is released straight away.
        if ("C007".equals(coursewareBean.getCategory())) {
            ARouter.getInstance()
                    .build("/question/preview")
                    .withString("packageId", coursewareBean.getResInternalFileId())
                    .navigation();
            previewing = false;
            return;
        }

        final User user = GlobalVariable.getInstance().getUser();
        Map<String, String> map = new HashMap<>();
        map.put("userId", user.getUid());
        map.put("resId", coursewareBean.getResInternalFileId());
        // Other items have their details fetched first and are shown in the generic preview screen
        // as a one-element list at position 0.
        PostListenner listenner = new PostListenner(getContext(), Loading.show(null, getContext(), "加载中...")) {

            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                DataBean dataBean = JsonUtils.objectFromJson(response.getResult(), DataBean.class);
                if (dataBean == null) {
                    LogUtil.e("资源预览失败");
                    previewing = false;
                    return;
                }
                List<DataBean> list = new ArrayList<>();
                list.add(dataBean);
                ARouter.getInstance()
                        .build("/mumu/resPreview")
                        .withInt("position", 0)
                        .withSerializable("dataBeans", (Serializable) list)
                        .withInt("type", 48)
                        .navigation();

                // Releases the guard 200 ms after navigating rather than at once, so a second tap
                // that lands before the preview screen appears does not open it twice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewing = false;
                    }
                }, 200);
            }

            @Override
            protected void codeOther(ResponseResult result) {
                previewing = false;
            }

            @Override
            protected void error() {
                previewing = false;
            }
        };

        HttpClient.loadResourceFile(getContext(), map, listenner);
    }

    /**
     * Fetches the courseware of the record whose pId came in the activity intent, then rebuilds
     * the list, the adapter and the count.
     */
    private void loadCourseware() {
        String pId = getActivity().getIntent().getStringExtra("pId");

        Map<String, String> map = new HashMap<>();
        map.put("pId", pId);
        PostListenner listenner = new PostListenner(getContext(), Loading.show(null, getContext(), "正在加载...")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                List<CoursewareBean> coursewareBeans = JsonUtils.listFromJson(response.getResult(), CoursewareBean.class);

                if (coursewareBeans == null || coursewareBeans.size() == 0) {
                    showEmptyView(true);
                } else {
                    coursewareNumView.setText("课件内容    " + coursewareBeans.size());
                    showEmptyView(false);
                }
                // The list is cleared and refilled in place. The two sentinels are appended even
                // when the result is null or empty, so the list always ends with them.
                coursewareList.clear();
                if (coursewareBeans != null) {
                    coursewareList.addAll(coursewareBeans);
                }
                coursewareList.add(new CoursewareBean("add", "add"));
                coursewareList.add(new CoursewareBean("camera", "camera"));
                adapter = new CoursewareAdapter(PrepareLessonsDetailsFragment.this.getContext(), coursewareList, coursewareNumView);
                gridView.setAdapter(adapter);

                // The final count leaves out the two sentinels and overrides the text set above.
                // For example, 3 loaded items make a list of 5 and show 3.
                coursewareNumView.setText(String.format(Locale.getDefault(), "课件内容    %d", coursewareList.size() - 2));
            }
        };
        HttpClient.getResByPrepare(getContext(), map, listenner);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first, for every request code, so camera and gallery results reach the dialog
        // that requested them.
        if (imgDialog != null) {
            imgDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == chooserRequestCode && resultCode == Activity.RESULT_OK) {
            // Returning here also skips the clearing of both maps at the end of the method.
            if (TaskCreateActivity.selectedResources == null) {
                LogUtil.e("map为空");
                return;
            }

            //点击选择后，删除集合中已有的元素
            if (PrepareLessonsDetailsNewActivity.selectedBeans.size() != 0) {
                // Drops grid items whose file id is a key of selectedBeans before the new picks
                // are merged.
                Iterator<CoursewareBean> iterator = coursewareList.iterator();
                while (iterator.hasNext()) {
                    CoursewareBean nextBean = iterator.next();
                    if (PrepareLessonsDetailsNewActivity.selectedBeans
                            .containsKey(nextBean.getResInternalFileId())) {
                        iterator.remove();
                    }
                }
            }

            // Only real items, the first size-2, are checked, and their ids are removed from the
            // selection so the map keeps only resources not yet in the grid. For example, grid [A,
            // B, add, camera] with selection {A, B, C} leaves {C}.
            int listSize = coursewareList.size();
            for (int i = 0; i < listSize - 2; i++) {
                CoursewareBean coursewareBean = coursewareList.get(i);
                TaskCreateActivity.selectedResources.remove(coursewareBean.getResInternalFileId());
            }

            //往集合里添加新选的
            Collection<DataBean> values = TaskCreateActivity.selectedResources.values();
            // Each remaining pick is inserted in front of the sentinels, giving [A, B, C, add,
            // camera] in that example. isPost then makes leaving edit mode save the list.
            for (DataBean dataBean : values) {
                CoursewareBean bean = new CoursewareBean(dataBean.getUid(), dataBean.getName(),
                        dataBean.getCategory(), dataBean.getFileType(), dataBean.getUid());
                coursewareList.add(coursewareList.size() - 2, bean);
            }
            PrepareLessonsDetailsNewConstant.isPost = true;

            // The new adapter starts in edit mode, because the chooser can only be opened from the
            // edit-mode listener.
            adapter = new CoursewareAdapter(getContext(), coursewareList, coursewareNumView);
            adapter.setEditMode(true);
            gridView.setAdapter(adapter);
            coursewareNumView.setText("课件内容    " + (coursewareList.size() - 2));
        }

        // Both shared maps are emptied after every result, so the next chooser round starts only
        // from the grid contents.
        TaskCreateActivity.selectedResources.clear();
        PrepareLessonsDetailsNewActivity.selectedBeans.clear();
    }

    private void showEmptyView(boolean empty) {
        if (empty) {
            errorView.setErrorMsg("暂无课件");
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the activity's action button, and does nothing until the first load has created
     * the adapter. The static isShow flag, also read by the activity for the tab button label,
     * records whether edit mode is on.
     */
    public void toggleEditMode(TextView action) {
        if (adapter == null) {
            return;
        }
        if (!PrepareLessonsDetailsNewConstant.isShow) {
            adapter.setEditMode(true);
            adapter.notifyDataSetChanged();
            PrepareLessonsDetailsNewConstant.isItemShake = true;
            gridView.wobbleEnabled = true;
            gridView.onDragStart();
            PrepareLessonsDetailsNewConstant.isShow = true;
            action.setText("完成");
            setEditClickListener();
            // Hides the empty message while editing, so the add and camera tiles can be used on an
            // empty record.
            showEmptyView(false);
        } else {
            action.setText("编辑");
            PrepareLessonsDetailsNewConstant.isShow = false;
            setPreviewClickListener();
            gridView.stopDrag();
            gridView.setWobbleInEditMode(false);
            PrepareLessonsDetailsNewConstant.isItemShake = false;

            // Saves only when something was added or uploaded since the last save.
            if (PrepareLessonsDetailsNewConstant.isPost) {
                saveCourseware();
            }

            // A list holding only the two sentinels means there is no real courseware.
            if (coursewareList.size() == 2) {
                showEmptyView(true);
            }
        }
    }

    /**
     * Persists the current order and contents of the real items for the record's pId.
     */
    private void saveCourseware() {
        // An empty list is never sent; instead a toast asks the user to keep at least one
        // resource.
        if (coursewareList.size() == 2) {
            Toast.makeText(getContext(), "至少保留一个资源", Toast.LENGTH_SHORT).show();
            return;
        }

        StringBuffer buffer = new StringBuffer();
        Map<String, String> map = new IdentityHashMap<>();
        // Sort numbers are 1-based positions in the current list, so the saved order follows the
        // grid. Each item becomes id<@_@>category<@_@>sort<@_@>name<@_@>fileType, and items are
        // joined by commas, with none after the last one (index size-3). For example, two items
        // give "a<@_@>c1<@_@>1<@_@>x<@_@>t1,b<@_@>c2<@_@>2<@_@>y<@_@>t2".
        for (int i = 0; i < coursewareList.size() - 2; i++) {
            CoursewareBean coursewareBean = coursewareList.get(i);
            coursewareBean.setSort(i + 1);
            buffer.append(coursewareBean.getResInternalFileId() + "<@_@>");
            buffer.append(coursewareBean.getCategory() + "<@_@>");
            buffer.append(coursewareBean.getSort() + "<@_@>");
            buffer.append(coursewareBean.getName() + "<@_@>");
            buffer.append(i != coursewareList.size() - 3 ? coursewareBean.getFileType() + "," : coursewareBean.getFileType());
        }
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        map.put("datas", buffer.toString());
        map.put("pid", getActivity().getIntent().getStringExtra("pId"));


        PostListenner listenner = new PostListenner(getContext(), Loading.show(null, getContext(), "正在保存")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                // Clearing isPost means that leaving edit mode again without changes skips the
                // request.
                PrepareLessonsDetailsNewConstant.isPost = false;
                Toast.makeText(PrepareLessonsDetailsFragment.this.getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                if (coursewareList == null || coursewareList.size() - 2 == 0) {
                    coursewareNumView.setText("课件内容");
                    showEmptyView(true);
                } else {
                    coursewareNumView.setText("课件内容    " + (coursewareList.size() - 2));
                    showEmptyView(false);
                }
            }
        };
        HttpClient.savePrepare(getContext(), map, listenner);
    }
}
