/*
 * Shows and edits the pen size with a seek bar whose progress is stored in MMKV under pen_size.
 * The size that is shown and reported is always the progress plus 5. Every change is saved at once
 * and passed to listener.
 */
package app.doodle.board.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.velvovan.xiaoheiwhiteboard.R;

/**
 * 笔的粗细：进度存为 pen_size，粗细为进度 + 5（DoodleActivity 打开时同样换算）
 */
public class SizePopup extends PopupWindow {
    public Listener listener;

    public interface Listener {
        void onSize(int size);
    }

    public SizePopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_size, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View root = getContentView();
        TextView tvSize = root.findViewById(R.id.tv_size);
        SeekBar sbSize = root.findViewById(R.id.sb_size);
        int progress = MMKV.defaultMMKV().decodeInt("pen_size");
        // The stored progress is applied before the change listener is attached, so restoring it
        // neither writes it back nor calls a listener that may not be set yet.
        sbSize.setProgress(progress);
        tvSize.setText(String.valueOf(progress + 5));
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MMKV.defaultMMKV().encode("pen_size", progress);
                tvSize.setText(String.valueOf(progress + 5));
                // For example, progress 0 gives size 5 and progress 20 gives size 25.
                listener.onSize(progress + 5);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
