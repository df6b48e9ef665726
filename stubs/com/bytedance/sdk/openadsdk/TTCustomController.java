package com.bytedance.sdk.openadsdk;

/**
 * Plain stand-in for the Pangle ad SDK's privacy controller, whose defaults the app keeps.
 */
public abstract class TTCustomController {
}
