/*
 * Builds a titled dialog with a scrollable list of category names, one row per CommentHelpCategory
 * in the given order. Tapping a row closes the dialog and passes that category's name and id to
 * onCategorySelected, an empty hook that callers override.
 */
package com.almevel.mumu_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 课堂评价的评价类别选择框: 点一个类别回调 onCategorySelected(name, id) 并关闭
 */
public class CommentHelpDialog extends Dialog {

    /**
     * 一个评价类别
     */
    public static class CommentHelpCategory {

        private final String id;
        private final String name;

        /**
         * Plain holder of an id and a display name, fixed at construction.
         */
        public CommentHelpCategory(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public CommentHelpDialog(Context context, List<CommentHelpCategory> categories) {
        super(context);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        TextView title = new TextView(context);
        title.setText("选择评价类别");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // A null list yields a dialog with only the title and no rows.
        if (categories != null) {
            for (final CommentHelpCategory category : categories) {
                TextView item = new TextView(context);
                item.setText(category.getName());
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setTextColor(Color.parseColor("#333333"));
                item.setPadding(padding * 2, padding, padding * 2, padding);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss runs first, so an override of the hook sees the dialog already
                        // closed.
                        dismiss();
                        onCategorySelected(category.getName(), category.getId());
                    }
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        ScrollView scrollView = new ScrollView(context);
        // The ScrollView keeps a long category list reachable within the dialog.
        scrollView.addView(list);
        root.addView(scrollView);
        setContentView(root);
        // Touching outside closes the dialog without calling onCategorySelected.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 选中了一个类别
     */
    public void onCategorySelected(String name, String id) {
    }
}
