/*
 * Shows one teacher's comment items of a single type in a drag-and-swipe list and keeps the server
 * in step with the user's edits. initData reads the type from the bundle, initView finds the list
 * and calls setupRecyclerView, and loadCommentList fetches items using the teacher id plus the
 * subject and class chosen in the hosting TeacherClassCommentManagerActivity. The fragment and its
 * CommentItemAdapter share one commentItems list, so each change is made to that list and then
 * reported to the adapter with a notify call. A delete button in the right-side swipe menu removes
 * an item after a confirm dialog, and a long-press drag reorders items locally and sends the new
 * sort value when the drag ends.
 */
package com.almevel.comment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.almevel.comment.adapter.CommentItemAdapter;
import com.almevel.comment.model.TeacherCommentItem;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "001":加分
 * "002":减分
 */

public class TeacherClassCommentManagerFragment extends BaseFragment {
    private SwipeMenuRecyclerView recyclerView;
    private CommentItemAdapter adapter;
    /**
     * Defaults to "001" until initData replaces it with the bundle value; loadCommentList sends it
     * as the commentType parameter.
     */
    private String commentType = "001";

    /**
     * This same list instance is handed to CommentItemAdapter in setupRecyclerView, so it is
     * cleared and refilled in place; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<TeacherCommentItem> commentItems = new ArrayList<>();

    /**
     * Adapter position where the current drag started, or -1 while no drag is active; compared
     * with the final position when the drag ends to decide whether to sync.
     */
    int dragPosition = -1;//拖动

    /**
     * Sends a delete request for the item at position and removes it from the list only inside the
     * success callback, so a failed request leaves the row in place.
     */
    private void deleteComment(final int position) {
        // The item object is captured now so the callback can find it again after the request
        // returns.
        final TeacherCommentItem item = commentItems.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        params.put("teacherCommentId", item.getTeacherCommentId());

        PostListenner postListenner = new PostListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // The item is looked up again because the list may have been reordered or reloaded
                // while the request was in flight; if it is no longer there, index is -1 and
                // nothing is removed.
                int index = commentItems.indexOf(item);
                if (index >= 0) {
                    commentItems.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }
        };

        HttpClient.deleteComment(getActivity(), params, postListenner);
    }

    /**
     * Sends the item's current sort value, which onItemMove set during the drag, as newSort; only
     * this one item is sent, and the success callback changes no local state.
     */
    private void syncSortOrder(TeacherCommentItem item) {
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        params.put("teacherCommentId", item.getTeacherCommentId());
        params.put("newSort", item.getSort() + "");


        // A loading indicator is created and handed to the listener for the duration of this
        // request.
        PostListenner postListenner = new PostListenner(getActivity(), Loading.show(null, getActivity(), "")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
            }
        };

        HttpClient.sortComment(getActivity(), params, postListenner);
    }

    /**
     * Must run after recyclerView has been found in initView, since every call here configures
     * that view.
     */
    private void setupRecyclerView() {
        adapter = new CommentItemAdapter(getActivity(), commentItems);
        //实例化侧滑布局
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int
                    viewType) {
                //添加右侧删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                deleteItem.setHeight(Color.WHITE);
                // Width is 60 multiplied by the screen scale factor; for example a scale of 2.0
                // gives 120.
                deleteItem.setWidth((int) (BaseViewActivity.getScreenScale(getActivity()) * 60));
                deleteItem.setText("删除");
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setTextSize(15);
                rightMenu.addMenuItem(deleteItem);

            }
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        //删除按钮事件
        SwipeMenuItemClickListener mItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                // Position is read when the menu button is tapped, before the dialog opens.
                final int position = menuBridge.getAdapterPosition();//获取点击的位置
                TeacherCommentItem item = commentItems.get(position);
                DialogUtil.show(item.getCommentName(), "确认删除此评价项?", "删除", "取消", getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the position captured at tap time; deleteComment reads the item at
                        // that index when the user confirms.
                        deleteComment(position);
                    }
                }, null);
            }
        };
        recyclerView.setSwipeMenuItemClickListener(mItemClickListener);

        OnItemMoveListener moveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder
                    targetHolder) {
                // Both positions are adapter positions into commentItems, which the adapter
                // displays directly.
                int from = srcHolder.getAdapterPosition();//开始移动的位置
                int to = targetHolder.getAdapterPosition();//移动到的位置

                // Removing then inserting moves the item within the shared list, and its sort
                // becomes its new one-based position; dragging from index 3 to index 0 gives sort
                // 1. Only the moved item's sort is changed here; its neighbours keep their values.
                TeacherCommentItem item = commentItems.remove(from);
                item.setSort(to + 1);
                commentItems.add(to, item);

                // Tells the adapter the row moved so it can animate the change instead of
                // rebinding the whole list.
                adapter.notifyItemMoved(from, to);

                // Returning true tells the swipe library the move was accepted.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }

        };


        OnItemStateChangedListener itemStateListener = new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder srcHolder, int actionState) {
                // The swipe state is ignored.
                if (actionState == ACTION_STATE_DRAG) {
                    // Remembers where the drag began so the idle branch can tell whether the item
                    // actually moved.
                    dragPosition = srcHolder.getAdapterPosition();
                    srcHolder.itemView.findViewById(R.id.item_root).setBackgroundColor(Color.parseColor("#bbeeeeee"));
                } else if (actionState == ACTION_STATE_IDLE) { //结束操作

                    // Restores the normal row background set when the drag began.
                    srcHolder.itemView.findViewById(R.id.item_root).setBackgroundColor(Color.WHITE);

                    //同步服务器的排序
                    if (dragPosition != srcHolder.getAdapterPosition()) {
                        syncSortOrder(commentItems.get(srcHolder.getAdapterPosition()));
                    }

                    // Reset so the next drag starts from the no-drag state.
                    dragPosition = -1;
                }
            }
        };

        recyclerView.setOnItemStateChangedListener(itemStateListener);
        recyclerView.setOnItemMoveListener(moveListener);
        // Items are reordered by long-press drag, and swipe-to-dismiss is off, so rows are deleted
        // through the swipe menu instead.
        recyclerView.setLongPressDragEnabled(true);
        recyclerView.setItemViewSwipeEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Casts the host to TeacherClassCommentManagerActivity to read the selected subject and class,
     * so the fragment must be attached to that activity or the cast throws. On success the shared
     * list's contents are replaced and the whole adapter is refreshed.
     */
    public void loadCommentList() {
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        params.put("subjectId", ((TeacherClassCommentManagerActivity) getActivity()).getSelectedSubjectId());
        params.put("classId", ((TeacherClassCommentManagerActivity) getActivity()).getSelectedClassId());
        params.put("commentType", commentType);

        PostListenner postListenner = new PostListenner(getActivity(), null) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                List<TeacherCommentItem> result = JsonUtils.listFromJson(responseResult.getResult(), TeacherCommentItem.class);
                commentItems.clear();
                commentItems.addAll(result);
                adapter.notifyDataSetChanged();
            }
        };

        HttpClient.getTeachercCommentList(getActivity(), params, postListenner);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Replaces the default "001" with the type passed in the fragment arguments.
        commentType = bundle.getString("commentType");
    }

    @Override
    protected void initView() {
        super.initView();
        // The list view is looked up before setupRecyclerView, which depends on it.
        recyclerView = (SwipeMenuRecyclerView) findView(R.id.comment_recyclerView);
        setupRecyclerView();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_teacher_comment_manager;
    }
}
