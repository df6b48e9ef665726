// Stand-in for the MultiStateView library (com.kennyc.view): a FrameLayout that shows either its
// content (the child from the layout) or an empty view inflated from the msv_emptyView attribute.
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {
    public View contentView;
    public View emptyView;
    public int emptyLayout;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // msv_emptyView is declared in the app's res/values/attrs_msv.xml
        int attr = context.getResources().getIdentifier("msv_emptyView", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        emptyLayout = a.getResourceId(0, 0);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        if (emptyLayout != 0) {
            emptyView = LayoutInflater.from(getContext()).inflate(emptyLayout, this, false);
            emptyView.setVisibility(GONE);
            addView(emptyView);
        }
    }

    /** 0 content, 2 empty */
    public void setViewState(int state) {
        if (contentView != null) contentView.setVisibility(state == 0 ? VISIBLE : GONE);
        if (emptyView != null) emptyView.setVisibility(state == 2 ? VISIBLE : GONE);
    }

    public View getView(int state) {
        return state == 0 ? contentView : state == 2 ? emptyView : null;
    }
}
