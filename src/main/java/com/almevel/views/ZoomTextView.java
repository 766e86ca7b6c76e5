/*
 * A movable, resizable text box placed on a RelativeLayout page and backed by a TextModel holding
 * its text, colour, text size, position and box size. bindModel must run before anything else,
 * since it creates the TextView, the delete/zoom handles and the layout params the other methods
 * use. In edit status the handles show, dragging the box moves it, and dragging the zoom handle
 * resizes it; each move or resize is written back to the model. A tap on a box in normal status
 * starts editing and tells the StatusChangeListener, and the delete handle removes the box from
 * its parent.
 */
package com.almevel.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.TextModel;
import com.almevel.template.R;

public class ZoomTextView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.zoom_iv)
    ImageView zoomIv;


    /**
     * Only equality between these values is ever tested.
     */
    public static final int STATUS_NORMAL = 0x180;//普通状态
    public static final int STATUS_EDIT = 0x184;//编辑状态

    private int status = STATUS_NORMAL;
    private View controlView;
    private TextModel model;
    public TextView textView;
    /**
     * Press time and last raw touch point; the move drag and the resize drag share downX/downY,
     * and each resets them on its own ACTION_DOWN.
     */
    long downTime = 0;
    float downX;
    float downY;

    private StatusChangeListener statusListener;

    public ZoomTextView(Context context) {
        this(context, null);
    }

    /**
     * Neither constructor builds any children; bindModel does that.
     */
    public ZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void initResizeListener() {
        zoomIv.setOnClickListener(this);
        zoomIv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Raw screen coordinates give the finger's delta since the previous event; the
                    // point is then reset, so growth adds up move by move. For example, width 300
                    // plus a 20 px move right gives 320. Each side stays at least 100.
                    float w = params.width + (event.getRawX() - downX);
                    float h = params.height + (event.getRawY() - downY);
                    if (h < 100) {
                        h = 100;
                    }
                    if (w < 100) {
                        w = 100;
                    }
                    params.width = (int) w;
                    params.height = (int) h;
                    downX = event.getRawX();
                    downY = event.getRawY();
                }

                // On every event, DOWN and UP included, the box is clamped to the parent's current
                // size.
                if (params.height > ((ViewGroup) getParent()).getHeight()) {
                    params.height = ((ViewGroup) getParent()).getHeight();
                }

                if (params.width > ((ViewGroup) getParent()).getWidth()) {
                    params.width = ((ViewGroup) getParent()).getWidth();
                }

                setLayoutParams(params);
                model.setHeight(params.height);
                model.setWidth(params.width);
                // Returning true consumes the whole touch stream on the handle.
                return true;
            }
        });
    }

    public void updateTextView() {
        // An edit of the text fits the box to it. A new text size grows the box to fit, while a box
        // already larger, a size set by hand included, keeps it. A colour change, or the box picked
        // again, changes no size.
        boolean edited = !TextUtils.equals(textView.getText(), model.getText());
        // The size in pixels from before the update, compared after setTextSize to see whether the
        // size changed.
        float size = textView.getTextSize();
        textView.setText(model.getText());
        textView.setTextColor(model.getColor());
        textView.setHintTextColor(model.getColor());
        textView.setTextSize(model.getTextSize());
        if (edited || textView.getTextSize() != size) {
            fitText(!edited);
        }
        // fitText changed only the model; these calls copy the model's size into the layout
        // params.
        setWidth(model.getWidth());
        setHight(model.getHeight());
    }

    /**
     * Sizes the box to its text, larger or smaller (only larger when keepLarger is set), with room
     * for the delete and zoom handles at its corners, within the page (the screen's width before
     * the box is on one).
     */
    private void fitText(boolean keepLarger) {
        // The handle width sets the margins: two handles across, for the left and right corners,
        // and one down. For example, with a page 1080 px wide and a 60 px handle, the text is
        // measured at most 960 px wide, and a 400×80 text gives a 520×140 box.
        int handle = zoomIv.getLayoutParams().width;
        View page = (View) getParent();
        // Before the box is on a page, or before that page has a width, the screen width is the
        // limit.
        int most = page != null && page.getWidth() > 0 ? page.getWidth() : getResources().getDisplayMetrics().widthPixels;
        // A text is measured without the hint, which would make it as wide as the hint; an empty box fits the hint.
        CharSequence hint = textView.getHint();
        if (textView.length() > 0) {
            textView.setHint(null);
        }
        // A new text of the same height asks for no layout, so without this the measure keeps the old width.
        textView.forceLayout();
        textView.measure(MeasureSpec.makeMeasureSpec(most - 2 * handle, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        textView.setHint(hint);
        int width = Math.max(100, textView.getMeasuredWidth() + 2 * handle);
        int height = Math.max(100, textView.getMeasuredHeight() + handle);
        // With keepLarger, a 600 px box whose text now needs 520 stays at 600, while one that
        // needs 700 grows to 700.
        model.setWidth(keepLarger ? Math.max(model.getWidth(), width) : width);
        model.setHeight(keepLarger ? Math.max(model.getHeight(), height) : height);
    }

    public void bindModel(TextModel model) {

        this.model = model;

        // The text view fills the whole box, and the handles added later in controlView draw on
        // top of it.
        textView = new TextView(getContext());
        textView.setHint("编辑文字");
        textView.setText(model.getText());
        textView.setTextSize(model.getTextSize());
        textView.setTextColor(model.getColor());
        // An empty ColorDrawable is transparent, so it replaces the default background.
        textView.setBackground(new ColorDrawable());
        // 10 times the screen scale as padding on every side.
        textView.setPadding((int) (10 * BaseViewActivity.getScreenScale((Activity) getContext())), (int) (10 * BaseViewActivity.getScreenScale((Activity) getContext())), (int) (10 * BaseViewActivity.getScreenScale((Activity) getContext())), (int) (10 * BaseViewActivity.getScreenScale((Activity) getContext())));
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);

        addView(textView);

        controlView = View.inflate(getContext(), R.layout.layout_zoom_textview, null);
        // This binds delete and zoomIv from controlView, so it must come before the listeners set
        // on them below.
        ButterKnife.bind(this, controlView);
        addView(controlView);

        // The handles start hidden until the box is tapped.
        setStatus(STATUS_NORMAL);

        setOnClickListener(this);

        delete.setOnClickListener(this);
        initResizeListener();
        // The overridden setX/setY also write to the model, here the same values it already holds.
        setX(model.getX());
        setY(model.getY());
        // A new box fits its text; a box that has its size (from its text or by hand) keeps it.
        if (model.getWidth() == LayoutParams.WRAP_CONTENT) {
            fitText(false);
        }
        // From here on, getLayoutParams is non-null, which setWidth, setHight and the resize
        // listener depend on.
        setLayoutParams(new LayoutParams(model.getWidth(), model.getHeight()));
    }

    public TextModel getModel() {
        return model;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void onClick(View v) {
        // A tap on the box: in edit status it toggles the soft keyboard, otherwise the listener
        // runs first, while status is still normal, and then editing starts.
        if (v == this) {
            if (status == STATUS_EDIT) {
                //弹出键盘
                InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                if (statusListener != null) {
                    statusListener.onEditStart(this);
                }

                status = STATUS_EDIT;
                controlView.setVisibility(VISIBLE);
            }

        } else if (v.getId() == R.id.delete) {
            ((ViewGroup) getParent()).removeView(this);
            if (statusListener != null) {
                statusListener.onDeleted(model);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In normal status the default handling turns a tap into onClick, which starts editing.
        if (status == STATUS_NORMAL) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves by the finger's delta since the last event. For example, x 200 with a 15 px
            // move right gives 215.
            float newX = getX() + event.getRawX() - downX;
            float newY = getY() + event.getRawY() - downY;
            setX(newX);
            setY(newY);
            model.setX(newX);
            model.setY(newY);
            //转换为百分比数据
            model.setLeft((newX + model.getWidth() / 2) / ((RelativeLayout) getParent()).getWidth());
            model.setTop((newY + model.getHeight() / 2) / ((RelativeLayout) getParent()).getHeight());
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A press held longer than 200 ms counts as a drag and is consumed, so no click
            // follows; a shorter one reaches super, which performs the click.
            if (System.currentTimeMillis() - downTime > 200) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Writes the model first, then the layout params, which must already exist from bindModel.
     */
    public void setHight(int hight) {
        model.setHeight(hight);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = hight;
        setLayoutParams(params);
    }

    public void setModel(TextModel model) {
        this.model = model;
    }

    public void setOnStatuChangeListener(StatusChangeListener listener) {
        statusListener = listener;
    }

    public void setStatus(int status) {
        this.status = status;
        // The handles are visible in every status except normal.
        controlView.setVisibility(this.status == STATUS_NORMAL ? GONE : VISIBLE);
    }

    public void setWidth(int width) {
        model.setWidth(width);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        model.setX(x);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        model.setY(y);
    }

    /**
     * onEditStart fires when a box in normal status is tapped; onDeleted fires after the box has
     * left its parent.
     */
    public interface StatusChangeListener {
        void onDeleted(TextModel model);

        void onEditStart(ZoomTextView textView);
    }
}
