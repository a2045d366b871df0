/*
 * Butter Knife binding for the profile screen. It assigns the avatar, gender and nickname layouts
 * to the activity's fields and attaches debouncing click listeners to seven views. Both the
 * log_out and logout_layout views call logOut. Every clicked view is stored so that unbind can
 * detach its listener. unbind works once; a second call throws.
 */
package com.calvonex.sens8.account.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared.
   */
  private ProfileActivity target;

  /**
   * These seven fields hold, in order, the avatar, gender, nickname, phone number, home address,
   * log_out and logout_layout views, so that unbind can remove their listeners.
   */
  private View view2131296830;

  private View view2131296551;

  private View view2131296790;

  private View view2131297051;

  private View view2131296300;

  private View view2131296691;

  private View view2131296700;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the id is missing. castView then checks the view's type
    // before it is stored in the activity's field.
    view = Utils.findRequiredView(source, R.id.profile_img_layout, "field 'imgLayout' and method 'changeImg'");
    target.imgLayout = Utils.castView(view, R.id.profile_img_layout, "field 'imgLayout'", DeviceSetItemImageValueLayout.class);
    view2131296830 = view;
    // The debouncing listener ignores rapid repeat taps, so one tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_layout, "field 'genderLayout' and method 'toGender'");
    target.genderLayout = Utils.castView(view, R.id.gender_layout, "field 'genderLayout'", DeviceSetItemTextValueLayout.class);
    view2131296551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_layout, "field 'nicknameLayout' and method 'toNickName'");
    target.nicknameLayout = Utils.castView(view, R.id.nickname_layout, "field 'nicknameLayout'", DeviceSetItemTextValueLayout.class);
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNickName();
      }
    });
    // The phone number and home address rows are click-only, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.to_phone_num_layout, "method 'toPhoneNumber'");
    view2131297051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_layout, "method 'toHomeAddress'");
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHomeAddress();
      }
    });
    // Two separate views lead to the same logOut handler, and each view needs its own listener and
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // Guards against a double unbind; the first call nulls target, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so that stale views are not used after unbinding.
    target.imgLayout = null;
    target.genderLayout = null;
    target.nicknameLayout = null;

    // Each listener is removed so that the views stop referencing the activity through the
    // anonymous listeners.
    view2131296830.setOnClickListener(null);
    view2131296830 = null;
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131297051.setOnClickListener(null);
    view2131297051 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131296700.setOnClickListener(null);
    view2131296700 = null;
  }
}
