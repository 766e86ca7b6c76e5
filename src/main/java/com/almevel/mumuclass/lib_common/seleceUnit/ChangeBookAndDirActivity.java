/*
 * Screen where the user picks a textbook and then one of its chapters. When a book is passed in,
 * its chapter tree is fetched at once. When none is passed, the book picker opens immediately, and
 * its result replaces the current book and triggers a fresh chapter fetch. Tapping a node writes
 * its name and id into the ResourceId, saves it through ResourceId.saveResourceId and returns it.
 * resourceId is the shared state: null means no book yet.
 */
package com.almevel.mumuclass.lib_common.seleceUnit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumuclass.lib_common.ConstInterface.ARouterPath;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.dirandpointview.DirAndPointView;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

import java.util.List;
import java.util.TreeMap;

/**
 * 切换教材与章节. 传入 "resourceId" (当前教材、章节, 可为空) 和 "isShowAllSubjectAddChapter"
 * (章节列表末尾加 "全部"); 选中章节后保存并以 "data" (ResourceId) 返回
 */
public class ChangeBookAndDirActivity extends BaseViewActivity {

    /** 选择教材的请求码 */
    private static final int REQUEST_BOOK = 744;

    /**
     * Null until a book is known; loadChapters and finishWithDir both read it, and chapters are
     * only fetched once it is set.
     */
    private ResourceId resourceId;
    private boolean showAllItem;
    private TextView bookText;
    private TextView emptyText;
    private DirAndPointView dirView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择章节");
        resourceId = (ResourceId) getIntent().getSerializableExtra("resourceId");
        showAllItem = getIntent().getBooleanExtra("isShowAllSubjectAddChapter", false);
        setContentView(buildContentView());
        // A ResourceId with an empty book id is dropped, so the screen behaves exactly as if none
        // had been passed and asks for a book first.
        if (resourceId == null || TextUtils.isEmpty(resourceId.getBookId())) {
            resourceId = null;
            showBook();
            chooseBook();
        } else {
            showBook();
            loadChapters();
        }
    }

    /**
     * Built in code: a header row with the book name and a 切换教材 button, a hidden empty-state text,
     * and the chapter view filling the remaining height through a zero height and weight 1.
     */
    private View buildContentView() {
        int pad = DisplayUtil.dip2px(this, 12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bookRow = new LinearLayout(this);
        bookRow.setOrientation(LinearLayout.HORIZONTAL);
        bookRow.setGravity(Gravity.CENTER_VERTICAL);
        bookRow.setPadding(pad, pad / 2, pad, pad / 2);
        bookText = new TextView(this);
        bookText.setTextSize(16);
        bookRow.addView(bookText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button changeButton = new Button(this);
        changeButton.setText("切换教材");
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBook();
            }
        });
        bookRow.addView(changeButton);
        root.addView(bookRow);

        emptyText = new TextView(this);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setPadding(pad, pad * 2, pad, pad * 2);
        emptyText.setVisibility(View.GONE);
        root.addView(emptyText);

        dirView = new DirAndPointView(this);
        dirView.setOnChangListener(new DirAndPointView.OnChangedListener() {
            @Override
            public void onChang(DirOrPointBean bean) {
                // Picking any node, including the 全部 entry, ends the screen with that node.
                finishWithDir(bean);
            }

            @Override
            public void onBackClick() {
            }
        });
        root.addView(dirView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private void showBook() {
        if (resourceId == null) {
            bookText.setText("请选择教材");
        } else {
            // For example, subject 数学 and book 七上 show as 数学>七上.
            bookText.setText(String.format("%s>%s", resourceId.getSubjectName(), resourceId.getBookName()));
        }
    }

    /**
     * 打开选择教材页面, 只选教材 (startType 1), 结果在 onActivityResult
     */
    private void chooseBook() {
        ARouter.getInstance().build(ARouterPath.PATH_LIB_MUMU_CHOICEBOOK)
                .withInt("startType", 1)
                .navigation(this, REQUEST_BOOK);
    }

    /**
     * 取当前教材的章节树
     */
    private void loadChapters() {
        TreeMap params = new SortTreeMap();
        params.put("bookId", resourceId.getBookId());
        PostJsonListenner listenner = new PostJsonListenner(context) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                List<DirOrPointBean> list = JsonUtils.listFromJson(response.getResult(), DirOrPointBean.class);
                // An empty or unparseable chapter list shows 该教材暂无章节 and clears the tree, so
                // chapters of a previously chosen book do not stay on screen.
                if (list == null || list.isEmpty()) {
                    emptyText.setText("该教材暂无章节");
                    emptyText.setVisibility(View.VISIBLE);
                    dirView.setData(null);
                    return;
                }
                // The 全部 entry is a top-level node (level 1, pid "0") with an empty node id, so
                // choosing it saves an empty dirId.
                if (showAllItem) {
                    DirOrPointBean all = new DirOrPointBean();
                    all.setNodeName("全部");
                    all.setLevel(1);
                    all.setNodeId("");
                    all.setPid("0");
                    list.add(all);
                    // Sort values are renumbered from 1 in list order, so with three chapters they
                    // get 1 to 3 and 全部 gets 4.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSort(i + 1);
                    }
                }
                // Hides the empty-state text that an earlier book with no chapters may have shown.
                emptyText.setVisibility(View.GONE);
                dirView.setData(list);
                dirView.setTitle(resourceId.getBookName());
            }
        };
        HttpClient.chapterTree(context, params, listenner);
    }

    /**
     * 选中章节: 保存为当前章节并返回
     */
    private void finishWithDir(DirOrPointBean bean) {
        // resourceId is non-null here because chapters are only loaded once a book is known; the
        // chosen node's name and id overwrite any earlier chapter.
        resourceId.setContent(bean.getNodeName());
        resourceId.setDirId(bean.getNodeId());
        ResourceId.saveResourceId(resourceId);
        Intent data = new Intent();
        data.putExtra("data", resourceId);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_BOOK) {
            return;
        }
        // A cancelled pick, missing data or an empty bookId keeps the current book. Only when
        // there is no book at all does the screen show a toast and close, since it has nothing to
        // list.
        if (resultCode != RESULT_OK || data == null || TextUtils.isEmpty(data.getStringExtra("bookId"))) {
            if (resourceId == null) {
                ToastUtils.makeText("请先选择教材", this);
                finish();
            }
            return;
        }
        // A fresh ResourceId is built from the picker's extras, so the previous chapter name and
        // dirId are dropped along with the old book.
        ResourceId chosen = new ResourceId();
        chosen.setSubjectId(data.getStringExtra("subjectId"));
        chosen.setSubjectName(data.getStringExtra("subjectName"));
        chosen.setBookId(data.getStringExtra("bookId"));
        chosen.setBookName(data.getStringExtra("bookName"));
        chosen.setStudyPhase(data.getStringExtra("studyPhase"));
        chosen.setStudyPhaseName(data.getStringExtra("studyPhaseName"));
        resourceId = chosen;
        showBook();
        loadChapters();
    }

    @Override
    public void onBackPressed() {
        // When the chapter view returns false from onBackPressed, the press stops here; otherwise
        // the activity handles it as usual.
        if (dirView != null && !dirView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
