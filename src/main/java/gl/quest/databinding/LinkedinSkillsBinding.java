/*
 * Binds a SkillPickerPresenter2 to the skills screen. The presenter's empty flag drives the
 * visibility of matchingTitleText, its done listener goes on matchingSkillsButton, and its cancel
 * listener goes on both bottomLayout2 and otherSkillsButton. setViewModel and the presenter's
 * notifications OR bits into dirtyFlags and request a rebind, and executeBindings consumes those
 * bits to update only what changed. Bit 0x1 means a new or wholly changed presenter, 0x2 its
 * property 87 and 0x4 invalidateAll.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.presenter.SkillPickerPresenter2;

import org.apmem.tools.layouts.FlowLayout;

public class LinkedinSkillsBinding extends LinkedinSkillsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 10 are found by these ids and slots 0 to 3 by binding tags. The base fields take
     * their slot by constructor position, not by id name: for example, the base titleText is slot
     * 7, the view with id linkedinSkillsMatchingTitleTextView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.linkedinSkillsBottomLay, 4);
        sViewsWithIds.put(R.id.linkedinSkillsNestedScrollView, 5);
        sViewsWithIds.put(R.id.linkedinSkillsTitleTextView, 6);
        sViewsWithIds.put(R.id.linkedinSkillsMatchingTitleTextView, 7);
        sViewsWithIds.put(R.id.linkedinSkillsMatchingFlowLayout, 8);
        sViewsWithIds.put(R.id.linkedinSkillsOtherTitleTextView, 9);
        sViewsWithIds.put(R.id.linkedinSkillsOtherFlowLayout, 10);
    }
    // views
    private final RelativeLayout bottomLayout2;
    private final Button matchingSkillsButton;
    private final Button otherSkillsButton;
    // variables
    private long dirtyFlags = -1L;

    public LinkedinSkillsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private LinkedinSkillsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, for the presenter.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[4]
                , (FlowLayout) bindings[8]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (NestedScrollView) bindings[5]
                , (FlowLayout) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[6]
        );
        // Only the views found by binding tag (slots 0 to 3) have a lookup tag to clear here.
        matchingTitleText.setTag(null);
        this.bottomLayout2 =  (RelativeLayout) bindings[0];
        this.bottomLayout2.setTag(null);
        this.matchingSkillsButton =  (Button) bindings[1];
        this.matchingSkillsButton.setTag(null);
        this.otherSkillsButton =  (Button) bindings[2];
        this.otherSkillsButton.setTag(null);
        setRootTag(root);
        // Starts from bit 0x4 so the first pass binds the visibility and all three listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone suffices because both executeBindings checks, 0x7 and 0x5, include it.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 72 :
                setViewModel((SkillPickerPresenter2) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SkillPickerPresenter2 viewModel) {
        // Moves the slot-0 listener from the previous presenter to this one; a null presenter
        // leaves none.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFieldChange((SkillPickerPresenter2) object, fieldId);
        }
        return false;
    }
    private boolean onFieldChange(SkillPickerPresenter2 object, int fieldId) {
        switch (fieldId) {
            // Id 0, a whole-object change, sets the same bit as setViewModel.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
                    }
            // Property 87 only feeds the visibility, which the 0x7 check covers and the 0x5 check
            // excludes.
            case 87: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
                    }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so changes that arrive during binding
        // start another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final SkillPickerPresenter2 viewModel = this.viewModel;

        android.view.View.OnClickListener viewModelOnMatchingSkillsClickListener = null;
        int viewModelSkillsAvailable_visible = 0;
        android.view.View.OnClickListener viewModelOnOtherSkillsClickListener = null;
        boolean viewModelSkillsAvailable = false;

        if ((dirtyFlags & 0x7L) != 0) {

                // A null presenter leaves viewModelSkillsAvailable false, so the title is hidden.
                if (viewModel != null) {
                    // read !viewModel.empty
                    viewModelSkillsAvailable = !viewModel.getEmpty();
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if(viewModelSkillsAvailable) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                    // read viewModelSkillsAvailable ? View.VISIBLE : View.GONE
                    viewModelSkillsAvailable_visible = ((viewModelSkillsAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Listeners are re-read only for a new presenter or a full rebind. For example,
                // flags 0x2 give 0x2 & 0x5 = 0, so a property-87 change keeps the attached
                // listeners.
                if ((dirtyFlags & 0x5L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.cancelClickListener
                        viewModelOnOtherSkillsClickListener = viewModel.getCancelClickListener();
                        // read viewModel.doneClickListener
                        viewModelOnMatchingSkillsClickListener = viewModel.getDoneClickListener();
                    }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // GONE rather than INVISIBLE, so the hidden title takes no space in the layout.
            this.matchingTitleText.setVisibility(viewModelSkillsAvailable_visible);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The cancel listener goes on two views, bottomLayout2 and otherSkillsButton. With a
            // null presenter, all three views lose their click listener.
            this.bottomLayout2.setOnClickListener(viewModelOnOtherSkillsClickListener);
            this.matchingSkillsButton.setOnClickListener(viewModelOnMatchingSkillsClickListener);
            this.otherSkillsButton.setOnClickListener(viewModelOnOtherSkillsClickListener);
        }
    }
}
