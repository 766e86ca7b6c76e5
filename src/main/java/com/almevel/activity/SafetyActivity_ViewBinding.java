/*
 * Copies views out of an inflated layout into the fields of a SafetyActivity, and later clears
 * them again. The constructor looks up each id in source with ButterKnife's
 * Utils.findRequiredViewAsType, casts the result to the given class and stores it in the matching
 * activity field. unbind() drops the stored activity and then sets every one of those fields back
 * to null. The constructor must run first, and unbind must run at most once per instance. The same
 * field list appears in both methods, so a view added or removed in one must be changed in the
 * other as well.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

/**
 * Holds one activity's view fields from construction until unbind; the fields on SafetyActivity
 * must be visible from this package, since they are assigned directly.
 */
public class SafetyActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind also uses it to detect a second call.
     */
    private SafetyActivity target;

    /**
     * Must be called on the UI thread with the view that holds all of the ids below; a missing id
     * or a view of another class stops it with an exception whose message uses the quoted field
     * description.
     */
    @UiThread
    public SafetyActivity_ViewBinding(SafetyActivity target, View source) {
        this.target = target;

        // Each requested class must be assignable to the activity field's declared type, or the
        // assignment does not compile.
        target.safetyCloseIv = Utils.findRequiredViewAsType(source, R.id.safety_close_iv, "field 'safetyCloseIv'", ImageView.class);
        target.safetyTitleTv = Utils.findRequiredViewAsType(source, R.id.safety_title_tv, "field 'safetyTitleTv'", TextView.class);
        // The numbered image and text pairs are bound by their ids as they stand, with no other
        // handling.
        target.imageview1 = Utils.findRequiredViewAsType(source, R.id.imageview1, "field 'imageview1'", ImageView.class);
        target.textview1 = Utils.findRequiredViewAsType(source, R.id.textview1, "field 'textview1'", TextView.class);
        target.imageview2 = Utils.findRequiredViewAsType(source, R.id.imageview2, "field 'imageview2'", ImageView.class);
        target.textview2 = Utils.findRequiredViewAsType(source, R.id.textview2, "field 'textview2'", TextView.class);
        target.imageview3 = Utils.findRequiredViewAsType(source, R.id.imageview3, "field 'imageview3'", ImageView.class);
        target.textview3 = Utils.findRequiredViewAsType(source, R.id.textview3, "field 'textview3'", TextView.class);
        // The password and phone inputs are bound as AppCompatEditText, so the activity fields
        // must use that type or a supertype.
        target.verifyUserPass = Utils.findRequiredViewAsType(source, R.id.verify_user_pass, "field 'verifyUserPass'", AppCompatEditText.class);
        target.verifyUserPassClear = Utils.findRequiredViewAsType(source, R.id.verify_user_pass_clear, "field 'verifyUserPassClear'", ImageView.class);
        target.verifyErrorText = Utils.findRequiredViewAsType(source, R.id.verify_error_text, "field 'verifyErrorText'", TextView.class);
        target.verifySubmit = Utils.findRequiredViewAsType(source, R.id.verify_submit, "field 'verifySubmit'", Button.class);
        target.verifyPwdLayout = Utils.findRequiredViewAsType(source, R.id.verify_pwd_layout, "field 'verifyPwdLayout'", LinearLayout.class);
        target.bindPhonePhoneTv = Utils.findRequiredViewAsType(source, R.id.bind_phone_phone_tv, "field 'bindPhonePhoneTv'", AppCompatEditText.class);
        target.bindPhoneClear = Utils.findRequiredViewAsType(source, R.id.bind_phone_clear, "field 'bindPhoneClear'", ImageView.class);
        target.bindPhoneCodeTv = Utils.findRequiredViewAsType(source, R.id.bind_phone_code_tv, "field 'bindPhoneCodeTv'", AppCompatEditText.class);
        // bindPhoneCodeBtn is looked up as a TextView, not a Button, so its field cannot be
        // declared Button.
        target.bindPhoneCodeBtn = Utils.findRequiredViewAsType(source, R.id.bind_phone_code_btn, "field 'bindPhoneCodeBtn'", TextView.class);
        target.bindPhoneErrorText = Utils.findRequiredViewAsType(source, R.id.bind_phone_error_text, "field 'bindPhoneErrorText'", TextView.class);
        target.bindPhoneSubmit = Utils.findRequiredViewAsType(source, R.id.bind_phone_submit, "field 'bindPhoneSubmit'", Button.class);
        target.bindPhoneLayout = Utils.findRequiredViewAsType(source, R.id.bind_phone_layout, "field 'bindPhoneLayout'", LinearLayout.class);
        // Each "finished" group is bound like the input groups: a text view, a submit Button and
        // its containing LinearLayout.
        target.bindPhoneFinishedTv = Utils.findRequiredViewAsType(source, R.id.bind_phone_finished_tv, "field 'bindPhoneFinishedTv'", TextView.class);
        target.bindPhoneFinishedSubmit = Utils.findRequiredViewAsType(source, R.id.bind_phone_finished_submit, "field 'bindPhoneFinishedSubmit'", Button.class);
        target.bindPhoneFinishLayout = Utils.findRequiredViewAsType(source, R.id.bind_phone_finish_layout, "field 'bindPhoneFinishLayout'", LinearLayout.class);
        // The old and the two new password fields each have their own clear ImageView, bound right
        // after the field.
        target.changePwdOldTv = Utils.findRequiredViewAsType(source, R.id.change_pwd_old_tv, "field 'changePwdOldTv'", AppCompatEditText.class);
        target.changePwdOldClear = Utils.findRequiredViewAsType(source, R.id.change_pwd_old_clear, "field 'changePwdOldClear'", ImageView.class);
        target.changePwdNew1Tv = Utils.findRequiredViewAsType(source, R.id.change_pwd_new1_tv, "field 'changePwdNew1Tv'", AppCompatEditText.class);
        target.changePwdNew1Clear = Utils.findRequiredViewAsType(source, R.id.change_pwd_new1_clear, "field 'changePwdNew1Clear'", ImageView.class);
        target.changePwdNew2Tv = Utils.findRequiredViewAsType(source, R.id.change_pwd_new2_tv, "field 'changePwdNew2Tv'", AppCompatEditText.class);
        target.changePwdNew2Clear = Utils.findRequiredViewAsType(source, R.id.change_pwd_new2_clear, "field 'changePwdNew2Clear'", ImageView.class);
        target.changePwdErrorText = Utils.findRequiredViewAsType(source, R.id.change_pwd_error_text, "field 'changePwdErrorText'", TextView.class);
        target.changePwdSubmit = Utils.findRequiredViewAsType(source, R.id.change_pwd_submit, "field 'changePwdSubmit'", Button.class);
        target.changePwdLayout = Utils.findRequiredViewAsType(source, R.id.change_pwd_layout, "field 'changePwdLayout'", LinearLayout.class);
        target.changePwdFinishedTv = Utils.findRequiredViewAsType(source, R.id.change_pwd_finished_tv, "field 'changePwdFinishedTv'", TextView.class);
        target.changePwdFinishedSubmit = Utils.findRequiredViewAsType(source, R.id.change_pwd_finished_submit, "field 'changePwdFinishedSubmit'", Button.class);
        target.changePwdFinishLayout = Utils.findRequiredViewAsType(source, R.id.change_pwd_finish_layout, "field 'changePwdFinishLayout'", LinearLayout.class);
        // The last four bindings are LinearLayout containers, including the outer content and top
        // layouts.
        target.allFinishedSubmit = Utils.findRequiredViewAsType(source, R.id.all_finished_submit, "field 'allFinishedSubmit'", Button.class);
        target.allFinishedLayout = Utils.findRequiredViewAsType(source, R.id.all_finished_layout, "field 'allFinishedLayout'", LinearLayout.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before the field is nulled, so the clearing below still
        // has the activity while a second call sees null.
        SafetyActivity target = this.target;
        // A repeated unbind fails at once rather than clearing an activity it no longer holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the activity keeps no
        // reference to views after unbind.
        target.safetyCloseIv = null;
        target.safetyTitleTv = null;
        target.imageview1 = null;
        target.textview1 = null;
        target.imageview2 = null;
        target.textview2 = null;
        target.imageview3 = null;
        target.textview3 = null;
        target.verifyUserPass = null;
        target.verifyUserPassClear = null;
        target.verifyErrorText = null;
        target.verifySubmit = null;
        target.verifyPwdLayout = null;
        target.bindPhonePhoneTv = null;
        target.bindPhoneClear = null;
        target.bindPhoneCodeTv = null;
        target.bindPhoneCodeBtn = null;
        target.bindPhoneErrorText = null;
        target.bindPhoneSubmit = null;
        target.bindPhoneLayout = null;
        target.bindPhoneFinishedTv = null;
        target.bindPhoneFinishedSubmit = null;
        target.bindPhoneFinishLayout = null;
        target.changePwdOldTv = null;
        target.changePwdOldClear = null;
        target.changePwdNew1Tv = null;
        target.changePwdNew1Clear = null;
        target.changePwdNew2Tv = null;
        target.changePwdNew2Clear = null;
        target.changePwdErrorText = null;
        target.changePwdSubmit = null;
        target.changePwdLayout = null;
        target.changePwdFinishedTv = null;
        target.changePwdFinishedSubmit = null;
        target.changePwdFinishLayout = null;
        target.allFinishedSubmit = null;
        target.allFinishedLayout = null;
        target.contentLayout = null;
        target.topLayout = null;
    }
}
