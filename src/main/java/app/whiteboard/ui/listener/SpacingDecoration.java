/*
 * Splits an 8dp gap evenly across the columns of a spanCount grid, and puts the same gap above
 * every row except the first.
 */
package app.whiteboard.ui.listener;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距: 列间和行间各 8dp
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int spanCount;

    public SpacingDecoration(Context context, int spanCount) {
        // 8dp converted to pixels; density 3 gives 24.
        this.spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spacing 24 and 3 columns, column 0 gets left 0 and right 16, column 1 gets 8 and 8,
        // and column 2 gets 16 and 0. Each gap sums to 24.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Positions 0 to spanCount - 1 form the first row and get no top gap.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
