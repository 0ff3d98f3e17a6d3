/*
 * Binds the hashtag-confirm screen to a SkillPickerPresenter. A tap on the "more" frame calls
 * onBackClicked, and a tap on a second button calls onContinueClicked. That button's clickable
 * state is derived from the view model's selected count. The view model is observed in slot 0:
 * replacing it or a change notification for field 0 or 63 marks the binding dirty. The next
 * executeBindings pass then re-reads the count and re-applies the listener and its clickable flag.
 * Both tap paths go through onItemClick, which chooses the action by the id given to each
 * PositionClickListener.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;
import gl.quest.listener.PositionClickListener;

public class SelectedHashtagsConfirmFragmentBindingImpl extends SelectedHashtagsConfirmFragmentBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These five ids map to superclass fields. Indices 0 to 2 (root, moreFrameLayout,
        // confirmButton2) are found by tag and have no entry here.
        sViewsWithIds.put(R.id.confirmBottomLay, 3);
        sViewsWithIds.put(R.id.confirmMoreButton, 4);
        sViewsWithIds.put(R.id.confirmMoreProgressBar, 5);
        sViewsWithIds.put(R.id.confirmHashtagsFlowLayout, 6);
        sViewsWithIds.put(R.id.confirmHashtagsMoreLay, 7);
    }

    // dirty flags of pending bindings
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mRootLayout;
    /**
     * moreFrameLayout (index 1) and confirmButton2 (index 2) are separate views from the
     * superclass's moreLayout (index 7) and confirmButton (index 4), and only these two get click
     * handling.
     */
    private final android.widget.FrameLayout moreFrameLayout;
    private final android.widget.Button confirmButton2;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public SelectedHashtagsConfirmFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SelectedHashtagsConfirmFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches the one observable slot that setViewModel registers.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (org.apmem.tools.layouts.FlowLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.Button) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
        );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.moreFrameLayout = (android.widget.FrameLayout) bindings[1];
        this.moreFrameLayout.setTag(null);
        this.confirmButton2 = (android.widget.Button) bindings[2];
        this.confirmButton2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new gl.quest.listener.PositionClickListener(this, 1);
        mCallback2 = new gl.quest.listener.PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Dirty bits: 0x1 means the view model was replaced or reported a whole change, 0x2
            // means field 63 changed, and 0x4 means a full rebind. Mask 0x7 matches any of them.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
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
        if (72 == variableId) {
            setViewModel((gl.quest.presenter.SkillPickerPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(gl.quest.presenter.SkillPickerPresenter ViewModel) {
        // This observes the new model in slot 0 and drops the observer from the previous one. It
        // must run before the field is stored, so that changes to the new model reach
        // onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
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
                return onChangeViewModel((gl.quest.presenter.SkillPickerPresenter) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(gl.quest.presenter.SkillPickerPresenter ViewModel, int fieldId) {
        // Returning true tells the base class that the change matters, so it requests a rebind.
        // Any other field id returns false and is ignored.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 63: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared atomically, so a change reported during this pass sets
        // new bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelSelectedCount = 0;
        boolean viewModelSelectedCountGtZero = false;
        gl.quest.presenter.SkillPickerPresenter viewModel = this.viewModel;
        boolean viewModelSelectedCountEq0 = false;
        boolean confirmButtonClickable = false;

        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model leaves the count at 0, which makes the button clickable.
            if (viewModel != null) {
                // read viewModel.selectedCount
                viewModelSelectedCount = viewModel.getSelectedCount();
            }

            // read viewModel.selectedCount > 0
            viewModelSelectedCountGtZero = (viewModelSelectedCount) > (0);
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelSelectedCountGtZero) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        // Bit 0x8 is set just above when the count is not positive, so the zero test runs only in
        // that case.
        if ((dirtyFlags & 0x8L) != 0) {
            // read viewModel.selectedCount == 0
            viewModelSelectedCountEq0 = (viewModelSelectedCount) == (0);
            if ((dirtyFlags & 0x8L) != 0) {
                dirtyFlags |= viewModelSelectedCountEq0 ? 0x40L : 0x20L;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The button is clickable when the count is zero or more and not clickable only when
            // it is negative. Traced: a count of 3 gives true from the first test; 0 fails that
            // test but passes the zero test, giving true; -1 fails both, giving false.
            confirmButtonClickable = viewModelSelectedCountGtZero ? true : viewModelSelectedCountEq0;
        }

        // The listener instance is fixed, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            this.moreFrameLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // ViewBindingAdapter.setOnClick sets the listener and then applies the clickable flag,
            // so the listener is re-set on every dirty pass along with the new clickable state.
            ViewBindingAdapter.setOnClick(this.confirmButton2, mCallback2, confirmButtonClickable);
        }
    }

    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        // The view model is read at tap time, so a tap after setViewModel(null) does nothing.
        gl.quest.presenter.SkillPickerPresenter viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        switch (callbackArg_0) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onBackClicked();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onContinueClicked();
                }
                break;
            }
        }
    }
}
