// Stand-in for the Facebook Graph API "me" request: answers with FacebookStandIn's identity, limited to the asked fields.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the SDK, no network request is made: the callback is posted to the main looper with
     * FacebookStandIn's identity, or a null object for GRAPH_ERROR, and an empty response.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(FacebookStandIn.outcome == FacebookStandIn.GRAPH_ERROR ? null : me(), new GraphResponse());
            }
        });
    }

    private JSONObject me() {
        String fields = parameters.getString("fields", "id,name");
        List<String> asked = Arrays.asList(fields.split(","));
        JSONObject me = new JSONObject();
        try {
            if (asked.contains("id")) me.put("id", FacebookStandIn.id);
            if (asked.contains("name")) me.put("name", FacebookStandIn.name);
            if (asked.contains("email")) me.put("email", FacebookStandIn.email);
            if (asked.contains("picture")) {
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", FacebookStandIn.pictureUrl)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
