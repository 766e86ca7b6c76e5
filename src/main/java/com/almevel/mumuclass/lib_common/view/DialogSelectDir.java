/*
 * A bottom-anchored sheet that lists a book's chapter tree in a DirAndPointView and reports the
 * chosen node as a ResourceId. The constructor uses the given dirList, or, when that list is
 * empty, fetches the tree for bookId through HttpClient.chapterTree and fills the view in the
 * response callback. Picking a node builds a ResourceId from the book and subject fields passed
 * in, hands it to onSelected and then dismisses the sheet.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.dirandpointview.DirAndPointView;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DialogSelectDir extends Dialog {

    private Context context;
    private String bookId;
    private String bookName;
    private String subjectId;
    private String subjectName;
    private String studyPhase;
    private LinearLayout contentView;
    DirAndPointView dirView;
    /**
     * Backing list shared by the view and the fetch callback; the callback clears it before
     * appending, so a repeated response does not duplicate entries.
     */
    private List<DirOrPointBean> currentDirList = new ArrayList<>();
    /**给章节内容加一个显示全部的item*/
    private boolean showAllItem;

    public DialogSelectDir(Context context, List<DirOrPointBean> dirList, String bookId, String bookName,
            String subjectId, String subjectName, String studyPhase) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.bookId = bookId;
        this.bookName = bookName;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.studyPhase = studyPhase;
        // 获得dialog的view:
        contentView = (LinearLayout) View.inflate(context, R.layout.dialog_select_dir_layout, null);
        dirView = contentView.findViewById(R.id.dir_view);
        // When StringUtils reports the list non-empty it is copied; otherwise currentDirList stays
        // empty, which makes initUnitdata fetch from the server.
        if (!StringUtils.isEmpty(dirList)) {
            currentDirList.clear();
            currentDirList.addAll(dirList);
        }
        // 将布局设置给Dialog
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        // 获得window窗口的属性
        Window dialogWindow = getWindow();
        // 设置窗口位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 设置窗口的动画
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        // 获得窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置窗口宽度为屏幕宽度，高度为屏幕高度的2/3
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        // The cast requires an Activity context. The width is the full screen width and the height
        // two thirds of the screen height, e.g. a 1920-pixel-high screen gives 1280.
        lp.height = DisplayUtil.getScreenHeigth((Activity) context) * 2 / 3;
        // 设置窗口透明度
        lp.alpha = 9.0f;
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

        // Runs from the constructor, before any caller can reach setShowAllItem.
        initUnitdata(bookId, bookName);
    }

    /**
     * 给章节内容加一个显示全部的item，并重新编号
     */
    private void addAllItem(List<DirOrPointBean> unitList) {
        // The '全部' item has level 1, an empty node id and parent '0', and is appended after the
        // fetched units.
        DirOrPointBean pointItem = new DirOrPointBean();
        pointItem.setNodeName("全部");
        pointItem.setLevel(1);
        pointItem.setNodeId("");
        pointItem.setPid("0");
        pointItem.setSort(0);
        unitList.add(pointItem);
        // Renumbering overwrites the sort of 0 set above: with three units they get 1, 2 and 3,
        // and '全部', being last, gets 4.
        for (int i = 0; i < unitList.size(); i++) {
            DirOrPointBean dirOrPointBean = unitList.get(i);
            dirOrPointBean.setSort(i + 1);
        }
        setData(unitList);
    }


    private void initUnitdata(String bookId, String bookName) {
        if (currentDirList.isEmpty()) {
            TreeMap paramsStr = new SortTreeMap();
            paramsStr.put("bookId", bookId);
            PostJsonListenner listListener = new PostJsonListenner(context) {
                @Override
                protected void code2000(ResponseResult response) {
                    super.code2000(response);
                    currentDirList.clear();
                    List<DirOrPointBean> unitList = JsonUtils.listFromJson(response.getResult(), DirOrPointBean.class);
                    // When the parsed list is null or empty, nothing is passed to the view.
                    if (unitList != null && unitList.size() > 0) {
                        if (showAllItem) {
                            addAllItem(unitList);
                        } else {
                            setData(unitList);
                        }
                    }
                }
            };
            HttpClient.chapterTree(context, paramsStr, listListener);
        } else {
            // With a supplied list the view is filled at once and the '全部' item is never added.
            dirView.setData(currentDirList);
            dirView.setTitle(bookName);
        }

        // Registered in both branches; it depends only on dirView, so it is in place before
        // fetched data arrives.
        dirView.setOnChangListener(new DirAndPointView.OnChangedListener() {
            @Override
            public void onChang(DirOrPointBean dpb) {
                // onSelected runs before the dialog is dismissed.
                saveCacheWithDir(dpb);
                DialogSelectDir.this.dismiss();
            }

            @Override
            public void onBackClick() {

            }
        });
    }

    /**
     * 将选中的章节组装成ResourceId并回调onSelected
     */
    private void saveCacheWithDir(DirOrPointBean dpb) {
        // Only builds the ResourceId and forwards it; nothing is stored here. Choosing the '全部'
        // item gives an empty dirId, and studyPhaseName is always empty.
        ResourceId resourceId = new ResourceId();
        resourceId.setSubjectName(subjectName);
        resourceId.setSubjectId(subjectId);
        resourceId.setBookId(bookId);
        resourceId.setBookName(bookName);
        resourceId.setContent(dpb.getNodeName());
        resourceId.setDirId(dpb.getNodeId());
        resourceId.setStudyPhase(studyPhase);
        resourceId.setStudyPhaseName("");
        onSelected(resourceId);
    }

    /**
     * Does nothing here; a subclass or anonymous override receives each selection.
     */
    public void onSelected(ResourceId resourceId) {

    }

    private void setData(List<DirOrPointBean> unitList) {
        // Appends rather than replaces, relying on the clear in the fetch callback.
        currentDirList.addAll(unitList);
        dirView.setData(currentDirList);
        dirView.setTitle(bookName);
    }

    @Override
    public void show() {
        super.show();
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        // Starting from the current attributes keeps the two-thirds height set in the constructor
        // while width is re-applied after the window is shown.
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕的宽度
        getWindow().setAttributes(p);
    }

    /**
     * 设置是否显示全部的item
     */
    public void setShowAllItem(boolean showAllItem) {
        this.showAllItem = showAllItem;
    }
}
