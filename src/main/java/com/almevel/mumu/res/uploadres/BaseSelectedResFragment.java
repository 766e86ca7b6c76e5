/*
 * Shared base for the resource-picking pages. It owns the selected list that subclasses fill, the
 * subject and chapter ids read from the host SelectedResActivity in onAttach, and the upload step.
 * startUpload shows a toast, stores the selected items in the database, and notifies the host if
 * it implements UploadListener. It then starts UploadResService with the chapter id and the list.
 * Subclasses override startUpload and onPositionChanged, call super first, then reset their own
 * item flags.
 */
package com.almevel.mumu.res.uploadres;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.almevel.mumuclass.lib_common.DB.DBAppBeenManager;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.TabToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述： 添加资源页面中的 Fragment 的基类
 */
public abstract class BaseSelectedResFragment extends Fragment {

    /**
     * Set only when the host context implements UploadListener; otherwise it stays null and
     * startUpload skips the callback.
     */
    private UploadListener listener;  // 执行上传的回调
    /**
     * Items chosen for upload. addResource stamps each with a time-based id, and removeResource
     * matches on that id.
     */
    public List<UploadResInfo> selectedList = new ArrayList<>();

    public RelativeLayout emptyView;
    public String subjectId = "";   // 本资源上传对应的科目 Id
    public String chapterId = "";

    /**
     * 处理上传资源皆要执行操作：1. "正在上传中"提示；2. 更新数据库；3. 通知监听者；4. 启动上传服务
     */
    @CallSuper public void startUpload() {
        TabToast.showTopToast(getActivity(), "请稍等，正在上传中");

        DBAppBeenManager.getInstance().insertUploadResList(selectedList); //添加上传列表到数据库中
        if (listener != null) {
            listener.onUpload();
        }

        // The list goes to the service as a Serializable extra together with chapterId.
        Intent intent = new Intent(getActivity(), UploadResService.class);
        intent.putExtra("chapterId",chapterId);
        intent.putExtra("datas", (Serializable) selectedList);
        getActivity().startService(intent);
    }

    /**
     * Clears the selection whatever the position; subclasses then reset their item flags.
     */
    @CallSuper public void onPositionChanged(int position) {
        if (null != getActivity()) {
            switch (position) {
                default:
                    break;
            }
        }
        clearSelection();
    }


    /**
     * Finds a match by id but removes the given object through List.remove, which relies on the
     * element's equals. The break right after removal ends the loop, so the iterator never
     * advances over a changed list.
     */
    public void removeResource(@NonNull UploadResInfo info) {
        if (StringUtils.isEmpty(selectedList)) return;
        for (UploadResInfo resInfo : selectedList) {
            if (resInfo.getId() == info.getId()) {
                selectedList.remove(info);
                break;
            }
        }
    }

    /**
     * 通知系统更新多媒体库
     */
    public void scanMediaFile(String mStrTempFile){
        // API 19 and later ask the scanner to scan just this path; older versions broadcast
        // ACTION_MEDIA_MOUNTED with the file's Uri instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(getActivity(),
                    new String[] {mStrTempFile}, null, null);
        } else {// 下面是发广播刷新媒体库
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
            intent.setData(Uri.fromFile(new File(mStrTempFile)));
            getActivity().sendBroadcast(intent);
        }
    }

    public void addResource(UploadResInfo info) {
        if (null == selectedList) return;
        // The id is overwritten with the current time in milliseconds, so any id the item had
        // before is lost.
        info.setId(System.currentTimeMillis());
        selectedList.add(info);
    }

    public boolean hasSelection() {
        return !StringUtils.isEmpty(selectedList);
    }

    public void clearSelection() {
        if (null != selectedList && selectedList.size() > 0) selectedList.clear();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UploadListener) {
            this.listener = (UploadListener) context;
        }
        // The cast requires the host to be SelectedResActivity. An empty subject id falls back to
        // the fixed value C004.
        subjectId = ((SelectedResActivity) getActivity()).getSubjectId();
        if (TextUtils.isEmpty(subjectId)) subjectId = "C004";
        chapterId = ((SelectedResActivity) getActivity()).getChapterId();

    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    public interface UploadListener {
        void onUpload();
    }
}
