// Stand-in for the backend SDK's update answer: the price list and the user's VIP state.
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class UpdateBean {
    public boolean issucc;
    public String code;
    public String msg;
    public List<Gds> gds;
    public Vip vip;

    public boolean getIssucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public Vip getVip() {
        return vip;
    }
}
