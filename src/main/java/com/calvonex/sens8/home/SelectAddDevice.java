/*
 * Activity where the user picks an indoor or outdoor product before adding a device. Each card
 * click stores the product choice in preferences, then hands off to the permission dispatcher. The
 * dispatcher opens AddDeviceMapActivity only once fine location is granted. System answers come
 * back through onRequestPermissionsResult to the dispatcher, which picks among the annotated
 * callbacks. A never-ask answer shows the no-location dialog prepared in onCreate.
 */
package com.calvonex.sens8.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.device.AddDeviceMapActivity;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@SuppressLint("NeedOnRequestPermissionsResult")
@RuntimePermissions
public class SelectAddDevice extends BaseActivity {

  /**
   * The dialog is built once in onCreate and reused, so repeated never-ask answers do not create
   * new dialogs.
   */
  private ConfirmDialog nolocationDialog;

  @OnClick(R.id.card_indoor)
  void onIndoorAdd() {
    // Product code 1 marks indoor and 2 marks outdoor. The code is saved before the permission
    // check, so it is already stored when the map activity opens, even if the grant arrives later
    // through the result callback.
    PrefUtil.getInstance(this).setAddDeviceProduct(1);
    SelectAddDevicePermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
  }

  @OnClick(R.id.card_outdoor)
  void onOutdoorAdd() {
    PrefUtil.getInstance(this).setAddDeviceProduct(2);
    SelectAddDevicePermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.empty_view);
    setTitle("Select a product");
    initNoLocationDialog();
  }

  private void initNoLocationDialog() {
    // The null check lets this method run again without replacing the dialog; a second call only
    // re-applies the texts and the listener.
    if (nolocationDialog == null) {
      nolocationDialog = new ConfirmDialog(this);
    }
    nolocationDialog.setTitle(R.string.location_permissions_dialog_title);
    nolocationDialog.setIcon(R.mipmap.dialog_error_icon);
    nolocationDialog.setContent(R.string.location_permission_dialog_content);
    nolocationDialog.setOKText(R.string.ok);
    nolocationDialog.setOKListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        nolocationDialog.dismiss();
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // NOTE: delegate the permission handling to generated method
    SelectAddDevicePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  void showAccessFineLocation() {
    DebugLog.d("showAccessFineLocation");
    // The add flow is marked as not wifi mode before the map activity starts.
    PrefUtil.getInstance(this).setAddmodeiswifi(false);
    startActivity(new Intent(this, AddDeviceMapActivity.class));
  }

  @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
  void showRationaleForAccessFineLocation(final PermissionRequest request) {
    DebugLog.d("showRationaleForAccessFineLocation");
    // The request proceeds at once, so no rationale is shown and the system prompt appears right
    // away.
    request.proceed();
  }

  @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
  void showDeniedForAccessFineLocation() {
    // A plain denial only logs, which leaves the user on this screen with no message.
    DebugLog.d("showDeniedForAccessFineLocation");
  }

  @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
  void showNeverAskForAccessFineLocation() {
    DebugLog.d("showNeverAskForAccessFineLocation");
    // The isShowing guard stops a repeated never-ask answer from reopening a dialog that is
    // already visible.
    if (nolocationDialog != null && !nolocationDialog.isShowing()) {
      nolocationDialog.showOneButton(false);
    }
  }
}
