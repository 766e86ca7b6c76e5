/*
 * Shows a list dialog for a message or a conversation and reports the choice through empty hook
 * methods that callers override. Which items appear depends on the constructor used. The
 * conversation form adds a pin or unpin item, whose label comes from MainFragment1.makeTopMap at
 * the moment showMenu runs. Each tap calls onMenuItemClick first, then either both delete hooks or
 * onMakeTopClick.
 */
package com.almevel.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.almevel.acfragment.MainFragment1;
import com.almevel.mumuclass.lib_common.entity.MsgBoxBean;

/**
 * 消息长按菜单: 会话列表里为"置顶/取消置顶"和"删除", 消息详情里只有"删除"
 */
public class MsgMenuDialog {

    private Activity activity;
    private MsgBoxBean msgBox;
    private boolean onlyDelete;

    /**
     * 消息详情里的菜单
     *
     * @param onlyDelete true 时菜单只有"删除"
     */
    public MsgMenuDialog(Activity activity, boolean onlyDelete) {
        this.activity = activity;
        this.onlyDelete = onlyDelete;
    }

    /**
     * 会话列表里的菜单
     */
    public MsgMenuDialog(Activity activity, MsgBoxBean msgBox) {
        this.activity = activity;
        this.msgBox = msgBox;
        this.onlyDelete = false;
    }

    /**
     * 会话是否已置顶(置顶记录在 MainFragment1.makeTopMap)
     */
    private boolean isTop() {
        // Without a conversation, or before the map exists, the conversation counts as not pinned.
        return msgBox != null && MainFragment1.makeTopMap != null && MainFragment1.makeTopMap.containsKey(msgBox.getBoxId());
    }

    public void showMenu() {
        // Returns quietly rather than showing a dialog on a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Read once so that the label shown and the value later passed to onMakeTopClick agree,
        // even if the map changes while the menu is open.
        final boolean top = isTop();
        // msgBox is null after the first constructor, which gives delete at index 0. Otherwise
        // index 0 is pin or unpin and index 1 is delete.
        final String[] items = onlyDelete || msgBox == null
                ? new String[]{"删除"}
                : new String[]{top ? "取消置顶" : "置顶", "删除"};
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onMenuItemClick(which);
                        // Matches the choice by label rather than index, so it works for both item
                        // layouts; a delete calls onDelete and then onDeleteClick.
                        if ("删除".equals(items[which])) {
                            onDelete();
                            onDeleteClick();
                        } else {
                            // 0: 置顶, 1: 取消置顶
                            onMakeTopClick(top ? 1 : 0);
                        }
                    }
                })
                .show();
    }

    /**
     * 点击了第 index 个菜单项
     */
    public void onMenuItemClick(int index) {
    }

    /**
     * 消息详情里点击了"删除"
     */
    public void onDelete() {
    }

    /**
     * 会话列表里点击了"删除"
     */
    public void onDeleteClick() {
    }

    /**
     * 会话列表里点击了置顶项
     *
     * @param which 0 置顶, 1 取消置顶
     */
    public void onMakeTopClick(int which) {
    }
}
