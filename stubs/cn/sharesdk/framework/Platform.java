// Stand-in for MobTech ShareSDK (sharing to WeChat), which is served only from Mob's own repository and
// needs WeChat and Mob's server.
// A share is recorded in Platform.shares (newest last) and then reported complete, on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;

    /** Every share made, newest last. */
    public static final List<ShareParams> shares = new CopyOnWriteArrayList<>();

    public static class ShareParams {
        private String title, url;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private PlatformActionListener platformActionListener;

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public void share(ShareParams params) {
        shares.add(params);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (platformActionListener != null) platformActionListener.onComplete(this, ACTION_SHARE, new HashMap<>());
        });
    }
}
