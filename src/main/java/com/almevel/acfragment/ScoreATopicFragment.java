/*
 * Shows a per-question score list in an EbagListView, with a placeholder layout as the list's
 * empty view. questionScores is the only data source for the list. After recreation it is rebuilt
 * from the JSON string saved under questionScoreinfo, and onSaveInstanceState writes it back in
 * the same form.
 */
package com.almevel.acfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.adapter.AnalyDetailAdapter;
import com.almevel.mumuclass.lib_common.entity.AnalyDetailInfo;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.view.EbagListView;
import com.almevel.template.R;

import java.util.List;

/**
 * 分析报告---按小题
 */
public class ScoreATopicFragment extends BaseFragment {
    /**
     * Handed directly to the adapter and serialized on every state save.
     */
    private List<AnalyDetailInfo.QuestionScoreinfoBean> questionScores;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.emp)
    RelativeLayout empty;
    @BindView(R.id.a_topic_list)
    EbagListView aTopicList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_a_topic, null);
        unbinder = ButterKnife.bind(this, view);
        // The restore runs before the adapter is built, so the adapter receives the restored list.
        if (savedInstanceState != null) {
            questionScores = JsonUtils.listFromJson(savedInstanceState.getString("questionScoreinfo"), AnalyDetailInfo.QuestionScoreinfoBean.class);
        }
        AnalyDetailAdapter adapter = new AnalyDetailAdapter(getActivity(), questionScores);
        aTopicList.setAdapter(adapter);
        aTopicList.setEmptyView(empty);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateView for the list to survive recreation.
        outState.putString("questionScoreinfo", JsonUtils.jsonFromObject(questionScores));
    }
}
