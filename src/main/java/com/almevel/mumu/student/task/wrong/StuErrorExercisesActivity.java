/*
 * Hosts the student's error-exercise list in one reused StudentErExListFragment. When the intent
 * extra isNotClass is true, it also shows a subject picker above the list. The public
 * currentResource is the state shared with the fragment, which reads it when its view is first
 * created and on each reload. Picking a subject resolves it to a ResourceId, updates the static
 * BaseApplication.bookId and subjectId, and only then reloads the fragment. onCreate must call
 * initSubjectPicker before loadLessons, because building the picker items writes to
 * subjectTextView.
 */
package com.almevel.mumu.student.task.wrong;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.almevel.mumu_view.popup.PeriodPickerPopup;
import com.almevel.mumu_view.answer.SubjectResources;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.almevel.template.R;

@Route(path = "/wrong/student/listError")
public class StuErrorExercisesActivity extends BaseViewActivity {

    /**
     * Read by StudentErExListFragment through a cast of its host; set by resolveResource and by
     * selectLessonBook.
     */
    public ResourceId currentResource;

    /** 科目 */
    private TextView subjectTextView;
    /**
     * Picker options, one per lesson in teaGiveLessons order, shared by every popup opened from
     * subjectTextView.
     */
    private List<PeriodPickerPopup.PeriodOption> subjectItems = new ArrayList<>();
    private boolean notClassMode;

    private List<TeaGiveLessons> teaGiveLessons;
    private PeriodPickerPopup.PeriodOption selectedSubjectItem;

    private StudentErExListFragment exerciseListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_exercises);
        setTitle("错题本");
        setBack(true);

        notClassMode = getIntent().getBooleanExtra("isNotClass", false);
        if(notClassMode) {
            initSubjectPicker();
            loadLessons();
        }

        // Runs after loadLessons. When lessons were already cached, buildSubjectItems has set
        // BaseApplication.subjectId to the first lesson's subject and the lookup uses it. When
        // they load asynchronously, the lookup uses whatever subjectId was set before.
        resolveResource();
    }

    private void loadLessons() {
        teaGiveLessons = GlobalVariable.getInstance().getTeaGiveLessonsList();
        if (!StringUtils.isEmpty(teaGiveLessons)) {
            buildSubjectItems();
        } else {
            SubjectResources.getInstance(this).loadSubjects(new SubjectResources.OnSubjectsLoadedListener() {
                @Override
                public void onLoaded(List<TeaGiveLessons> teaGiveLessonses) {
                    if (!StringUtils.isEmpty(teaGiveLessonses)) {
                        // Appends into the list reference returned by GlobalVariable rather than a
                        // new list, then builds the picker options from it.
                        teaGiveLessons.addAll(teaGiveLessonses);
                        buildSubjectItems();
                    }
                }
            });
        }
    }

    private void selectLessonBook(TeaGiveLessons teaGiveLessons) {
        // A lesson without teaching material is ignored, leaving currentResource and the static
        // ids unchanged, so the following reload fetches the previous subject.
        if (StringUtils.isEmpty(teaGiveLessons.getTeachingMaterial())) {
            return;
        }
        // Only the lesson's first teaching material is used.
        TeaGiveLessons.TeachingMaterialBean teachingMaterial = teaGiveLessons.getTeachingMaterial().get(0);
        ResourceId findByBookId = ResourceId.findByBookId(teachingMaterial.getBookId());
        ResourceId newResourceId = new ResourceId();
        newResourceId.setSubjectId(teaGiveLessons.getSubjectId());
        newResourceId.setSubjectName(teaGiveLessons.getSubjectName());
        newResourceId.setBookId(teachingMaterial.getBookId());
        newResourceId.setBookName(teachingMaterial.getBookName());
        newResourceId.setStudyPhase(teaGiveLessons.getStudyPhase());
        newResourceId.setStudyPhaseName(teaGiveLessons.getStudyPhaseName());
        // A book not yet stored is saved first; either way currentResource becomes the freshly
        // built object, not the stored one.
        if (findByBookId == null) {
            ResourceId.saveResourceId(newResourceId);
            BaseApplication.bookId = newResourceId.getBookId();
            BaseApplication.subjectId = newResourceId.getSubjectId();
            this.currentResource = newResourceId;
        } else {
            BaseApplication.bookId = findByBookId.getBookId();
            BaseApplication.subjectId = teaGiveLessons.getSubjectId();
            this.currentResource = newResourceId;
        }
    }

    private void selectSubject(String subjectId) {
        // Linear scan that stops at the first lesson with this id; with no match nothing changes.
        for (int i = 0; i < teaGiveLessons.size(); i++) {
            TeaGiveLessons teaGiveLesson = teaGiveLessons.get(i);
            if (teaGiveLesson.getSubjectId().equals(subjectId)) {
                selectLessonBook(teaGiveLesson);
                break;
            }
        }
    }

    private void buildSubjectItems() {
        PeriodPickerPopup.PeriodOption subjectItem;
        for (int i = 0; i < teaGiveLessons.size(); i++) {
            TeaGiveLessons teaGiveLesson = teaGiveLessons.get(i);
            // The first lesson is the default: its option is marked selected, its name is shown on
            // the label and its subject is written to the global subjectId.
            if (i == 0) {
                BaseApplication.subjectId = teaGiveLesson.getSubjectId();
                subjectTextView.setText(teaGiveLesson.getSubjectName());
                subjectItem = new PeriodPickerPopup.PeriodOption(teaGiveLesson.getSubjectName(), teaGiveLesson.getSubjectId(), true);
                selectedSubjectItem = subjectItem;
            } else {
                subjectItem = new PeriodPickerPopup.PeriodOption(teaGiveLesson.getSubjectName(), teaGiveLesson.getSubjectId(), false);
            }
            subjectItems.add(subjectItem);
        }
    }

    private void initSubjectPicker() {
        subjectTextView = findView(R.id.error_subject_tv);
        subjectTextView.setVisibility(View.VISIBLE);
        subjectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeriodPickerPopup periodPickerPopup = new PeriodPickerPopup(subjectTextView, StuErrorExercisesActivity.this, new PeriodPickerPopup.OnPeriodSelectedListener() {
                    @Override
                    public void onPeriodSelected(PeriodPickerPopup.PeriodOption option) {
                        // The label shows the chosen subject, or the placeholder 科目 (subject) when
                        // the 全部 (all) option is picked.
                        if (!option.getName().equals("全部"))
                            subjectTextView.setText(option.getName());
                        else
                            subjectTextView.setText("科目");
                        selectedSubjectItem = option;
                        // selectSubject must run before reload, because reload copies
                        // currentResource from this activity.
                        selectSubject(option.getId());
                        exerciseListFragment.reload();
                    }
                }, subjectItems, PeriodPickerPopup.MODE_DEFAULT);
                // Reopening the popup marks the last chosen option, which starts as the first
                // lesson.
                periodPickerPopup.setSelectedOption(selectedSubjectItem);
                periodPickerPopup.showAt(0, 10);
            }
        });
    }

    private void resolveResource() {
        currentResource = ResourceId.findBySubjectId(BaseApplication.subjectId);
        showExerciseFragment();
    }

    private void showExerciseFragment() {
        // Only one fragment instance is kept, so replace reattaches the same object, and its
        // dataLoaded flag stops it from loading twice.
        if (exerciseListFragment == null) {
            exerciseListFragment = new StudentErExListFragment();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.stu_er_ex_content_ll, exerciseListFragment);
        ft.commit();
    }
}
