// Stand-in for an obfuscated span text helper (no framework twin): a text whose spans cover all of it.
package a.n.a;

import android.text.Spannable;
import android.text.SpannableString;

public class b extends SpannableString {
    public b(String text) {
        super(text);
    }

    // 样式作用于全文
    public void a(Object span) {
        setSpan(span, 0, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
