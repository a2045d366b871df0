/*
 * Lets the logged-in user edit their home address and save it from a "Save" menu action. The field
 * is prefilled from cached user info. On save the text goes into saveAddress, an empty value is
 * rejected, and a progress dialog opens while {"address": text} is passed to the presenter. On
 * success the cache receives saveAddress; on failure the dialog closes and the message is shown,
 * leaving the cache as it was.
 */
package com.calvonex.sens8.account.profile.homeaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.logic.ManagerProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAddressActivity extends BaseMvpActivity<HomeAddressView, HomeAddressPresenter> implements HomeAddressView {
    @BindView(R.id.address_edt)
    ClearableEditText addressEdt;

    /**
     * Text sent in the latest request; saveSuccess copies it into the cache, so it is set before
     * the presenter call.
     */
    private String saveAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Home Address");
        setContentView(R.layout.homeaddress_activity_layout);

        String address = ManagerProvider.providerAccountManager().getLoginUserInfo().getAddress();
        // A null or empty cached address leaves the field blank.
        if (!TextUtils.isEmpty(address)) {
            addressEdt.setText(address);
        }
    }

    public static void launch(Context mContext) {
        Intent mIntent = new Intent(mContext, HomeAddressActivity.class);
        mContext.startActivity(mIntent);
    }

    @NonNull
    @Override
    public HomeAddressPresenter createPresenter() {
        return new HomeAddressPresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    public void saveSuccess() {
        dissProgressDialog();
        t("Succeeded");
        ManagerProvider.providerAccountManager().getLoginUserInfo().setAddress(saveAddress);
    }

    @Override
    public void saveError(String msg) {
        dissProgressDialog();
        t(msg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only menu item, always shown in the action bar.
        MenuItem saveItem = menu.add("Save");
        MenuItemCompat.setShowAsAction(saveItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        saveAddress = addressEdt.getText().toString();
        // Only zero-length text is refused; a single space has length 1 and is sent.
        if (TextUtils.isEmpty(saveAddress)) {
            t("Please enter the home address.");
            return super.onOptionsItemSelected(item);
        }
        try {
            // The dialog stays up until saveSuccess or saveError closes it.
            showProgressDialog(R.string.save, false);
            JSONObject dataJo = new JSONObject();
            dataJo.put("address", saveAddress);
            presenter.saveHomeAddress(dataJo);
        } catch (JSONException ex) {

        }
        // Returns at once; the response arrives later through saveSuccess or saveError.
        return super.onOptionsItemSelected(item);
    }
}
