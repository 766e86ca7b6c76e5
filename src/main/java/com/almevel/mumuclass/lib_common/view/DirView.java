/*
 * A clickable label showing the currently chosen textbook chapter, backed by a ResourceId. Nothing
 * loads until setOnChangeListener stores the listener and year type and then checks the stored
 * ResourceId. With no book it prompts and opens the ChoiceBook route; with a book but no chapter
 * it fetches the unit through GetResUnitUtils; otherwise it shows the saved chapter. Choices made
 * in the routed screens come back through onActivityResult, which the host Activity has to
 * forward, and each successful update notifies the listener.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.utils.GetResUnitUtils;

public class DirView extends FrameLayout implements View.OnClickListener {
    /**
     * Request code shared by both routed screens, so onActivityResult accepts either result.
     */
    public static final int DIR_CODE = 0x111;
    private int yearType = SemesterTypeView.TYPE_BEFORE;
    private Context mContext;
    private View view;
    private TextView mTextView;
    private ResourceId resourceId;
    private OnChangeListener listener;
    private String resourceJson;

    public DirView(Context context) {
        this(context, null);
    }

    public DirView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void getResUnitContent() {
        GetResUnitUtils getResUnitUtils = new GetResUnitUtils(mContext) {
            @Override
            public void getResourceId(ResourceId id) {
                // A null result is ignored, leaving the label and resourceId as they were.
                if (id == null) {
                    return;
                }
                DirView.this.resourceId = id;
                mTextView.setText(id.getContent());
                if (listener != null) {
                    listener.onChange();
                }
            }
        };
        getResUnitUtils.getResUnitDetails();
    }

    private void init() {
        view = View.inflate(mContext, R.layout.layout_dir_view, null);
        // The layout root must be a TextView, since the inflated view is cast and used as the
        // label itself.
        mTextView = (TextView) view;
        mTextView.setOnClickListener(this);
        addView(view);

    }

    private void initDirData() {
        resourceId = ResourceId.findByBookId("");
        if (resourceId == null) {
            Toast.makeText(mContext, "请选择课本章节", Toast.LENGTH_SHORT).show();
            // The route opens after 50 ms on a Handler bound to the calling thread's Looper, so
            // setOnChangeListener has to run on a Looper thread such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startResChoiceBookActivity();
                }
            }, 50);

        } else if (TextUtils.isEmpty(resourceId.getBookId())) {
            Toast.makeText(mContext, "请选择课本章节", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startResChoiceBookActivity();
                }
            }, 50);
        } else if (TextUtils.isEmpty(resourceId.getDirId())) {
            getResUnitContent();
        } else {
            mTextView.setText(resourceId.getContent());
            // The listener is called on a later pass of the message loop rather than inside
            // setOnChangeListener.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onChange();
                    }
                }
            });
        }
    }


    private void startResChoiceBookActivity() {
        navigateForResult(ARouter.getInstance().build("/lib/ChoiceBook")
                .withInt("yearType", yearType)
                .withInt("startType", 2));
    }

    private void navigateForResult(Postcard postcard) {
        // Only an Activity context can get a result back; from any other context the screen opens,
        // but its choice never returns here.
        if (mContext instanceof Activity) {
            postcard.navigation((Activity) mContext, DIR_CODE);
        } else {
            postcard.navigation();
        }
    }

    private void startResChoiceUnitActivity() {

        navigateForResult(ARouter.getInstance().build("/lib/ChoiceUnit")
                .withInt("yearType", yearType)
                .withSerializable("resourceId", resourceId));
    }

    public ResourceId getResourceId() {
        return resourceId;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK results are ignored; on success, data is expected to
        // carry a non-null 'resourceId' extra.
        if (requestCode == DIR_CODE && resultCode == Activity.RESULT_OK) {
            resourceId = (ResourceId) data.getSerializableExtra("resourceId");
            mTextView.setText(resourceId.getContent());
            if (listener != null) {
                listener.onChange();
            }
        }
    }

    @Override
    public void onClick(View v) {
        String s = mTextView.getText().toString().trim();
        // The label text decides the route: the placeholder '请选择章节' opens the book chooser, and
        // any other text opens the unit chooser with the current resourceId.
        if ("请选择章节".equals(s)) {
            startResChoiceBookActivity();
        } else {
            startResChoiceUnitActivity();
        }
    }

    public void setBackground(int resId) {
        // Applies to the inner label view, not to this FrameLayout.
        view.setBackground(getResources().getDrawable(resId));
    }

    public void setOnChangeListener(OnChangeListener listener, int yearType) {
        this.listener = listener;
        this.yearType = yearType;
        initDirData();
    }

    public interface OnChangeListener {
        public void onChange();
    }
}
