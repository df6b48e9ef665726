// Stand-in for ShareSDK's PlatformDb (not served by any registry): the signed-in platform identity.
package cn.sharesdk.framework;

public class PlatformDb {
    public String userId;
    public String userName;
    public String userGender;
    public String userIcon;

    public PlatformDb(String userId, String userName, String userGender, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userGender = userGender;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
