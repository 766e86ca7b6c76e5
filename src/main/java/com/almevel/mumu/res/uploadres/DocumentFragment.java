/*
 * Lists the document files found for the current subject, grouped by file type in an expandable
 * list, and lets the user select any number of them for upload. Loading runs on first view
 * creation, or when the page becomes visible with no documents. loadDocuments scans on a
 * background thread; on the UI thread it keeps files that exist, buckets them into groupTitles and
 * groups, and refreshes the adapter. A tap on a child's select control runs toggleSelection, which
 * updates the inherited selectedList and the count on the upload bar. Tapping the row opens the
 * file, and uploading hands selectedList to the base class before clearing the selection and every
 * item's flag.
 */
package com.almevel.mumu.res.uploadres;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.res.R;
import com.almevel.mumu.res.uploadres.adapter.UploadResGroupAdapter;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述： 文档
 */
public class DocumentFragment extends BaseSelectedResFragment {

    public ExpandableListView expandList;
    private UploadResGroupAdapter adapter;
    /**
     * Parallel to groups: title i names group i. The adapter and both child listeners index into
     * groups by position.
     */
    private List<String> groupTitles = new ArrayList<>();
    private List<List<UploadResInfo>> groups = new ArrayList<>();
    /**
     * Flat list of existing documents from the last load; groupDocuments builds the groups from
     * it.
     */
    private List<UploadResInfo> docs = new ArrayList<>();

    public Button uploadButton;      //上传按钮
    public TextView countText;       //个数
    public RelativeLayout uploadLayout; //上传布局，包括上传按钮和个数

    private Loading loading;

    /**
     * Set when the page is hidden. The thread checks it before scanning, and the UI step returns
     * before filtering if it is set.
     */
    private boolean loadCancelled;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    public DocumentFragment() {

    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) { // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_document, container, false);

        initViews(view);

        emptyView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_view, null);
        adapter = new UploadResGroupAdapter(getActivity(), groupTitles, groups);
        expandList.setAdapter(adapter);

        ((ViewGroup) expandList.getParent()).addView(emptyView);

        // Loads on view creation when nothing has been loaded yet.
        if (StringUtils.isEmpty(docs)) loadDocuments();

        // Nothing is selected at first, so the bar starts disabled with the count hidden.
        updateUploadState(false);
        // setListeners must come after the adapter is built, because it registers a callback on
        // it.
        setListeners();

