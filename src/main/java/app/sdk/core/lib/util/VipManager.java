/*
 * Keeps one shared update-query result and derives VIP status from it. A user is VIP only with a
 * non-empty login token, a VIP record, and an expiry string later than now.
 */
package app.sdk.core.lib.util;

import android.text.TextUtils;

import app.base.account.user.UserManager;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 会员状态，来自最近一次更新查询的结果
 */
public class VipManager {
    private static final VipManager instance = new VipManager();

    /**
     * Set by callers. While it is null, getVipExpireDate returns null and isVip returns false.
     */
    public UpdateBean updateBean;

    public static VipManager getInstance() {
        return instance;
    }

    public Vip getVipExpireDate() {
        return updateBean != null ? updateBean.getVip() : null;
    }

    // A signed-in user is VIP until the expiry time has passed.
    public boolean isVip() {
        Vip vip = getVipExpireDate();
        if (TextUtils.isEmpty(UserManager.getToken()) || vip == null || TextUtils.isEmpty(vip.getTime())) {
            return false;
        }
        try {
            // Parses the expiry as "yyyy-MM-dd HH:mm:ss". An expiry equal to now is not after it,
            // so the result is false; text in another layout reaches the catch and gives false.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(vip.getTime()).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
