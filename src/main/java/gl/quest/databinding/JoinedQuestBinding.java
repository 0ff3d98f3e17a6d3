/*
 * Binds a QuestSubmittedPresenter to an item layout: the presenter's message goes into
 * nameTextView and its close listener onto joinButton. setViewModel and the presenter's property
 * notifications set bits in dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and updates only the views whose bits are set. Bit 0x1 stands
 * for a new or wholly changed presenter, 0x2 for its property 71 and 0x4 for invalidateAll.
 * nameTextView and viewModel are inherited, not declared here.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.presenter.QuestSubmittedPresenter;

public class JoinedQuestBinding extends ItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 and 4 of the bindings array are found by these ids, while slots 0 to 2 are found
     * through the views' binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.joinedQuestImageView, 3);
        sViewsWithIds.put(R.id.joinedQuestTitleTextView, 4);
    }
    // views
    private final RelativeLayout rootLayout;
    private final Button joinButton;
    // variables
    private long dirtyFlags = -1L;

    public JoinedQuestBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the layout once and returns an array of five views indexed by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private JoinedQuestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, which setViewModel uses for the presenter.
        super(bindingComponent, root, 1
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
        );
        // The views found by binding tag have those lookup tags cleared once they are located.
        this.nameTextView.setTag(null);
        this.rootLayout =  (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.joinButton =  (Button) bindings[2];
        this.joinButton.setTag(null);
        setRootTag(root);
        // Starts with the 0x4 bit so the first executeBindings pass sets every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment is enough here: both checks in executeBindings, 0x7 and 0x5,
            // include the 0x4 bit.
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
            // Variable id 72 is the only one handled; any other id returns false so the caller
            // knows it was not taken.
            case 72 :
                setViewModel((QuestSubmittedPresenter) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(QuestSubmittedPresenter viewModel) {
        // Moves the slot-0 listener to the new presenter, so notifications from the previous one
        // stop arriving here; a null presenter leaves no listener.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 72 changed, then schedules the rebind.
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so only it is routed to the presenter handler.
        switch (localFieldId) {
            case 0 :
                return onFieldChange((QuestSubmittedPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onFieldChange(QuestSubmittedPresenter object, int fieldId) {
        switch (fieldId) {
            // Id 0, the whole-object change in the data binding library, sets the same bit as a
            // new presenter.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                // Returning true tells ViewDataBinding to request a rebind.
                return true;
                    }
            // Property 71 only affects the message text, because its bit is excluded by the 0x5
            // check in executeBindings.
            case 71: {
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
        // The flags are copied and then cleared under the lock, so a change that arrives while
        // views are being set raises fresh bits and another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final QuestSubmittedPresenter viewModel = this.viewModel;

        java.lang.String viewModelMessage = null;
        android.view.View.OnClickListener viewModelCloseListener = null;

        // 0x7 covers all three bits. With a null presenter the message and listener stay null,
        // which clears the text and removes the click listener.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.message
                    viewModelMessage = viewModel.getMessage();
                }
                // The listener is re-read only for bit 0x1 or 0x4. A lone property-71 change
                // (flags 0x2) passes the 0x7 check but gives 0x2 & 0x5 = 0, so only the text is
                // refreshed.
                if ((dirtyFlags & 0x5L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.closeListener
                        viewModelCloseListener = viewModel.getCloseListener();
                    }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.nameTextView, viewModelMessage);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.joinButton.setOnClickListener(viewModelCloseListener);
        }
    }
}
