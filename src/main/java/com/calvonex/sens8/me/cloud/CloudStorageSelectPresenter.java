/*
 * Presenter for CloudStorageSelectView; it adds nothing to what BaseRxPresenter provides.
 */
package com.calvonex.sens8.me.cloud;

import com.calvonex.sens8.base.BaseRxPresenter;

public class CloudStorageSelectPresenter extends BaseRxPresenter<CloudStorageSelectView> {
}
