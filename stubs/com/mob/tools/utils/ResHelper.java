package com.mob.tools.utils;

import android.content.Context;

/** Plain stand-in for MobTools' resource helper: a string resource's id by name, 0 when the app has none. */
public class ResHelper {
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
