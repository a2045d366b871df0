/*
 * Fetches the signed-in Dropbox account off the main thread and reports it through a Callback.
 * doInBackground calls the API and keeps any DbxException in a field. onPostExecute then calls
 * onError or onComplete on the main thread, unless the activity has been garbage collected.
 */
package com.calvonex.sens8.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

import java.lang.ref.WeakReference;

/**
 * Async task to get user info
 */
public class GetCurrentAccountTask extends AsyncTask<Void, Void, FullAccount> {

    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;
    /**
     * The activity is held weakly so a running task does not keep it alive; if it is gone, no
     * callback is made.
     */
    private WeakReference<Activity> weakAty;

    public interface Callback {
        void onComplete(FullAccount result);

        void onError(Exception e);
    }

    public GetCurrentAccountTask(Activity aty, DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;

        weakAty = new WeakReference<>(aty);
    }

    @Override
    protected void onPostExecute(FullAccount result) {
        super.onPostExecute(result);
        if (weakAty.get() == null)
            return;

        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onComplete(result);
        }
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return mDbxClient.users().getCurrentAccount();
        } catch (DbxException e) {
            mException = e;
        }

        return null;
    }
}
