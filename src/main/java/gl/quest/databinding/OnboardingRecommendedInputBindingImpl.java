/*
 * Concrete binding for the recommended-input layout that only wires view references. The three
 * child views are found by id and passed to the base class, while the root is kept privately. It
 * declares no variables or observed fields, so executeBindings just clears whatever dirty flags a
 * rebind request leaves behind.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import gl.quest.R;

public class OnboardingRecommendedInputBindingImpl extends OnboardingRecommendedInputBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The id table assigns array slots 1 to 3, which the private constructor casts to the
        // layout, button and edit-text types in that order, so the two lists must change together.
        sViewsWithIds.put(R.id.onBoardingRecommendedInputBtnsLay, 1);
        sViewsWithIds.put(R.id.onBoardingRecommendedInputButton, 2);
        sViewsWithIds.put(R.id.onBoardingRecommendedInputEditText, 3);
    }
    // views
    private final RelativeLayout root;

    public OnboardingRecommendedInputBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OnboardingRecommendedInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (gl.quest.custom.CommentEditText) bindings[3]
            );
        this.root = (RelativeLayout) bindings[0];
        // Only the root's tag is reset; the id-mapped children keep theirs.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because no variable or field can set any other.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot-and-clear still runs under the lock even with no views to update, so
            // hasPendingBindings reports false after each pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
