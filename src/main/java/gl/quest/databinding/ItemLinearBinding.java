/*
 * Binds a layout whose only mapped view is its root LinearLayout. setModel, reached directly or
 * through setVariable, stores a ReviewListModel in the inherited members field. invalidateAll sets
 * the rebind flag and schedules a rebind, and executeBindings takes and clears the flags without
 * writing to any view.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import gl.quest.model2.ReviewListModel;

public class ItemLinearBinding extends ItemSelectMembersNoUsersBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so the binding reports pending work even before the constructor's
     * invalidateAll replaces the value with 0x2.
     */
    private long dirtyFlags = -1;

    public ItemLinearBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings looks up one view, the root, which the private constructor then reads from
        // index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemLinearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setModel(ReviewListModel model) {
        this.members = model;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 90 is accepted; any other id returns false, telling the caller that
        // this binding has no such variable.
        if (90 == variableId) {
            setModel((ReviewListModel) variable);
        }
        else {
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
        // Copying and zeroing the flags under the lock makes hasPendingBindings return false after
        // this pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
