// Stand-in for the backend SDK's WeChat order answer: the parameters WeChat Pay needs.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class OdResultBean extends ResultBean {
    public String appid;
    public String partnerId;
    public String prepayid;
    public String package_str;
    public String nonce_str;
    public String timestramp;
    public String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackage_str() {
        return package_str;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestramp() {
        return timestramp;
    }

    public String getSign() {
        return sign;
    }
}
