// Plain stand-in for the Pangle ad SDK's privacy controller, whose defaults the app keeps.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
}
