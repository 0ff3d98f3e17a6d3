/*
 * Captures a Space view and accepts an OnBoardingModel item. executeBindings reads nothing from
 * the item, so the value only sits in the field for callers that read it.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.model.OnBoardingModel;

public class OnboardingSpaceBindingImpl extends OnboardingSpaceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    @NonNull
    private final android.support.v4.widget.Space spacer;

    public OnboardingSpaceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One view is mapped: the Space at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private OnboardingSpaceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.spacer = (android.support.v4.widget.Space) bindings[0];
        this.spacer.setTag(null);
        setRootTag(root);
        // Leaves 0x2 pending, and the next executeBindings clears it without touching the spacer.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this variable id stores the item. Other ids return false.
        if (11 == variableId) {
            setItem((OnBoardingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable OnBoardingModel Item) {
        // Stores the item without setting a dirty bit or requesting a rebind, since no view here
        // depends on it.
        this.item = Item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is all this pass does. Afterwards hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
}
