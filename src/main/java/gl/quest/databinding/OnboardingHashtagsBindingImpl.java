/*
 * Concrete binding for the hashtags layout with no variables and no expressions. It only locates
 * the root scroll view and the flow layout, keeps the root privately and passes the flow layout to
 * the base class. Dirty-flag handling follows the same lock-guarded pattern as the other bindings,
 * but executeBindings has nothing to apply, so a rebind only clears the flags.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;

public class OnboardingHashtagsBindingImpl extends OnboardingHashtagsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The flow layout is found by its id and placed in slot 1 of the mapped array.
        sViewsWithIds.put(R.id.onBoardingFragmentHashTagsFlowLayout, 1);
    }
    // views
    private final NestedScrollView root;

    public OnboardingHashtagsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 for the root scroll view, 1 for the flow layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private OnboardingHashtagsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, since nothing observable is registered.
        super(bindingComponent, root, 0
            , (org.apmem.tools.layouts.FlowLayout) bindings[1]
            );
        this.root = (NestedScrollView) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Clearing the flags is all a pass does, which makes hasPendingBindings return false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
