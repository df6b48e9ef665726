// Stand-in for the backend SDK's VIP state: the expiry time, "yyyy-MM-dd HH:mm:ss".
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Vip {
    public String time;

    public String getTime() {
        return time;
    }
}
