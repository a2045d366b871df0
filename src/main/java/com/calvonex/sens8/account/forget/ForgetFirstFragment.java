/*
 * Handles the first step of password recovery. It checks the typed email, asks the presenter to
 * send the recovery mail, and on success stores the email in ForgetPasswordActivity and pushes
 * ForgetSecondFragment onto the back stack. After a send, the button locks for a 60-second
 * countdown driven by an Rx interval on the main thread. The countdown unlocks the button and
 * restores the tip text when it reaches zero or errors. canSendCode tracks the button's enabled
 * state, and onDestroy unsubscribes the timer.
 */
package com.calvonex.sens8.account.forget;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.UtilSens8;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ForgetFirstFragment extends BaseMvpFragment<ForgetFirstView, ForgetFirstPresenter> implements ForgetFirstView {

    @BindView(R.id.forget_txt)
    AppCompatTextView textFirstTextNum;
    @BindView(R.id.view_username_edit)
    EditText emailEdit;
    @BindView(R.id.verify)
    AppCompatButton sendBt;
    /**
     * The countdown subscriber stays null until the first successful send, which is why onDestroy
     * checks for null.
     */
    Subscriber<Long> subscriber;

    /**
     * This flag blocks onClickVerify alongside the disabled button. ClickStatu clears it and
     * UnClickStatu sets it again.
     */
    boolean canSendCode = true;

    /**
     * Seconds remaining in the countdown. It drops by one per tick and is reset to 60 only in
     * UnClickStatu.
     */
    private int count = 60;

    @OnClick(R.id.verify)
    void onClickVerify() {
        if (canSendCode) {
            // The trimmed text is validated, and setEmail later stores the trimmed text too.
            String email = emailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.sign_in_email_empty));
                return;
            } else if (!UtilSens8.isEmail(email)) {
                ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.toast_email_error));
                return;
            }
            presenter.sendMail(email);
        }
    }

    /**
     * This unlocks the button, resets the count for the next send, and restores the original tip
     * in place of the countdown text.
     */
    private void UnClickStatu() {
        count = 60;
        sendBt.setEnabled(true);
        canSendCode = true;
        sendBt.setTextColor(getResources().getColor(R.color.white));
        textFirstTextNum.setText(R.string.account_forget_pwd_email_tips);
    }

    private void ClickStatu() {
        sendBt.setEnabled(false);
        canSendCode = false;
        sendBt.setTextColor(getResources().getColor(R.color.editWhiteGrey));
    }

    /**
     * The first two animations play when moving forward and the last two when back pops the step.
     * The transaction goes on the back stack under "first", so back returns to this screen.
     */
    private void ToSecondFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        ForgetSecondFragment forgetSecondFragment = new ForgetSecondFragment();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_out, R.anim.push_right_in);
        transaction.replace(R.id.fragment_wrap, forgetSecondFragment);
        transaction.addToBackStack("first").commit();
    }

    @Override
    public ForgetFirstPresenter createPresenter() {
        return new ForgetFirstPresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_forget_first;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the interval here prevents later ticks from touching views after the fragment
        // is destroyed.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

    @Override
    public void onSendEmailSuccessful() {
        toastMessage(R.string.verification_code_sent_email);
        ClickStatu();
        ((ForgetPasswordActivity) getActivity()).setEmail(emailEdit.getText().toString().trim());
        ToSecondFragment();
        // Worked example: the count starts at 60 and the label shows 60 straight away. The first
        // tick, after one second, makes it 59. The sixtieth tick brings it to 0, which stops the
        // timer and unlocks the button, so sending is blocked for about sixty seconds.
        subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The field is used here, so an error also ends the subscription before the button
                // is unlocked.
                subscriber.unsubscribe();
                UnClickStatu();
            }

            @Override
            public void onNext(Long aLong) {
                count--;
                if (count == 0) {
                    subscriber.unsubscribe();
                    UnClickStatu();
                } else {
                    textFirstTextNum.setText(getString(R.string.forget_wait_text, count + ""));
                    sendBt.setTextColor(getResources().getColor(R.color.editWhiteGrey));
                }
            }
        };

        textFirstTextNum.setText(getString(R.string.forget_wait_text, count + ""));

        // interval emits first after 1000 ms and then every 1000 ms. observeOn moves the ticks to
        // the main thread so onNext can update the views.
        Observable.interval(1000, 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public void onSendEmailFailed(String message) {
        toastMessage(message);
    }
}
