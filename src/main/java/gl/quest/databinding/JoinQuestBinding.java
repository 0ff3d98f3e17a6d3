/*
 * Keeps the join-quest screen in step with a JoinQuestPresenter. setViewModel observes the
 * presenter on slot 0, and onViewModelChanged turns property ids 32, 64 and 87 into dirty bits 2,
 * 4 and 8; bit 1 is the presenter itself and bit 16 is invalidateAll. executeBindings reads from
 * the presenter only for the bits that are set. The join and cancel buttons, their container and
 * the progress bar have no id mapping and are held here rather than in the base class.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.presenter.JoinQuestPresenter;

import org.apmem.tools.layouts.FlowLayout;

public class JoinQuestBinding extends JoinQuestBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-only views occupy slots 5 to 12. Slots 0 to 4 are the tagged views the constructor
        // reads directly.
        sViewsWithIds.put(R.id.joinQuestBottomLay, 5);
        sViewsWithIds.put(R.id.joinQuestNestedScrollView, 6);
        sViewsWithIds.put(R.id.joinQuestTitleTextView, 7);
        sViewsWithIds.put(R.id.joinQuestMatchingTitleTextView, 8);
        sViewsWithIds.put(R.id.joinQuestMatchingFlowLayout, 9);
        sViewsWithIds.put(R.id.joinQuestOtherTitleTextView, 10);
        sViewsWithIds.put(R.id.joinQuestOtherTextView, 11);
        sViewsWithIds.put(R.id.joinQuestOtherFlowLayout, 12);
    }

    // views
    private final RelativeLayout buttonLayout;
    private final Button joinButton;
    /**
     * All bits are set at construction, then replaced by 16 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final ProgressBar progressBar;
    private final Button cancelButton;

    public JoinQuestBinding(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: five tagged views plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private JoinQuestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the single registration slot. bindings[4] becomes
        // joinTitleTextView, and the id-mapped slots fill the remaining base fields.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[5]
                , (FlowLayout) bindings[9]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (NestedScrollView) bindings[6]
                , (FlowLayout) bindings[12]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
        );
        this.joinTitleTextView.setTag(null);
        this.buttonLayout = (RelativeLayout) bindings[0];
        this.buttonLayout.setTag(null);
        this.joinButton = (Button) bindings[1];
        this.joinButton.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.cancelButton = (Button) bindings[3];
        this.cancelButton.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, final Object object, int fieldId) {
        return localFieldId != 0 ? false : onViewModelChanged((JoinQuestPresenter) object, fieldId);
    }

    @Override
    protected void executeBindings() {
        boolean viewModelHasSelected = false;
        View.OnClickListener viewModelCloseListener = null;
        boolean viewModelIsSubmittingViewModelIsSubmittingIsSubmitting = false;
        long dirtyFlags;
        boolean viewModelIsAcceptedEmpty;
        View.OnClickListener viewModelSubmitListener;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are copied and cleared under the lock. A property change that arrives while
            // views are being updated sets fresh bits and triggers another pass.
            this.mDirtyFlags = 0L;
        }
        viewModelSubmitListener = null;
        JoinQuestPresenter viewModel = this.viewModel;
        int joinTitleTextViewViewsIsAcceptedEmptyGONEVISIBLE = 0;
        int isSubmittingViewModelIsSubmittingVisibilityGONE = 0;
        int joinButtonViewsIsSubmittingVISIBLEGONE = 0;
        // Each mask is bit 1 or 16 plus the bit of one property: 17 for listeners, 19 for
        // submitting (2), 21 for selection (4) and 25 for accepted-empty (8). For example,
        // property 32 alone gives dirty 2, so only the 19 branch runs and just the join button and
        // progress bar change visibility.
        if ((dirtyFlags & 31) != 0) {
            if ((dirtyFlags & 21) != 0 && viewModel != null) {
                viewModelHasSelected = viewModel.getHasSelected();
            }
            if ((dirtyFlags & 17) != 0 && viewModel != null) {
                viewModelCloseListener = viewModel.getCloseListener();
                viewModelSubmitListener = viewModel.getSubmitListener();
            }
            if ((dirtyFlags & 25) != 0) {
                if (viewModel != null) {
                    viewModelIsAcceptedEmpty = viewModel.isAcceptedEmpty();
                } else {
                    viewModelIsAcceptedEmpty = false;
                }
                if ((dirtyFlags & 25) != 0) {
                    dirtyFlags |= viewModelIsAcceptedEmpty ? 1024 : 512;
                }
                // The join title is shown when the presenter reports nothing accepted and hidden
                // otherwise. With no presenter it stays hidden.
                joinTitleTextViewViewsIsAcceptedEmptyGONEVISIBLE = viewModelIsAcceptedEmpty ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 19) != 0) {
                if (viewModel != null) {
                    viewModelIsSubmittingViewModelIsSubmittingIsSubmitting = viewModel.isSubmitting();
                }
                if ((dirtyFlags & 19) != 0) {
                    dirtyFlags |= viewModelIsSubmittingViewModelIsSubmittingIsSubmitting ? 64 : 32;
                }
                if ((dirtyFlags & 19) != 0) {
                    dirtyFlags |= viewModelIsSubmittingViewModelIsSubmittingIsSubmitting ? 256 : 128;
                }
                // while submitting the progress bar replaces the join button
                isSubmittingViewModelIsSubmittingVisibilityGONE = viewModelIsSubmittingViewModelIsSubmittingIsSubmitting ? View.VISIBLE : View.GONE;
                joinButtonViewsIsSubmittingVISIBLEGONE = viewModelIsSubmittingViewModelIsSubmittingIsSubmitting ? View.GONE : View.VISIBLE;
            }
        }
        if ((dirtyFlags & 25) != 0) {
            this.joinTitleTextView.setVisibility(joinTitleTextViewViewsIsAcceptedEmptyGONEVISIBLE);
        }
        if ((dirtyFlags & 17) != 0) {
            // The close listener goes to both the outer button layout and the cancel button, so
            // either one dismisses the same way. A null presenter removes all three listeners.
            this.buttonLayout.setOnClickListener(viewModelCloseListener);
            this.joinButton.setOnClickListener(viewModelSubmitListener);
            this.cancelButton.setOnClickListener(viewModelCloseListener);
        }
        if ((dirtyFlags & 19) != 0) {
            this.joinButton.setVisibility(joinButtonViewsIsSubmittingVISIBLEGONE);
            this.progressBar.setVisibility(isSubmittingViewModelIsSubmittingVisibilityGONE);
        }
        if ((dirtyFlags & 21) != 0) {
            // Join is enabled only while the presenter reports a selection, so it stays disabled
            // without a presenter.
            this.joinButton.setEnabled(viewModelHasSelected);
        }
    }

    private boolean onViewModelChanged(JoinQuestPresenter object, int fieldId) {
        // Returns true for handled ids so the base class schedules a rebind; any other property id
        // is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 64) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 87) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (72 == variableId) {
            setViewModel((JoinQuestPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(JoinQuestPresenter viewModel) {
        // Switches the slot 0 observer to the new presenter before storing it, so change events
        // from the previous one stop arriving.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Reports variable 72, the id that setVariable maps to this method.
        notifyPropertyChanged(72);
        super.requestRebind();
    }
}
