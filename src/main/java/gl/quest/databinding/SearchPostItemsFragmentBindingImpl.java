/*
 * Binds the fragment_search_post_items layout with no variables. It looks up the root
 * RelativeLayout by tag and two child views by resource id, and passes the children up as
 * titleTextView and itemsRecyclerView. Binding passes only reset the dirty flags.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;

public class SearchPostItemsFragmentBindingImpl extends SearchPostItemsFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The empty-text view at index 2 is what the superclass exposes as titleTextView, and the
        // recycler view at index 1 becomes itemsRecyclerView.
        sViewsWithIds.put(R.id.searchItemsPostRecyclerView, 1);
        sViewsWithIds.put(R.id.searchItemsEmptyTextView, 2);
    }

    // dirty flags of pending bindings
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mRootLayout;

    public SearchPostItemsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SearchPostItemsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means no observable slots. The argument order follows the
        // superclass constructor, not the array index.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[1]
        );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 marks that a pass is due.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // Any id is accepted and ignored, because this layout declares nothing to bind.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags is the only effect of a pass, which ends the pending state that
        // hasPendingBindings reports.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
