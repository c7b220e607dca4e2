package win.zwping.plib;

import android.app.Application;

import win.zwping.plib.natives.utils.ActivityUtil;

/**
 * Holds the Application for the utilities that take no Context; init it once from Application.onCreate.
 */
public final class Util {
    private static Application app;

    private Util() {
    }

    /**
     * Also starts ActivityUtil's activity tracking, which is why this takes the Application and
     * belongs in onCreate.
     */
    public static void init(Application application) {
        app = application;
        ActivityUtil.track(application);
    }

    /**
     * null until init has run.
     */
    public static Application getApp() {
        return app;
    }
}
