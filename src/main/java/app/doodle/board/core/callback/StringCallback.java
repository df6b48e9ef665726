/*
 * Delivers one string result to the caller through onResult.
 */
package app.doodle.board.core.callback;

public interface StringCallback {
    void onResult(String result);
}
