/*
 * View contract for the cloud storage selection screen; it declares no methods beyond BaseMvpView.
 */
package com.calvonex.sens8.me.cloud;

import com.calvonex.sens8.base.BaseMvpView;

public interface CloudStorageSelectView extends BaseMvpView {
}
