/*
 * Binds the fragment_search layout with no variables. It only collects view references: the root
 * RelativeLayout plus four id-mapped views, which the superclass exposes as fields. A binding pass
 * only clears the dirty flags, because no view value depends on any data here.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;

public class SearchFragmentBindingImpl extends SearchFragmentBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // mapBindings stores each listed id's view at the given index. The root, at index 0, is
        // found by its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchStatsLay, 1);
        sViewsWithIds.put(R.id.searchResultsCountTextView, 2);
        sViewsWithIds.put(R.id.searchRecyclerView, 3);
        sViewsWithIds.put(R.id.searchNoItems, 4);
    }

    // dirty flags of pending bindings
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mRootLayout;

    public SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array indices do not follow the argument order. For example, bindings[2]
        // (searchResultsCountTextView) becomes resultsCountTextView, and bindings[1]
        // (searchStatsLay) becomes frameLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
        );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only dirty bit. It just records that a pass is due, and
            // hasPendingBindings reports it.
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

        // There are no variables. The method returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are cleared so that hasPendingBindings returns false after a pass. No view is
        // touched.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
