/*
 * Lets the logged-in user edit their nickname. onCreate fills the field from the account manager's
 * cached login user, and the Save menu item checks that the text is not empty before handing a
 * JSON body to the presenter. The presenter answers through saveError or saveSuccess, and both of
 * these dismiss the progress dialog. On success the cached user object gets the new name, which is
 * then posted on the RxBus under the tag bus_tag_user_nickname_update. nicknameString is written
 * on the click and read again in saveSuccess, so it holds the value that was actually sent.
 */
package com.calvonex.sens8.account.profile.nickname;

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
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.RxBusUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NickNameActivity extends BaseMvpActivity<NickNameView, NickNamePresenter> implements NickNameView {

    @BindView(R.id.nickname_edt)
    ClearableEditText nicknameEdt;

    private UserInfoModel userInfoModel;
    private String nicknameString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Nickname");
        setContentView(R.layout.nickname_activity_layout);
        userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        // The field is prefilled only when a cached user exists and has a non-empty nickname;
        // otherwise it stays blank.
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getNickName())) {
            nicknameEdt.setText(userInfoModel.getNickName());
            // Puts the cursor after the last character, so the user can keep typing or delete from
            // the end.
            nicknameEdt.setSelection(userInfoModel.getNickName().length());
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, NickNameActivity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public NickNamePresenter createPresenter() {
        return new NickNamePresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add("Save");
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The text is kept in a field rather than a local so that saveSuccess can write the same
        // string into the cached user.
        nicknameString = nicknameEdt.getText().toString();
        // Empty input only shows a toast and sends no request, so no progress dialog is opened.
        if (TextUtils.isEmpty(nicknameString)) {
            t("Please enter the nickname.");
        } else {
            try {
                // The dialog opened here stays up until the presenter calls saveError or
                // saveSuccess, and each of them dismisses it.
                showProgressDialog(R.string.save, false);
                JSONObject params = new JSONObject();
                // The server body has a single key, nickName, for example {"nickName":"Sam"}.
                params.put("nickName", nicknameString);
                presenter.saveNickname(params);
            } catch (JSONException e) {

            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void saveError(String msg) {
        dissProgressDialog();
        t(msg);
    }

    @Override
    public void saveSuccess() {
        dissProgressDialog();
        t("Succeeded");
        // Updates the shared cached user in place, so later getLoginUserInfo callers see the saved
        // name.
        ManagerProvider.providerAccountManager().getLoginUserInfo().setNickName(nicknameString);
        RxBusUtil.post("bus_tag_user_nickname_update", nicknameString);
    }
}
