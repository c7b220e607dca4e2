package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Plain stand-in for JPush's client API (no push service can be reached here): the registration id and the alias are
 * kept in the app's SharedPreferences, and the push service's broadcasts go to the app's own package, as JPush sends
 * them: REGISTRATION and CONNECTION at {@link #init}, MESSAGE_RECEIVED from {@link #deliverCustomMessage}.
 */
public class JPushInterface {
    private static final String PREFS = "jpush";

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
        }
        send(context, new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", id));
        send(context, new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
    }

    /**
     * The sequence is ignored and the alias is only stored locally; JPush sets it on its server
     * and reports back with that sequence.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
    }

    /** This stand-in shows no notifications, so there are none to clear. */
    public static void clearAllNotifications(Context context) {
    }

    /** The push side: a custom message whose extras are the given JSON reaches the app, as a push to this device would. */
    public static void deliverCustomMessage(Context context, String extraJson) {
        send(context, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.EXTRA", extraJson));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
