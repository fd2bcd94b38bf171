// Stand-in for the Getui push SDK: PushManager, which hands out a client id and keeps the push on/off switch.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    private static PushManager instance;

    private String clientId;
    private boolean pushOn = true;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            // Here the client id is a random UUID made locally, not one issued by the Getui
            // server, and it is broadcast at once.
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        String packageName = context.getPackageName();
        Intent intent = new Intent("com.igexin.sdk.action." + packageName);
        intent.setPackage(packageName);
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return pushOn;
    }
}
