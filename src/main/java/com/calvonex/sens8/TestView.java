/*
 * View contract for TestPresenter, adding a logout callback to BaseMvpView.
 */
package com.calvonex.sens8;

import com.calvonex.sens8.base.BaseMvpView;

public interface TestView extends BaseMvpView {
    void onUserLogout();
}
