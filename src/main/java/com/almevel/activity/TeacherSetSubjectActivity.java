/*
 * Hosts two pages, subjects and classes, switched by a radio group under a semester selector; it
 * opens by its ARouter path or through start. The pages are created only when the semester view
 * reports success. That callback also installs the radio group listener and checks the first
 * button, which makes onCheckedChanged put the matching page into the container. A semester change
 * refreshes the page for the checked button. The second page is registered on EventBus and is
 * unregistered in onDestroy.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.acfragment.BaseFragment;
import com.almevel.acfragment.TeacherSetClassFragment;
import com.almevel.acfragment.TeacherSetSubjectFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.view.SemesterTypeView;
import com.almevel.template.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/mumu/teaching_config")
public class TeacherSetSubjectActivity extends BaseViewActivity implements RadioGroup.OnCheckedChangeListener {

    private FragmentManager fragmentManager;
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    @BindView(R.id.tea_set_subject_left)
    RadioButton setSubjectRb;
    @BindView(R.id.tea_set_subject_right)
    RadioButton setClassRb;
    @BindView(R.id.radio_group_title)
    RadioGroup radioGroupGreen;
    @BindView(R.id.semester_type_view)
    public SemesterTypeView mTypeView;

    /**
     * Copies all extras of the given intent onto a new explicit intent for this activity; a null
     * intent starts it with no extras.
     */
    public static void start(Context context, Intent intent) {
        Intent starter = new Intent(context, TeacherSetSubjectActivity.class);
        if (intent != null) {
            starter.putExtras(intent);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_set_subject);
        ButterKnife.bind(this);
        // The back view calls goBack, which runs the base class onBackPressed.
        findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        setupTypeView();

    }

    private void goBack() {
        super.onBackPressed();
    }

    /**
     * The order fixes the tab mapping: index 0 is the subject page and index 1 the class page,
     * matched to the radio group's child index. Only index 1 is registered on EventBus.
     */
    private void setupFragments() {
        fragments.clear();
        fragments.add(new TeacherSetSubjectFragment());
        fragments.add(new TeacherSetClassFragment());
        EventBus.getDefault().register(fragments.get(1));
    }

    private void setupTypeView() {
        mTypeView.initListData(SemesterTypeView.TYPE_BEFORE);
        // Multiplies 84 by the screen scale and truncates to int; a scale of 1.5 gives 126.
        int marginTop = (int) (84 * BaseViewActivity.getScreenScale(this));
        mTypeView.setMagin(marginTop);
        mTypeView.setOnChangeListener(new SemesterTypeView.OnChangeListener() {
            @Override
            public void onChange(String currentType, String oldType) {
                // Looks up the child index of the checked radio button to pick the page. The size
                // check skips the refresh while onSuccess has not built the pages yet.
                int index = radioGroupGreen.indexOfChild(TeacherSetSubjectActivity.this.radioGroupGreen.findViewById(TeacherSetSubjectActivity.this.radioGroupGreen.getCheckedRadioButtonId()));
                if (fragments != null && fragments.size() > 0) {
                    fragments.get(index).refreshFragment();
                }
            }

            @Override
            public void onSuccess() {
                // The listener and fragmentManager are set before the first button is checked, so
                // checking it runs onCheckedChanged and shows the first page.
                radioGroupGreen.setOnCheckedChangeListener(TeacherSetSubjectActivity.this);
                fragmentManager = getSupportFragmentManager();
                setupFragments();
                ((RadioButton)radioGroupGreen.getChildAt(0)).setChecked(true);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Replaces the container content with the page at the checked button's child index;
        // depends on fragmentManager and fragments having been set in onSuccess.
        int index = group.indexOfChild(group.findViewById(checkedId));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.tea_set_subject_fl, fragments.get(index));
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when onSuccess never ran, since then no page was registered.
        if (fragments.size() > 1) {
            EventBus.getDefault().unregister(fragments.get(1));
        }
    }
}
