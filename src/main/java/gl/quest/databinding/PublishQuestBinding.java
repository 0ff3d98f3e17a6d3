/*
 * Binds the quest-publishing screen's views to an EditQuestPresenter and copies presenter state
 * into them. setViewModel and presenter property changes set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits under the lock. For each bit mask it
 * reads only the presenter values that mask covers and writes them to the matching views. Click
 * listeners and text watchers come from the presenter and are fetched again only when the
 * presenter itself changes or everything is invalidated. submitTextView's click uses a
 * PositionClickListener built with this binding as its ItemClickCallback, and onItemClick calls
 * onPublishConfirmed.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.presenter.EditQuestPresenter;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Implements ItemClickCallback so that the clickListener built in the constructor can hand
 * submitTextView taps back to this binding's onItemClick.
 */
public class PublishQuestBinding extends AddQuestBaseBinding  implements gl.quest.listener.PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Views found by resource id go into slots 12 to 20 of the bindings array; slots 0 to 11
        // hold the views found by their binding tags.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.publishQuestTopLay, 12);
        viewsWithIds.put(R.id.publishQuestQuestBackImageView, 13);
        viewsWithIds.put(R.id.publishQuestHintTextView, 14);
        viewsWithIds.put(R.id.publishQuestChangeLay, 15);
        viewsWithIds.put(R.id.publishQuestAboutTextView, 16);
        viewsWithIds.put(R.id.publishQuestAboutLine, 17);
        viewsWithIds.put(R.id.publishQuestSkillsTitleTextView, 18);
        viewsWithIds.put(R.id.publishQuestFlowLayout, 19);
        viewsWithIds.put(R.id.publishQuestHashtagsContainer, 20);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ProgressBar loadingProgressBar;
    @NonNull
    private final TextView submitTextView;
    @NonNull
    private final ProgressBar submitProgressBar;
    @NonNull
    private final Button cancelButton2;
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    @Nullable
    private android.text.TextWatcher oldTitleWatcher;
    @Nullable
    private android.text.TextWatcher oldAboutWatcher;
    public PublishQuestBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 21 slots, indexes 0 to 20, and mapBindings fills them before the private
        // constructor casts each one to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includes, viewsWithIds));
    }
    private PublishQuestBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 holds the presenter registered in
        // setViewModel. The casts must follow the superclass constructor's parameter order.
        super(bindingComponent, root, 1,
            (Button) bindings[10]
            , (AppCompatEditText) bindings[7]
            , (View) bindings[17]
            , (TextView) bindings[16]
            , (FrameLayout) bindings[8]
            , (Button) bindings[9]
            , (FrameLayout) bindings[15]
            , (TextView) bindings[6]
            , (FlowLayout) bindings[19]
            , (FrameLayout) bindings[20]
            , (TextView) bindings[14]
            , (ImageView) bindings[13]
            , (TextView) bindings[18]
            , (AppCompatEditText) bindings[5]
            , (RelativeLayout) bindings[12]
            , (Toolbar) bindings[1]
            );
        // The binding tags on the tagged views are cleared once the views are captured; views
        // found by id had no binding tag to clear.
        this.primaryButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingProgressBar = (ProgressBar) bindings[11];
        this.loadingProgressBar.setTag(null);
        this.submitTextView = (TextView) bindings[2];
        this.submitTextView.setTag(null);
        this.submitProgressBar = (ProgressBar) bindings[3];
        this.submitProgressBar.setTag(null);
        this.cancelButton2 = (Button) bindings[4];
        this.cancelButton2.setTag(null);
        this.titleEditText.setTag(null);
        this.topLayout.setTag(null);
        this.cancelButton.setTag(null);
        this.hintTextView.setTag(null);
        this.aboutEditText.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new gl.quest.listener.PositionClickListener(this, 1);
        // Overwrites the all-ones initial value of mDirtyFlags with 0x80 and schedules the first
        // full bind.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit. Every mask in executeBindings includes it, so all
                // views are rewritten. It is also the only bit that attaches clickListener to
                // submitTextView.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, which is the time between a change and the next
     * executeBindings pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 72 is accepted and passed on to setViewModel, where a value of another type
     * fails the cast. Any other id returns false and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (72 == variableId) {
            setViewModel((EditQuestPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable EditQuestPresenter viewModel) {
        // Moves the observation in slot 0 from the old presenter to the new one, or drops it for
        // null, so that later property changes reach onFieldChange. Bit 0x1 then makes the next
        // pass read every presenter value again.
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
        // Only slot 0 exists here, and it is routed to onChangeViewModel; any other slot is
        // reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((EditQuestPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * Each recognised property id sets one dirty bit and returns true to ask for a rebind. Unknown
     * ids return false and leave the views as they are. Id 0 sets 0x1, the same bit as replacing
     * the presenter, so it refreshes everything.
     */
    private boolean onChangeViewModel(EditQuestPresenter viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // Bit 0x2 is read only through mask 0x83, so this change refreshes just
            // submitTextView's visibility from isDateChanged.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 46) {
            // Bit 0x4 is read only through mask 0x85, so this change refreshes the visibility of
            // submitProgressBar and cancelButton2 from isLoading.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 82) {
            // Bit 0x8 is read only through mask 0x89, so this change rewrites aboutEditText from
            // getAbout.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 45) {
            // Bit 0x10 is read only through mask 0x91, so this change rewrites hintTextView from
            // getDateText.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // Bit 0x20 is read only through mask 0xa1, so this change rewrites titleEditText from
            // getTitle.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 101) {
            // Bit 0x40 is read only through mask 0xc1, so this change refreshes the visibility of
            // loadingProgressBar and cancelButton from isPublishing.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each mask is one change bit combined with 0x1 (presenter replaced) and 0x80 (full refresh).
     * The locals default to null, false or 0, and the views receive those defaults when the
     * presenter is null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change that arrives during the
        // pass sets fresh bits and schedules another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGetValue = null;
        android.view.View.OnClickListener viewModelSubmitClickListenerJavaLangObjectNullViewModelNullViewModelSubmitClickListener = null;
        int viewModelPublishingViewVISIBLEViewModelPublishingInt0Int8 = 0;
        android.view.View.OnClickListener viewModelDeleteClickListener = null;
        android.view.View.OnClickListener viewModelDateClickListener = null;
        android.view.View.OnClickListener viewModelCoverClickListener = null;
        int viewModelDateChangedViewVISIBLEViewModelDateChangedInt8 = 0;
        int viewModelLoadingViewVISIBLEViewModelLoadingInt0Int8 = 0;
        gl.quest.presenter.EditQuestPresenter viewModel = this.viewModel;
        int viewModelLoadingViewGONEViewModelLoadingInt0ViewVISIBLEViewModelLoadingInt8 = 0;
        int viewModelPublishingViewINVISIBLEViewModelPublishingInt4ViewVISIBLE = 0;
        java.lang.String viewModelAboutGetValue = null;
        java.lang.String viewModelDefaultText = null;
        boolean viewModelPublishing = false;
        android.text.TextWatcher viewModelTitleWatcher = null;
        boolean viewModelDateChanged = false;
        android.view.View.OnClickListener viewModelSkillsClickListener = null;
        boolean viewModelLoading = false;
        android.text.TextWatcher viewModelAboutWatcher = null;
        java.lang.String viewModelDateText = null;

        // 0xff covers every change bit; if none is set, nothing is read from the presenter.
        if ((dirtyFlags & 0xffL) != 0) {


            // Example: a new presenter sets 0x1, so 0x81 matches and all eight listener, watcher
            // and text getters are called. A title change alone (0x20) skips this block, so
            // listeners are not recreated on each edit.
            if (((dirtyFlags & 0x81L) != 0) && (viewModel != null)) {
                    // read viewModel::createSubmitClickListener
                viewModelSubmitClickListenerJavaLangObjectNullViewModelNullViewModelSubmitClickListener = viewModel.createSubmitClickListener();
                    // read viewModel::createAboutWatcher
                viewModelAboutWatcher = viewModel.createAboutWatcher();
                    // read viewModel::createCoverClickListener
                viewModelCoverClickListener = viewModel.createCoverClickListener();
                    // read viewModel::createDeleteClickListener
                viewModelDeleteClickListener = viewModel.createDeleteClickListener();
                    // read viewModel::createDateClickListener
                viewModelDateClickListener = viewModel.createDateClickListener();
                    // read viewModel::getDefaultText
                viewModelDefaultText = viewModel.getDefaultText();
                    // read viewModel::createSkillsClickListener
                viewModelSkillsClickListener = viewModel.createSkillsClickListener();
                    // read viewModel::createTitleWatcher
                viewModelTitleWatcher = viewModel.createTitleWatcher();
            }
            if (((dirtyFlags & 0x89L) != 0) && (viewModel != null)) {
                    // read viewModel::getAbout
                viewModelAboutGetValue = viewModel.getAbout();
            }
            if (((dirtyFlags & 0xa1L) != 0) && (viewModel != null)) {
                    // read viewModel::getTitle
                viewModelTitleGetValue = viewModel.getTitle();
            }
            // isDateChanged is read even when the presenter is null, so the view still gets a
            // definite state: null counts as false, which gives GONE.
            if (((dirtyFlags & 0x83L) != 0)) {
                        // read viewModel::isDateChanged
                viewModelDateChanged = (viewModel != null) ? viewModel.isDateChanged() : false;
                if((dirtyFlags & 0x83L) != 0) {
                    if(viewModelDateChanged) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                        // read viewModel.isDateChanged() ? View.VISIBLE : View.GONE
                viewModelDateChangedViewVISIBLEViewModelDateChangedInt8 = ((viewModelDateChanged) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Loading swaps two views. True shows submitProgressBar and makes cancelButton2 GONE;
            // false does the reverse.
            if (((dirtyFlags & 0x85L) != 0)) {
                        // read viewModel::isLoading
                viewModelLoading = (viewModel != null) ? viewModel.isLoading() : false;
                if((dirtyFlags & 0x85L) != 0) {
                    if(viewModelLoading) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }
                        // read viewModel.isLoading() ? View.VISIBLE : View.GONE
                viewModelLoadingViewVISIBLEViewModelLoadingInt0Int8 = ((viewModelLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read viewModel.isLoading() ? View.GONE : View.VISIBLE
                viewModelLoadingViewGONEViewModelLoadingInt0ViewVISIBLEViewModelLoadingInt8 = ((viewModelLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if (((dirtyFlags & 0x91L) != 0) && (viewModel != null)) {
                    // read viewModel::getDateText
                viewModelDateText = viewModel.getDateText();
            }
            // Publishing swaps two views. True shows loadingProgressBar and makes cancelButton
            // INVISIBLE, so it keeps its space in the layout; false does the reverse.
            if (((dirtyFlags & 0xc1L) != 0)) {
                        // read viewModel::isPublishing
                viewModelPublishing = (viewModel != null) ? viewModel.isPublishing() : false;
                if((dirtyFlags & 0xc1L) != 0) {
                    if(viewModelPublishing) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                        // read viewModel.isPublishing() ? View.VISIBLE : View.GONE
                viewModelPublishingViewVISIBLEViewModelPublishingInt0Int8 = ((viewModelPublishing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read viewModel.isPublishing() ? View.INVISIBLE : View.VISIBLE
                viewModelPublishingViewINVISIBLEViewModelPublishingInt4ViewVISIBLE = ((viewModelPublishing) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
        }
        // All listeners are replaced together. With a null presenter, every setOnClickListener
        // receives null, which removes the click handlers, and the toolbar title is set to null.
        if ((dirtyFlags & 0x81L) != 0) {

            this.primaryButton.setOnClickListener(viewModelDeleteClickListener);
            this.cancelButton2.setOnClickListener(viewModelSubmitClickListenerJavaLangObjectNullViewModelNullViewModelSubmitClickListener);
            // addTextChangedListener adds rather than replaces, so the previous watchers are
            // removed first and a null watcher is never added.
            this.titleEditText.removeTextChangedListener(oldTitleWatcher);
            if (viewModelTitleWatcher != null) {
                this.titleEditText.addTextChangedListener(viewModelTitleWatcher);
            }
            // The added watcher instance is remembered so the next pass can remove exactly that
            // instance before adding the new one.
            oldTitleWatcher = viewModelTitleWatcher;
            this.topLayout.setOnClickListener(viewModelSkillsClickListener);
            this.cancelButton.setOnClickListener(viewModelCoverClickListener);
            this.hintTextView.setOnClickListener(viewModelDateClickListener);
            this.aboutEditText.removeTextChangedListener(oldAboutWatcher);
            if (viewModelAboutWatcher != null) {
                this.aboutEditText.addTextChangedListener(viewModelAboutWatcher);
            }
            oldAboutWatcher = viewModelAboutWatcher;
            this.toolbar.setTitle(viewModelDefaultText);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.loadingProgressBar.setVisibility(viewModelPublishingViewVISIBLEViewModelPublishingInt0Int8);
                this.cancelButton.setVisibility(viewModelPublishingViewINVISIBLEViewModelPublishingInt4ViewVISIBLE);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            this.submitTextView.setVisibility(viewModelDateChangedViewVISIBLEViewModelDateChangedInt8);
        }
        // Because clickListener is the same object for the binding's whole life, attaching it on
        // each full refresh is enough.
        if ((dirtyFlags & 0x80L) != 0) {

            this.submitTextView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            this.submitProgressBar.setVisibility(viewModelLoadingViewVISIBLEViewModelLoadingInt0Int8);
                this.cancelButton2.setVisibility(viewModelLoadingViewGONEViewModelLoadingInt0ViewVISIBLEViewModelLoadingInt8);
        }
        // TextViewBindingAdapter.setText leaves the field untouched when the text has not changed,
        // so a refresh does not reset the cursor while the user types.
        if ((dirtyFlags & 0xa1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleEditText, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.hintTextView, viewModelDateText);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.aboutEditText, viewModelAboutGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int position, android.view.View view) {
        // Position and view are ignored. A tap only forwards to onPublishConfirmed, and does
        // nothing while no presenter is set.
        gl.quest.presenter.EditQuestPresenter viewModel = this.viewModel;
        boolean commonHandleInt2 = (viewModel != null);
        if (commonHandleInt2) {
            viewModel.onPublishConfirmed();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
