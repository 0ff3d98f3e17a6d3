/*
 * Binds the team review screen's toolbar title and action button to a MembersViewModel.
 * setViewModel registers the model in slot 0 and sets bit 0x1. A model notification with id 0 sets
 * the same bit, and invalidateAll sets 0x2. Either bit makes executeBindings read getTag and
 * getRemoveClickListener again and apply them. The recycler view, progress bar and content layout
 * are exposed as fields but not bound here.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import gl.quest.R;
import gl.quest.presenter.MembersViewModel;

public class ReviewTeamBinding extends ReviewTeamLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 3 to 5 hold views found by id; slots 0 to 2 hold tagged views whose tags the
        // constructor clears.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.reviewTeamRecyclerView, 3);
        viewsWithIds.put(R.id.reviewTeamContinueLay, 4);
        viewsWithIds.put(R.id.reviewTeamProgressBar, 5);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    public ReviewTeamBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private ReviewTeamBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // One observable slot, used for the model.
        super(bindingComponent, root, 1
            , (Button) bindings[2]
            , (LinearLayout) bindings[4]
            , (ProgressBar) bindings[5]
            , (RecyclerView) bindings[3]
            , (Toolbar) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. It shares mask 0x3 with a model change, so both do
                // the same work.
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
        // Only id 72 is accepted and passed on to setViewModel; any other id returns false.
        boolean variableSet = true;
        if (72 == variableId) {
            setViewModel((MembersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MembersViewModel viewModel) {
        // Moves observation in slot 0 to the new model, or drops it for null, before the model is
        // stored and marked dirty.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot and is routed to onChangeViewModel; any other slot is unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MembersViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MembersViewModel viewModel, int fieldId) {
        // Only id 0 sets the dirty bit; other property ids return false and leave the toolbar and
        // button as they are.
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
        // The flags are snapshotted and reset under the lock, so changes made during the pass are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelRemoveClickListener = null;
        java.lang.String viewModelTag = null;
        gl.quest.presenter.MembersViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model both values stay null.
            if (((dirtyFlags & 0x3L) != 0) && (viewModel != null)) {
                    // read viewModel::getRemoveClickListener
                viewModelRemoveClickListener = viewModel.getRemoveClickListener();
                    // read viewModel::getTag
                viewModelTag = viewModel.getTag();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener removes the button's click handler, and a null tag clears the
            // toolbar title.
            this.actionButton.setOnClickListener(viewModelRemoveClickListener);
            this.toolbar.setTitle(viewModelTag);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
