/*
 * Binds the search screen to a SearchPresenter, wiring the presenter's listeners and query into
 * the close image, the clear image and the search field. setViewModel registers the presenter as
 * observed field 0 and sets bit 0x1. onFieldChange turns the presenter's notifications into bit
 * 0x1 or 0x2, and invalidateAll sets 0x4. executeBindings snapshots and clears these bits and
 * refreshes only what they cover. The clear image's visibility is redone on any bit, while the
 * click listeners and text watcher are redone only on 0x1 or 0x4.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import gl.quest.R;
import gl.quest.custom.QuestViewPager;
import gl.quest.custom.SearchEditText;

public class ActivityNewSearchBinding extends NewSearchBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 4 to 8 of the 9-slot bindings array. Slots 1 to 3 hold the tagged
        // close image, clear image and search field, and slot 0 holds the root.
        sViewsWithIds.put(R.id.searchTopView, 4);
        sViewsWithIds.put(R.id.searchTypeImageView, 5);
        sViewsWithIds.put(R.id.searchTabLayout, 6);
        sViewsWithIds.put(R.id.searchViewPager, 7);
        sViewsWithIds.put(R.id.searchProgressBar, 8);
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * Remembers the watcher last added to searchEditText so the next rebind can remove it before
     * adding a replacement; without it, each rebind would stack another watcher on the field.
     */
    private android.text.TextWatcher boundTextWatcher;

    @Override
    public void setViewModel(gl.quest.presenter.SearchPresenter viewModel) {
        // Registers the model as local field 0, matching the only case handled in onFieldChange(int, Object,
        // int).
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1l;
        }
        // Tells this binding's listeners that variable 72 changed, then requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(72);
        super.requestRebind();
    }
    // 72 is the id of the viewModel variable.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (72 == variableId) {
            setViewModel((gl.quest.presenter.SearchPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public ActivityNewSearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, sViewsWithIds));
    }
    private ActivityNewSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field slot, used by the presenter at index 0. Slot 4 (searchTopView)
        // becomes linearLayout and slot 5 (searchTypeImageView) becomes imageView3.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (SearchEditText) bindings[3]
            , (ProgressBar) bindings[8]
            , (TabLayout) bindings[6]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[5]
            , (QuestViewPager) bindings[7]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the lookup tags on the root and on the three tagged views, after which setRootTag
        // attaches this binding to root.
        this.rootLayout.setTag(null);
        this.imageView1.setTag(null);
        this.imageView2.setTag(null);
        this.searchEditText.setTag(null);
        setRootTag(root);
        // Sets 0x4, so the first executeBindings applies every binding.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. With 0x1 and 0x2 it makes up the 0x7 mask tested in
                // executeBindings().
                dirtyFlags = 0x4l;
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

    private boolean onChangeViewModel(gl.quest.presenter.SearchPresenter ViewModel, int fieldId) {
        // fieldId 0 sets the same bit as setViewModel, so everything is redone. fieldId 10 sets
        // 0x2, which redoes only the query-driven visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1l;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    dirtyFlags |= 0x2l;
            }
            return true;
        }
        // Returning false for any other field id tells ViewDataBinding that no rebind is needed.
        return false;
    }

    /**
     * -1 sets every bit, so hasPendingBindings() is true before the first invalidateAll().
     */
    private long dirtyFlags = -1L;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId ) {
        switch (localFieldId) {
            // Only local field 0, the presenter registered in setViewModel, is observed; any other
            // slot returns false.
            case 0 :
                return onChangeViewModel((gl.quest.presenter.SearchPresenter) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        gl.quest.presenter.SearchPresenter viewModel = this.viewModel;
        int viewModelQueryItemViewGONEViewVISIBLE = 0;
        boolean viewModelQueryJavaLangStringLengthGT0 = false;
        java.lang.String viewModelQuery = null;
        android.text.TextWatcher viewModelAndroidSearchUtilsAfterQueryTextChangeSearchEditTextTextWatcher = null;
        android.view.View.OnClickListener viewModelCreateCloseListener = null;
        int viewModelQueryJavaLangStringLength = 0;
        android.view.View.OnClickListener viewModelCreateClearListener = null;

        if ((dirtyFlags & 0x7l) != 0) {
            // A null presenter yields a null query, which the next step treats as length 0.
            viewModelQuery = ((viewModel) != (null)) ? viewModel.getQuery() : null;
        }
        if ((dirtyFlags & 0x7l) != 0) {

                    viewModelQueryJavaLangStringLength = ((viewModelQuery) != (null)) ? viewModelQuery.length() : 0;
                    viewModelQueryJavaLangStringLengthGT0 = ((viewModelQueryJavaLangStringLength) > (0));
                if((dirtyFlags & 0x7l) != 0) {
                    if(viewModelQueryJavaLangStringLengthGT0) {
                            dirtyFlags |= 0x10l;
                    }
                    else {
                            dirtyFlags |= 0x8l;
                    }
                }

                    // Worked example: the query "abc" has length 3 > 0, which gives VISIBLE; a
                    // null or "" query gives length 0, which gives GONE.
                    viewModelQueryItemViewGONEViewVISIBLE = ((viewModelQueryJavaLangStringLengthGT0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x5 covers 0x1 and 0x4 but not 0x2. A change with fieldId 10 alone gives dirty 0x2,
        // and 0x2 & 0x5 = 0, so the create methods are not called again and the listeners stay as
        // they were.
        if ((dirtyFlags & 0x5l) != 0) {
            // With a null presenter the three locals stay null, so the setters below clear both
            // click listeners and no watcher is re-added.
            if(viewModel != null) {
                // read viewModel.createClearListener()
                viewModelCreateClearListener = viewModel.createClearListener();
                // read viewModel.createTextWatcher()
                viewModelAndroidSearchUtilsAfterQueryTextChangeSearchEditTextTextWatcher = viewModel.createTextWatcher();
                // read viewModel.createCloseListener()
                viewModelCreateCloseListener = viewModel.createCloseListener();
            }
        }
        if ((dirtyFlags & 0x5l) != 0) {
            this.imageView1.setOnClickListener(viewModelCreateCloseListener);
            this.imageView2.setOnClickListener(viewModelCreateClearListener);
            // The old watcher is removed before the new one is added, on every qualifying pass,
            // even when the presenter returns the same watcher.
            this.searchEditText.removeTextChangedListener(boundTextWatcher);
            boundTextWatcher = viewModelAndroidSearchUtilsAfterQueryTextChangeSearchEditTextTextWatcher;
            if (boundTextWatcher != null) {
                this.searchEditText.addTextChangedListener(boundTextWatcher);
            }
        }
        // Runs under the wider 0x7 mask, so visibility follows the query on every pass, including
        // one set off by fieldId 10 alone.
        if ((dirtyFlags & 0x7l) != 0) {
            this.imageView2.setVisibility(viewModelQueryItemViewGONEViewVISIBLE);
        }
    }
}
