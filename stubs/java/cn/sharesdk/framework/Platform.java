// Stand-in for ShareSDK's Platform: no share client (WeChat, Weibo) is installed here, so share()
// reports an error to the action listener, as the SDK does when the client app is missing.
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {
    /** Action code that the SDK reports for a share. */
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener == null) return;
        Throwable error;
        if (name != null && name.startsWith("Wechat")) {
            error = new WechatClientNotExistException();
        } else {
            error = new IllegalStateException(name + ": no client app to share through");
        }
        // Called at once on the caller's thread, before share returns; the SDK reports later from
        // another thread.
        listener.onError(this, ACTION_SHARE, error);
    }

    /** The SDK's error when the WeChat client is not installed (the app checks the class name). */
    static class WechatClientNotExistException extends Exception {
        WechatClientNotExistException() {
            super("WeChat client is not installed");
        }
    }

    public static class ShareParams {
        private String title;
        private String text;
        private int shareType;
        private String imageUrl;
        private String imagePath;
        private String url;

        public void setTitle(String title) { this.title = title; }
        public void setText(String text) { this.text = text; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setUrl(String url) { this.url = url; }
    }
}
