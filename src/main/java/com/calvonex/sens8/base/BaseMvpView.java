/*
 * View contract the base activity and fragment implement for presenters: toasts from a resource, a
 * plain string, a highlighted substring or a spannable, plus showing and closing one progress
 * dialog.
 */
package com.calvonex.sens8.base;

import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface BaseMvpView extends MvpView {
    void toastMessage(@StringRes int resId);
    void toastMessage(String msg);
    void toastMessage(String msg,String targetString);
    void toastMessageWithColor(SpannableStringBuilder ssb);
    void showProgressDialog(int messageId, boolean cancalable);
    void dissProgressDialog();

}
