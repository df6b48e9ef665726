/*
 * Takes a signed-in user from home through the account screen to the VIP center and checks the
 * price list, the choice of payment method, the orders placed with the backend and how the screen
 * shows a paid or unpaid order. open() builds each activity from the intent the previous one
 * started and keeps the VIP center in the vip field, which pay() and the assertions read. Whether
 * a payment succeeds depends on the static WXPay.payer and Alipay.payer. The @Before method clears
 * both, so an order stays unpaid unless a test installs a payer.
 */
package com.velvovan.xiaoheiwhiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import app.sdk.core.lib.util.VipManager;
import app.whiteboard.ui.listener.AgreementSpan;
import backend.BackendServer;

import com.google.gson.JsonParser;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MainActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MyActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.PrivacyActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.VipCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class VipTest extends AppTestBase {
    /**
     * Set by open(); pay() and the assertions need open() to have run first.
     */
    VipCenterActivity vip;

    @Before
    public void unpaid() {
        // Both payers are static, so a payer installed in one test would carry into the next
        // without this reset.
        WXPay.payer = null;
        Alipay.payer = null;
    }

    /** A signed-in user starts the app and goes home → account → VIP center. */
    VipCenterActivity open() {
        login("阿强");
        MainActivity main = home();
        // Calls the home screen's handler directly with a null argument; next(main) then picks up
        // the account screen intent it started.
        main.onUser(null);
        MyActivity my = Robolectric.buildActivity(MyActivity.class, next(main)).setup().get();
        my.findViewById(R.id.tv_vip_center).performClick();
        return vip = Robolectric.buildActivity(VipCenterActivity.class, next(my)).setup().get();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    void pay() {
        vip.findViewById(R.id.tv_pay).performClick();
        // Waits until the view model's loading flag is false again, which marks the end of the
        // order request and payment attempt.
        waitFor(() -> !vip.viewModel.loading.getValue());
    }

    @Test
    public void secondPriceOrderedByEitherMethodStaysUnpaid() {
        open();
        assertEquals("阿强", text(vip.binding.tvNickname));
        assertEquals(3, vip.binding.rvPrivilege.getAdapter().getItemCount());
        assertEquals(2, vip.binding.rvPrice.getAdapter().getItemCount());
        // The first of the backend's two products, the monthly one at 15.00, is selected by
        // default, and WeChat is the default method.
        assertEquals("¥15.00", text(vip.binding.tvPrice));
        assertTrue(vip.binding.llWeChat.isSelected());
        // Selecting row 1 picks the yearly product: 98.00, gid 2.
        tap(vip.binding.rvPrice, 1);
        assertEquals("¥98.00", text(vip.binding.tvPrice));
        // Ticks the agreement box; without it pay sends nothing (see
        // payWithoutAgreementSendsNothing).
        vip.binding.cbAgree.performClick();

        pay();
        BackendServer.Order order = backend.orders.values().iterator().next();
        assertEquals(2, order.product.gid);
        // The order records WeChat as pway "1"; the Alipay order below records "2".
        assertEquals("1", order.pway);
        // 支付未完成 (payment not completed) shows because no payer is installed.
        assertEquals("支付未完成", toastText());

        vip.findViewById(R.id.ll_ali_pay).performClick();
        assertTrue(vip.binding.tvAliPay.isSelected());
        assertFalse(vip.binding.llWeChat.isSelected());
        pay();
        // Each pay() places a new order, so the two attempts leave two unpaid orders for gid 2.
        assertEquals(2, backend.orders.size());
        for (BackendServer.Order o : backend.orders.values()) {
            assertEquals(2, o.product.gid);
            assertFalse(o.paid);
        }
        assertTrue(backend.orders.values().stream().anyMatch(o -> o.pway.equals("2")));
        assertEquals("支付未完成", toastText());
        assertFalse(VipManager.getInstance().isVip());
        assertEquals("您尚未开通会员", text(vip.binding.tvVipTime));

        Spanned agreement = (Spanned) vip.binding.tvPrivacy.getText();
        // Clicks the first AgreementSpan in the text, which should open PrivacyActivity with type
        // 会员协议 (membership agreement).
        agreement.getSpans(0, agreement.length(), AgreementSpan.class)[0].onClick(vip.binding.tvPrivacy);
        Intent page = next(vip);
        assertEquals(PrivacyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("会员协议", page.getStringExtra("type"));
    }

    @Test
    public void payWithoutAgreementSendsNothing() {
        open();
        vip.findViewById(R.id.tv_pay).performClick();
        assertEquals("请先阅读并同意会员协议", toastText());
        assertTrue(backend.orders.isEmpty());
    }

    @Test
    public void paymentMarkedPaidByTestShowsVip() {
        open();
        // This WeChat payer marks the order named by prepayid as paid; the backend's markPaid then
        // extends VIP by the product's months, one for the default monthly product.
        WXPay.payer = json -> {
            backend.markPaid(JsonParser.parseString(json).getAsJsonObject().get("prepayid").getAsString());
            return true;
        };
        vip.binding.cbAgree.performClick();
        pay();
        // The VIP text changes only once the app has picked up the new VIP state, so the test
        // polls for the 会员： prefix.
        waitFor(() -> text(vip.binding.tvVipTime).startsWith("会员："));
        assertTrue(VipManager.getInstance().isVip());
        assertEquals("会员：" + VipManager.getInstance().getVipExpireDate().getTime(), text(vip.binding.tvVipTime));
        assertTrue(backend.orders.values().iterator().next().paid);
    }
}
