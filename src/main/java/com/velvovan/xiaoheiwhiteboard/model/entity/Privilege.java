/*
 * Pairs an int icon value with a message string, reachable through the getters or the public
 * fields directly.
 */
package com.velvovan.xiaoheiwhiteboard.model.entity;

public class Privilege {

    public int icon;
    public String msg;

    public Privilege(int icon, String msg) {
        this.icon = icon;
        this.msg = msg;
    }

    public int getIcon() {
        return icon;
    }

    public String getMsg() {
        return msg;
    }
}
