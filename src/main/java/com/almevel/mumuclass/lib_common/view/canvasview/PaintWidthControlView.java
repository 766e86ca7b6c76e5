/*
 * Adds a pen-width picker: the view inflates a label and a preview line into itself, and clicking
 * it opens a popup with four width options. The popup is built on the first click and reused after
 * that. Its option views send clicks back to the same onClick, which updates the label and the
 * preview height, reports the chosen width through ChangeListener and closes the popup. The
 * context must be an Activity, because it is cast to one to compute the popup offset.
 */
package com.almevel.mumuclass.lib_common.view.canvasview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;

public class PaintWidthControlView extends FrameLayout implements View.OnClickListener{

    private TextView paintWidhtTxt;
    private View paintWidthView;

    /**
     * Starting value for the width in onClick; each recognised option then overwrites it.
     */
    public static final int defaultWidth=2;
    private View rootView;
    Context context;

    public PaintWidthControlView(Context context) {
        super(context);
        this.context=context;
        init();



    }

    public PaintWidthControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }





    private void init(){

        // Inflating with this as the root attaches the layout straight into this FrameLayout, so
        // findViewById below searches the inflated children.
        rootView=View.inflate(context, R.layout.layout_modul_class_task_canvas_paintwidth,this);


        paintWidhtTxt= (TextView) findViewById(R.id.canvas_paintwidth_text);
        paintWidthView=findViewById(R.id.canvas_paintwidth_style);




        // Only clicks on the control itself open the popup; option clicks arrive through listeners
        // added to the popup's views.
        setOnClickListener(this);
    }

    /**
     * Receives the chosen width in pixels, one of 6, 4, 2 or 1.
     */
    public interface ChangeListener{
        public void change(int width);
    }


    private ChangeListener mListener;

    public void setmListener(ChangeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Created lazily on the first click and kept, so later clicks only show it again.
     */
    PopupWindow pop;

    @Override
    public void onClick(View v) {

        // A click on this control toggles the popup; any other view reaching here is one of the
        // popup options.
        if (v==this){

            if (pop!=null){

                // The negative y offset, scaled by the screen scale, shifts the popup up from the
                // anchor's bottom edge.
                pop.showAsDropDown(this,0,(int)( -205* DisplayUtil.getScreenScale((Activity) context)));


                return;
            }

            pop=new PopupWindow(context);
            View popView=View.inflate(context,  R.layout.layout_modul_class_task_canvas_paint_pop,null);
            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setContentView(popView);
            // A background drawable, together with focusable and outside-touchable, lets a touch
            // outside the popup close it.
            pop.setBackgroundDrawable(new ColorDrawable());
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(this,0, (int) (-205* DisplayUtil.getScreenScale((Activity) context)));


            // The options route back into this onClick and are told apart by view id.
            popView.findViewById(R.id.modul_class_task_canvas_width1).setOnClickListener(this);
            popView.findViewById(R.id.modul_class_task_canvas_width2).setOnClickListener(this);
            popView.findViewById(R.id.modul_class_task_canvas_width3).setOnClickListener(this);
            popView.findViewById(R.id.modul_class_task_canvas_width4).setOnClickListener(this);

            return;


        }


        // For example, picking width2 sets the preview height to 4 px, calls change(4) and
        // dismisses the popup.
        int changeWidth=defaultWidth;
        if (v.getId()==R.id.modul_class_task_canvas_width1){

            paintWidhtTxt.setText("粗");
            ViewGroup.LayoutParams layoutParams=paintWidthView.getLayoutParams();
            changeWidth=6;
            // LayoutParams height is in raw pixels, so the preview line is drawn exactly as thick
            // as the reported width.
            layoutParams.height=changeWidth;
            paintWidthView.setLayoutParams(layoutParams);



            if (mListener!=null) mListener.change(changeWidth);



        }else if (v.getId()==R.id.modul_class_task_canvas_width2){
            paintWidhtTxt.setText("一般");

            ViewGroup.LayoutParams layoutParams=paintWidthView.getLayoutParams();
            changeWidth=4;
            layoutParams.height=changeWidth;
            paintWidthView.setLayoutParams(layoutParams);




            if (mListener!=null) mListener.change(changeWidth);

        }else if (v.getId()==R.id.modul_class_task_canvas_width3){

            ViewGroup.LayoutParams layoutParams=paintWidthView.getLayoutParams();
            changeWidth=2;
            layoutParams.height=changeWidth;
            paintWidthView.setLayoutParams(layoutParams);


            paintWidhtTxt.setText("细");

            if (mListener!=null) mListener.change(changeWidth);

        }else if (v.getId()==R.id.modul_class_task_canvas_width4){

            ViewGroup.LayoutParams layoutParams=paintWidthView.getLayoutParams();
            changeWidth=1;
            layoutParams.height=changeWidth;
            paintWidthView.setLayoutParams(layoutParams);


            paintWidhtTxt.setText("极细");

            if (mListener!=null) mListener.change(changeWidth);
        }



        // Runs after every option click, including ids that match no branch; pop already exists
        // because options are only reachable through it.
        pop.dismiss();


    }



}
