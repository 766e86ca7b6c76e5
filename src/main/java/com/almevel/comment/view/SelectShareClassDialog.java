/*
 * Shows a dialog that lists classes in a grid with checkboxes and asks whether to copy the named
 * lesson's comment items to the chosen classes. Tapping a row toggles the checked flag stored on
 * the ClassesBean itself, which is the only selection state and the source the checkbox is redrawn
 * from. Submit gathers the checked beans in list order and passes them to onClassesSelected,
 * refusing with a toast when none are checked. Cancel and close only dismiss. The layout is built
 * in onCreate, so the views exist only once the dialog has been created.
 */
package com.almevel.comment.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

public class SelectShareClassDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private List<ClassesBean> classes = new ArrayList<ClassesBean>();
    private GridView gridView;
    private Button submitBtn;
    private Button cancelBtn;
    private TextView helpTv;
    private ImageView closeBtn;
    private String lessonName;

    /**
     * Keeps the caller's list rather than a copy, so check marks set here remain on the caller's
     * ClassesBean objects after the dialog closes.
     */
    public SelectShareClassDialog(Context context, int defStyleRes, List<ClassesBean> classes,
                                  String lessonName) {
        super(context, defStyleRes);
        this.context = context;
        this.classes = classes;
        this.lessonName = lessonName;
    }

    /**
     * Does nothing here. A subclass overrides it to act on the non-empty selection gathered on
     * submit.
     */
    public void onClassesSelected(List<ClassesBean> classes) {

    }

    class ShareClassAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return StringUtils.getListSize(classes);
        }

        @Override
        public Object getItem(int position) {
            return classes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_share_class, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameTv.setText(classes.get(position).getGradeClassName());
            // The checkbox state is set from the bean on every bind, so a recycled row shows the
            // state of its new position, not the old one.
            holder.checkbox.setChecked(classes.get(position).isChecked());


            final ViewHolder checkHolder = holder;
            // The listener is replaced on every bind, so it captures the current position and
            // holder. It flips the bean's flag and mirrors the change onto the checkbox without
            // refreshing the whole grid.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked;
                    if (classes.get(position).isChecked()) {
                        classes.get(position).setChecked(false);
                        checked = false;
                    } else {
                        classes.get(position).setChecked(true);
                        checked = true;
                    }
                    checkHolder.checkbox.setChecked(checked);
                }
            });
            return convertView;
        }
    }

    /**
     * ButterKnife fills these fields from the BindView ids when the holder is created.
     */
    static class ViewHolder {
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.checkbox)
        CheckBox checkbox;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_comment_share_class, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final String temp = lessonName;
        helpTv = (TextView) view.findViewById(R.id.help_tv);
        // lessonName is placed inside a font tag and the whole text is parsed as HTML, so the name
        // appears coloured within the sentence.
        helpTv.setText(Html.fromHtml("是否将<font color='#5bc9c1'>" + temp + "</font>课堂评价项同步至以上班级？<br>同步后,所选班级的评价项将被覆盖"));

        gridView = (GridView) view.findViewById(R.id.dialog_lv);
        submitBtn = (Button) view.findViewById(R.id.submit);
        cancelBtn = (Button) view.findViewById(R.id.cancel);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);

        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        gridView.setAdapter(new ShareClassAdapter());
        setContentView(view);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                List<ClassesBean> checkedClasses = new ArrayList<>();
                // Collects checked beans in list order. For example, flags false, true, true yield
                // the second and third classes.
                for (int i = 0; i < classes.size(); i++) {
                    if (classes.get(i).isChecked()) {
                        checkedClasses.add(classes.get(i));
                    }
                }

                // With nothing checked, the dialog stays open after the toast and
                // onClassesSelected is not called.
                if (StringUtils.isEmpty(checkedClasses)) {
                    ToastUtils.showLongToast("请选择要同步的班级");
                    return;
                }

                onClassesSelected(checkedClasses);
                dismiss();
                break;
            // Cancel and close dismiss without clearing the check flags already written to the
            // beans, so a later dialog on the same list starts with them checked.
            case R.id.cancel:
                dismiss();
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }
}
