/*
 * Bottom popup that lists answer-card filter options, either application scopes or applicable
 * grades, and reports the one the user taps. The constructor picks the title and the repository
 * query from scopeType. The repository callback fills the shared filters list, highlights the
 * entry whose code matches selectedCode and refreshes the grid. A tap passes that filter to the
 * registered OnFilterSelectedListener and then dismisses, which restores the dimmed activity's
 * opacity.
 */
package com.almevel.mumu.question.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almevel.mumu.question.adapter.QuestionFilterAdapter2;
import com.almevel.mumu.question.logic.QuestionFilterRepository;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;

import java.util.ArrayList;
import java.util.List;
import com.almevel.template.R;

public class ScopeSelectPopup extends PopupWindow {

    private GridView gridView;

    private Activity activity;

    private final View contentView;

    private QuestionFilterAdapter2 adapter;

    private TextView titleView;

    /**
     * Backing list shared by reference with the adapter and filled in place by onFiltersLoaded, so
     * replacing the list object would detach it from the grid.
     */
    private List<QuestionFilterBean> filters = new ArrayList<>();

    private OnFilterSelectedListener listener;

    /**
     * Code of the entry to preselect; null skips the highlight.
     */
    private String selectedCode;

    /**
     * 42 loads scopes and 43 loads grades; any other value starts no load, leaving the layout's
     * own title text and an empty grid.
     */
    private int scopeType;

    public ScopeSelectPopup(Activity activity, int scopeType, String selectedCode) {
        super(activity);
        contentView = View.inflate(activity,
                R.layout.popup_selected_scope_layout, null);
        this.activity = activity;
        this.scopeType = scopeType;
        this.selectedCode = selectedCode;
        initViews();
        initPopupWindow();
    }

    private void initViews() {
        gridView = (GridView) contentView.findViewById(R.id.selected_scope_gv);
        titleView = (TextView) contentView.findViewById(R.id.selected_scope_title_tv);
        adapter = new QuestionFilterAdapter2(filters, activity);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setOnFilterSelectedListener must have been called before any tap, because the
                // listener is invoked directly here; it runs before the popup closes.
                listener.onSelected(filters.get(position));
                dismiss();
            }
        });

        // 42：应用范围，43：应用年级
        if (scopeType == 42) {
            titleView.setText("题卡应用范围");
            loadScopeFilters();
        } else if (scopeType == 43) {
            titleView.setText("题卡应用年级");
            loadGradeFilters();
        }
    }


    private void initPopupWindow() {
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(16448250);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        // Dimming begins at construction, before showAtBottom is ever called.
        setWindowAlpha(activity, 0.5f);
    }

    private void loadScopeFilters() {
        // Both loaders funnel their results into onFiltersLoaded, so scope and grade lists are
        // handled the same way.
        QuestionFilterRepository.getInstance().loadScopes(new QuestionFilterRepository.ResultCallback<QuestionFilterBean>() {
            @Override
            public void onLoaded(List<QuestionFilterBean> list) {
                onFiltersLoaded(list);
            }
        }, activity);
    }

    private void loadGradeFilters() {
        QuestionFilterRepository.getInstance().loadAppliedGrades(new QuestionFilterRepository.ResultCallback<QuestionFilterBean>() {
            @Override
            public void onLoaded(List<QuestionFilterBean> list) {
                onFiltersLoaded(list);
            }
        }, activity);
    }


    /**
     * 设置背景透明度
     */
    public void setWindowAlpha(Activity context, float bgAlpha) {
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void showAtBottom(View anchor) {
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the window that
        // contains anchor.
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置监听事件回调
     */
    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }


    public void onFiltersLoaded(List<QuestionFilterBean> list) {
        // Appends rather than replaces, so the indexes found in list below equal grid positions
        // only because filters was empty before this call.
        filters.addAll(list);
        if (selectedCode != null) {
            for (int i = 0; i < list.size(); i++) {
                // Every match calls setSelectedIndex, so with duplicate codes the last one wins;
                // for example, selectedCode "B" with codes A, B, C selects index 1, and no match
                // leaves the adapter's default.
                if (selectedCode.equals(list.get(i).getCode())) {
                    adapter.setSelectedIndex(i);
                }
            }
        }
        // Needed so the grid redraws the new items together with the highlight.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Brings the host activity back to full opacity whether the popup closed by selection or
        // by an outside tap.
        setWindowAlpha(activity, 1.0f);
    }


    /**
     * Receives the element of filters at the tapped position.
     */
    public interface OnFilterSelectedListener {

        void onSelected(QuestionFilterBean filterBean);
    }
}
