/*
 * Shows one knowledge-point row of a student analysis. initHolderView inflates
 * item_knowledge_point and binds five TextViews. refreshHolderView casts the row data to
 * StudentAnalysisDetail.ListBean and copies its name, correct rate, exercise count, correct count
 * and level into those views; the position argument plays no part in what is shown.
 */
package com.almevel.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.entity.StudentAnalysisDetail;
import com.almevel.template.R;

/**
 * 知识点的Holder
 */

public class KnowledgePointHolder extends BaseHolder {

    @BindView(R.id.tv_knowledge_point)
    TextView tvKnowledgePoint;
    @BindView(R.id.tv_score_rate)
    TextView tvScoreRate;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_right_count)
    TextView tvRightCount;
    @BindView(R.id.tv_mastery_degree)
    TextView tvMasteryDegree;

    public KnowledgePointHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View view = View.inflate(AppHelper.getAppContext(), R.layout.item_knowledge_point, null);
        // Must run before any refresh, because bindKnowledgePoint writes straight into the fields
        // this call fills.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void refreshHolderView(Object data, int position) {
        // Throws ClassCastException if the list hands over anything other than a
        // StudentAnalysisDetail.ListBean.
        bindKnowledgePoint((StudentAnalysisDetail.ListBean) data, position);
    }

    /**
     * Each getter feeds exactly one TextView in a fixed pairing, so a change to the layout ids
     * needs the matching line here changed with it.
     */
    public void bindKnowledgePoint(StudentAnalysisDetail.ListBean knowledgePointdata, int position){
        tvKnowledgePoint.setText(knowledgePointdata.getKnowledgeName());
        tvScoreRate.setText(knowledgePointdata.getCorrectRate());
        tvCount.setText(knowledgePointdata.getExeCount());
        tvRightCount.setText(knowledgePointdata.getCorrectCount());
        tvMasteryDegree.setText(knowledgePointdata.getLevel());
    }
}
