/*
 * Finds address_edt under the activity's decor view, casts it to ClearableEditText and stores it
 * in addressEdt. unbind clears that field and the stored activity, and throws if called a second
 * time.
 */
package com.calvonex.sens8.account.profile.homeaddress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.R;

public class HomeAddressActivity_ViewBinding implements Unbinder {
  private HomeAddressActivity target;

  @UiThread
  public HomeAddressActivity_ViewBinding(HomeAddressActivity target) {
    // The content view must be set before this runs, since lookup starts at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeAddressActivity_ViewBinding(HomeAddressActivity target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a ClearableEditText.
    target.addressEdt = Utils.findRequiredViewAsType(source, R.id.address_edt, "field 'addressEdt'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressEdt = null;
  }
}
