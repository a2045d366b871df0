// Stand-in for the Facebook login screen: the identity a login signs in as and how it ends (set these from a run).
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookStandIn extends Activity {
    public static final int SUCCESS = 0, CANCEL = 1, ERROR = 2, GRAPH_ERROR = 3;

    public static String id = "1000000000001";
    public static String name = "Sam Tester";
    public static String email = "sam.tester@example.com";
    public static String pictureUrl = "https://example.com/sam.png";
    public static int outcome = SUCCESS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(outcome == CANCEL ? RESULT_CANCELED : RESULT_OK);
        finish();
    }
}
