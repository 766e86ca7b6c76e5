/*
 * Collects a name, a scope and an applied grade for saving a question pack and hands them to a
 * SaveListener. setGroup empties both option lists and starts loads from QuestionFilterRepository.
 * Each result is appended to its grid, and for an existing pack the entry whose code matches the
 * pack's scope or applied grade is preselected. show fills the name field with a default taken
 * from the pack name or from the subjects in the basket kept by ExercisesGroupingUtils. Confirm
 * waits until both lists have loaded and rejects a blank name. It then dismisses and reports the
 * selections, falling back to the first loaded entries.
 */
package com.almevel.mumu.question.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.adapter.QuestionFilterAdapter2;
import com.almevel.mumu.question.logic.QuestionFilterRepository;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;
import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.ContainsEmojiEditText;
import com.almevel.mumuclass.lib_common.view.EbagGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 保存题组时的输入名称窗口
 */
public class SaveQuestionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View contentView;
    private TextView titleTv;
    private ImageView closeImg;
    private ContainsEmojiEditText titleEt;
    private EbagGridView scopeGrid;
    private EbagGridView gradeGrid;
    private Button sureBtn;
    private SaveListener listener;//保存回调
    private QuestionFilterAdapter2 scopeAdapter;
    private QuestionFilterAdapter2 gradeAdapter;
    /**
     * Set by a grid tap or by a code match when a list loads; null until then.
     */
    private QuestionFilterBean selectedScope;
    private QuestionFilterBean selectedGrade;
    /**
     * Backing lists shared with the adapters; filled only by addScopeItems and addGradeItems and
     * emptied only by setGroup.
     */
    private List<QuestionFilterBean> scopeList = new ArrayList<>();
    private List<QuestionFilterBean> gradeList = new ArrayList<>();

    private String packName;
    private QuestionGroupBean.DataListBean group;
    /**
     * Name passed to setGroup; when non-empty it fills the field as-is and no default name is
     * built.
     */
    private String initialName;
    private String shareType;//为"1"时保存为题卡


    public SaveQuestionDialog(@NonNull Context context) {
        super(context, R.style.dialogActivity);

        this.context = context;

        initView();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(@IdRes int id) {
        return (T) contentView.findViewById(id);
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.dialog_save_question, null);
        setContentView(contentView);

        titleTv = findView(R.id.dialog_save_quesiton_title_tv);
        closeImg = findView(R.id.dialog_save_quesiton_close_img);
        titleEt = findView(R.id.dialog_save_quesiton_title_et);
        scopeGrid = findView(R.id.dialog_save_quesiton_scrop_eg);
        gradeGrid = findView(R.id.dialog_save_quesiton_grade_eg);
        sureBtn = findView(R.id.dialog_save_quesiton_sure_btn);

        // Limits the name to 20 characters; the filter also applies to setText, so a longer
        // default name is cut to 20 when it is filled in.
        titleEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        closeImg.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

        scopeAdapter = new QuestionFilterAdapter2(scopeList, context);
        scopeGrid.setAdapter(scopeAdapter);


        gradeAdapter = new QuestionFilterAdapter2(gradeList, context);
        gradeGrid.setAdapter(gradeAdapter);
        scopeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The index drives the adapter's highlight and the bean is kept for onSave; a tap
                // replaces any preselection made on load.
                scopeAdapter.setSelectedIndex(i);
                selectedScope = scopeList.get(i);
            }
        });
        gradeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                gradeAdapter.setSelectedIndex(i);
                selectedGrade = gradeList.get(i);
            }
        });
    }

    /**
     * 题组显示默认的题组名称： 学科名称（多个学科时取各学科首字+综合）+题包/题卡+日期
     */
    private void fillDefaultName() {
        if (!TextUtils.isEmpty(initialName)) {
            titleEt.setText(initialName);
        } else {
            // Gathers the first subject name of each basket question in order of first appearance,
            // skipping repeats; questions tagged 数学, 语文, 数学 give [数学, 语文].
            List<String> subjectList = new ArrayList<String>();
            List<ResQuestionListBeans> datas = ExercisesGroupingUtils.getInstence().getBasketList();
            for (int i = 0; i < StringUtils.getListSize(datas); i++) {
                List<ResQuestionListBean> mDatas = datas.get(i).getmDatas();
                for (int j = 0; j < StringUtils.getListSize(mDatas); j++) {
                    ResQuestionListBean questionListBeans1 = mDatas.get(j);
                    if (!StringUtils.isEmpty(questionListBeans1.getSubjectNames()) && !subjectList.contains(questionListBeans1.getSubjectNames().get(0))) {
                        subjectList.add(questionListBeans1.getSubjectNames().get(0));
                    }
                }
            }
            String subject = "题包";
            if ("1".equals(shareType)) {
                subject = "题卡";
                titleTv.setText("题卡保存");
            }
            String addTag = "";
            // An existing pack keeps its current name and the gathered subjects go unused.
            // Otherwise one subject gives subject + 题包 + date, and several give the first
            // character of each + 综合, so [数学, 语文] becomes 数语综合题包 plus the date. No subjects give
            // 题包 plus the date.
            if (group == null) {
                if (subjectList.size() == 1) {
                    addTag = subjectList.get(0) + subject + DateUtils.saveCartToPackDate();
                } else if (subjectList.size() > 1) {

                    StringBuilder builder = new StringBuilder();
                    for (int index = 0; index < StringUtils.getListSize(subjectList); index++) {
                        builder.append(subjectList.get(index), 0, 1);
                    }
                    addTag = builder + "综合" + subject + DateUtils.saveCartToPackDate();
                } else {
                    addTag = subject + DateUtils.saveCartToPackDate();
                }
            } else {
                addTag = group.getPackName();
            }
            titleEt.setText(addTag);
        }

    }

    /**
     * 加载学段
     */
    private void loadScopes() {
        QuestionFilterRepository.getInstance().loadScopes(new QuestionFilterRepository.ResultCallback<QuestionFilterBean>() {
            @Override
            public void onLoaded(List<QuestionFilterBean> list) {
                addScopeItems(list);
            }
        }, context);

    }

    /**
     * 加载适用年级
     */
    private void loadGrades() {

        QuestionFilterRepository.getInstance().loadAppliedGrades(new QuestionFilterRepository.ResultCallback<QuestionFilterBean>() {
            @Override
            public void onLoaded(List<QuestionFilterBean> list) {
                addGradeItems(list);
            }
        }, context);
    }

    private void loadFilters() {
        // Each callback fills only its own list, so grades and scopes can arrive in either order.
        loadGrades();
        loadScopes();
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    /**
     * 题组保存时调用 显示默认名称
     */
    public void setGroup(QuestionGroupBean.DataListBean group, String questionSubject) {
        // group may be null for a new pack. Each call clears the lists and starts new loads,
        // whose results are appended to them.
        this.group = group;
        this.initialName = questionSubject;
        gradeList.clear();
        scopeList.clear();
        loadFilters();
    }

    /**
     * 适用年级
     */
    public void addGradeItems(List<QuestionFilterBean> items) {
        // Items are appended, and the loop indexes into items; these positions equal those in
        // gradeList because setGroup empties the list before loading. With no break, the last
        // matching code stays selected.
        gradeList.addAll(items);
        if (group != null) {
            for (int i = 0; i < items.size(); i++) {
                if (group.getAppliedGrade().equals(items.get(i).getCode())) {
                    gradeAdapter.setSelectedIndex(i);
                    selectedGrade = items.get(i);
                }
            }
        }
        gradeAdapter.notifyDataSetChanged();
    }

    /**
     * 学段
     */
    public void addScopeItems(List<QuestionFilterBean> items) {
        // Same append-and-match as addGradeItems, comparing the pack's scope with each item's
        // code.
        scopeList.addAll(items);
        if (group != null) {
            for (int i = 0; i < items.size(); i++) {
                if (group.getScope().equals(items.get(i).getCode())) {
                    scopeAdapter.setSelectedIndex(i);
                    selectedScope = items.get(i);
                }
            }
        }
        scopeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dialog_save_quesiton_close_img) { // 关闭
            dismiss();

        } else if (viewId == R.id.dialog_save_quesiton_sure_btn) { // 确定
            // Until both lists have loaded the tap is ignored without a message, since the
            // fallback below needs an entry at index 0.
            if (StringUtils.isEmpty(gradeList) || StringUtils.isEmpty(scopeList)) {
                return;
            }
            packName = titleEt.getText().toString().trim();
            if (TextUtils.isEmpty(packName)) {
                Toast.makeText(getContext(), "名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The dialog closes before onSave runs, and with no listener it closes without
                // saving.
                dismiss();
                if (listener != null) {
                    // If nothing is selected, the first loaded entry is sent.
                    if (selectedGrade == null) {
                        selectedGrade = gradeList.get(0);
                    }
                    if (selectedScope == null) {
                        selectedScope = scopeList.get(0);
                    }
                    listener.onSave(selectedScope, selectedGrade, packName);
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // Runs on every show, so reopening the dialog replaces any typed name with the default.
        fillDefaultName();

        // 设置显示宽高
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The display width less 140 pixels, e.g. 1080 gives 940.
        params.width = width - 140;

        getWindow().setAttributes(params);
    }

    /**
     * 题组保存回调
     */
    public interface SaveListener {
        /**
         * @param scope     学段
         * @param grade     年级
         * @param questionSubject 题组名称
         */
        void onSave(QuestionFilterBean scope, QuestionFilterBean grade, String questionSubject);
    }
}
