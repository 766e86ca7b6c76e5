/*
 * Shows two tappable labels above a screen: a school year and a semester, plus a hint naming the
 * stored current year and semester. The semester list is fixed at two entries with codes 001 and
 * 002. Its starting choice comes from the period stored in SaveDate. The year list is empty until
 * initListData or initStuData loads it from the server; on success, the current year, or else the
 * last one, is selected and the listener's onSuccess fires. Tapping a label opens SemesterDialog
 * or XueqiDialog, and each new choice is reported through OnChangeListener.onChange. The listener
 * must be set before a load succeeds, because the success path calls it without a null check.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.SchoolYearBean;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学期选择视图
 */

public class SemesterTypeView extends FrameLayout implements View.OnClickListener {
    private List<SchoolYearBean> mData = new ArrayList<>();
    private TextView textView;
    private Context context;

    /**
     * Types passed to initListData; only 1, 4, 5 and 6 start a load, and the others hide the view.
     */
    public static int TYPE_BEFORE = 1;
    public static int TYPE_NOW = 2;
    public static int TYPE_GONE = 3;

    public static int TYPE_CREATE_TASK = 4;//创建数字化作业
    public static int TYPE_ERROR_ANALY = 5;//错题分析
    public static int TYPE_BK = 6;
    public static int TYPE_DIR = 7;

    public static int TYPE_POINT = 8;
    public static int TYPE_TASK = 9;//作业

    /**
     * Indexes into mData and mDataXueqi for the selected year and semester; position stays 0 until
     * a load succeeds.
     */
    private int position = 0;
    private int position_xueqi = 0;
    private SemesterTypeView.OnChangeListener mListener;
    /**
     * Top padding handed to both dialogs; setMagin must be called before a label is tapped for the
     * value to take effect.
     */
    private int magin = 0;
    private TextView nowYearTv;
    private TextView xueqiTv;
    private List<SchoolYearBean> mDataXueqi = new ArrayList<>();

    /**
     * This constructor delegates to the two-argument constructor, so init() runs as well.
     */
    public SemesterTypeView(Context context) {
        this(context, null);
    }

    public SemesterTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 显示默认学年，没有当前学年时显示最后一项
     */
    private void getPresentSchoolYearData(List<SchoolYearBean> data) {
        // Selects the first year whose isCurrent is "1", or the last year when none is. With three
        // years where only index 1 is current, position becomes 1; with none current, it becomes
        // 2. Callers pass only non-empty lists, so data.size() - 1 is a valid index.
        boolean isFind = false;
        for (int i = 0; i < data.size(); i++) {
            SchoolYearBean bean = data.get(i);
            if ("1".equals(bean.getIsCurrent())) {
                textView.setText(bean.getStudyYearDesc());
                isFind = true;
                position = i;
                break;
            }
        }
        if (!isFind) {
            textView.setText(data.get(data.size() - 1).getStudyYearDesc());
            position = data.size() - 1;
        }
    }

    private void init() {
        SchoolYearBean m1 = new SchoolYearBean();
        m1.setStudyPeriod("上学期");
        m1.setStudyPeriodCode("001");
        SchoolYearBean m2 = new SchoolYearBean();
        m2.setStudyPeriod("下学期");
        m2.setStudyPeriodCode("002");
        mDataXueqi.add(m1);
        mDataXueqi.add(m2);
        // Any stored period other than "001" selects the second entry, 下学期.
        if ("001".equals(SaveDate.getInstence(context).getStudyPeriod())) {
            position_xueqi = 0;
        } else {
            position_xueqi = 1;
        }

        View view = View.inflate(context, R.layout.layout_semester_view, null);
        textView = view.findViewById(R.id.semester_select_tv);
        xueqiTv = view.findViewById(R.id.xueqi_select_tv);
        xueqiTv.setText(SaveDate.getInstence(context).getStudyPeriod().equals("001") ? "上学期" : "下学期");
        nowYearTv = view.findViewById(R.id.now_school_year_tv);
        textView.setOnClickListener(this);
        xueqiTv.setOnClickListener(this);

        // The hint always shows the stored year and semester, whichever entries the user selects
        // later.
        nowYearTv.setText(String.format("提示:当前为%s学年%s",
                SaveDate.getInstence(context).getStudyYear(),
                SaveDate.getInstence(context).getStudyPeriod().equals("001") ? "上学期" : "下学期"));
        addView(view);
    }

    private void initStudentData() {
        // The student's uid is sent both as uid and as studentId.
        String studentId = GlobalVariable.getInstance().getUser().getUid();
        Map<String, String> args = new HashMap<>();
        args.put("uid", studentId);
        args.put("studentId", studentId);
        args.put("identity", "102");
        // A loading indicator is created when the request starts and passed to the listener; only
        // the success callback is overridden, and it is identical in all four loaders.
        PostListenner listener = new PostListenner(context, Loading.show(null, context, "正在加载中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // Clearing first makes a repeated load replace the year list rather than append to
                // it. An empty or unparsable result also leaves it empty and hides the year label.
                mData.clear();
                List<SchoolYearBean> schoolYearBeanList = JsonUtils.listFromJson(result.getResult(), SchoolYearBean.class);
                if (null != schoolYearBeanList && schoolYearBeanList.size() > 0) {
                    textView.setVisibility(View.VISIBLE);
                    mData.addAll(schoolYearBeanList);
                    getPresentSchoolYearData(mData);
                    mListener.onSuccess();
                } else {
                    textView.setVisibility(GONE);
                }
            }
        };
        HttpClient.getStudentStudyYear(context, args, listener);
    }

