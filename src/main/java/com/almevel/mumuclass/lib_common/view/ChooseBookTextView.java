/*
 * Text view that shows the chosen textbook's name. Tapping it opens the "/lib/ChoiceBook" route
 * through ARouter with the current yearType. The host must forward activity results to
 * onActivityResult, which builds a ResourceId from the result extras, reports it through
 * ChooseListener.chooseResult, shows the book name and saves the ResourceId. getStuYear and
 * setStuYear set the current book directly and report through onSuccess. Both call the listener
 * without a null check, so setOnChooseListener has to be called before them.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.User;

/**
 * 课本选择框
 */
public class ChooseBookTextView extends AppCompatTextView implements View.OnClickListener {
    /**
     * Only results carrying this request code together with RESULT_OK are handled by
     * onActivityResult.
     */
    public static final int request_code = 435;
    private ResourceId resourceId;
    private ChooseListener listener;
    private User user;
    /**
     * Sent to the picker route as "yearType"; replaced by each setOnChooseListener call.
     */
    private int yearType = SemesterTypeView.TYPE_BEFORE;
    Context context;
    public ChooseBookTextView(Context context) {
        this(context, null);
    }

    public ChooseBookTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Read once from the global instance when the view is built.
        user = GlobalVariable.getInstance().getUser();

        setOnClickListener(this);
    }

    private void startResChoiceBookActivity(){
        // Passes the current yearType along with a fixed startType of 2.
        ARouter.getInstance().build("/lib/ChoiceBook").withInt("yearType", yearType).withInt("startType", 2).navigation();
    }

    /**
     * Looks up a saved ResourceId by an empty book id. If one is found, it is shown and reported.
     * If not, a toast is shown, null is reported, and the picker opens 200 ms later. new Handler()
     * binds to the calling thread's Looper, so this must run on a thread that has one, such as the
     * UI thread.
     */
    public void getStuYear(){
        ResourceId now = ResourceId.findByBookId("");
        resourceId = now;
        if(now != null){
            setText(resourceId.getBookName());
            listener.onSuccess(resourceId);
        } else {
            Toast.makeText(context,"请选择课本",Toast.LENGTH_SHORT).show();
            listener.onSuccess(null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startResChoiceBookActivity();
                }
            }, 200);
        }
    }

    /**
     * m must be non-null, because its book name is read right away.
     */
    public void setStuYear(ResourceId m){
        resourceId = m;
        setText(resourceId.getBookName());
        listener.onSuccess(resourceId);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(listener != null){
            // -1 is the value of Activity.RESULT_OK.
            if(requestCode == request_code && resultCode == -1){
                String mSubjectId = data.getStringExtra("subjectId");
                String mBookId = data.getStringExtra("bookId");
                String mSubjectName = data.getStringExtra("subjectName");
                String mBookName = data.getStringExtra("bookName");

                String mStudyPhase = data.getStringExtra("studyPhase");
                String mStudyPhaseName = data.getStringExtra("studyPhaseName");

                ResourceId res = new ResourceId();
                res.setSubjectId(mSubjectId);
                res.setSubjectName(mSubjectName);
                res.setBookId(mBookId);
                res.setBookName(mBookName);
                res.setStudyPhase(mStudyPhase);
                res.setStudyPhaseName(mStudyPhaseName);
                // The listener is told before the text changes and before the choice is saved.
                listener.chooseResult(res);
                setText(mBookName);
                ResourceId.saveResourceId(res);
            }
        }
    }

    @Override
    public void onClick(View v) {
        startResChoiceBookActivity();
    }

    /**
     * @param yearType 学期类型，如 SemesterTypeView.TYPE_BEFORE
     */
    public void setOnChooseListener(ChooseListener listener, int yearType) {
        this.yearType = yearType;
        this.listener = listener;
        setVisibility(View.VISIBLE);
    }
    public void setOnChooseListener(ChooseListener listener, int yearType, int hide) {
        this.yearType = yearType;
        this.listener = listener;
        // A hide value of 1 makes the view GONE; any other value makes it VISIBLE.
        setVisibility(hide == 1 ? View.GONE : View.VISIBLE);
    }
    public interface ChooseListener {
        public void chooseResult(ResourceId res);
        public void onSuccess(ResourceId now);
    }
}
