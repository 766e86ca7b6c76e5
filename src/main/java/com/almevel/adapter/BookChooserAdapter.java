/*
 * Shows teaching materials as an expandable list: each TeaGiveLessons is a group labeled by study
 * phase and subject, and each entry of its getTeachingMaterial() list is a child row showing
 * edition and book name. A caller marks one book with setSelectedBook, which stores a book id and
 * study year and refreshes the list. Every child bind compares its book against that pair to pick
 * a highlighted or a plain border. Group and child views are inflated fresh on each bind, so no
 * recycled state has to be reset.
 */
package com.almevel.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.template.R;

import java.util.List;

/**
 * 展示发布过任务的版本信息适配器
 */
public class BookChooserAdapter extends BaseExpandableListAdapter {

    /**
     * 教材分组列表
     */
    private List<TeaGiveLessons> lessonGroups;
    /**
     * 选择视图
     */
    private ExpandableListView expandableListView;
    /**
     * 打开的上下文
     */
    private Context context;
    /**
     * 年级或课程
     */
    private int lessonType;
    /**
     * 选中的教材id
     */
    private String selectedBookId;

    /**
     * 选中的学年
     */
    private String selectedStudyYear;
    /**
     * Any message delivered to this handler only refreshes the list. The no-argument Handler binds
     * to the looper of the thread that builds the adapter, so the adapter must be built on a
     * thread with a looper, such as the main thread.
     */
    private Handler handler;

    public BookChooserAdapter(Context context, List<TeaGiveLessons> groups, ExpandableListView expandableListView, int type) {
        this.context = context;
        lessonGroups = groups;
        this.expandableListView = expandableListView;
        lessonType = type;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 设置选中的教材Id和学年
     *
     * @param bookId    教材id
     * @param studyYear 学年
     */
    public void setSelectedBook(String bookId, String studyYear) {
        // Both values are stored before notifyDataSetChanged, so the rebind sees them together.
        // Passing null or an empty string for either one clears the highlight from every row.
        selectedStudyYear = studyYear;
        selectedBookId = bookId;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_choosebook_book, null);
        TeaGiveLessons.TeachingMaterialBean bookDetail = lessonGroups.get(groupPosition).getTeachingMaterial().get(childPosition);

        TextView tv_child = (TextView) convertView.findViewById(R.id.tv_child);
        TextView child_book_name_tv = (TextView) convertView.findViewById(R.id.child_book_name_tv);
        TextView majorTv = (TextView) convertView.findViewById(R.id.choose_book_major_tv);
        View chooseBook = convertView.findViewById(R.id.choose_book_content);

        tv_child.setText(bookDetail.getEditionName());
        child_book_name_tv.setText(bookDetail.getBookName());
        // The major label shows only when isMajor is the string "1" and lessonType is not 2; under
        // lessonType 2 it stays hidden even for major books.
        majorTv.setVisibility("1".equals(bookDetail.getIsMajor()) && lessonType != 2 ? View.VISIBLE : View.GONE);

        // The book id and the study year must both match. The same book id under a different study
        // year keeps the white border, and an empty selection highlights nothing.
        if (!TextUtils.isEmpty(selectedBookId) && selectedBookId.equals(bookDetail.getBookId())
                && !TextUtils.isEmpty(selectedStudyYear) && selectedStudyYear.equals(bookDetail.getStudyYear())) {
            chooseBook.setBackground(context.getResources().getDrawable(R.drawable.radio_shape_stroke_maincolor));
        } else {
            chooseBook.setBackground(context.getResources().getDrawable(R.drawable.radio_shape_stroke_white));
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose material list is null reports zero children, so getChildView is never
        // asked for rows of that group.
        return lessonGroups.get(groupPosition).getTeachingMaterial() == null ? 0 : lessonGroups.get(groupPosition).getTeachingMaterial().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return lessonGroups == null ? 0 : lessonGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.item_choosebook_group, null);

        TextView tv = (TextView) convertView.findViewById(R.id.name);
        // Without a study phase the label is the subject name alone. Otherwise the two are joined
        // with no separator, so phase "A" and subject "B" give "AB".
        tv.setText(TextUtils.isEmpty(lessonGroups.get(groupPosition).getStudyPhaseName()) ? lessonGroups.get(groupPosition).getSubjectName() : (lessonGroups.get(groupPosition).getStudyPhaseName() + lessonGroups.get(groupPosition).getSubjectName()));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
