/*
 * Binds a SampleListPresenter to a layout with a title text, a back button, a toolbar and a list.
 * Bits in mDirtyFlags record a new presenter (0x1), a title change (0x2) or a full invalidate
 * (0x4). executeBindings rereads the title on any of these, but the back button's listener only on
 * 0x1 or 0x4. The presenter is observed through registration slot 0, and every bit update happens
 * under synchronized(this).
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.presenter.SampleListPresenter;

public class ToolbarListBinding extends RecyclerToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views: the toolbar at index 3 and the list at index 4. Indices 0 to 2 are tagged
        // views.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.searchSaveRecyclerView, 4);
    }

    /**
     * Views held only here, taken from bindings indices 0, 1 and 2.
     */
    private final LinearLayout mRootLayout;
    private final TextView mTitleView;
    private final ImageButton mBackButton;
    // variables
    private long mDirtyFlags = -1;

    public ToolbarListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ToolbarListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One registration slot, for the presenter; indices 4 and 3 supply the superclass list and
        // toolbar.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[4]
                , (Toolbar) bindings[3]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTitleView = (TextView) bindings[1];
        this.mTitleView.setTag(null);
        this.mBackButton = (ImageButton) bindings[2];
        this.mBackButton.setTag(null);
        this.setRootTag(root);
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
            setViewModel((SampleListPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Slot 0 follows this presenter, and 0x1 refreshes both the title and the back listener.
     */
    @Override
    public void setViewModel(SampleListPresenter ViewModel) {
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
                return onViewModelChanged((SampleListPresenter) object, fieldId);
        }
        return false;
    }

    /**
     * Id 43 sets only 0x2, which is outside the 0x5 mask. For example, a title change updates
     * mTitleView but leaves the back button's listener as it was.
     */
    private boolean onViewModelChanged(SampleListPresenter ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        // 43: title property id
        } else if (fieldId == 43) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the bits under the lock, then reads values and writes them to the views. A null
     * presenter yields a null title and removes the back listener.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        android.view.View.OnClickListener viewModelOnClickListener = null;
        gl.quest.presenter.SampleListPresenter viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {

                if (viewModel != null) {
                    // read viewModel.onClickListener
                    viewModelOnClickListener = viewModel.getOnClickListener();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.mTitleView, viewModelTitle);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mBackButton.setOnClickListener(viewModelOnClickListener);
        }
    }

    /**
     * Assigns 0x4, which both masks include, forcing a full refresh on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
