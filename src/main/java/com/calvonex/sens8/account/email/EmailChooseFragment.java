/*
 * Lets the user choose between an existing email and a new account. The sure and create clicks
 * each replace this fragment in the host's R.id.fragment_wrap with EmailExistFragment or
 * EmailCreateFragment. Both transactions are added to the back stack, so pressing Back returns to
 * this choice. The layout comes from getLayoutRes for BaseFragment to inflate.
 */
package com.calvonex.sens8.account.email;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseFragment;

public class EmailChooseFragment extends BaseFragment {
    @OnClick(R.id.sure)
    void sureClick() {
        goToEmailExistFragment();
    }

    @OnClick(R.id.create)
    void createClick() {
        goToEmailCreateFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getActivity, so the fragment must already be attached to its host when onCreate
        // runs.
        getActivity().setTitle(R.string.third_part_choose);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void goToEmailExistFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        EmailExistFragment emailExistFragment = new EmailExistFragment();
        fragmentTransaction.replace(R.id.fragment_wrap, emailExistFragment);
        // Recording the replace on the back stack lets Back restore this fragment instead of
        // leaving the activity.
        fragmentTransaction.addToBackStack("email_exist");
        fragmentTransaction.commit();
    }

    private void goToEmailCreateFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        EmailCreateFragment emailCreateFragment = new EmailCreateFragment();
        fragmentTransaction.replace(R.id.fragment_wrap, emailCreateFragment);
        // Each click builds a fresh fragment, so repeated visits start with an empty form.
        fragmentTransaction.addToBackStack("email_create");
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_email_choose;
    }
}
