package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plain stand-in for a ShareSDK platform (no share platform can be reached here): share() checks that the params hold
 * what this platform needs, keeps the shares that passed ({@link #getShared}) and reports to the listener on the main
 * thread, complete or error.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;
    private final String name;
    private final String[] needed;
    private final List<ShareParams> shared = new ArrayList<>();
    private PlatformActionListener listener;

    protected Platform(String name, String... needed) {
        this.name = name;
        this.needed = needed;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * No path here calls the listener's onCancel, which ShareSDK calls when the user backs out of
     * a share; each share here ends in onError, or in onComplete with an empty result map.
     */
    public void share(ShareParams params) {
        PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String key : needed) {
                Object value = params.values.get(key);
                if (value == null || value instanceof String && TextUtils.isEmpty((String) value)) {
                    if (l != null) l.onError(this, ACTION_SHARE, new IllegalArgumentException(name + " needs " + key));
                    return;
                }
            }
            shared.add(params);
            if (l != null) l.onComplete(this, ACTION_SHARE, new HashMap<>());
        });
    }

    /** The shares this platform completed, oldest first. */
    public List<ShareParams> getShared() {
        return shared;
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int type) {
            values.put("shareType", type);
        }

        public String getTitle() {
            return (String) values.get("title");
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public String getTitleUrl() {
            return (String) values.get("titleUrl");
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public String getText() {
            return (String) values.get("text");
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public String getImageUrl() {
            return (String) values.get("imageUrl");
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public Bitmap getImageData() {
            return (Bitmap) values.get("imageData");
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public String getUrl() {
            return (String) values.get("url");
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public String getSite() {
            return (String) values.get("site");
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public String getSiteUrl() {
            return (String) values.get("siteUrl");
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }
    }
}
