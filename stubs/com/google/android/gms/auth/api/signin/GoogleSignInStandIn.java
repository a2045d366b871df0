// Stand-in for the Google account picker: the account a sign-in returns and whether it fails (set these from a run).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

public class GoogleSignInStandIn extends Activity {
    public static String id = "200000000000001";
    public static String email = "sam.tester@example.com";
    public static boolean fail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
