/*
 * Mutable holder for a user's nickname, id, VIP time text and VIP flag, with public fields plus
 * getters and setters. The VIP flag and the VIP time are stored separately, and nothing here keeps
 * them in agreement.
 */
package com.velvovan.xiaoheiwhiteboard.model.entity;

public class UserInfo {
    public String nickname;
    public String userId;
    public String vipTime;
    public boolean isVip;

    public UserInfo(String nickname, String userId, String vipTime, boolean isVip) {
        this.nickname = nickname;
        this.userId = userId;
        this.vipTime = vipTime;
        this.isVip = isVip;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipTime() {
        return vipTime;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Under JavaBean naming, isVip and setVip expose the boolean as a property called vip, not
     * isVip.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }
}
