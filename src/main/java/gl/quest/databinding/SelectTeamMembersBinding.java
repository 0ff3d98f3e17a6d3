/*
 * Binds the team member selection layout to a TeamPresenter, the only object this binding
 * observes. Each kind of property notice sets its own dirty bit, so executeBindings re-reads only
 * the affected group: the placeholder text, the action button's color and enabled state, or the
 * open listener and toolbar label. The constructor's invalidateAll makes the first pass write
 * every group; later passes write only the groups whose bits were set.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.presenter.TeamPresenter;

public class SelectTeamMembersBinding extends SelectTeamMembersBaseBinding {
    private static final IncludedLayouts includeLayouts;
    /**
     * Slots 4 to 7 of the 8-entry bindings array come from these ids. Slots 0 to 3 are the tagged
     * root, toolbar, info text and action button, whose tags the constructor clears.
     */
    private static final SparseIntArray viewIdMap;
    static {
        includeLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.selectTeamMembersTagsContainer, 4);
        viewIdMap.put(R.id.selectTeamMembersBottomLay, 5);
        viewIdMap.put(R.id.selectTeamMembersRecyclerView, 6);
        viewIdMap.put(R.id.selectTeamMembersProgressBar, 7);
    }

    private final TextView infoText;
    private final RelativeLayout rootLayout2;
    /**
     * Dirty bits are: 1 for a replaced presenter or whole-object change, 2 for the placeholder
     * text property, 4 for the members-shown property, and 8 for a full refresh. The starting
     * value of -1 marks everything until invalidateAll sets 8.
     */
    private long pendingFlags = -1;

    public SelectTeamMembersBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includeLayouts, viewIdMap));
    }

    private SelectTeamMembersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives a single slot, 0, which holds the presenter.
        super(bindingComponent, root, 1, (RelativeLayout) bindings[5], (ProgressBar) bindings[7], (RecyclerView) bindings[6], (Button) bindings[3], (FrameLayout) bindings[4], (Toolbar) bindings[1]);
        this.rootLayout2 = (RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.infoText = (TextView) bindings[2];
        this.infoText.setTag(null);
        this.actionButton.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is inside every group mask (0x9, 0xb, 0xd), so the pass refreshes all groups.
            pendingFlags = 8;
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
            setViewModel((TeamPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(TeamPresenter viewModel) {
        // Slot 0 listens to the presenter's property notices; passing null unregisters the
        // previous presenter.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 is in every group mask, so a new presenter refreshes all groups.
            pendingFlags |= 1;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((TeamPresenter) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(TeamPresenter viewModel, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 1;
            }
            return true;
        }
        // placeholder text property
        if (fieldId == 41) {
            synchronized (this) {
                pendingFlags |= 2;
            }
            return true;
        }
        // members shown property
        if (fieldId == 13) {
            synchronized (this) {
                pendingFlags |= 4;
            }
            return true;
        }
        // Any other property id returns false, so notices about properties this layout does not
        // show trigger no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            // The flags are copied and cleared under the lock, so a notice arriving during the
            // pass sets bits for a later pass.
            pendingFlags = 0;
        }
        android.view.View.OnClickListener viewModelCreateOpenListenerAndroidViewViewOnClickListener = null;
        TeamPresenter viewModel = mViewModel;
        java.lang.String viewModelLabel = null;
        SpannableStringBuilder viewModelPlaceholderText = null;
        boolean viewModelMembersShown = false;
        int viewModelMembersShownActionButtonAndroidColorColorImagePickerTextButtonActionButtonAndroidColorColorSelectTeamReviewButtonText = 0;

        // 0xf covers all four bits.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0x9 applies because the label and the open listener have no property bit of their
            // own; only bit 1 or bit 8 refreshes them.
            if ((dirtyFlags & 0x9L) != 0) {
                if (viewModel != null) {
                    // read viewModel.createOpenListener()
                    viewModelCreateOpenListenerAndroidViewViewOnClickListener = viewModel.createOpenListener();
                    // read viewModel.label
                    viewModelLabel = viewModel.getLabel();
                }
            }

            // 0xb adds the placeholder bit 2.
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.placeholderText
                    viewModelPlaceholderText = viewModel.getPlaceholderText();
                }
            }

            // 0xd adds the members-shown bit 4. A null presenter leaves the flag false.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.membersShown
                    viewModelMembersShown = viewModel.isMembersShown();
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModelMembersShown) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                // read viewModel.membersShown ? @color/colorImagePickerTextButton : @color/colorSelectTeamReviewButtonText
                viewModelMembersShownActionButtonAndroidColorColorImagePickerTextButtonActionButtonAndroidColorColorSelectTeamReviewButtonText = viewModelMembersShown ? getColorFromResource(actionButton, R.color.colorImagePickerTextButton) : getColorFromResource(actionButton, R.color.colorSelectTeamReviewButtonText);
            }
        }
        // The apply phase repeats each mask, so views in groups that were not refreshed keep their
        // current values.
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.infoText, viewModelPlaceholderText);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.actionButton.setOnClickListener(viewModelCreateOpenListenerAndroidViewViewOnClickListener);
            this.toolbar.setTitle(viewModelLabel);
        }
        // Example: a presenter notice with fieldId 13 sets bit 4. Since 4 & 0xd is nonzero, only
        // the action button's color and enabled state are written; 4 & 0xb and 4 & 0x9 are both 0.
        // With no presenter, the flag stays false, leaving the button disabled and in
        // colorSelectTeamReviewButtonText.
        if ((dirtyFlags & 0xdL) != 0) {

            this.actionButton.setTextColor(viewModelMembersShownActionButtonAndroidColorColorImagePickerTextButtonActionButtonAndroidColorColorSelectTeamReviewButtonText);
            this.actionButton.setEnabled(viewModelMembersShown);
        }
    }

}
