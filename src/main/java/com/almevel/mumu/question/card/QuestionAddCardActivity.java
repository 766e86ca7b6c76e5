/*
 * Lets the user build a list of named question groups before entering answers. Each name confirmed
 * in the add dialog becomes a ResQuestionListBeans appended to `cards`, and that same list is
 * handed to QuestionCardManager in onCreate and again after every add. The confirm button prunes
 * groups through the manager and opens QuestionCardAddAnswerActivity. onResume enables that button
 * only when the manager reports a nonzero question count, and main-thread CardEvent messages can
 * disable it or return the screen to its empty view. Leaving asks for confirmation when the
 * manager has questions, and onDestroy resets the manager and unregisters from EventBus.
 */
package com.almevel.mumu.question.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumu.question.card.adapter.CardStructureAdapter;
import com.almevel.mumu.question.event.CardEvent;
import com.almevel.mumu.question.view.EditNameDialog;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.almevel.template.R;

@Route(path = "/question/add_card")
public class QuestionAddCardActivity extends BaseViewActivity implements View.OnClickListener {

    private ImageView emptyImg;
    private ListView listView;
    private Button sureBtn;
    private TextView addTv;
    private CardStructureAdapter adapter;
    /**
     * This one list instance is what QuestionCardManager receives through setGroups, so groups
     * added here are the groups the manager holds.
     */
    private List<ResQuestionListBeans> cards = new ArrayList<>();

    private void initViews() {
        listView = (ListView) findView(R.id.card_add_lv);
        emptyImg = (ImageView) findView(R.id.card_add_empty_img);
        sureBtn = (Button) findView(R.id.card_add_sure_btn);
        addTv = (TextView) findView(R.id.card_add_tv);
        findView(R.id.menu_back).setOnClickListener(this);

        // The list starts hidden and confirm starts disabled; onResume then sets the real state
        // from the adapter and manager.
        listView.setVisibility(View.GONE);
        sureBtn.setEnabled(false);

        addTv.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

    }

    private void initAdapter() {
        adapter = new CardStructureAdapter(this);
        listView.setAdapter(adapter);
    }

    private void showEmptyState() {
        sureBtn.setEnabled(false);
        listView.setVisibility(View.GONE);
        emptyImg.setVisibility(View.VISIBLE);
    }

    private void showAddCardDialog() {
        EditNameDialog dialog = new EditNameDialog(this);
        dialog.setTitle("新增大题");
        dialog.setListener(new EditNameDialog.NameConfirmListener() {
            @Override
            public void onConfirm(String name) {
                // The number is taken before the add, so it is one-based: with two groups already
                // present, the new group gets 3.
                cards.add(new ResQuestionListBeans(name, cards.size()+1));
                // The list is passed to the manager again after each add, before the adapter is
                // told to redraw.
                QuestionCardManager.getInstance().setGroups(cards);
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                emptyImg.setVisibility(View.GONE);
            }
        });
        dialog.show();
    }

    private void exitOrConfirm() {
        // The user is asked only when the manager reports questions; otherwise the screen closes
        // at once.
        if (QuestionCardManager.getInstance().hasQuestions()) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    private void showDiscardDialog() {
        // The first button only dismisses, so the user stays; the second dismisses and finishes.
        DialogUtil.show("提示", "您的题卡未保存，返回后将清空?", "继续录入", "退出清空", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void emptyEvent(CardEvent event) {
        // Type 26 only disables confirm, type 27 also switches to the empty view, and other types
        // are ignored.
        if (26 == event.getType()) {
            sureBtn.setEnabled(false);
        } else if (27 == event.getType()) {
            showEmptyState();
        }
    }

    @Override
    public void onBackPressed() {
        exitOrConfirm();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.card_add_tv) {
            showAddCardDialog();
        } else if (id == R.id.card_add_sure_btn) {
            // Groups are pruned in the manager before the answer screen reads them.
            QuestionCardManager.getInstance().pruneGroups();
            startActivity(new Intent(this, QuestionCardAddAnswerActivity.class));
        }else if (id == R.id.menu_back) {
            exitOrConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_card_add);
        setTitle("题卡结构设置");
        // The list is registered before the views are built, so the adapter and the manager see
        // the same groups from the start.
        QuestionCardManager.getInstance().setGroups(cards);
        QuestionCardManager.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        initViews();
        initAdapter();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is reset when this first screen of the flow is destroyed.
        QuestionCardManager.getInstance().reset();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        // An empty adapter gives the empty view. Otherwise confirm stays disabled while groups
        // exist but the manager counts zero questions.
        if (adapter.getCount() == 0) {
            showEmptyState();
        }else {
            sureBtn.setEnabled(QuestionCardManager.getInstance().getQuestionCount() != 0);
        }
    }
}
