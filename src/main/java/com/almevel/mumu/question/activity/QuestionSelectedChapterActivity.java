/*
 * Lets the user pick a chapter of the book currently held in QuestionFilterManager. On creation it
 * reads that book, shows its name and requests the book's chapter tree, which DirOrPointAdapter
 * displays as expandable nodes. Tapping a leaf stores it and the book back in
 * QuestionFilterManager, marks the chapter as changed and closes the screen; tapping any other
 * node expands or collapses it. The book row opens QuestionSelectedBookActivity and closes this
 * screen.
 */
package com.almevel.mumu.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.question.adapter.DirOrPointAdapter;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import com.almevel.template.R;

public class QuestionSelectedChapterActivity extends BaseViewActivity {
    private LinearLayout selectBookLayout;
    private TextView selectBookTv;
    private TextView selectChapterTv;
    private ListView chapterListView;
    private DirOrPointAdapter chapterAdapter;
    private TextView emptyTv;
    private RelativeLayout emptyLayout;
    private GiveLessonsSubjectBean selectedBook;
    /**
     * Holds the top-level nodes of the last load; it is cleared and refilled on each successful
     * response.
     */
    private List<DirOrPointBean> chapters = new ArrayList<DirOrPointBean>();
    /**
     * Assigned only in initViews from the selected book; stays null when no book is selected.
     */
    private String bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_selected_chapter);
        setBack(true);
        setTitle("选择章节");

        // Must be read before initViews, which copies the book name and id from it.
        selectedBook = QuestionFilterManager.getInstance().getSelectedBook();

        initViews();
        // Runs after initViews because bookId is assigned there; calling it earlier would request
        // with a null id.
        loadChapters(bookId);
    }
    private void initViews() {
        selectBookLayout = (LinearLayout) findView(R.id.select_book_layout);
        selectBookTv = (TextView) findView(R.id.select_book_tv);
        selectChapterTv = (TextView) findView(R.id.select_chapter_tv);
        chapterListView = (ListView) findView(R.id.chapter_lv);
        emptyTv = (TextView) findView(R.id.empty_tv);
        emptyLayout = (RelativeLayout) findView(R.id.empty);
        emptyTv.setText("暂无数据");

        if (selectedBook != null) {
            selectBookTv.setText(selectedBook.getBookName());
            bookId = selectedBook.getBookId();
        }

        // With this empty view set, the "暂无数据" layout shows whenever the adapter has no rows,
        // including before the tree arrives.
        chapterListView.setEmptyView(emptyLayout);
        chapterAdapter = new DirOrPointAdapter(this);
        chapterListView.setAdapter(chapterAdapter);
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's visible nodes, not the chapters list, since
                // collapsed children are not shown as rows.
                DirOrPointBean node=chapterAdapter.getVisibleNodes().get(position);
                // A leaf chapter is chosen; otherwise the node is expanded or collapsed
                if (StringUtils.isEmpty(node.getSubTreeList()) && !node.isHideChild()) {
                    // Stores the node and its book together, so later readers of
                    // QuestionFilterManager get a matching pair.
                    QuestionFilterManager.getInstance().setSelectedDirOrPoint(node);
                    QuestionFilterManager.getInstance().setSelectedBook( selectedBook);
                    finish();
                    // finish() only schedules closing, so this flag is still set after it.
                    QuestionFilterManager.getInstance().setChapterChanged(true);
                } else {
                    chapterAdapter.toggleNode(chapterAdapter.getRootNodes(), node);
                }
            }
        });


        selectBookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionSelectedChapterActivity.this, QuestionSelectedBookActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so backing out of the book
                // picker does not return to the chapter list of the previous book.
                finish();
            }
        });
    }

    /**
     * Sends the book id as the only parameter and shows a "获取章节中" loading indicator while the
     * request runs.
     */
    private void loadChapters(String id) {
        SortTreeMap paramMap = new SortTreeMap();
        paramMap.put("bookId", id);
        HttpClient.chapterTree(this, paramMap, new PostJsonListenner(this, Loading.show(null,this,"获取章节中")){
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // Cleared before parsing; when the result is null or empty, the list stays empty
                // and the adapter is not given new root nodes.
                chapters.clear();
                List<DirOrPointBean> loaded= JsonUtils.listFromJson(responseResult.getResult(),DirOrPointBean.class);
                if(loaded!=null && loaded.size()>0){
                    chapters.addAll(loaded);
                    chapterAdapter.setRootNodesWithSelection(chapters,1);
                }
            }
        });
    }
}
