/*
 * Binds the quest update layout to an EditQuestPresenter2 whose only bound value is the toolbar
 * title. Setting the presenter or receiving a whole-object notice marks bit 1, invalidateAll marks
 * bit 2, and executeBindings re-reads and writes the title when either bit is set.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import gl.quest.R;
import gl.quest.presenter.EditQuestPresenter2;

public class UpdateQuestBinding extends UpdateQuestBaseBinding {
    private static final IncludedLayouts includeLayouts;
    private static final SparseIntArray viewIdMap;
    private final RelativeLayout rootLayout2;
    /**
     * -1 marks every bit until the constructor's invalidateAll sets 2.
     */
    private long pendingFlags = -1;

    public UpdateQuestBinding(DataBindingComponent bindingComponent, View root) {
        // The 3-entry array holds the tagged root in slot 0, the tagged toolbar in slot 1, and the
        // container in slot 2, which comes from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includeLayouts, viewIdMap));
    }

    static {
        includeLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.updateQuestContainer, 2);
    }

    private UpdateQuestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the presenter.
        super(bindingComponent, root, 1, (Toolbar) bindings[1], (FrameLayout) bindings[2]);
        this.rootLayout2 = (RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 72 is the id of the view model variable
        if (72 == variableId) {
            setViewModel((EditQuestPresenter2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(EditQuestPresenter2 viewModel) {
        // Moves the change listener to the new presenter. With null, the next pass sets a null
        // title.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            pendingFlags |= 1;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((EditQuestPresenter2) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(EditQuestPresenter2 viewModel, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 1;
            }
            return true;
        }
        // Notices that name a single property return false, so a title change reaches the toolbar
        // only when the presenter reports a whole-object change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        EditQuestPresenter2 viewModel = mViewModel;


        // 0x3 covers both bits, so every pass that has any work re-reads the title and writes it.
        if ((dirtyFlags & 0x3L) != 0) {


            if (viewModel != null) {
                // read viewModel.title
                viewModelTitle = viewModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.toolbar.setTitle(viewModelTitle);
        }
    }

}
