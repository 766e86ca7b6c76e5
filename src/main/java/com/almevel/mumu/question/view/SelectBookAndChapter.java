package com.almevel.mumu.question.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu.question.activity.QuestionSelectedBookActivity;
import com.almevel.mumu.question.activity.QuestionSelectedChapterActivity;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;

/**
 * 按目录选题页顶部: 当前教材和章节, 点教材换教材, 点章节换章节 (canChange 为 false 时不能改)
 */
public class SelectBookAndChapter extends LinearLayout {

    private final TextView bookView;
    private final TextView chapterView;
    private boolean canChange = true;

    public SelectBookAndChapter(Context context) {
        this(context, null);
    }

    public SelectBookAndChapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bookView = line(context);
        chapterView = line(context);
        addView(bookView);
        addView(chapterView);
        bookView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canChange) {
                    getContext().startActivity(new Intent(getContext(), QuestionSelectedBookActivity.class));
                }
            }
        });
        chapterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canChange) {
                    getContext().startActivity(new Intent(getContext(), QuestionSelectedChapterActivity.class));
                }
            }
        });
        refresh();
    }

    private TextView line(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#333333"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        return view;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
        refresh();
    }

    /**
     * 从选题筛选里读当前教材和章节
     */
    public void refresh() {
        GiveLessonsSubjectBean book = QuestionFilterManager.getInstance().getLessonsSubject();
        DirOrPointBean node = QuestionFilterManager.getInstance().getCurrentNode();
        String arrow = canChange ? " ›" : "";
        bookView.setText("教材：" + (book == null || book.getBookName() == null ? "未设置" : book.getBookName()) + arrow);
        chapterView.setText("章节：" + (node == null || node.getNodeName() == null ? "全部" : node.getNodeName()) + arrow);
    }
}
