/*
 * Builds intents that hand work to other apps (installing an apk, dialling a number, opening a web
 * page); the callers start them.
 */
package win.zwping.plib.natives.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import win.zwping.plib.Util;

/**
 * Intents for other apps.
 */
public final class IntentUtil {
    private IntentUtil() {
    }

    /** Installs the apk; from Android 7 the file goes through the FileProvider of authority. */
    public static Intent getInstallAppIntent(File apk, String authority, boolean isNewTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 on, a plain file URI can't be handed to another app, so a FileProvider
        // content URI is used instead; authority must name a provider the app declares.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(Util.getApp(), authority, apk) : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (isNewTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getDialIntent(String phoneNumber) {
        // ACTION_DIAL only fills the number into the dialler; the user still places the call.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
    }

    public static Intent openDefaultBrowser(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
