/*
 * Binds an EditQuestPresenter2 to the edit-quest layout. It observes the presenter, records each
 * changed property as a bit in mDirtyFlags, and on each executeBindings pass re-reads only the
 * getters whose bits are set, pushing the results into text, visibility and listeners.
 * setViewModel and onViewModelChanged only mark bits and request a rebind, so views update on the
 * later pass, not inside the setter. Text watchers are swapped rather than added, so each edit
 * text carries at most the presenter's current watcher. titleTextView gets a PositionClickListener
 * holding this binding as its callback, and onItemClick calls saveQuest.
 */
package gl.quest.databinding;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.listener.PositionClickListener;
import gl.quest.presenter.EditQuestPresenter2;

import org.apmem.tools.layouts.FlowLayout;

public class EditQuestBinding extends EditQuestBaseBinding implements PositionClickListener.ItemClickCallback {

    /**
     * There are no included layouts, so mapBindings fills slots only from binding tags and the id
     * table below.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the 19-entry bindings array; for example,
        // R.id.deleteQuestButton goes to slot 17, which the constructor passes on as
        // primaryButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editQuestTopLay, 9);
        sViewsWithIds.put(R.id.editQuestQuestBackImageView, 10);
        sViewsWithIds.put(R.id.editQuestHintTextView, 11);
        sViewsWithIds.put(R.id.editQuestChangeLay, 12);
        sViewsWithIds.put(R.id.editQuestAboutTextView, 13);
        sViewsWithIds.put(R.id.editQuestAboutLine, 14);
        sViewsWithIds.put(R.id.editQuestSkillsTitleTextView, 15);
        sViewsWithIds.put(R.id.editQuestFlowLayout, 16);
        sViewsWithIds.put(R.id.deleteQuestButton, 17);
        sViewsWithIds.put(R.id.editQuestHashtagsContainer, 18);
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * Its visibility follows changed OR coverPicked, and it receives clickCallback only on a full
     * rebind.
     */
    private final TextView titleTextView;
    /**
     * Visible only while the presenter reports uploading; saveButton always gets the opposite
     * visibility.
     */
    private final ProgressBar progressBar;
    private final Button saveButton;
    // listeners
    private final View.OnClickListener clickCallback;
    /**
     * The watcher currently attached to titleEditText, kept so the next swap can remove exactly
     * this instance before adding the presenter's current one.
     */
    private TextWatcher boundTitleWatcher;
    /**
     * Same as boundTitleWatcher, for aboutEditText.
     */
    private TextWatcher boundAboutWatcher;
    // one bit per observed property; 0x80 requests a full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a 19-slot array (indices 0 to 18), which the
     * private constructor unpacks by index.
     */
    public EditQuestBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * A local field count of 1 matches the single observable this class registers, the view model
     * at local field 0. Views are passed by slot index, so these indices must agree with
     * sViewsWithIds and the layout's binding tags.
     */
    private EditQuestBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (Button) bindings[17]
            , (AppCompatEditText) bindings[7]
            , (View) bindings[14]
            , (TextView) bindings[13]
            , (FrameLayout) bindings[8]
            , (FrameLayout) bindings[12]
            , (TextView) bindings[6]
            , (FlowLayout) bindings[16]
            , (FrameLayout) bindings[18]
            , (TextView) bindings[11]
            , (ImageView) bindings[10]
            , (TextView) bindings[15]
            , (AppCompatEditText) bindings[5]
            , (RelativeLayout) bindings[9]
            , (Toolbar) bindings[1]
            );
        // The views found through their binding tags have those tags cleared, and setRootTag marks
        // the root so this binding can be looked up again from it.
        this.titleEditText.setTag(null);
        this.topLayout.setTag(null);
        this.hintTextView.setTag(null);
        this.aboutEditText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleTextView = (TextView) bindings[2];
        this.titleTextView.setTag(null);
        this.progressBar = (ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.saveButton = (Button) bindings[4];
        this.saveButton.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback = new PositionClickListener(this, 1);
        // Sets mDirtyFlags to 0x80 so the first pass binds every expression, including that click
        // listener.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (72 == variableId) {
            setViewModel((EditQuestPresenter2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(EditQuestPresenter2 viewModel) {
        // Registers the new presenter at local field 0, so its property-change events arrive in
        // onFieldChange with localFieldId 0, replacing any earlier registration there. Bit 0x1 is
        // part of every mask in executeBindings, so a new presenter causes every getter to be
        // re-read. For example, a presenter whose uploading is true makes the next pass show
        // progressBar and hide saveButton.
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
        // Only local field 0 is ever registered, so any other id falls through to false, meaning
        // no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((EditQuestPresenter2) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(EditQuestPresenter2 ViewModel, int fieldId) {
        // Field id 0 means the whole object notified and maps to 0x1, which re-reads every getter.
        // The other listed ids each set one bit: 96 and 77 set 0x2 and 0x4 (mask 0x87, changed),
        // 46 sets 0x8 (mask 0x89, uploading), 82 sets 0x10 (mask 0x91, editedDescription), 45 sets
        // 0x20 (mask 0xa1, deadlineLabel) and 3 sets 0x40 (mask 0xc1, editedTitle). Unlisted ids
        // return false and cause no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 96: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 77: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 46: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 82: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 45: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 3: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change reported while this pass runs
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHashtagsTitle = null;
        View.OnClickListener viewModelTopClickListenerGetViewModel = null;
        boolean viewModelTitleIsErrorJavaLangObjectNull = false;
        boolean titleTextViewVisible = false;
        TextWatcher viewModelTitle = null;
        TextWatcher viewModelAbout = null;
        java.lang.String viewModelTitleGetViewModel = null;
        boolean viewModelIsLoading = false;
        java.lang.String viewModelAbout2 = null;
        android.view.View.OnClickListener viewModelSaveClickListenerGetViewModel = null;
        EditQuestPresenter2 ViewModel = this.viewModel;
        int viewModelProgressVisibilityViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener viewModelHintClickListenerGetViewModel = null;
        int viewModelTitleIsErrorViewGONEViewVISIBLE = 0;
        java.lang.String viewModelTitle2 = null;
        int viewModelProgressVisibilityViewGONEViewVISIBLE = 0;

        // Only bits 0x1 to 0x80 come from outside; the higher bits are added during this pass to
        // carry a decision from one block to a later one.
        if (((dirtyFlags & 0xffL) != 0)) {


            // Mask 0x81 means the listeners, watchers and toolbar title are read only when the
            // presenter is replaced or a full rebind is requested, never on a single property
            // event.
            if (((dirtyFlags & 0x81L) != 0)) {

                    if (ViewModel != null) {
                        // read viewModel.saveClickListener
                        viewModelSaveClickListenerGetViewModel = ViewModel.getSaveClickListener();
                        // read viewModel.descriptionWatcher
                        viewModelAbout = ViewModel.getDescriptionWatcher();
                        // read viewModel.dateClickListener
                        viewModelHintClickListenerGetViewModel = ViewModel.getDateClickListener();
                        // read viewModel.title
                        viewModelHashtagsTitle = ViewModel.getTitle();
                        // read viewModel.tagsClickListener
                        viewModelTopClickListenerGetViewModel = ViewModel.getTagsClickListener();
                        // read viewModel.titleWatcher
                        viewModelTitle = ViewModel.getTitleWatcher();
                    }
            }
            if (((dirtyFlags & 0x91L) != 0)) {

                    if (ViewModel != null) {
                        // read viewModel.editedDescription
                        viewModelAbout2 = ViewModel.getEditedDescription();
                    }
            }
            if (((dirtyFlags & 0xc1L) != 0)) {

                    if (ViewModel != null) {
                        // read viewModel.editedTitle
                        viewModelTitleGetViewModel = ViewModel.getEditedTitle();
                    }
            }
            // Mask 0x87 sets the save text visibility from bits 0x2 and 0x4; bit 16384 (not
            // changed) then gates the coverPicked read.
            if (((dirtyFlags & 0x87L) != 0)) {
                    // A null presenter leaves changed false, which sets bit 16384; the coverPicked
                    // block then also finds null, so the title view is hidden.
                    if (ViewModel != null) {
                        // read viewModel.changed
                        viewModelTitleIsErrorJavaLangObjectNull = ViewModel.getChanged();
                    }
                    if ((dirtyFlags & 0x87L) != 0) {
                        if (viewModelTitleIsErrorJavaLangObjectNull) {
                                dirtyFlags |= (long) 32768;
                        }
                        else {
                                dirtyFlags |= (long) 16384;
                        }
                    }
            }
            // Without a presenter, uploading stays false, so the progress bar is GONE and
            // saveButton is VISIBLE.
            if (((dirtyFlags & 0x89L) != 0)) {

                    if (ViewModel != null) {
                        // read viewModel.uploading
                        viewModelIsLoading = ViewModel.getUploading();
                    }
                    if ((dirtyFlags & 0x89L) != 0) {
                        if (viewModelIsLoading) {
                                dirtyFlags |= (long) 512;
                                dirtyFlags |= (long) 2048;
                        }
                        else {
                                dirtyFlags |= (long) 256;
                                dirtyFlags |= (long) 1024;
                        }
                    }
                viewModelProgressVisibilityViewVISIBLEViewGONE = ((viewModelIsLoading) ? (View.VISIBLE) : (View.GONE));
                viewModelProgressVisibilityViewGONEViewVISIBLE = ((viewModelIsLoading) ? (View.GONE) : (View.VISIBLE));
            }
            if (((dirtyFlags & 0xa1L) != 0)) {

                    if (ViewModel != null) {
                        // read viewModel.deadlineLabel
                        viewModelTitle2 = ViewModel.getDeadlineLabel();
                    }
            }
        }
        // only read when nothing else changed
        if (((dirtyFlags & 0x4000L) != 0)) {
                if (ViewModel != null) {
                    // read viewModel.coverPicked
                    titleTextViewVisible = ViewModel.getCoverPicked();
                }
        }
        // titleTextViewVisible ends as changed OR coverPicked. With changed true, coverPicked was
        // never read and the value is forced true here. With changed false and coverPicked true,
        // it stays true. With both false, the view is GONE.
        if (((dirtyFlags & 0x87L) != 0)) {
                if (viewModelTitleIsErrorJavaLangObjectNull) {
                        titleTextViewVisible = true;
                }
                if ((dirtyFlags & 0x87L) != 0) {
                    if (titleTextViewVisible) {
                            dirtyFlags |= (long) 8192;
                    }
                    else {
                            dirtyFlags |= (long) 4096;
                    }
                }
            viewModelTitleIsErrorViewGONEViewVISIBLE = ((titleTextViewVisible) ? (View.VISIBLE) : (View.GONE));
        }
        // TextViewBindingAdapter.setText skips the update when the text already matches, so
        // echoing back what the user typed does not reset the cursor.
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleEditText, viewModelTitleGetViewModel);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            // This runs on every 0x81 pass; the watcher on each edit text is replaced by the
            // current one.
            this.boundTitleWatcher = swapWatcher(this.titleEditText, this.boundTitleWatcher, viewModelTitle);
            // With a null presenter these locals stay null, so the click listeners and watchers
            // are removed and the toolbar title is cleared.
            this.topLayout.setOnClickListener(viewModelTopClickListenerGetViewModel);
            this.hintTextView.setOnClickListener(viewModelHintClickListenerGetViewModel);
            this.boundAboutWatcher = swapWatcher(this.aboutEditText, this.boundAboutWatcher, viewModelAbout);
            this.saveButton.setOnClickListener(viewModelSaveClickListenerGetViewModel);
            this.toolbar.setTitle(viewModelHashtagsTitle);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.hintTextView, viewModelTitle2);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.aboutEditText, viewModelAbout2);
        }
        if ((dirtyFlags & 0x87L) != 0) {

            this.titleTextView.setVisibility(viewModelTitleIsErrorViewGONEViewVISIBLE);
        }
        // The callback object never changes, so it is attached only on a full rebind, such as the
        // one queued by the constructor.
        if ((dirtyFlags & 0x80L) != 0) {

            this.titleTextView.setOnClickListener(this.clickCallback);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.progressBar.setVisibility(viewModelProgressVisibilityViewVISIBLEViewGONE);
            this.saveButton.setVisibility(viewModelProgressVisibilityViewGONEViewVISIBLE);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them; every mask includes 0x80, so the
                // next pass re-reads everything.
                mDirtyFlags = 0x80L;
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


    /**
     * Removing before adding means a rebind never leaves two watchers on one view, which would run
     * the presenter's handler twice per edit. The returned newWatcher is stored by the caller for
     * the next swap. A null newWatcher only removes the old one, and passing the same watcher A as
     * both old and new removes A and adds it back, leaving a single copy.
     */
    private static TextWatcher swapWatcher(TextView view, TextWatcher oldWatcher, TextWatcher newWatcher) {
        if (oldWatcher != null) {
            view.removeTextChangedListener(oldWatcher);
        }
        if (newWatcher != null) {
            view.addTextChangedListener(newWatcher);
        }
        return newWatcher;
    }

    @Override
    public final void onItemClick(int position, View v) {
        EditQuestPresenter2 ViewModel = this.viewModel;

        if (ViewModel != null) {
            ViewModel.saveQuest();
        }
    }
}
