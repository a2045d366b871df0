/*
 * Binds the views of a ConfigWifiDeviceActivity to its fields and wires four views' clicks to its
 * methods through ButterKnife's Utils, then undoes all of it in unbind. The constructor looks up
 * each view under the given root and casts it, failing with the quoted field or method description
 * if the view is missing. The four clickable views are also kept in private fields so that unbind
 * can detach their listeners. unbind may run only once, because a second call finds target null
 * and throws.
 */
package com.calvonex.sens8.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class ConfigWifiDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private ConfigWifiDeviceActivity target;

  private View view2131297150;

  private View view2131296420;

  private View view2131296297;

  private View view2131296295;

  @UiThread
  public ConfigWifiDeviceActivity_ViewBinding(ConfigWifiDeviceActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigWifiDeviceActivity_ViewBinding(final ConfigWifiDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    target.videoRootLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoRootLayout'", RelativeLayout.class);
    target.pwdEdt = Utils.findRequiredViewAsType(source, R.id.sign_up_confirm_password_edit, "field 'pwdEdt'", EditText.class);
    // The ssid text view is both a bound field and a click target, so it is found untyped first,
    // kept for unbind, and then cast for the field.
    view = Utils.findRequiredView(source, R.id.view_ssid_tv, "field 'wifiNameText' and method 'ShowSelectWifi'");
    target.wifiNameText = Utils.castView(view, R.id.view_ssid_tv, "field 'wifiNameText'", TextView.class);
    view2131297150 = view;
    // ButterKnife's debouncing listener drops clicks that arrive while an earlier one is still
    // being handled, so ShowSelectWifi does not fire twice from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowSelectWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_login_close, "field 'pwdImg' and method 'ChangePwdStatu'");
    target.pwdImg = Utils.castView(view, R.id.confirm_login_close, "field 'pwdImg'", ImageView.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ChangePwdStatu();
      }
    });
    target.wifiModeLayout = Utils.findRequiredViewAsType(source, R.id.wifi_mode_layout, "field 'wifiModeLayout'", ConstraintLayout.class);
    target.apModeLayout = Utils.findRequiredViewAsType(source, R.id.ap_mode_layout, "field 'apModeLayout'", RelativeLayout.class);
    target.apWifiListView = Utils.findRequiredViewAsType(source, R.id.ap_wifi_list, "field 'apWifiListView'", ListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.configwifi_scroll, "field 'scrollView'", ScrollView.class);
    // The two buttons are only click targets, so no activity field is set; only the private
    // reference needed by unbind is kept.
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "method 'Donext'");
    view2131296297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Donext();
      }
    });
    view = Utils.findRequiredView(source, R.id.adddevice_continue_btn, "method 'DoContinue'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigWifiDeviceActivity target = this.target;
    // Throws on a second call instead of reaching the listener fields that the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRootLayout = null;
    target.pwdEdt = null;
    target.wifiNameText = null;
    target.pwdImg = null;
    target.wifiModeLayout = null;
    target.apModeLayout = null;
    target.apWifiListView = null;
    target.scrollView = null;

    // Removing each listener stops the views from holding the anonymous listeners, which reference
    // the activity.
    view2131297150.setOnClickListener(null);
    view2131297150 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
    view2131296295.setOnClickListener(null);
    view2131296295 = null;
  }
}
