// Stand-in for the backend SDK's update answer: the price list and the user's VIP state.
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class UpdateBean extends ResultBean {
    public List<Gds> gds;
    public Vip vip;

    public List<Gds> getGds() {
        return gds;
    }

    public Vip getVip() {
        return vip;
    }
}
