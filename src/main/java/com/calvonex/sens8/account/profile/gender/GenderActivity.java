/*
 * Shows a two-row gender picker, marks the stored gender of the logged-in user, and sends a
 * profile update when the other row is tapped. A tap sets selectGender to 1 or 2 and calls
 * saveGender, which opens a progress dialog and hands a {"gender": n} object to the presenter. The
 * presenter answers with saveSuccess or saveError. Only on success are the check marks moved, the
 * cached user info updated and a bus event posted; on failure selectGender is reloaded from the
 * cache.
 */
package com.calvonex.sens8.account.profile.gender;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8.util.RxBusUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GenderActivity extends BaseMvpActivity<GenderView, GenderPresenter> implements GenderView {
    @BindView(R.id.gender_male)
    DeviceSetItemImageValueLayout maleLayout;
    @BindView(R.id.gender_female)
    DeviceSetItemImageValueLayout femaleLayout;

    /**
     * Image drawn on the chosen row; 0 is passed to the other row to clear it.
     */
    private int selectRes = R.mipmap.icon_device_selected;
    /**
     * Gender code, 1 for the male row and 2 for the female row, holding the pending choice between
     * a tap and the save callback.
     */
    private int selectGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Gender");
        setContentView(R.layout.gender_activity_layout);

        selectGender = ManagerProvider.providerAccountManager().getLoginUserInfo().getGender();
        // Any stored value other than 1, such as 0 for an unset gender, marks the female row.
        if (selectGender == 1) {
            maleLayout.RefreshImgValue(selectRes);
            femaleLayout.RefreshImgValue(0);
        } else {
            maleLayout.RefreshImgValue(0);
            femaleLayout.RefreshImgValue(selectRes);
        }
    }

    @OnClick(R.id.gender_male)
    void selectMale() {
        // Tapping the row that is already chosen sends no request.
        if (selectGender == 1)
            return;
        selectGender = 1;
        saveGender();
    }

    @OnClick(R.id.gender_female)
    void selectFemale() {
        if (selectGender == 2)
            return;
        selectGender = 2;
        saveGender();
    }

    private void saveGender() {
        try {
            // The dialog stays open until saveSuccess or saveError dismisses it.
            showProgressDialog(R.string.save, false);
            JSONObject dataJo = new JSONObject();
            dataJo.put("gender", selectGender);
            presenter.saveGender(dataJo);
        } catch (JSONException ex) {

        }
    }

    @NonNull
    @Override
    public GenderPresenter createPresenter() {
        return new GenderPresenter(ManagerProvider.providerAccountManager());
    }

    /**
     * No extras are passed; the screen reads everything it shows from the account manager.
     */
    public static void launch(Context mContext) {
        Intent mIntent = new Intent(mContext, GenderActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public void saveSuccess() {
        dissProgressDialog();
        t("Succeeded");
        // Check marks are redrawn only here, so while the request runs the rows still show the
        // previous choice.
        if (selectGender == 1) {
            maleLayout.RefreshImgValue(selectRes);
            femaleLayout.RefreshImgValue(0);
        } else {
            maleLayout.RefreshImgValue(0);
            femaleLayout.RefreshImgValue(selectRes);
        }
        // The cache is written only after the server accepted the value, so onCreate and saveError
        // read the saved gender.
        ManagerProvider.providerAccountManager().getLoginUserInfo().setGender(selectGender);
        // Posts an update event with an empty payload for other subscribers to refresh from.
        RxBusUtil.post("bus_tag_user_gender_update", "");
    }

    @Override
    public void saveError(String msg) {
        dissProgressDialog();
        // Fall back to the stored gender so the same choice can be retried
        selectGender = ManagerProvider.providerAccountManager().getLoginUserInfo().getGender();
        t(msg);
    }
}
