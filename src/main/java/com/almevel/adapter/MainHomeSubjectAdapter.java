/*
 * Shows a RecyclerView of teaching subjects, each with subject name, book name, an icon, a
 * background and an accent color chosen per subject id. The three lookup methods build a resource
 * name from the id, resolve it at runtime and fall back to a default resource when none exists. A
 * new subject therefore needs only resources named by that pattern. Taps go to the optional
 * itemClickListener with the row's layout position.
 */
package com.almevel.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;
import com.almevel.utils.OnItemClickListener;

import java.util.List;

public class MainHomeSubjectAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GiveLessonsSubjectBean> subjects;
    public OnItemClickListener itemClickListener;

    public MainHomeSubjectAdapter(Context context, List<GiveLessonsSubjectBean> subjects) {
        this.subjects = subjects;
        this.context = context;

    }

    @DrawableRes
    private int getSubjectIconRes(String subjectId) {
        // getIdentifier returns 0 when no drawable has the built name. Subject id 12 looks up
        // main_home_subject12 and, if that is absent, gets the default icon.
        int resId = context.getResources().getIdentifier("main_home_subject" + subjectId,
                "drawable", context.getPackageName());

        return resId == 0 ? R.drawable.main_home_subject_deafult : resId;
    }

    @DrawableRes
    private int getSubjectItemBgRes(String subjectId) {
        // Same pattern for the item background: id 12 resolves shape_main_home_subject12_item,
        // otherwise the default shape.
        int resId = context.getResources().getIdentifier("shape_main_home_subject" + subjectId + "_item",
                "drawable", context.getPackageName());

        return resId == 0 ? R.drawable.shape_main_home_subject_deafult_item : resId;
    }

    @DrawableRes
    private int getSubjectColorRes(String subjectId) {
        // Looks among color resources rather than drawables: id 12 resolves color_subject12,
        // otherwise color_subject_deafult.
        int resId = context.getResources().getIdentifier("color_subject" + subjectId,
                "color", context.getPackageName());

        return resId == 0 ? R.color.color_subject_deafult : resId;
    }

    public CustomViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item's root are not applied.
        return new CustomViewHolder(View.inflate(context, R.layout.item_main_home_subject, null));
    }

    public void bindSubject(CustomViewHolder holder, int position) {
        GiveLessonsSubjectBean subject = subjects.get(position);

        holder.mainHomeItemSubject.setText(subject.getSubjectName());
        holder.mainHomeItemBook.setText(subject.getBookName());
        holder.mainHomeItemImage.setImageResource(getSubjectIconRes(subject.getSubjectId()));
        holder.mainHomeItemBg.setBackgroundResource(getSubjectItemBgRes(subject.getSubjectId()));
        // The same subject color fills the book label's background and colors the subject name
        // text. getColor turns the resource id into a color value.
        holder.mainHomeItemBook.setBackgroundColor(context.getResources().getColor(getSubjectColorRes(subject.getSubjectId())));
        holder.mainHomeItemSubject.setTextColor(context.getResources().getColor(getSubjectColorRes(subject.getSubjectId())));
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.main_home_item_image)
        ImageView mainHomeItemImage;
        @BindView(R.id.main_home_item_subject)
        TextView mainHomeItemSubject;
        @BindView(R.id.main_home_item_book)
        TextView mainHomeItemBook;
        @BindView(R.id.main_home_item_bg)
        LinearLayout mainHomeItemBg;

        public CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while no listener is set.
            if (itemClickListener != null)
                itemClickListener.onItemClick(getLayoutPosition(), view);
        }
    }

    @Override
    public int getItemCount() {
        return StringUtils.getListSize(subjects);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSubject((CustomViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }
}
