package com.calvonex.sens8.logic;

import com.calvonex.sens8.http.RetrofitHelper;
import com.calvonex.sens8.http.api.AccountApi;
import com.calvonex.sens8.http.api.DeviceApi;

import retrofit2.Retrofit;

/**
 * Hands out the one account manager and the one device manager, built on RetrofitHelper's Retrofit.
 * After RetrofitHelper.reinitRetrofit() (a new server address) the next call builds them anew on the
 * new Retrofit, so a holder of the old one (LoginPresenter.setAccountManager) must fetch it again.
 */
public class ManagerProvider {
    private static Retrofit retrofit;
    private static AccountManager accountManager;
    private static DeviceManager deviceManager;

    public static synchronized AccountManager providerAccountManager() {
        init();
        return accountManager;
    }

    public static synchronized DeviceManager providerDeviceManager() {
        init();
        return deviceManager;
    }

    private static void init() {
        Retrofit current = RetrofitHelper.get().retrofit();
        if (current != retrofit) {
            retrofit = current;
            accountManager = new DefaultAccountManager(current.create(AccountApi.class));
            deviceManager = new DefaultDeviceManager(current.create(DeviceApi.class));
        }
    }
}
