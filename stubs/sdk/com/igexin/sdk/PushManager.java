/*
 * Stand-in for the Getui push SDK's PushManager, which is served only from Getui's own repository. It gives the
 * device a client id, made once and kept in the app's preferences; it receives no pushes.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        clientId = prefs.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", clientId).apply();
        }
    }

    /** The id of this device, or null before initialize. */
    public String getClientid(Context context) {
        return clientId;
    }
}
