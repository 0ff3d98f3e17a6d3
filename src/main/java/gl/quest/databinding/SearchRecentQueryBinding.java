/*
 * Binds one recent query string to a two-view row. setQuery sets bit 0x1 and invalidateAll sets
 * bit 0x2; either bit makes executeBindings copy the query into the text view. Flags are read and
 * cleared under the lock, so writes made during a pass survive for the next one.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binding - String <-> SearchRecentQuery
 */
public class SearchRecentQueryBinding extends ItemSearchRecentBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = null;

    private final TextView queryText;
    private final LinearLayout root;

    private long dirtyFlags = -1;

    public SearchRecentQueryBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the root LinearLayout and 1 is the query TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIds));
    }

    private SearchRecentQueryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is watched, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);

        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.queryText = (TextView) bindings[1];
        this.queryText.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    /**
     * Id 18 matches setVariable's dispatch, so setQuery and setVariable(18, ...) notify the same
     * observers.
     */
    public void setQuery(String query) {
        this.query = query;
        synchronized(this) {
            dirtyFlags |= 0x1l;
        }

        notifyPropertyChanged(18);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        if (18 == variableId) {
            setQuery((String) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String query = this.query;

        // 0x3 is 0x1 | 0x2, so the text is set after setQuery or invalidateAll; any other pass
        // leaves it as it is.
        if ((dirtyFlags & 0x3l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.queryText , query);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, replacing the initial -1 so that only the full-rebind bit
            // remains.
            dirtyFlags = 0x2l;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass clears the flags.
            return dirtyFlags != 0;
        }
    }
}