        return view;
    }

    private void initViews(View view) {
        expandList = (ExpandableListView) view.findViewById(R.id.select_res_expand_list);
        uploadButton = (Button) view.findViewById(R.id.select_res_doc_upload_btn);
        countText = (TextView) view.findViewById(R.id.select_res_doc_upload_count_tv);
        uploadLayout = (RelativeLayout) view.findViewById(R.id.select_res_doc_upload_layout);
    }

    /**
     * Appends documents whose file still exists to docs; loadDocuments clears docs before the
     * scan.
     */
    private void filterDocuments(List<UploadResInfo> fileInfos) {
        for (UploadResInfo info : fileInfos) {
            if (FileUtil.isFileExists(info.getFilePath())) {  //过滤掉不存在的文件
                docs.add(info);
            }
        }
    }

    /**
     * No size limit applies here. Any non-empty selection enables the bar and shows how many items
     * are picked; for example, three selected items show 3.
     */
    private void updateUploadState(boolean isSelected) {
        if (isSelected) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(String.format("%d", selectedList.size()));
            uploadLayout.setBackgroundResource(R.color.app_list_item_btn_open_color);
            uploadLayout.setClickable(true);
            uploadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUpload();
                }
            });
        } else {
            countText.setVisibility(View.GONE);
            countText.setText("");
            uploadLayout.setBackgroundResource(R.color.can_not_click);
            uploadLayout.setClickable(false);
            uploadLayout.setOnClickListener(null);
        }
    }

    private void openFile(UploadResInfo resInfo) {
        FileUtil.openFile(getActivity(), resInfo.getFilePath());
    }

    /**
     * Clears docs, shows the dialog and scans off the UI thread. Results are applied on the UI
     * thread only if an activity is still attached.
     */
    private void loadDocuments() {
        loadCancelled = false;
        if (null != docs) docs.clear();

        loading = Loading.show(null, getActivity(), "");
        new Thread() {
            @Override
            public void run() {
                super.run();

                if (loadCancelled) {            //取消操作
                    dismissLoading();
                    return;
                }
                
                final List<UploadResInfo> fileInfos = FileUtil.findAllDocFiles(getContext(),subjectId);

                if (null != getActivity()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            // Returning before filtering leaves docs and the groups as they were
                            // when the load started.
                            if (loadCancelled) return;
                            filterDocuments(fileInfos);
                            groupDocuments();
                            if (null != docs && docs.size() > 0) {
                                // onCreateView has already set adapter before loadDocuments is
                                // called there, so this branch usually just notifies it of the new
                                // groups.
                                if (null == adapter) {
                                    adapter = new UploadResGroupAdapter(getActivity(), groupTitles, groups);
                                    expandList.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                // Opens the first group; the expand listener then collapses any
                                // other.
                                expandList.expandGroup(0);
                            } else {
                                expandList.setEmptyView(emptyView);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Flips the item's flag and adds it to or removes it from selectedList. It then redraws,
     * enabling the bar whenever at least one item remains selected.
     */
    private void toggleSelection(UploadResInfo info) {
        if (info.isSelected()) {
            info.setSelected(false);
            removeResource(info);
        } else {
            info.setSelected(true);
            addResource(info);
        }

        adapter.notifyDataSetChanged();
        updateUploadState(!StringUtils.isEmpty(selectedList));
    }

    private void setListeners() {

        // Keeps at most one group open: expanding one collapses every other index.
        expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < groupTitles.size(); i++) {
                    if (groupPosition != i) {
                        expandList.collapseGroup(i);
                    }
                }
            }
        });

        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                UploadResInfo info = groups.get(groupPosition).get(childPosition);
                openFile(info);
                return false;
            }
        });

        // This adapter callback, separate from the row click above, is what toggles selection.
        adapter.setOnChildClickListener(new UploadResGroupAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                UploadResInfo info = groups.get(groupPosition).get(childPosition);
                toggleSelection(info);
            }
        });
    }

    /**
     * Buckets docs by file type, ignoring case, into word, ppt, excel, pdf and txt; other types
     * are dropped. Non-empty buckets are appended to groups in that fixed order, each titled with
     * its first item's type as stored. For example, types pdf, Word, pdf give titles Word then
     * pdf, with groups of one and two items.
     */
    private void groupDocuments() {
        if (null == docs || docs.size() <= 0) return;
        List<UploadResInfo> wordList = new ArrayList<>();
        List<UploadResInfo> pptList = new ArrayList<>();
        List<UploadResInfo> excelList = new ArrayList<>();
        List<UploadResInfo> pdfList = new ArrayList<>();
        List<UploadResInfo> txtList = new ArrayList<>();

        for (UploadResInfo info : docs) {
            if (info.getFileType().equalsIgnoreCase("word")) {
                wordList.add(info);
            } else if (info.getFileType().equalsIgnoreCase("ppt")) {
                pptList.add(info);
            } else if (info.getFileType().equalsIgnoreCase("excel")) {
                excelList.add(info);
            } else if (info.getFileType().equalsIgnoreCase("pdf")) {
                pdfList.add(info);
            } else if (info.getFileType().equalsIgnoreCase("txt")) {
                txtList.add(info);
            }
        }

        if (wordList.size() > 0) {
            groupTitles.add(wordList.get(0).getFileType());
            groups.add(wordList);
        }
        if (pptList.size() > 0) {
            groupTitles.add(pptList.get(0).getFileType());
            groups.add(pptList);
        }
        if (excelList.size() > 0) {
            groupTitles.add(excelList.get(0).getFileType());
            groups.add(excelList);
        }
        if (pdfList.size() > 0) {
            groupTitles.add(pdfList.get(0).getFileType());
            groups.add(pdfList);
        }
        if (txtList.size() > 0) {
            groupTitles.add(txtList.get(0).getFileType());
            groups.add(txtList);
        }
    }

    private void dismissLoading() {
        if (null != loading && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Loops over the size of groupTitles, relying on it matching groups. It clears every flag,
     * redraws if the adapter exists and disables the bar; selectedList itself is emptied by the
     * caller or the base class.
     */
    private void resetSelection() {
        for (int i = 0; i < groupTitles.size(); i++) {
            List<UploadResInfo> list = groups.get(i);
            for (UploadResInfo resInfo : list) {
                resInfo.setSelected(false);
            }
        }
        if (null != adapter) adapter.notifyDataSetChanged();
        updateUploadState(false);
    }


    @Override public void startUpload() {
        // super runs first because it uploads selectedList before clearSelection empties it.
        super.startUpload();
        clearSelection();
        resetSelection();
    }
    
    @Override public void onPositionChanged(int position) {
        super.onPositionChanged(position);
        resetSelection();
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override public void onStop() {
        super.onStop();
        // Only the dialog is closed; a running scan still applies its result if an activity is
        // attached.
        dismissLoading();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when shown, with an empty list, an attached activity and a created view. A call
        // that does not show the screen with an empty list marks a pending load as cancelled and
        // closes the dialog.
        if (isVisibleToUser && StringUtils.isEmpty(docs)) {
            if (null != getActivity() && null != getView()) loadDocuments();
        }else {
            loadCancelled = true;
            dismissLoading();
        }
    }
}
