/*
 * Holds the puzzle screen's list and its multi-state wrapper, both found by id from the given
 * root. There are no setters, so callers drive both views directly.
 */
package com.velvovan.xiaoheiwhiteboard.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kennyc.view.MultiStateView;
import com.velvovan.xiaoheiwhiteboard.R;

public class ActivityPuzzleBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final MultiStateView multiStateView;

    public ActivityPuzzleBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
        multiStateView = root.findViewById(R.id.multi_state_view);
    }
}
