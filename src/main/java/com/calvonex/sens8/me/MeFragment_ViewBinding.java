/*
 * Connects MeFragment's layout to its fields and click handlers. The constructor looks up each
 * required view in the source view and assigns the three display fields. It attaches a
 * DebouncingOnClickListener to ten views, each calling the matching fragment method, and keeps
 * each of those views in a field. unbind reverses this once: it drops the target, nulls the
 * fields, removes the listeners and releases the views, and a second call throws.
 */
package com.calvonex.sens8.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; a null value marks the bindings as already cleared.
   */
  private MeFragment target;

  /**
   * Each of these view fields holds a clickable view only so that unbind can remove its listener
   * later.
   */
  private View view2131296829;

  private View view2131296827;

  private View view2131296746;

  private View view2131296691;

  private View view2131296700;

  private View view2131296751;

  private View view2131296747;

  private View view2131296749;

  private View view2131296750;

  private View view2131296748;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or has the wrong
    // type; the description string is used only in that message.
    target.profileEmail = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'profileEmail'", TextView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
    // One lookup serves both the field and the click handler, so the image is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.profile_img, "field 'profileImg' and method 'showUserIcon'");
    target.profileImg = Utils.castView(view, R.id.profile_img, "field 'profileImg'", ImageView.class);
    view2131296829 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap does not open a
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUserIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_edit, "method 'profileEdit'");
    view2131296827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_aboutus, "method 'toAboutUs'");
    view2131296746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAboutUs();
      }
    });
    // log_out and logout_layout both call logOut, so each needs its own listener and its own
    // field.
    view = Utils.findRequiredView(source, R.id.log_out, "method 'logOut'");
    view2131296691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'logOut'");
    view2131296700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_share, "method 'ShareDevice'");
    view2131296751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShareDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_account, "method 'accountClick'");
    view2131296747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_helpcenter, "method 'helpClick'");
    view2131296749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_setting, "method 'settingClick'");
    view2131296750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_cloudstorage, "method 'CloudStorage'");
    view2131296748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CloudStorage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Fails fast on a second unbind instead of reaching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.profileEmail = null;
    target.profileName = null;
    target.profileImg = null;

    // Listeners are removed before the references are dropped, so the views stop holding callbacks
    // into the fragment.
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
    view2131296746.setOnClickListener(null);
    view2131296746 = null;
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131296700.setOnClickListener(null);
    view2131296700 = null;
    view2131296751.setOnClickListener(null);
    view2131296751 = null;
    view2131296747.setOnClickListener(null);
    view2131296747 = null;
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
  }
}
