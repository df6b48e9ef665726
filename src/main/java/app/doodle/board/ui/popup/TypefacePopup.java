/*
 * Lists each typeface as a white label drawn in that typeface; a tap dismisses the popup and
 * passes that typeface to listener. TYPEFACES and NAMES are parallel arrays: the loop runs over
 * TYPEFACES and reads NAMES at the same index, so NAMES needs at least as many entries.
 */
package app.doodle.board.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvovan.xiaoheiwhiteboard.R;

/**
 * 文字字体，每项用自己的字体显示
 */
public class TypefacePopup extends PopupWindow {
    public static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD,
            Typeface.SERIF, Typeface.MONOSPACE};
    public static final String[] NAMES = {"默认", "粗体", "衬线", "等宽"};
    public Listener listener;

    public interface Listener {
        void onTypeface(Typeface typeface);
    }

    public TypefacePopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_typeface, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        LinearLayout container = getContentView().findViewById(R.id.ll_typefaces);
        // 12 dp in pixels, truncated, used on all four sides of each label.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < TYPEFACES.length; i++) {
            Typeface typeface = TYPEFACES[i];
            TextView textView = new TextView(context);
            textView.setText(NAMES[i]);
            textView.setTextColor(Color.WHITE);
            // TextView.setTextSize with a plain number uses sp, so the labels scale with the
            // user's font size setting.
            textView.setTextSize(16);
            textView.setTypeface(typeface);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(v -> {
                dismiss();
                // Each lambda captures its own typeface from the loop.
                listener.onTypeface(typeface);
            });
            container.addView(textView);
        }
    }
}
