package app.doodle.ad.config;

/**
 * 广告 SDK 启动后要做的事
 */
public interface AdConfig {
    void onSuccess();
}
