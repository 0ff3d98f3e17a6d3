/*
 * Binds an invite screen to a `TeamInvitePresenter`. The presenter is observed as local field 0,
 * so its property changes set dirty bits, and `executeBindings` later pushes only the affected
 * values into the edit field, empty-state image, toolbar and subtitle. Until `setViewModel` or
 * `setVariable` supplies a presenter, every value read from it stays null or false. Dirty bits are
 * copied and cleared under the binding's lock, while the view updates run outside it.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.presenter.TeamInvitePresenter;

public class InviteMemberBinding extends OnboardingFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps id-only views to slots 5 to 10 of the bindings array. Slots 0 to 4 are the views that
     * carry binding expressions, giving 11 slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.inviteMemberBottomLay, 5);
        sViewsWithIds.put(R.id.inviteMemberTitleTextView, 6);
        sViewsWithIds.put(2131296562, 7);
        sViewsWithIds.put(2131296565, 8);
        sViewsWithIds.put(2131296564, 9);
        sViewsWithIds.put(R.id.inviteMemberSearchContainer, 10);
    }


    // 0x1 view model, 0x2/0x4/0x8 its properties, 0x10 full rebind
    private long mDirtyFlags = -1L;
    private final CoordinatorLayout rootLayout3;
    private final TextView subtitleText;
    /**
     * Kept so that the next rebind can detach it before attaching the presenter's current watcher.
     */
    private TextWatcher mOldSearchWatcher;

    public InviteMemberBinding(DataBindingComponent bindingComponent, View root) {
        // `mapBindings` walks the inflated hierarchy and fills an 11-slot array, which the private
        // constructor casts into the view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private InviteMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[5]
                , (AppCompatEditText) bindings[3]
                , (LinearLayout) bindings[7]
                , (ProgressBar) bindings[9]
                , (RecyclerView) bindings[8]
                , (FrameLayout) bindings[10]
                , (ImageView) bindings[4]
                , (TextView) bindings[6]
                , (Toolbar) bindings[1]
        );
        // Clears the binding tags left on these views by the layout, once they are captured in
        // fields.
        this.searchEditText.setTag(null);
        this.emptyImage.setTag(null);
        this.rootLayout3 = (CoordinatorLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit `0x10` and schedules the first pass. This also replaces the
        // initial -1 value of `mDirtyFlags`.
        invalidateAll();
    }

    @Override
    public void setViewModel(TeamInvitePresenter viewModel) {
        // Registers the presenter as observable local field 0 and drops the registration on any
        // previous one, so its property notifications arrive at `onFieldChange`.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // 72 is the same variable id that `setVariable` dispatches on.
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (72 == variableId) {
            setViewModel((TeamInvitePresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModel((TeamInvitePresenter) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Maps presenter property ids to dirty bits. Id 0 means every property changed and sets `0x1`,
     * which every check in `executeBindings` includes. For example, id 99 sets `0x4`, so only the
     * invite text is reread and written to `searchEditText`. Unknown ids return false and request
     * no rebind.
     */
    private boolean onChangeViewModel(TeamInvitePresenter viewModel, int fieldId) {
        boolean result = true;
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
            } break;
            case 58: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
            } break;
            case 99: {
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
            } break;
            case 76: {
                synchronized (this) {
                    mDirtyFlags |= 8L;
                }
            } break;
            default: result = false;
        }
        return result;
    }

    @Override
    protected void executeBindings() {
        // Copying then clearing under the lock means a change made while views are being updated
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int imgVisibility = 0;
        TeamInvitePresenter viewModel = this.viewModel;
        boolean viewModelInErrorOrSyncData0 = false;
        String viewModelSearchText = null;
        String viewModelPlaceholder = null;
        TextWatcher viewModelSearchWatcher = null;
        String viewModelInviteText = null;
        View.OnClickListener viewModelInviteClickListener = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // Listener, placeholder and watcher have no property bit of their own, so they refresh
            // only for a new presenter (`0x1`) or a full rebind (`0x10`).
            if ((dirtyFlags & 0x11L) != 0) {
                if (viewModel != null) {
                    viewModelInviteClickListener = viewModel.getInviteClickListener();
                    viewModelPlaceholder = viewModel.getPlaceholder();
                    viewModelSearchWatcher = viewModel.getSearchWatcher();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // Bit `0x8` (property id 76) or a presenter/full refresh rereads the busy
                    // state.
                    viewModelInErrorOrSyncData0 = viewModel.isBusy();
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModelInErrorOrSyncData0) {
                        dirtyFlags |= 64L;
                    }
                    else {
                        dirtyFlags |= 32L;
                    }
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (viewModel != null) {
                    // Bit `0x2` (property id 58) rereads only the search text.
                    viewModelSearchText = viewModel.getSearchText();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    viewModelInviteText = viewModel.getInviteText();
                }
            }
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // Busy shows the empty image (`VISIBLE`, 0); otherwise it is `GONE` (8).
            imgVisibility = viewModelInErrorOrSyncData0 ? 0 : 8;
        }

        if ((dirtyFlags & 0x15L) != 0) {
            // The invite text, driven by bit `0x4`, becomes the content of `searchEditText`.
            TextViewBindingAdapter.setText(this.searchEditText, viewModelInviteText);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // addTextChangedListener adds rather than replaces, so the previous watcher is
            // removed before the current one is attached.
            if (mOldSearchWatcher != null) {
                this.searchEditText.removeTextChangedListener(mOldSearchWatcher);
            }
            mOldSearchWatcher = viewModelSearchWatcher;
            this.searchEditText.addTextChangedListener(viewModelSearchWatcher);
            this.emptyImage.setOnClickListener(viewModelInviteClickListener);
            // The presenter's placeholder string is used as the toolbar title.
            this.toolbar.setTitle(viewModelPlaceholder);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.emptyImage.setVisibility(imgVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The search text is shown in `subtitleText`.
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSearchText);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is `0x10`, which every mask in `executeBindings` contains, so the next pass
            // recomputes all views.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, for instance between a setter call and the scheduled pass.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

}
