/*
 * Binds the welcome layout without any data. It maps the root and four id-located views and
 * exposes the four through SharedViewBinding. There are no variables or observed fields, so each
 * binding pass only clears the dirty flag.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;

public class WelcomeBinding extends SharedViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private final RelativeLayout rootRelativeLayout;
    private long mDirtyFlags = -1L;

    public WelcomeBinding(DataBindingComponent bindingComponent, View root) {
        // 5 slots: slot 0 is the root RelativeLayout, and slots 1 to 4 come from the ids in the
        // static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WelcomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is registered for observation, and onFieldChange returns
        // false.
        super(bindingComponent, root, 0, (LinearLayout)bindings[3], (TextView)bindings[4], (FrameLayout)bindings[2], (ImageView)bindings[1]);
        this.rootRelativeLayout = (RelativeLayout)bindings[0];
        this.rootRelativeLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Returns true for every id and discards the value; no field stores it.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Value 1 is the only flag. It keeps hasPendingBindings true until the next pass.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Clearing the flag is the pass's only effect: no view is written, and hasPendingBindings
        // returns false afterwards.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.welcomeTitleImageView, 1);
        sViewsWithIds.put(R.id.welcomeSignUpButton, 2);
        sViewsWithIds.put(R.id.welcomeSignInLay, 3);
        sViewsWithIds.put(R.id.welcomeSignInTextView, 4);
    }

}
