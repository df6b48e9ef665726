package app.doodle.ad.config;

import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * 广告 SDK 的隐私控制，沿用 SDK 的默认设置
 */
public class CustomController extends TTCustomController {
}
