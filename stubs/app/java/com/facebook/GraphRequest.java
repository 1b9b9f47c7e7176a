// Stand-in for the Facebook SDK's GraphRequest (SDK not served; the Graph API cannot be reached
// here). A "me" request answers from the signed-in device account (see AccessToken): its id plus the
// fields asked for in the "fields" parameter that the account holds ("name"; "email" only when the
// "email" permission was granted), delivered on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class GraphRequest {

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        Map<String, Object> me = new LinkedHashMap<>();
        me.put("id", accessToken.getUserId());
        // Without a "fields" parameter the Graph API answers id and name.
        String fields = parameters.getString("fields", "name");
        for (String field : fields.split(",")) {
            String value = null;
            switch (field.trim()) {
                case "name":
                    value = accessToken.name;
                    break;
                case "email":
                    value = accessToken.permissions.contains("email") ? accessToken.email : null;
                    break;
            }
            if (value != null) {
                me.put(field.trim(), value);
            }
        }
        final JSONObject object = new JSONObject(me);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }
}
