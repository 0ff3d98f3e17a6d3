/*
 * Binds the network screen's layout, which has no variables or bound expressions. It finds the
 * root LinearLayout and the frame with id networkContainer, and exposes that frame through
 * SingleFrameBinding. The public constructor feeds the static id table to mapBindings, and the
 * private constructor casts the views it found. Every rebind only clears the single dirty flag.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import gl.quest.R;

public class ActivityNetworkBinding extends SingleFrameBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The frame takes slot 1 of the bindings array and the root takes slot 0, which is why
        // mapBindings is asked for 2 slots.
        sViewsWithIds.put(R.id.networkContainer, 1);
    }
    // views
    private final LinearLayout rootLayout;

    public ActivityNetworkBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, sViewsWithIds));
    }
    private ActivityNetworkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. executeBindings() just clears it, because this layout has nothing to
                // bind.
                dirtyFlags = 0x1L;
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

    /**
     * Starts at -1, with all bits set, so hasPendingBindings() reports pending work before the first invalidateAll().
     */
    private long dirtyFlags = -1L;
    @Override
    public boolean setVariable(int variableId, Object variable) {
            // Returns true for every id and stores nothing.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the lock means an invalidateAll() that arrives during the pass
        // sets the flag for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
