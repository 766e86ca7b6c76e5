/*
 * Renders message-box entries as rows whose title, content, icon and timestamp view depend on the
 * entry's box id. getView parses each entry's detailData JSON into a map and then picks a branch.
 * Box "5" builds HTML through buildNoticeText, which also sets the title; box "4" uses the sender
 * name as the title and shows the second timestamp; other boxes show fixed titles over the message
 * content. Icons come from getSubjectIconRes, which looks up a drawable by name from the map's
 * subjectId and falls back to a default. The creation time is written to both timestamp views,
 * whichever one is visible.
 */
package com.almevel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.MsgBoxDetailBean;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.template.R;

import java.util.List;
import java.util.Map;

/**
 * 消息盒子Adapter
 */
public class MsgBoxAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, since getCount reads its size with no check.
     */
    private List<MsgBoxDetailBean> messages;

    public MsgBoxAdapter(Context context, List<MsgBoxDetailBean> messages) {
        super();
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Row views are recycled, so the timestamps, title and content are reset first. Any other
        // field a row skips keeps what the previous row left.
        MsgViewHolder msgViewHolder = null;

        if (convertView != null) {
            //检查并返回viewholder
            msgViewHolder = (MsgViewHolder) convertView.getTag();
        } else {
            //初始化视图
            convertView = View.inflate(context, R.layout.ease_row_received_message_student_task, null);

            //new一个viewholder
            msgViewHolder = new MsgViewHolder(convertView);

            //为视图设置视图持有者
            convertView.setTag(msgViewHolder);
        }

        // Positions at or beyond the list size leave the row exactly as it was inflated or
        // recycled.
        if(position < getCount()) {
            MsgBoxDetailBean msg = messages.get(position);

            String message = msg.getContent();

            //解析detailData
            Map<String, String> map = JsonUtils.mapFromJson(msg.getDetailData());

            msgViewHolder.timestampText.setVisibility(View.VISIBLE);
            msgViewHolder.timestampText2.setVisibility(View.GONE);
            msgViewHolder.titleText.setText("");
            msgViewHolder.contentHtml.setText("");

            // Anything thrown while filling the row is printed and swallowed, for example
            // buildNoticeText meeting a null msgType or teacherName. The row keeps whatever was
            // set before the throw, so its title and content may stay cleared.
            try {
                if (map != null && !map.isEmpty()) {
                    switch (msg.getBoxId()) {
                        /**
                         * 教学提醒
                         */
                        case "5":
                            // buildNoticeText sets the title as a side effect and returns only the
                            // HTML body.
                            String htmlText = buildNoticeText(map, msgViewHolder);
                            msgViewHolder.contentHtml.setText(Html.fromHtml(htmlText));
                            msgViewHolder.iconView.setImageResource(getSubjectIconRes(context, map.get("subjectId")));
                            break;

                            /**
                             * 经典必刊
                             */
                        case "4":
                            msgViewHolder.contentHtml.setText(Html.fromHtml(message));
                            msgViewHolder.titleText.setText(msg.getSenderName());
                            // Only this box swaps to the second timestamp view. The sender line is
                            // hidden here, yet it is still given its text.
                            msgViewHolder.timestampText2.setVisibility(View.VISIBLE);
                            msgViewHolder.timestampText.setVisibility(View.GONE);
                            msgViewHolder.senderText.setVisibility(View.GONE);
                            msgViewHolder.senderText.setText(String.format("发送人：%s",msg.getSenderName()));
                            msgViewHolder.iconView.setImageResource(R.drawable.icon_notice_jtbk);
                            break;

                        /**
                         * 资源推送
                         */
                        case "2":
                            msgViewHolder.titleText.setText("有新资源啦!");
                            msgViewHolder.contentHtml.setText(Html.fromHtml(message));
                            msgViewHolder.iconView.setImageResource(getSubjectIconRes(context, map.get("subjectId")));
                            break;

                        /**
                         * 资源审核
                         */
                        case "6":
                            msgViewHolder.titleText.setText("资源审核!");
                            msgViewHolder.contentHtml.setText(Html.fromHtml(message));
                            msgViewHolder.iconView.setImageResource(getSubjectIconRes(context, map.get("subjectId")));
                            break;

                        /**
                         * 其他
                         */
                        default:
                            msgViewHolder.titleText.setText("有新消息啦!");
                            msgViewHolder.contentHtml.setText(Html.fromHtml(message));
                            msgViewHolder.iconView.setImageResource(getSubjectIconRes(context, map.get("subjectId")));
                            break;
                    }
                } else {
                    // With no detail data only the icon is set, using a lookup name with an empty
                    // id. The icon is the default unless a drawable has exactly that name, and the
                    // title and content stay cleared.
                    msgViewHolder.iconView.setImageResource(getSubjectIconRes(context, ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // DateUtils.getLong parses createTime with the given pattern. If the result, as text,
            // ends in "000", those three digits are dropped, so 1234567000 becomes 1234567 while
            // 1234567890 is kept as is. That number is what formatHHmm receives for both views.
            String stringdate = DateUtils.getLong(msg.getCreateTime(), "yyyy-MM-dd HH:mm:ss") + "";
            if (stringdate.endsWith("000")) {
                stringdate = stringdate.substring(0, stringdate.length() - 3);
            }

            msgViewHolder.timestampText.setText(DateUtils.formatHHmm(Long.parseLong(stringdate)));
            msgViewHolder.timestampText2.setText(DateUtils.formatHHmm(Long.parseLong(stringdate)));
        }

        return convertView;
    }

    /**
     * 根据主题id获取图标
     *
     * @param subjectId
     * @return
     */
    @DrawableRes
    private static int getSubjectIconRes(Context context, String subjectId) {
        Resources resources = context.getResources();

        // The name is built by plain concatenation, so subjectId "3" looks up
        // modul_mumu_task_subject_3 and a null id looks up modul_mumu_task_subject_null.
        // getIdentifier returns 0 when this package has no drawable by that name.
        int resId = resources.getIdentifier("modul_mumu_task_subject_" + subjectId, "drawable", context.getPackageName());

        if (resId == 0) {
            resId = R.drawable.modul_mumu_task_subject_deafult;
        }

        return resId;
    }

    //<editor-fold desc="教学提醒处理">

    /**
     * 教学提醒消息
     *
     * @param detailData
     * @param msgViewHolder
     * @return
     */
    private String buildNoticeText(Map<String, String> detailData, MsgViewHolder msgViewHolder) {
        String confirmText = "";

        // A string switch throws NullPointerException on a null msgType, and getView's catch
        // absorbs it. Codes other than 1005, 1001 and 1003 return an empty string and leave the
        // title as getView cleared it.
        switch (detailData.get("msgType")) {
            case "1005":
                msgViewHolder.titleText.setText("有新评价啦！");
                // "老师" is appended to teacherName unless the name already contains it. The subject
                // name and task type name are then joined inside a colored font tag: teacher "X",
                // subject "Y" and type "Z" give X老师评价了<font ...>YZ</font>,快去看看吧!.
                confirmText =  detailData.get("teacherName")
                        +(detailData.get("teacherName").contains("老师")?"":"老师")
                        + "评价了<font color='#5bc9c1'>"
                        + detailData.get("subjectName")
                        + detailData.get("taskTypeName")
                        + "</font>,快去看看吧!";
                break;

            case "1001":
                msgViewHolder.titleText.setText("有新任务啦！");
                confirmText =  detailData.get("teacherName")
                        +(detailData.get("teacherName").contains("老师")?"":"老师")
                        + "发布了<font  color='#5bc9c1'>"
                        + detailData.get("subjectName")
                        + detailData.get("taskTypeName")
                        + "</font>,快去完成吧!";
                break;

            case "1003":
                msgViewHolder.titleText.setText("有新提醒啦！");
                confirmText =  detailData.get("teacherName")
                        +(detailData.get("teacherName").contains("老师")?"":"老师")
                        + "提醒你，尽快完成<font  color='#5bc9c1'>"
                        + detailData.get("subjectName")
                        + detailData.get("taskTypeName")
                        + "</font>!";
                break;
        }

        return confirmText;
    }

    //</editor-fold>

    /**
     * 复用列表项子view
     */
    static class MsgViewHolder {
        TextView timestampText;
        TextView timestampText2;
        TextView titleText;
        ImageView iconView;
        RelativeLayout rootLayout;
        HtmlTextView contentHtml;
        TextView senderText;
        /**
         * Finds each row view once; getView, not this constructor, stores the holder as the tag.
         */
        MsgViewHolder(View convertView) {
            timestampText = (TextView) convertView.findViewById(R.id.timestamp);
            timestampText2 = (TextView) convertView.findViewById(R.id.timestamp_2);
            titleText = (TextView) convertView.findViewById(R.id.textView);
            iconView = (ImageView) convertView.findViewById(R.id.iv_subject);
            rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            contentHtml = (HtmlTextView) convertView.findViewById(R.id.cotent_html);
            senderText = (TextView) convertView.findViewById(R.id.jtbk_sender_tv);
        }
    }
}
