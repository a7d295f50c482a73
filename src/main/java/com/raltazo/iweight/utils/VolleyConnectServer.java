/*
 * Sends a form-encoded POST to the delete-user endpoint through one Volley queue, which is built
 * on first use from the application context and reused after that. The listener is called once per
 * request. A reply whose JSON field code is 0 counts as deleted. Malformed JSON, a missing code,
 * any other code, and any network or HTTP error all report false. The callback runs on Volley's
 * response delivery thread.
 */
package com.raltazo.iweight.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.raltazo.iweight.IWeightApplication;
import com.raltazo.iweight.impl.OnDeleteUserListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 与云端服务器的通讯
 */
public class VolleyConnectServer {
    private static RequestQueue queue;

    private static RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(IWeightApplication.getContext());
        }
        return queue;
    }

    /**
     * 删除云端的用户；服务器回复code为0表示已删除
     */
    public static void deleteUser(String email, String name, String pushId, final OnDeleteUserListener listener) {
        final Map<String, String> params = new HashMap<>();
        params.put("emailAddress", email);
        params.put("userName", name);
        params.put("pushId", pushId);
        StringRequest request = new StringRequest(Request.Method.POST, UrlConfig.delete_user_single_url,
                response -> {
                    boolean deleted;
                    try {
                        // getInt throws JSONException for a body that is not a JSON object or has
                        // no numeric code, and that case falls through to false; {"code":1} also
                        // gives false.
                        deleted = new JSONObject(response).getInt("code") == 0;
                    } catch (JSONException e) {
                        deleted = false;
                    }
                    L.i("VolleyConnectServer", "deleteUser response " + response);
                    listener.onDeleteState(deleted);
                },
                error -> {
                    L.e("deleteUser error " + error);
                    listener.onDeleteState(false);
                }) {
            // Volley encodes the returned map as the POST body, so the three fields built above
            // are sent as form fields.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        getQueue().add(request);
    }
}
