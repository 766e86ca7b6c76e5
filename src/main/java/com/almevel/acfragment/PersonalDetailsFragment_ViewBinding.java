/*
 * Binds a PersonalDetailsFragment's header image, profile text views, two lists and scroll view
 * into its fields, and wires seven row layouts to the fragment's single onClick handler, which
 * receives the clicked view. The constructor first fills the fields, then attaches one listener
 * per clickable row and keeps each row in a private field of this binding. unbind releases in the
 * same two stages, fragment fields first and listeners second. It must be called once, and only on
 * a binding whose constructor completed.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.almevel.template.R;
import com.almevel.views.HeadView;
import com.almevel.views.ListViewForExpand;
import com.almevel.views.NoScrollListView;

/** ButterKnife binding of {@link PersonalDetailsFragment}, in the shape of the generated ones. */
public class PersonalDetailsFragment_ViewBinding implements butterknife.Unbinder {
  /**
   * Non-null from construction until the first unbind, which relies on a null here to detect a
   * repeated call.
   */
  private PersonalDetailsFragment target;

  /**
   * Row views are kept here rather than read back from the fragment because unbind nulls the
   * fragment's fields before removing listeners, and most rows, such as head_layout, have no
   * fragment field at all.
   */
  private android.view.View headLayoutView;

  private android.view.View personUserNameLlView;

  private android.view.View personSexLlView;

  private android.view.View personBirthdayLlView;

  private android.view.View personAccountLlView;

  private android.view.View personLoginNameLlView;

  private android.view.View personPhoneLlView;

  @UiThread
  public PersonalDetailsFragment_ViewBinding(final PersonalDetailsFragment target, android.view.View source) {
    this.target = target;

    // Scratch reference reused for each clickable view before it is copied into its own field.
    android.view.View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from source or the found view cannot be cast; fields set before such a failure stay set.
    target.person_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.person_iv, "field 'person_iv'", HeadView.class);
    target.person_login_name_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.person_login_name_tv, "field 'person_login_name_tv'", TextView.class);
    target.person_user_name_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.person_user_name_tv, "field 'person_user_name_tv'", TextView.class);
    target.person_sex_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.person_sex_tv, "field 'person_sex_tv'", TextView.class);
    target.person_phone_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.person_phone_tv, "field 'person_phone_tv'", TextView.class);
    target.person_account_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.person_account_tv, "field 'person_account_tv'", TextView.class);
    target.person_birthday_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.person_birthday_tv, "field 'person_birthday_tv'", TextView.class);
    target.exp_listview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.exp_listview, "field 'exp_listview'", ListViewForExpand.class);
    target.listView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.person_student_list, "field 'listView'", NoScrollListView.class);
    // person_user_name_ll and person_sex_ll are bound here as fields and looked up again below for
    // click handling; both lookups return the same view object.
    target.nameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.person_user_name_ll, "field 'nameLayout'", View.class);
    target.sexLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.person_sex_ll, "field 'sexLayout'", View.class);
    target.sl = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", ScrollView.class);
    // findRequiredView does no cast, since only View.setOnClickListener is needed; the description
    // names the method, so a missing id is reported against the click binding.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.head_layout, "method 'onClick'");
    headLayoutView = view;
    // The debouncing listener ignores a further click that arrives before the main thread has
    // re-enabled clicks after the first one.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        // Every row forwards to the same onClick with the clicked view p0, which is the only thing
        // that tells the rows apart.
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.person_user_name_ll, "method 'onClick'");
    personUserNameLlView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.person_sex_ll, "method 'onClick'");
    personSexLlView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // person_birthday_ll, person_account_ll, person_login_name_ll and person_phone_ll are click
    // targets only; the fragment has no field for them, so these private fields are unbind's only
    // handle on them.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.person_birthday_ll, "method 'onClick'");
    personBirthdayLlView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.person_account_ll, "method 'onClick'");
    personAccountLlView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.person_login_name_ll, "method 'onClick'");
    personLoginNameLlView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.person_phone_ll, "method 'onClick'");
    personPhoneLlView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDetailsFragment target = this.target;
    // The guard runs before anything is cleared, so a repeated unbind throws without touching the
    // fragment or the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the guard above.
    this.target = null;

    // After this the fragment no longer holds its views, and fragment code reading these fields
    // gets null.
    target.person_iv = null;
    target.person_login_name_tv = null;
    target.person_user_name_tv = null;
    target.person_sex_tv = null;
    target.person_phone_tv = null;
    target.person_account_tv = null;
    target.person_birthday_tv = null;
    target.exp_listview = null;
    target.listView = null;
    target.nameLayout = null;
    target.sexLayout = null;
    target.sl = null;

    // Each listener is removed before its reference is dropped; the anonymous listener captures
    // target, so leaving it on a view would keep the fragment reachable from that view.
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
    personUserNameLlView.setOnClickListener(null);
    personUserNameLlView = null;
    personSexLlView.setOnClickListener(null);
    personSexLlView = null;
    personBirthdayLlView.setOnClickListener(null);
    personBirthdayLlView = null;
    personAccountLlView.setOnClickListener(null);
    personAccountLlView = null;
    personLoginNameLlView.setOnClickListener(null);
    personLoginNameLlView = null;
    personPhoneLlView.setOnClickListener(null);
    personPhoneLlView = null;
  }
}
