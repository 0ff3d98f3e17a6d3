/*
 * Binds an OnBoardingToolbarMode item to the visibility of the toolbar's root frame, and exposes a
 * back image found by its id. setItem and invalidateAll record dirty bits under the lock and
 * request a rebind. executeBindings snapshots them, reads item.isVisible and shows or removes the
 * frame.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;
import gl.quest.model.OnBoardingToolbarMode;

public class OnboardingToolbarBindingImpl extends OnboardingToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.onBoardingBackImageView, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    // dirty flag
    private  long mDirtyFlags = -1L;
    public OnboardingToolbarBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root frame at 0 and the id-matched back image at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private OnboardingToolbarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit 0x2, which executeBindings handles like an item
                // change.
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
        // Only this id sets the item. Other ids return false.
        if (62 == variableId) {
            setItem((OnBoardingToolbarMode) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable OnBoardingToolbarMode Item) {
        this.item = Item;
        synchronized(this) {
            // The OR keeps any pending full refresh before observers are notified and the rebind
            // is requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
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
            // Snapshot and clear under the lock, so a concurrent setItem is kept for the next
            // pass.
            mDirtyFlags = 0;
        }
        boolean itemVisible = false;
        int rootFrameAndroidVisibilityAndroidVISIBLEAndroidVisibilityAndroidGONE = 0;
        OnBoardingToolbarMode item = this.item;
        int rootFrameAndroidVisibilityAndroidVISIBLEAndroidVisibilityAndroidGONE1 = 0;

        if ((dirtyFlags & 0x3L) != 0) {



            // A null item counts as not visible, so the frame becomes GONE.
            if (item != null) {
                // read item.visible
                itemVisible = item.isVisible();
            }
        if((dirtyFlags & 0x3L) != 0) {
            // Example: visible true yields View.VISIBLE, and false yields View.GONE, which takes
            // the frame out of layout instead of leaving blank space. The 0x8 and 0x4 bits only
            // note the arm in the local copy.
            if(itemVisible) {
                    dirtyFlags |= 0x8L;
            } else {
                    dirtyFlags |= 0x4L;
            }
        }


            // read (item.visible) ? (View.VISIBLE) : (View.GONE)
            rootFrameAndroidVisibilityAndroidVISIBLEAndroidVisibilityAndroidGONE1 = itemVisible ? android.view.View.VISIBLE : android.view.View.GONE;

            rootFrameAndroidVisibilityAndroidVISIBLEAndroidVisibilityAndroidGONE = rootFrameAndroidVisibilityAndroidVISIBLEAndroidVisibilityAndroidGONE1;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.rootFrame.setVisibility(rootFrameAndroidVisibilityAndroidVISIBLEAndroidVisibilityAndroidGONE);
        }
    }
}
