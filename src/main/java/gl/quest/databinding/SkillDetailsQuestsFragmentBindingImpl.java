/*
 * Binds the fragment_skill_details_quests layout with no variables. It finds the root
 * RelativeLayout by tag and the recycler view and the "no quests" layout by resource id, then
 * passes the children up to the superclass fields. A binding pass only resets the dirty flags.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;

public class SkillDetailsQuestsFragmentBindingImpl extends SkillDetailsQuestsFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler view goes to index 1 and the "no quests" layout to index 2. The constructor
        // reverses them when it calls the superclass.
        sViewsWithIds.put(R.id.userQuestsRecyclerView, 1);
        sViewsWithIds.put(R.id.noQuestsLinearLayout, 2);
    }

    // dirty flags of pending bindings
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mRootLayout;

    public SkillDetailsQuestsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SkillDetailsQuestsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] becomes questsLayout and bindings[1] becomes questsRecyclerView, matching
        // the superclass parameter order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[1]
        );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only dirty bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // There are no variables in this layout, so the id and value are ignored and true is
        // returned.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags ends the pending state. No view depends on any data here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
