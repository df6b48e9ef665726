/*
 * Sends feedback through the home, account and feedback screens against the backend and checks the
 * outcome. Sent text appears trimmed in the report list. Blank text is refused with a toast. With
 * the backend stopped, the screen shows 提交失败 and stays open. send() walks that path, types the
 * text and taps submit.
 */
package com.velvovan.xiaoheiwhiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.example.feedback.activity.SuggestListActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.FeedbackActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MainActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTestBase {

    /**
     * Returns right after the tap, and each caller waits for the toast or finish it expects.
     */
    private FeedbackActivity send(String text) {
        MainActivity main = home();
        main.onUser(null);
        MyActivity my = Robolectric.buildActivity(MyActivity.class, next(main)).setup().get();
        my.onFeedback(null);
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.et_input)).setText(text);
        a.findViewById(R.id.tv_submit_btn).performClick();
        return a;
    }

    @Test
    public void sentFeedbackShowsInReportList() {
        acceptedFirstUse();
        login("小明");
        // The first text has spaces around it, and the list below expects it trimmed, with each
        // entry followed by a newline.
        for (String text : new String[]{"  线条太粗 ", "希望能导出PDF"}) {
            FeedbackActivity a = send(text);
            waitFor(a::isFinishing);
            assertEquals("感谢您的反馈", toastText());
        }
        MainActivity main = home();
        main.report(null);
        SuggestListActivity list = Robolectric.buildActivity(SuggestListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The report list loads from the backend, so the test waits for both entries.
        waitFor(() -> list.items.size() == 2);
        assertTrue(list.items.get(0).startsWith("线条太粗\n"));
        assertTrue(list.items.get(1).startsWith("希望能导出PDF\n"));
    }

    @Test
    public void blankTextSendsNothing() {
        acceptedFirstUse();
        FeedbackActivity a = send("   ");
        // The hint on the feedback screen names the app.
        assertTrue(((TextView) a.findViewById(R.id.tv_tips)).getText().toString().contains(app.getString(R.string.app_name)));
        waitFor(() -> app.getString(R.string.please_input_your_feedback).equals(toastText()));
        assertFalse(a.isFinishing());
        // Nothing reached the backend.
        assertTrue(backend.feedback.isEmpty());
    }

    @Test
    public void failedRequestSaysSoAndStays() {
        acceptedFirstUse();
        refreshUpdate(); // held, so the start goes on without the backend
        // Stopping the backend makes the submit request fail.
        backend.stop();
        FeedbackActivity a = send("画布卡顿");
        waitFor(() -> "提交失败".equals(toastText()));
        assertFalse(a.isFinishing());
    }
}
