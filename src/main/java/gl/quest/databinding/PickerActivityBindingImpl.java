/*
 * Binds a layout whose root is a RelativeLayout. It wires the action button's click listener to
 * whatever listener the MediaPickerPresenter model returns. setModel registers the model as the
 * single observed object (slot 0), so a whole-object change notification marks the binding dirty
 * just as a new model does. On each pass, executeBindings reads model.getClickListener() and sets
 * it on actionButton, which is passed up to the ToolbarBinding superclass with the toolbar, the
 * prompt text view and the recycler view.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;

public class PickerActivityBindingImpl extends ToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These four views are found by resource id at the array indices given here. Index 0
        // (root) and index 1 (actionButton) are found by tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.pickerChooseTextView, 3);
        sViewsWithIds.put(R.id.pickerRecyclerView, 4);
    }

    // dirty flags of pending bindings
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mRootLayout;

    public PickerActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PickerActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches the one observable slot used by updateRegistration(0,
        // ...). The view arguments follow the superclass constructor's order, not the order of
        // their indices.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[4]
            , (android.widget.Button) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[2]
        );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // actionButton is the only id-less child, so it is the only field whose lookup tag is
        // cleared here.
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Dirty bits: 0x1 means the model was replaced or reported a change, and 0x2 means a
            // full rebind. Mask 0x3 in executeBindings matches either one.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (28 == variableId) {
            setModel((gl.quest.presenter.MediaPickerPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(gl.quest.presenter.MediaPickerPresenter Model) {
        // The registration moves the observer from any previous model to this one. A null model
        // leaves the slot without an observed object.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((gl.quest.presenter.MediaPickerPresenter) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(gl.quest.presenter.MediaPickerPresenter Model, int fieldId) {
        // Only field id 0 marks the model dirty. Any other property id returns false, so changes
        // to individual model properties do not rebind the button.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        android.view.View.OnClickListener modelGetClickListener = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        gl.quest.presenter.MediaPickerPresenter model = this.mModel;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null model leaves modelGetClickListener null. setOnClickListener(null) then
            // removes any listener set by an earlier pass.
            if (model != null) {
                // read model.getClickListener()
                modelGetClickListener = model.getClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.actionButton.setOnClickListener(modelGetClickListener);
        }
    }
}
