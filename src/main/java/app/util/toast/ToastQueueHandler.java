/*
 * Shows queued toast texts one at a time on the main thread, at least 2 s apart, driven by message
 * code 1.
 */
package app.util.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Message 1 shows the oldest queued text, then shows the next one 2 s later until the queue is empty.
 */
public class ToastQueueHandler extends Handler implements ToastHandler {
    /**
     * Holds at most three texts. On a full ArrayBlockingQueue, offer returns false and add throws.
     */
    public final Queue<CharSequence> queue = new ArrayBlockingQueue<>(3);
    /**
     * True while a message-1 chain is pending. It is cleared here once the queue drains.
     */
    public boolean scheduled;

    public ToastQueueHandler() {
        // Bound to the main looper, so toasts show on the UI thread whichever thread creates the
        // handler.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            CharSequence text = queue.poll();
            if (text != null) {
                CommonUtils.showBottomToast(text.toString());
            }
            if (queue.isEmpty()) {
                scheduled = false;
            } else {
                sendEmptyMessageDelayed(1, 2000L);
            }
        }
    }
}
