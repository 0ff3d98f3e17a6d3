/*
 * Binds a nullable Integer to the icon of a title row. setImageResource and invalidateAll set bits
 * in mDirtyFlags under the lock and request a rebind. executeBindings snapshots and clears those
 * bits, unboxes the value and hands it to the ViewBinder from the binding component.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.binder.ViewBinder;

/**
 * Title row binding that passes an image resource to ViewBinder.setImageResourceId.
 */
public class OnboardingTitleBindingImpl extends OnboardingTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.ImageView iconView;

    public OnboardingTitleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped: the root LinearLayout at 0 and the icon ImageView at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private OnboardingTitleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Fails at construction when the component lacks a ViewBinder, because rebinds call getViewBinder().
        ensureBindingComponentIsNotNull(ViewBinder.class);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        setRootTag(root);
        // Comes after the fields are set, so the first rebind finds the icon view assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, leaving only the full-refresh bit.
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
        // Only this id sets the image resource. Other ids return false.
        if (57 == variableId) {
            setImageResource((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImageResource(@Nullable java.lang.Integer ImageResource) {
        this.imageResource = ImageResource;
        synchronized(this) {
            // The OR keeps a pending full refresh. Observers are then notified and a rebind is
            // requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setImageResource during this pass leads to
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int iconViewViewBinderResolveIconResId = 0;
        java.lang.Integer imageResource = this.imageResource;

        if ((dirtyFlags & 0x3L) != 0) {

            // safeUnbox turns null into 0, so setImageResourceId always receives an int, with 0 standing
            // for no resource set.
            iconViewViewBinderResolveIconResId = ViewDataBinding.safeUnbox(imageResource);
        }
        // Runs when either 0x1 or 0x2 is set, so the first bind also pushes a value, which is 0
        // until a resource has been given.
        if ((dirtyFlags & 0x3L) != 0) {

            mBindingComponent.getViewBinder().setImageResourceId(this.iconView, iconViewViewBinderResolveIconResId);
        }
    }
}
