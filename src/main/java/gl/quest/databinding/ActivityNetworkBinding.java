package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.e_2;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import gl.quest.R;

/**
 * Binding with no variables and no observed fields. It only looks up views and clears the root's
 * tag.
 */
public class ActivityNetworkBinding extends SingleFrameBinding {

    private static final ViewDataBinding.b_2 includes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // networkContainer goes to slot 1 of the bindings array; slot 0 is the root layout.
        sViewsWithIds.put(R.id.networkContainer, 1);
    }
    // views
    private final LinearLayout rootLayout;

    public ActivityNetworkBinding(e_2 bindingComponent, View root) {
        // 2 is the bindings array size: the root plus one view with an id.
        this(bindingComponent, root, a(bindingComponent, root, 2, includes, sViewsWithIds));
    }
    private ActivityNetworkBinding(e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        a(root);
        e();
    }
    @Override
    public void e() {
        synchronized(this) {
                // 0x1 is the only flag. d() just clears it, because this layout has nothing to
                // bind.
                dirtyFlags = 0x1L;
        }
        h();
    }

    @Override
    public boolean f() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts at -1, with all bits set, so f() reports pending work before the first e().
     */
    private long dirtyFlags = -1L;
    @Override
    public boolean a(int variableId, Object variable) {
            return true;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void d() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
