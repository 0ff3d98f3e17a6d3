/*
 * Binds a SearchPresenter to the search screen. setViewModel and the presenter's change
 * notifications set bits in mDirtyFlags (0x1 for a new presenter, 0x2 for a query change, 0x4 for
 * a full invalidate) and request a rebind. executeBindings clears the bits and asks the presenter
 * for fresh click listeners and a text watcher only when the presenter itself changed or on an
 * invalidate. It recomputes the clear button's visibility from the query on any change. The single
 * registration slot 0 follows the presenter, and boundTextWatcher remembers the watcher added to
 * the search field so it can be taken off before the next one is added.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gl.quest.R;
import gl.quest.custom.SearchEditText;
import gl.quest.presenter.SearchPresenter;

/**
 * Fills SearchBinding's views from a 13-entry bindings array and wires them to the presenter.
 */
public class SearchFragmentBinding extends SearchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views sit at indices 6 to 12; indices 0 to 5 are the tagged views whose tags are
     * cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.searchTopView, 6);
        sViewsWithIds.put(R.id.searchTypeImageView, 7);
        sViewsWithIds.put(R.id.searchHintTriangleView, 8);
        sViewsWithIds.put(R.id.searchHintLay, 9);
        sViewsWithIds.put(R.id.searchRecentRecyclerView, 10);
        sViewsWithIds.put(R.id.searchSavedRecyclerView, 11);
        sViewsWithIds.put(R.id.searchContainer, 12);
    }

    private final RelativeLayout mRootLayout;
    // variables
    private long mDirtyFlags = -1;
    /**
     * The watcher currently added to searchEditText, or null. executeBindings swaps it so each new
     * presenter watcher replaces the previous one.
     */
    private android.text.TextWatcher boundTextWatcher;

    public SearchFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private SearchFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of registration slots, used only for the presenter. The arguments
        // follow SearchBinding's parameter order; for example, searchBarLayout receives index 9,
        // the view with id searchHintLay, and resultsRecyclerView receives index 10, the view with
        // id searchRecentRecyclerView.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (ImageView) bindings[5]
                , (ImageView) bindings[2]
                , (FrameLayout) bindings[12]
                , (SearchEditText) bindings[3]
                , (RelativeLayout) bindings[9]
                , (ImageView) bindings[8]
                , (ImageView) bindings[4]
                , (RecyclerView) bindings[10]
                , (RecyclerView) bindings[11]
                , (LinearLayout) bindings[6]
                , (ImageView) bindings[7]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.closeImageView.setTag(null);
        this.submitImageView.setTag(null);
        this.clearImageView.setTag(null);
        this.searchEditText.setTag(null);
        this.helpImageView.setTag(null);
        this.setRootTag(root);
        // Sets 0x4 so the first executeBindings performs a full bind.
        this.invalidateAll();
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
        // 72: viewModel variable id
        if (72 == variableId) {
            setViewModel((SearchPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Slot 0 now follows this presenter's notifications, and bit 0x1 makes the next pass refetch
     * the listeners, the watcher and the query.
     */
    @Override
    public void setViewModel(SearchPresenter ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((SearchPresenter) object, fieldId);
        }
        return false;
    }

    /**
     * Id 0 means the whole presenter changed and sets 0x1. Id 10 sets only 0x2, which falls
     * outside the 0x5 mask, so a query change updates the clear button's visibility without
     * touching the listeners.
     */
    private boolean onViewModelChanged(SearchPresenter ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        // 10: query property id
        } else if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots and clears the bits under the lock, reads values into locals, then writes them to
     * the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelQueryLengthInt0 = 0;
        android.view.View.OnClickListener viewModelCreateClearListener = null;
        android.view.View.OnClickListener viewModelCreateSubmitListener = null;
        android.view.View.OnClickListener viewModelCreateHelpListener = null;
        java.lang.String viewModelQuery = null;
        android.view.View.OnClickListener viewModelCreateCloseListener = null;
        gl.quest.presenter.SearchPresenter viewModel = mViewModel;
        TextWatcher viewModelCreateTextWatcher = null;
        int viewModelQueryLengthViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x7L) != 0) {


            // The listener and watcher factories are called only for a new presenter (0x1) or an
            // invalidate (0x4).
            if ((dirtyFlags & 0x5L) != 0) {

                if (viewModel != null) {
                    // read viewModel.createHelpListener
                    viewModelCreateHelpListener = viewModel.createHelpListener();
                    // read viewModel.createClearListener
                    viewModelCreateClearListener = viewModel.createClearListener();
                    // read viewModel.createTextWatcher
                    viewModelCreateTextWatcher = viewModel.createTextWatcher();
                    // read viewModel.createSubmitListener
                    viewModelCreateSubmitListener = viewModel.createSubmitListener();
                    // read viewModel.createCloseListener
                    viewModelCreateCloseListener = viewModel.createCloseListener();
                }
            }

            // The query is reread on every pass; a null presenter or a null query counts as length
            // 0.
            if (viewModel != null) {
                // read viewModel.query
                viewModelQuery = viewModel.getQuery();
            }


            if (viewModelQuery != null) {
                // read viewModel.query.length()
                viewModelQueryLengthInt0 = viewModelQuery.length();
            }
            // read viewModel.query.length() > 0
            boolean viewModelQueryLengthGreaterThanInt0 = (viewModelQueryLengthInt0) > (0);
            // Bits 0x10 and 0x8 record whether the query was non-empty. For example, a query of
            // two characters has length 2, so the clear button becomes VISIBLE, while an empty or
            // null query hides it with GONE.
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= viewModelQueryLengthGreaterThanInt0 ? 0x10L : 0x8L;
            }
            // read viewModel.query.length() > 0 ? View.VISIBLE : View.GONE
            viewModelQueryLengthViewVISIBLEViewGONE = viewModelQueryLengthGreaterThanInt0 ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            this.closeImageView.setOnClickListener(viewModelCreateCloseListener);
            this.submitImageView.setOnClickListener(viewModelCreateSubmitListener);
            this.clearImageView.setOnClickListener(viewModelCreateClearListener);
            // This adds rather than replaces, so the previously added watcher is removed first.
            this.searchEditText.removeTextChangedListener(boundTextWatcher);
            boundTextWatcher = viewModelCreateTextWatcher;
            // A null watcher, as when there is no presenter, is not added, but the old one has
            // already been removed above.
            if (boundTextWatcher != null) {
                this.searchEditText.addTextChangedListener(boundTextWatcher);
            }
            this.helpImageView.setOnClickListener(viewModelCreateHelpListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Visibility is written on every pass, since every dirty bit falls within 0x7.
            this.clearImageView.setVisibility(viewModelQueryLengthViewVISIBLEViewGONE);
        }
    }

    /**
     * Replaces the bits with 0x4, which lies in both masks, so all views are refreshed on the next
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
