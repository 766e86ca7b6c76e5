/*
 * Lists question packs in a flat list. Each row shows the pack's name, update time, creator label,
 * icon, total score, question count and a flow of tags. Row buttons depend on the static
 * QuestionGroupActivity.fromType: 1 hides the more button, and 2448 shows a select or remove
 * button for packs whose type matches QuestionGroupActivity.groupType. Selection state is read
 * from ExerciseDataCache, and select and more clicks are posted as EventBus events for subscribers
 * to handle. The mode field switches the count tag and the label for the user's own packs.
 */
package com.almevel.mumu.question.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.activity.QuestionGroupActivity;
import com.almevel.mumu.question.event.BottomDialogEvent;
import com.almevel.mumu.question.event.QuestionSelectEvent;
import com.almevel.mumu_view.answer.ExerciseDataCache;
import com.almevel.mumu_view.view.XCFlowLayout;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean.DataListBean;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QuestionGroupAdapter extends BaseAdapter {

    private Activity activity;
    private List<DataListBean> dataList;
    /**
     * Only compared against 84: that value switches the last tag to the browse count and, for the
     * user's own packs, switches the label to a share line.
     */
    private int mode;

    public QuestionGroupAdapter(Activity activity, List<DataListBean> dataList, int mode) {
        this.activity = activity;
        this.dataList = dataList;
        this.mode = mode;
    }

    private List<String> buildTags(DataListBean bean){
        // Always returns four tags in order: pack kind (题卡 when getPackType is "1", else 普通),
        // scope name, grade name and a count; an empty name falls back to 全部.
        List<String> tags = new ArrayList<>();
        // 1：题卡，其余：普通
        tags.add("1".equals(bean.getPackType())?"题卡":"普通");
        tags.add(TextUtils.isEmpty(bean.getScopeName()) ? "全部" : bean.getScopeName());
        tags.add(TextUtils.isEmpty(bean.getAppliedgradeName()) ? "全部" : bean.getAppliedgradeName());
        tags.add(mode == 84 ? "浏览次数:" + bean.getSearchTimes()
                : "使用次数:" + bean.getUseTime());
        return tags;
    }

    public void fillTags(@NonNull List<String> list, XCFlowLayout tagsLayout) {

        // An empty list hides the layout and returns before old tags are cleared; buildTags always
        // returns four entries, so getView never takes this branch.
        if (StringUtils.isEmpty(list)) {
            tagsLayout.setVisibility(View.GONE);
            return;
        }
        // 每次添加Item前，先清理，避免因为layout复用，应该叠加tag
        tagsLayout.removeAllViews();

        // Margins are 5 raw pixels, not dp, and this one params object is shared by every tag view
        // added below.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.bottomMargin = 5;

        for (int i = 0; i < list.size(); i++) {
            TextView tv = new TextView(activity);
            tv.setText(list.get(i));
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setBackgroundResource(com.almevel.mumu_view.R.drawable.shape_question_analysis_blue);
            tagsLayout.addView(tv, params);
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        QuestionGroupViewHolder holder;
        // Reuses the holder from a recycled row's tag; each bind sets new listeners, so buttons
        // act on the latest bound item only.
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_group_layout, null);
            holder = new QuestionGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuestionGroupViewHolder) convertView.getTag();
        }

        final DataListBean item = this.dataList.get(i);
        // Read once per bind; the select listener compares against this snapshot, not against the
        // cache at click time.
        final DataListBean selectedBean = ExerciseDataCache.getInstance().getGroup();

        if (QuestionGroupActivity.fromType == 1) {
            holder.moreButton.setVisibility(View.GONE);
        } else if (QuestionGroupActivity.fromType == 2448) {
            // A row counts as chosen when it is the cached selected pack or its pack id is a key
            // in the cached beans map; a null or empty map leaves only the first test.
            Map<String, DataBean> map = ExerciseDataCache.getInstance().getBeans();
            boolean inCache = false;
            if (map != null && map.size() > 0) {
                inCache = map.containsKey(item.getPackId());
            }
            // && binds tighter than ||, so this reads as (selected pack matches) || inCache.
            if (selectedBean != null && selectedBean.getPackId().equals(item.getPackId()) || inCache) {
                holder.selectButton.setText("移除");
                holder.selectButton.setTextColor(Color.parseColor("#ee6f2d"));
                holder.selectButton.setBackgroundResource(R.drawable.mumu_task_shape_ee6f2d_stroke_r);
            } else {
                holder.selectButton.setText("选择");
                holder.selectButton.setTextColor(activity.getResources().getColor(R.color.maincolor));
                holder.selectButton.setBackgroundResource(R.drawable.mumu_task_shape_maincolor_stroke_r);
            }
            // Shown only when groupType as a string equals the pack type; for example, groupType 1
            // shows it for packs of type "1".
            if ((QuestionGroupActivity.groupType + "").equals(item.getPackType())) {
                holder.selectButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectButton.setVisibility(View.GONE);
            }
            holder.moreButton.setVisibility(View.GONE);
        }

        //选择按钮
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedBean != null && selectedBean.getPackId().equals(item.getPackId())) {
                    ExerciseDataCache.getInstance().clear();
                    notifyDataSetChanged();
                } else {
                    QuestionSelectEvent event = new QuestionSelectEvent();
                    event.setGroup(item);
                    EventBus.getDefault().post(event);
                }
            }
        });
        //更多按钮
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the row's pack, the hosting activity and type 1297 to subscribers of
                // BottomDialogEvent.
                BottomDialogEvent event = new BottomDialogEvent();
                event.setGroup(item);
                event.setActivity(activity);
                event.setType(1297);
                EventBus.getDefault().post(event);
            }
        });
        holder.timeView.setText(DateUtils.formatYear(item.getUpdateTime()));
        holder.titleView.setText(item.getPackName());
        String source;
        // Own packs: with mode 84 the label is the user's real name, with 老师 appended unless
        // already present, then 的分享; otherwise it is 个人创建. Other packs format the share name the
        // same way, or use 个人创建 when it is empty.
        if (GlobalVariable.getInstance().getUser().getUid().equals(item.getCreator())) {
            source = mode == 84 ?
                    (GlobalVariable.getInstance().getUser().getRealName().contains("老师") ? GlobalVariable.getInstance()
                            .getUser().getRealName() : GlobalVariable.getInstance()
                            .getUser().getRealName() + "老师") + "的分享" : "个人创建";

        } else {
            source = TextUtils.isEmpty(item.getShareMan()) ? "个人创建" : (item.getShareMan().contains("老师") ?
                    item.getShareMan() : item.getShareMan() + "老师") + "的分享";
        }
        // Pack type "1" gets the card icon, matching the 题卡 tag in buildTags; every other type
        // gets the package icon.
        if ("1".equals(item.getPackType())) {
            holder.iconView.setImageResource(R.drawable.icon_card1);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_package);
        }
        holder.sourceView.setText(source);
        holder.scoreView.setText(String.format("总分：%s", Utils.getFormatFloat(item.getTotalScore())));
        // The count is formatted as an integer in the default locale; the score uses
        // Utils.getFormatFloat.
        holder.numView.setText(String.format(Locale.getDefault(), "题数：%d", item.getQuestionSize()));

        List<String> tags = buildTags(item);
        fillTags(tags, holder.tagLayout);
        return convertView;
    }


    /**
     * Caches the row's views once per inflated layout; getView reads it back from the view tag.
     */
    static class QuestionGroupViewHolder {
        TextView timeView;
        TextView titleView;
        TextView sourceView;
        TextView numView;
        TextView scoreView;
        ImageView iconView;
        ImageButton moreButton;
        XCFlowLayout tagLayout;
        Button selectButton;

        public QuestionGroupViewHolder(View rootView) {
            timeView = (TextView) rootView.findViewById(R.id.question_group_time_tv);
            titleView = (TextView) rootView.findViewById(R.id.question_group_title_text);
            sourceView = (TextView) rootView.findViewById(R.id.question_group_soure_text);
            numView = (TextView) rootView.findViewById(R.id.question_group_num_text);
            scoreView = (TextView) rootView.findViewById(R.id.question_group_sorce_text);
            iconView = (ImageView) rootView.findViewById(R.id.question_group_iv);
            moreButton = (ImageButton) rootView.findViewById(R.id.question_group_more_tv);
            tagLayout = (XCFlowLayout) rootView.findViewById(R.id.question_group_tag_layout);
            selectButton = (Button) rootView.findViewById(R.id.question_group_select_btn);
        }
    }
}