    private void initHomeWorkData() {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        PostListenner listener = new PostListenner(context, Loading.show(null, context, "正在加载中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                mData.clear();
                List<SchoolYearBean> schoolYearBeanList = JsonUtils.listFromJson(result.getResult(), SchoolYearBean.class);
                if (null != schoolYearBeanList && schoolYearBeanList.size() > 0) {
                    textView.setVisibility(View.VISIBLE);
                    mData.addAll(schoolYearBeanList);
                    getPresentSchoolYearData(mData);
                    mListener.onSuccess();
                } else {
                    textView.setVisibility(GONE);
                }
            }
        };
        HttpClient.getTeachStudyYearByClass(context, map, listener);

    }

    private void initErrorAndAnalyAndBkData() {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        PostListenner listener = new PostListenner(context, Loading.show(null, context, "正在加载中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                mData.clear();
                List<SchoolYearBean> schoolYearBeanList = JsonUtils.listFromJson(result.getResult(), SchoolYearBean.class);
                if (null != schoolYearBeanList && schoolYearBeanList.size() > 0) {
                    textView.setVisibility(View.VISIBLE);
                    mData.addAll(schoolYearBeanList);
                    getPresentSchoolYearData(mData);
                    mListener.onSuccess();
                } else {
                    textView.setVisibility(GONE);
                }
            }
        };
        HttpClient.getTeachStudyYearBySubject(context, map, listener);
    }

    private void initBeforeData() {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        PostListenner listener = new PostListenner(context, Loading.show(null, context, "正在加载中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                mData.clear();
                List<SchoolYearBean> schoolYearBeanList = JsonUtils.listFromJson(result.getResult(), SchoolYearBean.class);
                if (null != schoolYearBeanList && schoolYearBeanList.size() > 0) {
                    textView.setVisibility(View.VISIBLE);
                    mData.addAll(schoolYearBeanList);
                    getPresentSchoolYearData(mData);
                    mListener.onSuccess();
                } else {
                    textView.setVisibility(GONE);
                }
            }
        };
        HttpClient.getTeachStudyYear(context, map, listener);
    }

    /**
     * 返回选中的学年
     */
    public String getChooseType() {
        // Returns the studyYear value of the selected entry, which is not the description shown on
        // the label, or "" before any years are loaded.
        if (mData.size() <= 0) {
            return "";
        }
        return mData.get(position).getStudyYear();
    }

    /**
     * 选中的学年是否为当前学年
     */
    public String getIsCurrent() {
        // Returns the raw isCurrent flag of the selected year, "1" for the current one, or "" when
        // no years are loaded.
        if (mData.size() <= 0) {
            return "";
        }
        return mData.get(position).getIsCurrent();
    }

    /**
     * 获取选中的学期编码
     */
    public String getStudyPeriod() {
        if (mDataXueqi.size() <= 0) {
            return "";
        }
        return mDataXueqi.get(position_xueqi).getStudyPeriodCode();
    }

    /**
     * Picks the request by type: 1 loads the teacher's years, 4 loads years by class, and 5 or 6
     * load years by subject. Any other value, such as TYPE_NOW, hides the whole view without a
     * request.
     */
    public void initListData(int type) {
        if (type == TYPE_BEFORE) {
            initBeforeData();
        } else if (type == TYPE_CREATE_TASK) {
            initHomeWorkData();
        } else if (type == TYPE_ERROR_ANALY || type == TYPE_BK) {
            initErrorAndAnalyAndBkData();
        } else {
            setVisibility(View.GONE);
        }
    }


    /**
     * 初始化学生端数据
     */
    public void initStuData() {
        initStudentData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.semester_select_tv) {
            // With zero or one year there is nothing to switch to, so no dialog opens.
            if (mData == null || mData.size() <= 1) {
                return;
            }
            new SemesterDialog(context, position, magin, mData) {
                @Override
                public void getPosition(int p) {
                    // Choosing the already selected year fires no change event.
                    if (position == p) {
                        return;
                    }
                    position = p;
                    textView.setText(mData.get(p).getStudyYearDesc());
                    if (mListener != null) {
                        // The year is reported by its display description, and the semester by the
                        // code of the current choice.
                        mListener.onChange(mData.get(p).getStudyYearDesc(), mDataXueqi.get(position_xueqi).getStudyPeriodCode());
                    }
                }
            }.showDiyDialog(this);
        } else if (v.getId() == R.id.xueqi_select_tv) {
            // The semester dialog always opens, since its list holds two entries from init.
            new XueqiDialog(context, position_xueqi, magin, mDataXueqi) {
                @Override
                public void getPosition(int p, SchoolYearBean bean) {
                    if (position_xueqi == p) {
                        return;
                    }
                    position_xueqi = p;
                    xueqiTv.setText(bean.getStudyPeriod());
                    if (mListener != null) {
                        // The semester entries built in init set only a name and a code. The year
                        // argument here comes from the selected year, not from those entries.
                        mListener.onChange(mData.size() > 0 ? mData.get(position).getStudyYearDesc() : null, bean.getStudyPeriodCode());
                    }
                }
            }.showDiyDialog(this);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * onChange fires on each user change of year or semester. onSuccess fires after each year list
     * loads successfully with at least one entry.
     */
    public interface OnChangeListener {
        void onChange(String year, String studyPeriodCode);


        void onSuccess();
    }


    public void setMagin(int magin) {
        this.magin = magin;
    }

}
