/*
 * Lists the background images in a grid of COUNT cells and, after closing, reports the tapped
 * position to listener. The adapter builds cells on demand. Each cell is an ImageView of full
 * column width and fixed height that is reused when the grid recycles it, and its image comes from
 * CommonUtils.getBackgroundResId for that position.
 */
package app.doodle.board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velvovan.xiaoheiwhiteboard.R;

import app.util.CommonUtils;

/**
 * 主题：30 张背景 bg01..bg30，点击回调序号 0..29
 */
public class ThemeDialog extends Dialog {
    public static final int COUNT = 30;
    public Listener listener;

    public interface Listener {
        void onTheme(int index);
    }

    public ThemeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_theme);
        GridView gridView = findViewById(R.id.gv_themes);
        // 96 dp converted to pixels and truncated; at density 2.75 that is 264 pixels.
        int itemHeight = (int) (96 * getContext().getResources().getDisplayMetrics().density);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return COUNT;
            }

            @Override
            public Object getItem(int position) {
                // Item and id are both just the position, since the adapter holds no data of its
                // own.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                // Only a new view gets the scale type and layout params; a recycled one already
                // has them, so only its image is replaced.
                if (imageView == null) {
                    imageView = new ImageView(parent.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                }
                imageView.setImageResource(CommonUtils.getBackgroundResId(position));
                return imageView;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onTheme(position);
        });
    }
}
