package com.almevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.activity.MainActivity;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.template.R;
import com.almevel.utils.OnItemLongClickListener;
import com.almevel.views.HeadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Message-box list. Each row shows an icon and text chosen by box id, the latest time and an
 * unread badge. The adapter also pushes the unread total to MainActivity.
 */
public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MsgBoxBean> msgBoxes;
    private List<String> pendingIds = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public ChatListAdapter(Context context, List<MsgBoxBean> msgBoxes) {
        this.inflater = LayoutInflater.from(context);
        this.msgBoxes = msgBoxes;
        this.context = context;
    }

    /**
     * 绑定未读消息数量View
     *
     * @param viewHolder
     * @param num        消息数量
     */
    private void bindMsgCount(CustomViewHolder viewHolder, int num) {
        // Counts above 99 show the "more" icon with no text. Counts from 1 to 99 print the number,
        // for example 7 becomes "7", and 0 hides the badge.
        if (num > 99) {
            viewHolder.msgCount.setText("");
            viewHolder.msgCount.setBackgroundResource(R.drawable.icon_msg_more);
        } else {
            viewHolder.msgCount.setText(String.format(Locale.getDefault(), "%d", num));
            viewHolder.msgCount.setBackgroundResource(R.drawable.shape_msgcount_bg);
        }
        // Visibility is set on every bind because holders are recycled, and a hidden badge must be
        // shown again for a non-zero count.
        if (num == 0) {
            viewHolder.msgCount.setVisibility(View.GONE);
        } else {
            viewHolder.msgCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化回话信息
     *
     * @param viewHolder
     * @param msgBoxBean
     */
    private void bindItemInfo(CustomViewHolder viewHolder, final MsgBoxBean msgBoxBean) {
        viewHolder.time.setText(DateUtils.formatHHmm(msgBoxBean.getLatestMsgCreateTime()));
        // A count that fails to parse, including null, stays 0, so that row's badge is hidden.
        int UnReadMsgCount = 0;
        try {
            UnReadMsgCount = Integer.parseInt(msgBoxBean.getUnReadMsgCount());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        bindMsgCount(viewHolder, UnReadMsgCount);
    }

    public CustomViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chatlist, parent, false);
        return new CustomViewHolder(view);
    }

    /**
     * Empties pendingIds, sends the new total to MainActivity, then redraws every row.
     */
    public void clearAndRefresh() {
        pendingIds.clear();
        updateMainBadge();
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener longClickListener) {
        itemLongClickListener = longClickListener;
    }

    /**
     * context must be a MainActivity. Any other Context fails the cast with a ClassCastException.
     */
    public void updateMainBadge() {

        ((MainActivity) context).updateMsgCount(getUnreadTotal(), msgBoxes);
    }

    /**
     * Sums the unread counts of all boxes except box id "111", and unparsable counts add 0. For
     * example, counts "3", "x" and "5" give 8.
     */
    public int getUnreadTotal() {
        int count = 0;
        for (MsgBoxBean msgBoxBean : msgBoxes) {
            // Calling equals on the "111" literal means a null box id does not throw here.
            if (!"111".equals(msgBoxBean.getBoxId())) {
                int UnReadMsgCount = 0;
                try {
                    UnReadMsgCount = Integer.parseInt(msgBoxBean.getUnReadMsgCount());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                count += UnReadMsgCount;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // msgBoxes must be non-null; getUnreadTotal and onBindViewHolder also iterate and index
        // it.
        return msgBoxes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder viewHolder = (CustomViewHolder) holder;
        MsgBoxBean msgBoxBean = msgBoxes.get(position);
        int type = -1;

        // A String switch throws NullPointerException when getBoxId() is null. Ids not listed (for
        // example "7") leave type at -1, so no branch below sets msg or header for that row.
        switch (msgBoxBean.getBoxId()) {
            case "1":
                type = 2;
                break;
            case "2":
                type = 3;
                break;
            case "3":
                type = 4;
                break;
            case "4":
                type = 0;
                break;
            case "5":
                type = 1;
                break;
            case "6":
                type = 5;
                break;
            case "8":
                type = 6;
                break;
        }

        // Type 0 shows a fixed notice text instead of the box's latest content. The other types
        // show the latest content and share icons in pairs: 1/4, 2/6 and 3/5.
        switch (type) {
            case 0:
                viewHolder.msg.setText("有最新的集体备课消息，请查收!");
                viewHolder.header.setImageResource(R.drawable.icon_notice_jtbk);
                break;
            case 1:
            case 4:
                viewHolder.msg.setText(msgBoxBean.getLatestMsgContent());
                viewHolder.header.setImageResource(R.drawable.icon_start_xxrw);
                break;
            case 2:
            case 6:
                viewHolder.msg.setText(msgBoxBean.getLatestMsgContent());
                viewHolder.header.setImageResource(R.drawable.icon_start_tea_xqfx);
                break;
            case 3:
            case 5:
                viewHolder.msg.setText(msgBoxBean.getLatestMsgContent());
                viewHolder.header.setImageResource(R.drawable.icon_start_zy);
                break;
        }
        viewHolder.username.setText(msgBoxBean.getBoxName());
        viewHolder.username.setTextColor(context.getResources().getColor(R.color.statusBarColor));
        bindItemInfo(viewHolder, msgBoxBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.item_img_header)
        HeadView header;
        @BindView(R.id.item_tv_user_name)
        TextView username;
        @BindView(R.id.item_tv_msg)
        TextView msg;
        @BindView(R.id.item_tv_time)
        TextView time;
        @BindView(R.id.item_tv_msg_count)
        TextView msgCount;

        public CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getLayoutPosition gives the position as currently laid out, which is what the
                // listener receives.
                itemClickListener.onItemClick(getLayoutPosition(), v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(getLayoutPosition(), v);
            }
            // Returning true consumes the long press even when no listener is set, so no click
            // follows it.
            return true;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

}
