/*
 * Binds a PagerAdapter to the onboarding ViewPager. setPagerAdapter, or setVariable with id 86,
 * stores the adapter, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings then takes and clears the bits under the object lock. When either bit is set, it
 * passes the pager and the current adapter to bindPager on the binding component's
 * BaseBindingAdapter.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;

public class OnboardingWelcomeBindingImpl extends OnboardingWelcomeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The dots layout is found by its view id and goes into slot 2 of the bindings array;
        // slots 0 and 1, the root and the pager, have no entry here.
        sViewsWithIds.put(R.id.onBoardingLayoutDots, 2);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public OnboardingWelcomeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Gathers the layout's three views into an array: slot 0 is the root RelativeLayout, slot
        // 1 the pager and slot 2 the dots layout, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private OnboardingWelcomeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.support.v4.view.ViewPager) bindings[1]
            );
        // Fails at construction unless the binding component supplies a BaseBindingAdapter,
        // because executeBindings calls it through getBaseBindingAdapter().
        ensureBindingComponentIsNotNull(gl.quest.binder.BaseBindingAdapter.class);
        this.pager.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with the full-refresh bit alone, so the first
        // executeBindings still calls bindPager, with a null adapter if none has been set.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller that this layout has no such
        // variable.
        if (86 == variableId) {
            setPagerAdapter((android.support.v4.view.PagerAdapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPagerAdapter(android.support.v4.view.PagerAdapter PagerAdapter) {
        this.pagerAdapter = PagerAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(86);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.support.v4.view.PagerAdapter pagerAdapter = this.pagerAdapter;
        // Mask 0x3 covers the adapter bit and the full-refresh bit. For example, after
        // setPagerAdapter alone dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so bindPager runs.
        if ((dirtyFlags & 0x3L) != 0) {
            mBindingComponent.getBaseBindingAdapter().bindPager(this.pager, pagerAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pagerAdapter
        flag 1 (0x2L): null
    flag mapping end*/
}
