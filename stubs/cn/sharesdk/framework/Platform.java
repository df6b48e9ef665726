// Stand-in for ShareSDK's Platform (not served by any registry). Sign-in answers come from tests:
// they put the next identity (a PlatformDb), CANCEL or a Throwable into `answers`; showUser answers
// the listener from another thread, as the service does. share() records what was shared.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final Object CANCEL = new Object();
    // 下一次登录的答复, 由测试给出; 没有答复时按出错处理
    public static final Queue<Object> answers = new ConcurrentLinkedQueue<>();

    public PlatformActionListener listener;
    public volatile PlatformDb db;
    public ShareParams shared;

    public static class ShareParams {
        public String title;
        public String text;
        public String titleUrl;
        public int shareType;
        public String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public boolean isAuthValid() {
        return db != null;
    }

    public void removeAccount(boolean clear) {
        db = null;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void share(ShareParams params) {
        shared = params;
    }

    public void showUser(String account) {
        new Thread(() -> {
            Object answer = answers.poll();
            if (answer instanceof PlatformDb) {
                db = (PlatformDb) answer;
                listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>());
            } else if (answer == CANCEL) {
                listener.onCancel(this, ACTION_USER_INFOR);
            } else {
                listener.onError(this, ACTION_USER_INFOR,
                        answer instanceof Throwable ? (Throwable) answer : new IllegalStateException("no identity"));
            }
        }).start();
    }
}
