// Stand-in for the backend SDK's product (a membership price).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Gds {
    public int gid;
    public String name;
    public String price;

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
