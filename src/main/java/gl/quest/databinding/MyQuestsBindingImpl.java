/*
 * Connects the fragment_my_quests layout to a PaginatedQuestsPresenter field. The constructor maps
 * four slots, gives the progress bar, recycler view and empty-list layout to the base class, and
 * schedules a first pass. setModel only stores the presenter, and executeBindings only clears the
 * dirty bits, so binding never changes these views.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;

public class MyQuestsBindingImpl extends FragmentMyQuestsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Assigns the three id views to slots 1 to 3. Slot 0 is the root RelativeLayout.
        sViewsWithIds.put(R.id.myQuestsProgressBar, 1);
        sViewsWithIds.put(R.id.noQuestsLinearLayout, 2);
        sViewsWithIds.put(R.id.myQuestsRecyclerView, 3);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public MyQuestsBindingImpl(android.databinding.DataBindingComponent component, View root) {
        // Four slots: the root and the three views assigned above.
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }
    private MyQuestsBindingImpl(android.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Slot order differs from parameter order: the recycler view is slot 3 and the linear
        // layout is slot 2.
        super(component, root, 1
            , (android.widget.ProgressBar) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting bits with the full-refresh bit 0x2 and schedules a pass.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Accepts only id 72. Other ids return false and change nothing.
        if (72 == variableId) {
            setModel((gl.quest.presenter.PaginatedQuestsPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(gl.quest.presenter.PaginatedQuestsPresenter Model) {
        // Stores the reference only, with no observer registration, dirty bit or rebind request.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((gl.quest.presenter.PaginatedQuestsPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(gl.quest.presenter.PaginatedQuestsPresenter Model, int fieldId) {
        // Only the whole-object change (fieldId 0) of local field 0 sets a bit. Every other
        // fieldId returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are cleared under the lock and nothing else happens, so a pass only resets
            // hasPendingBindings.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
    flag mapping end*/
    // flag mapping end
}
