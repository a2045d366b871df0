/*
 * The isOwnPhone flag from the launch intent chooses the title, the starting value and the JSON
 * key. Saving sends a one-field profile update; only when the server accepts it does the handler
 * copy the number into the cached profile, store it with saveProfile and close. The subscription
 * is kept so onDestroy can cancel a request still in flight.
 */
package com.calvonex.sens8.account.profile.area;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.AccountManager;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Subscription;

/**
 * Edits the user's own phone number (from Profile) or the emergency number that live view dials
 * (from Settings), and saves it into the profile.
 */
public class PhoneNumberActivity extends BaseActivity {
    private static final String EXTRA_IS_OWN_PHONE = "extra_is_own_phone";

    @BindView(R.id.phone_edt)
    ClearableEditText phoneEdt;

    /** The user's own number, or else the emergency number. */
    private boolean isOwnPhone;
    private ProgressDialog progressDialog;
    private Subscription subscription;

    public static void launch(Context context, boolean isOwnPhone) {
        Intent intent = new Intent(context, PhoneNumberActivity.class);
        intent.putExtra(EXTRA_IS_OWN_PHONE, isOwnPhone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the screen edits the user's own number.
        isOwnPhone = getIntent().getBooleanExtra(EXTRA_IS_OWN_PHONE, true);
        setTitle(isOwnPhone ? R.string.phone_number : R.string.emergency_phone_number);
        setContentView(R.layout.activity_phone_number);
        UserInfoModel userInfo = ManagerProvider.providerAccountManager().getLoginUserInfo();
        // With no cached profile the field starts empty.
        if (userInfo != null) {
            phoneEdt.setText(isOwnPhone ? userInfo.getPhone() : userInfo.getEmergencyPhone());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Save is the only item added here, and onOptionsItemSelected runs the save path without
        // checking which item was picked.
        MenuItem saveItem = menu.add(R.string.save);
        MenuItemCompat.setShowAsAction(saveItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final String phone = phoneEdt.getText().toString().trim();
        // The number is trimmed, so a value of only spaces is refused before any request.
        if (TextUtils.isEmpty(phone)) {
            t(getString(R.string.phone_number_empty));
            return true;
        }
        JSONObject body = new JSONObject();
        try {
            // Only one key is sent, phone or emergencyPhone, so the update touches just that
            // field.
            body.put(isOwnPhone ? "phone" : "emergencyPhone", phone);
        } catch (JSONException ignored) {
        }
        // A new dialog is made for each save and dismissed in onNext or onError.
        progressDialog = new ProgressDialog(this);
        progressDialog.setContent(R.string.save).show(false);
        final AccountManager accountManager = ManagerProvider.providerAccountManager();
        subscription = accountManager.updateProfile(body).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                progressDialog.dismiss();
                // The cached profile takes the new number only once the server has it.
                UserInfoModel userInfo = accountManager.getLoginUserInfo();
                if (userInfo != null) {
                    if (isOwnPhone) {
                        userInfo.setPhone(phone);
                    } else {
                        userInfo.setEmergencyPhone(phone);
                    }
                    accountManager.saveProfile(userInfo);
                }
                t(getString(R.string.save_success));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                progressDialog.dismiss();
                // The server's message is shown if there is one, otherwise a generic save failure.
                t(TextUtils.isEmpty(msg) ? getString(R.string.save_failed) : msg);
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscription stays null when nothing was saved.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
