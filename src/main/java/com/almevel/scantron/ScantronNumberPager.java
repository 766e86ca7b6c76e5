/*
 * Builds an answer-sheet panel that sorts the questions of one exercise page into six grids by
 * question type and reports taps as a single running question index. The constructor inflates the
 * layout; initViews then binds each grid to an adapter over its own list, and refreshAdapters
 * sorts exercisesInfo's questions into those lists and hides the sections that end up empty. The
 * lists are cleared and refilled in place and never reassigned, so each adapter keeps receiving
 * the list object it was built with. Taps on numbers, submit and close go to the empty
 * onNumberClick, onSubmit and onClose hooks for callers to override.
 */
package com.almevel.scantron;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.adapter.ScantronResultAdapter;
import com.almevel.mumuclass.lib_common.entity.ExercisesPageInfo;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.template.R;

import java.util.ArrayList;

public class ScantronNumberPager implements AdapterView.OnItemClickListener {

    TextView selectExTv;
    EbagGridView selectExGrid;
    LinearLayout selectExLayout;
    TextView selectDuoExTv;
    EbagGridView selectDuoExGrid;
    LinearLayout selectDuoExLayout;
    TextView panduanTv;
    EbagGridView panduanGrid;
    LinearLayout panduanLayout;
    TextView keFillTv;
    EbagGridView keFillGrid;
    LinearLayout keFillLayout;
    TextView zhuFillTv;
    EbagGridView zhuFillGrid;
    LinearLayout zhuFillLayout;
    TextView answerTv;
    EbagGridView answerGrid;
    LinearLayout answerLayout;

    /**
     * One adapter per section, created in initViews over the matching list below.
     */
    private ScantronResultAdapter selectExAdapter;
    private ScantronResultAdapter selectDuoExAdapter;
    private ScantronResultAdapter panduanAdapter;
    private ScantronResultAdapter keFillAdapter;
    private ScantronResultAdapter zhuFillAdapter;
    private ScantronResultAdapter answerAdapter;
    /**
     * Source of the questions, read only by refreshAdapters.
     */
    private ExercisesPageInfo exercisesInfo;

    /**
     * Per-section question lists, handed to the adapters in initViews and only ever changed in
     * place.
     */
    private ArrayList<ResQuestionListBean> selectExList = new ArrayList<>();
    private ArrayList<ResQuestionListBean> selectDuoExList = new ArrayList<>();
    private ArrayList<ResQuestionListBean> panduanList = new ArrayList<>();
    private ArrayList<ResQuestionListBean> keFillList = new ArrayList<>();
    private ArrayList<ResQuestionListBean> zhuFillList = new ArrayList<>();
    private ArrayList<ResQuestionListBean> answerList = new ArrayList<>();

    /**
     * Root of the inflated layout; getView exposes it so a caller can place the panel.
     */
    private final View view;
    private Context context;

    /**
     * exercisesInfo must be non-null and hold a question list, since the constructor sorts it at
     * once.
     */
    public ScantronNumberPager(Context context, ExercisesPageInfo exercisesInfo) {
        this.context = context;
        this.exercisesInfo = exercisesInfo;
        view = View.inflate(context, R.layout.layout_scantron_number_pager, null);

        // initViews has to run first, because it creates the adapters and layouts that
        // refreshAdapters notifies or hides.
        initViews();
        refreshAdapters();
    }

    private void refreshAdapters() {
        selectExList.clear();
        selectDuoExList.clear();
        panduanList.clear();
        keFillList.clear();
        zhuFillList.clear();
        answerList.clear();

        // Each question goes through its type code to an order number and then to a list, so two
        // codes can share a list: QT005 (1) and QT006 (2) both land in answerList. A type not
        // listed keeps order -1 and is left out of every section.
        for (int i = 0; i < exercisesInfo.getResQuestionList().size(); i++) {
            ResQuestionListBean bean = exercisesInfo.getResQuestionList().get(i);
            String filterType = bean.getFilterType();
            int order = -1;
            // Switching on a String throws NullPointerException when filterType is null, so every
            // question needs a type.
            switch (filterType) {
                case "QT001": // 选择题
                    order = 0;
                    break;
                case "QT002": // 多选题
                    order = 5;
                    break;
                case "QT003": // 填空题
                    order = 3;
                    break;
                case "QT004": // 判断题
                    order = 6;
                    break;
                case "QT005":
                    order = 1;
                    break;
                case "QT006":
                    order = 2;
                    break;
                case "QT007": // 主观填空题
                    order = 4;
                    break;
            }
            switch (order) {
                case 0:
                    selectExList.add(bean);
                    break;
                case 1:
                case 2:
                    answerList.add(bean);
                    break;
                case 3:
                    keFillList.add(bean);
                    break;
                case 4:
                    zhuFillList.add(bean);
                    break;
                case 5:
                    selectDuoExList.add(bean);
                    break;
                case 6:
                    panduanList.add(bean);
                    break;
            }
        }

        // An empty section's whole layout is set GONE; a non-empty one only has its adapter
        // notified of the refilled list.
        if (selectExList.size() == 0) {
            selectExLayout.setVisibility(View.GONE);
        } else selectExAdapter.notifyDataSetChanged();
        if (selectDuoExList.size() == 0) {
            selectDuoExLayout.setVisibility(View.GONE);
        } else selectDuoExAdapter.notifyDataSetChanged();
        if (panduanList.size() == 0) {
            panduanLayout.setVisibility(View.GONE);
        } else panduanAdapter.notifyDataSetChanged();
        if (answerList.size() == 0) {
            answerLayout.setVisibility(View.GONE);
        } else answerAdapter.notifyDataSetChanged();
        if (keFillList.size() == 0) {
            keFillLayout.setVisibility(View.GONE);
        } else keFillAdapter.notifyDataSetChanged();
        if (zhuFillList.size() == 0) {
            zhuFillLayout.setVisibility(View.GONE);
        } else zhuFillAdapter.notifyDataSetChanged();
    }

