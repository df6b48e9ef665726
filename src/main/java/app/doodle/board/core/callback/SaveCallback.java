/*
 * Reports how an image save ended: success, or failure with a message.
 */
package app.doodle.board.core.callback;

/**
 * 图片保存结果
 */
public interface SaveCallback {
    void onSuccess();

    void onError(String msg);
}
