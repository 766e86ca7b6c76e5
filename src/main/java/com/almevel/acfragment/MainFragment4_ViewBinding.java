/*
 * Connects MainFragment4's annotated fields to the views found by id in the inflated layout, and
 * forwards clicks from the ten clickable ids to the fragment's single onClick. The constructor
 * does all lookups at once, and any missing id makes it fail. It keeps its own reference to each
 * clickable view because the fragment's fields are cleared first during unbind. unbind clears the
 * fields and detaches the listeners, and may run only once per instance.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.almevel.views.HeadView;

/**
 * ButterKnife.bind in MainFragment4.onCreateView creates this binding, and the fragment calls
 * unbind from onDestroyView.
 */
public class MainFragment4_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private MainFragment4 target;

    /**
     * Held separately from the fragment's fields so the listeners can still be removed after those
     * fields are nulled; the QR-code view has no fragment field at all and is reachable only here.
     */
    private View userIconView;
    private View settingView;
    private View myClassView;
    private View teachingSettingView;
    private View downLoadView;
    private View infoLayoutView;
    private View faceLayoutView;
    private View certificateLayoutView;
    private View questionLayoutView;
    private View qrCodeView;

    @UiThread
    public MainFragment4_ViewBinding(final MainFragment4 target, View source) {
        this.target = target;

        View view;
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userLocation = Utils.findRequiredViewAsType(source, R.id.user_location, "field 'userLocation'", TextView.class);
        target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
        // Lookup and cast are split here because the plain View is also needed for the listener
        // and for unbind.
        view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onClick'");
        target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", HeadView.class);
        userIconView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks until the main loop has
        // moved on, so a quick double tap starts only one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClick'");
        target.setting = Utils.castView(view, R.id.setting, "field 'setting'", LinearLayout.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.myClass, "field 'myClass' and method 'onClick'");
        target.myClass = Utils.castView(view, R.id.myClass, "field 'myClass'", LinearLayout.class);
        myClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.teaching_setting, "field 'teachingSetting' and method 'onClick'");
        target.teachingSetting = Utils.castView(view, R.id.teaching_setting, "field 'teachingSetting'", LinearLayout.class);
        teachingSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.student_down_load, "field 'down_load_ll' and method 'onClick'");
        target.down_load_ll = Utils.castView(view, R.id.student_down_load, "field 'down_load_ll'", LinearLayout.class);
        downLoadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three views get fields but no listener because they are not in the fragment's
        // @OnClick list; the fragment attaches the integral row's listener itself.
        target.integralLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_integral_layout, "field 'integralLayout'", LinearLayout.class);
        target.integralTv = Utils.findRequiredViewAsType(source, R.id.fragment_mine_integral_tv, "field 'integralTv'", TextView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.info_layout, "field 'info_layout' and method 'onClick'");
        target.info_layout = Utils.castView(view, R.id.info_layout, "field 'info_layout'", LinearLayout.class);
        infoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.face_layout, "field 'face_layout' and method 'onClick'");
        target.face_layout = Utils.castView(view, R.id.face_layout, "field 'face_layout'", LinearLayout.class);
        faceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.certificate_layout, "field 'certificate_layout' and method 'onClick'");
        target.certificate_layout = Utils.castView(view, R.id.certificate_layout, "field 'certificate_layout'", LinearLayout.class);
        certificateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qustion_layout, "field 'qustion_layout' and method 'onClick'");
        target.qustion_layout = Utils.castView(view, R.id.qustion_layout, "field 'qustion_layout'", LinearLayout.class);
        questionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This id is only a click target with no field in the fragment, so the description
        // mentions only the method.
        view = Utils.findRequiredView(source, R.id.fragment_qr_code_iv, "method 'onClick'");
        qrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment4 target = this.target;
        // A second unbind fails fast instead of clearing already-cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binding no longer refers to the fragment.
        this.target = null;

        // Nulling the fields stops the fragment from holding the destroyed view hierarchy after
        // onDestroyView.
        target.userName = null;
        target.userLocation = null;
        target.infoTv = null;
        target.userIcon = null;
        target.setting = null;
        target.myClass = null;
        target.teachingSetting = null;
        target.down_load_ll = null;
        target.integralLayout = null;
        target.integralTv = null;
        target.topLayout = null;
        target.info_layout = null;
        target.face_layout = null;
        target.certificate_layout = null;
        target.qustion_layout = null;

        // Each anonymous listener captures target, so removing it drops the views' last link back
        // to the fragment.
        userIconView.setOnClickListener(null);
        userIconView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        myClassView.setOnClickListener(null);
        myClassView = null;
        teachingSettingView.setOnClickListener(null);
        teachingSettingView = null;
        downLoadView.setOnClickListener(null);
        downLoadView = null;
        infoLayoutView.setOnClickListener(null);
        infoLayoutView = null;
        faceLayoutView.setOnClickListener(null);
        faceLayoutView = null;
        certificateLayoutView.setOnClickListener(null);
        certificateLayoutView = null;
        questionLayoutView.setOnClickListener(null);
        questionLayoutView = null;
        qrCodeView.setOnClickListener(null);
        qrCodeView = null;
    }
}
