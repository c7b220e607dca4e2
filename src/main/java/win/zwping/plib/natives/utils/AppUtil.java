package win.zwping.plib.natives.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import win.zwping.plib.Util;

/**
 * Facts about this app and the installed ones.
 */
public final class AppUtil {
    private AppUtil() {
    }

    public static String getAppPackageName() {
        return Util.getApp().getPackageName();
    }

    /** The manifest's versionName, "" when it has none. */
    public static String getAppVersionName() {
        try {
            // versionName is null when the manifest has none.
            String name = Util.getApp().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The installed package's info, null when it is not installed. */
    @Nullable
    public static ApplicationInfo getAppInfo(String packageName) {
        try {
            // Flags 0 fetch the basic info only; an unknown package gives null.
            return Util.getApp().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