    /**
     * Every section is wired the same way: title, grid and container are looked up in view, an
     * adapter is built over that section's list, and this object is set as the grid's item
     * listener so onItemClick can tell the grids apart by id.
     */
    private void initViews() {
        selectExTv = (TextView) view.findViewById(R.id.pager_select_ex_tv);
        selectExGrid = (EbagGridView) view.findViewById(R.id.pager_select_ex_egv);
        selectExLayout = (LinearLayout) view.findViewById(R.id.pager_select_ex_ll);
        selectExAdapter = new ScantronResultAdapter(context, selectExList);
        selectExGrid.setAdapter(selectExAdapter);
        selectExGrid.setOnItemClickListener(this);

        selectDuoExTv = (TextView) view.findViewById(R.id.pager_select_duo_ex_tv);
        selectDuoExGrid = (EbagGridView) view.findViewById(R.id.pager_select_duo_ex_egv);
        selectDuoExLayout = (LinearLayout) view.findViewById(R.id.pager_select_duo_ex_ll);
        selectDuoExAdapter = new ScantronResultAdapter(context, selectDuoExList);
        selectDuoExGrid.setAdapter(selectDuoExAdapter);
        selectDuoExGrid.setOnItemClickListener(this);

        panduanTv = (TextView) view.findViewById(R.id.pager_panduan_ex_tv);
        panduanGrid = (EbagGridView) view.findViewById(R.id.pager_panduan_ex_egv);
        panduanLayout = (LinearLayout) view.findViewById(R.id.pager_panduan_ex_ll);
        panduanAdapter = new ScantronResultAdapter(context, panduanList);
        panduanGrid.setAdapter(panduanAdapter);
        panduanGrid.setOnItemClickListener(this);

        keFillTv = (TextView) view.findViewById(R.id.pager_ke_fill_ex_tv);
        keFillGrid = (EbagGridView) view.findViewById(R.id.pager_ke_fill_ex_egv);
        keFillLayout = (LinearLayout) view.findViewById(R.id.pager_ke_fill_ex_ll);
        keFillAdapter = new ScantronResultAdapter(context, keFillList);
        keFillGrid.setAdapter(keFillAdapter);
        keFillGrid.setOnItemClickListener(this);

        zhuFillTv = (TextView) view.findViewById(R.id.pager_zhu_fill_ex_tv);
        zhuFillGrid = (EbagGridView) view.findViewById(R.id.pager_zhu_fill_ex_egv);
        zhuFillLayout = (LinearLayout) view.findViewById(R.id.pager_zhu_fill_ex_ll);
        zhuFillAdapter = new ScantronResultAdapter(context, zhuFillList);
        zhuFillGrid.setAdapter(zhuFillAdapter);
        zhuFillGrid.setOnItemClickListener(this);

        answerTv = (TextView) view.findViewById(R.id.pager_answer_ex_tv);
        answerGrid = (EbagGridView) view.findViewById(R.id.pager_answer_ex_egv);
        answerLayout = (LinearLayout) view.findViewById(R.id.pager_answer_ex_ll);
        answerAdapter = new ScantronResultAdapter(context, answerList);
        answerGrid.setAdapter(answerAdapter);
        answerGrid.setOnItemClickListener(this);

        LinearLayout layoutContent = view.findViewById(R.id.content_layout);
        Button submitButton = view.findViewById(R.id.submit);
        ImageButton closeButton = view.findViewById(R.id.image_card_closed);

        // Registering a listener makes the content area clickable, so taps inside the card are
        // handled here and go no further to an enclosing clickable view.
        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
    }

    public View getView() {
        return view;
    }

    /**
     * Receives the zero-based index across all sections computed in onItemClick; empty here, for a
     * caller or subclass to override.
     */
    public void onNumberClick(int i){

    }

    /**
     * Hook run when the submit button is tapped; empty here.
     */
    public void onSubmit() {

    }

    /**
     * Hook run when the close image button is tapped; empty here.
     */
    public void onClose() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the overall index is the position offset by the sizes of all preceding sections
        switch (parent.getId()) {
            case R.id.pager_select_ex_egv:
                onNumberClick(position);
                break;
            case R.id.pager_select_duo_ex_egv:
                onNumberClick(position + selectExList.size());
                break;
            case R.id.pager_panduan_ex_egv:
                onNumberClick(position + selectExList.size() + selectDuoExList.size());
                break;
            case R.id.pager_ke_fill_ex_egv:
                onNumberClick(position + selectExList.size() + selectDuoExList.size()
                        + panduanList.size());
                break;
            case R.id.pager_zhu_fill_ex_egv:
                onNumberClick(position + selectExList.size() + selectDuoExList.size()
                        + panduanList.size() + keFillList.size());
                break;
            // The answer grid comes last, offset by the sizes of all five other lists.
            case R.id.pager_answer_ex_egv:
                onNumberClick(position + selectExList.size() + selectDuoExList.size()
                        + panduanList.size() + keFillList.size() + zhuFillList.size());
                break;
        }
    }
}
