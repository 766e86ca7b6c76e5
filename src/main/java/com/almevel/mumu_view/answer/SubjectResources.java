/*
 * Builds one process-wide holder of subject names and icon resource ids read from two array
 * resources and matched by index, and loads a student's subject list over HTTP. getInstance stores
 * the application context before the first construction, and the constructor reads the resources
 * through it. loadSubjects posts the current user's id and passes the parsed list to the listener
 * only when the success handler runs.
 */
package com.almevel.mumu_view.answer;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.almevel.template.R;

public class SubjectResources {
    private static SubjectResources instance;

    /**
     * Static so the private constructor and loadSubjects can read the context that getInstance
     * last stored.
     */
    private static Context appContext;

    private String[] subjectNames;
    private int[] subjectIcons;

    public int[] getIcons() {
        return subjectIcons;
    }

    public String[] getSubjectNames() {
        return subjectNames;
    }

    /**
     * Every call stores the application context of the given context, even once the instance
     * exists, so no Activity is kept. Resources are read only on the first call. There is no
     * synchronization.
     */
    public static SubjectResources getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new SubjectResources();
        }
        return instance;
    }

    private List<TeaGiveLessons> lessons = new ArrayList<>();

    private SubjectResources() {
        subjectNames = appContext.getResources().getStringArray(R.array.subjectNames);
        // Icons are indexed by subject position, so the icon array resource must not be longer
        // than the names array, or loadIcons writes past the end.
        subjectIcons = new int[subjectNames.length];
        loadIcons();
    }

    private void loadIcons() {
        TypedArray array = appContext.getResources().obtainTypedArray(R.array.subjectIcons);
        int length = array.length();
        for (int i = 0; i < length; i++) {
            // Entries that are not resources give 0; recycle afterwards releases the TypedArray.
            subjectIcons[i] = array.getResourceId(i, 0);
        }
        array.recycle();
    }

    /**
     * Exact, case-sensitive match on name; an unmatched or null name falls back to the default
     * drawable.
     */
    public int getSubjectIcon(String subjectName) {
        for (int i = 0; i < subjectNames.length; i++) {
            if (subjectNames[i].equals(subjectName)) return subjectIcons[i];
        }
        return R.drawable.modul_mumu_task_subject_deafult;
    }

    public void loadSubjects(@NonNull final OnSubjectsLoadedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("studentId", GlobalVariable.getInstance().getUser().getUid());

        // Only the success handler caches the list in the lessons field and calls the listener.
        // For other response codes the base class handles the response and the listener is never
        // called.
        PostListenner listener2 = new PostListenner(appContext, null) {
            @Override
            protected void code2000(ResponseResult data) {
                super.code2000(data);
                lessons = JsonUtils.listFromJson(data.getResult(), TeaGiveLessons.class);
                listener.onLoaded(lessons);
            }

            @Override
            protected void codeOther(ResponseResult results) {
                super.codeOther(results);
            }
        };
        HttpClient.getStudentSubjectList(appContext, params, listener2);
    }

    public interface OnSubjectsLoadedListener {
        void onLoaded(List<TeaGiveLessons> lessons);
    }
}
