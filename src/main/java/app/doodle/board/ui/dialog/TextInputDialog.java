/*
 * Collects one piece of text and passes it to listener on confirm; both buttons close the dialog.
 */
package app.doodle.board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import com.velvovan.xiaoheiwhiteboard.R;

/**
 * 输入文字，确定后回调输入的文字；空文字不回调
 */
public class TextInputDialog extends Dialog {
    public Listener listener;

    public interface Listener {
        void onText(String text);
    }

    public TextInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text_input);
        EditText etText = findViewById(R.id.et_text);
        // Cancel never calls the listener.
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            // The text is not trimmed, so text made only of spaces is still passed on and only a
            // truly empty field is dropped; listener must be set for that case.
            String text = etText.getText().toString();
            dismiss();
            if (!TextUtils.isEmpty(text)) {
                listener.onText(text);
            }
        });
    }
}
