/*
 * Connects the fragment_hashtags_flow_chooser layout to a SkillPickerPresenter field. The
 * constructor maps two slots, gives the container to the base class and schedules a pass. setModel
 * only stores the presenter, and executeBindings only clears the dirty bits, so no view is changed
 * by binding. hasPendingBindings stays true until a pass has run.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;

public class HashtagsFlowChooserBindingImpl extends FragmentHashtagsFlowChooserBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The container is assigned to slot 1, and slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.hashtagsFlowChooserContainer, 1);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public HashtagsFlowChooserBindingImpl(android.databinding.DataBindingComponent component, View root) {
        // Two slots: the root at 0 and the container at 1.
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }
    private HashtagsFlowChooserBindingImpl(android.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 1
            , (android.widget.FrameLayout) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit and schedules the first pass, replacing the all-ones starting
        // value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit listed as flag 1 in the mapping below.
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
        // Only id 72 is accepted. Any other id returns false without changes.
        if (72 == variableId) {
            setModel((gl.quest.presenter.SkillPickerPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(gl.quest.presenter.SkillPickerPresenter Model) {
        // Only stores the reference, with no observer registration, dirty bit or rebind request. A
        // later presenter does not trigger a pass through this method.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled, and only its whole-object change (fieldId 0) sets a bit.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((gl.quest.presenter.SkillPickerPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(gl.quest.presenter.SkillPickerPresenter Model, int fieldId) {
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
            // Clears the bits under the lock. No view is updated afterwards, so a pass only resets
            // hasPendingBindings to false.
            dirtyFlags = mDirtyFlags;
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
