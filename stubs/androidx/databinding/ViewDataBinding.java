// Stand-in for the data binding runtime's base class: a binding holds the root of its layout.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    protected final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
