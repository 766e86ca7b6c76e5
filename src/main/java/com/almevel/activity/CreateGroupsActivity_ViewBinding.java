/*
 * Binds the six views of a CreateGroupsActivity from the given root view and clears them again on
 * unbind. The constructor must run after the layout is set, since every lookup is required.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class CreateGroupsActivity_ViewBinding implements Unbinder {
  private CreateGroupsActivity target;

  @UiThread
  public CreateGroupsActivity_ViewBinding(CreateGroupsActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has a different type. A layout
    // missing any of these six ids therefore fails at bind time rather than at first use.
    target.mTextbtn = Utils.findRequiredViewAsType(source, R.id.textbtn, "field 'mTextbtn'", TextView.class);
    target.mEditGroupName = Utils.findRequiredViewAsType(source, R.id.edit_group_name, "field 'mEditGroupName'", EditText.class);
    target.mEditGroupIntroduction = Utils.findRequiredViewAsType(source, R.id.edit_group_introduction, "field 'mEditGroupIntroduction'", EditText.class);
    target.mCbPublic = Utils.findRequiredViewAsType(source, R.id.cb_public, "field 'mCbPublic'", CheckBox.class);
    target.mCbMemberInviter = Utils.findRequiredViewAsType(source, R.id.cb_member_inviter, "field 'mCbMemberInviter'", CheckBox.class);
    target.mSecondDesc = Utils.findRequiredViewAsType(source, R.id.second_desc, "field 'mSecondDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupsActivity target = this.target;
    // Clearing target before the fields means a repeated unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextbtn = null;
    target.mEditGroupName = null;
    target.mEditGroupIntroduction = null;
    target.mCbPublic = null;
    target.mCbMemberInviter = null;
    target.mSecondDesc = null;
  }
}
