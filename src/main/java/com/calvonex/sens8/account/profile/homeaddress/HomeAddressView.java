/*
 * Callbacks an address save reports back to its screen, one per outcome.
 */
package com.calvonex.sens8.account.profile.homeaddress;

import com.calvonex.sens8.base.BaseMvpView;

public interface HomeAddressView extends BaseMvpView {
    void saveSuccess();
    void saveError(String msg);
}
