/*
 * Wires every child of the count row to close the dialog and report a column count. The listener
 * must be set before a tap.
 */
package app.whiteboard.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.velvovan.xiaoheiwhiteboard.R;

/**
 * 选择拼图的列数：第 n 个选项是 n 列。
 */
public class CountDialog extends Dialog {

    public interface Listener {
        void onCount(int columns);
    }

    public Listener listener;

    public CountDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_count);
        ViewGroup counts = findViewById(R.id.ll_counts);
        for (int i = 0; i < counts.getChildCount(); i++) {
            // A per-iteration copy for the lambda: the third child (i = 2) reports 3.
            final int columns = i + 1;
            counts.getChildAt(i).setOnClickListener(v -> {
                dismiss();
                listener.onCount(columns);
            });
        }
    }
}
