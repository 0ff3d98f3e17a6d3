/*
 * Binds an OnBoardingDialogMode to a five-view dialog layout and sends clicks to that item's terms
 * listener. setItem and invalidateAll mark bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits under the lock, copies the item's texts into the views
 * and has the binding component's ViewBinder style the title and buttons. Two
 * PositionClickListeners carry ids 1 and 2 back to onItemClick, which reads the item at click
 * time.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.binder.ViewBinder;
import gl.quest.listener.PositionClickListener;
import gl.quest.model.OnBoardingDialogMode;
import gl.quest.model.OnTermsListener;

/**
 * Three-button dialog binding (item_onboarding_dialog_three_buttons): the title, the two link
 * buttons (privacy, terms) and the accept text, wired to the dialog's terms listener: the accept
 * text calls onPrivacyClick and the privacy link onDismiss (OnBoardingPresenter's LEGAL step).
 * Bit 0x1 marks a changed item, 0x2 a full rebind.
 */
public class ItemOnboardingDialogThreeButtonsBinding extends OnboardingDialogThreeButtonsBinding
        implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.Button firstButton;
    @NonNull
    private final android.widget.Button secondButton;
    @NonNull
    private final android.widget.TextView acceptView;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public ItemOnboardingDialogThreeButtonsBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of views mapped from the layout, bindings[0] to bindings[4].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemOnboardingDialogThreeButtonsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        // A binding component is required because executeBindings calls
        // mBindingComponent.getViewBinder() on every rebind.
        ensureBindingComponentIsNotNull(ViewBinder.class);
        this.contentLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that identified each view during mapping, so the views' tags are free for
        // other use.
        this.contentLayout.setTag(null);
        this.titleView.setTag(null);
        this.firstButton = (android.widget.Button) bindings[2];
        this.firstButton.setTag(null);
        this.secondButton = (android.widget.Button) bindings[3];
        this.secondButton.setTag(null);
        this.acceptView = (android.widget.TextView) bindings[4];
        this.acceptView.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 are the callbackId values onItemClick switches on.
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning only 0x2 also drops any pending 0x1, which is harmless because 0x2
                // rebinds everything.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 66 is accepted; any other id returns false and nothing is changed.
        if (66 == variableId) {
            setItem((OnBoardingDialogMode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable OnBoardingDialogMode Item) {
        this.item = Item;
        synchronized(this) {
            // 0x1 rebinds texts and styles but not the click listeners, which are set only on a
            // full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the superclass is given a local field count of
        // 0, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears the flags under the lock so that changes made during the binding
            // are kept for the next rebind.
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        java.lang.String itemFBtnText = null;
        java.lang.String itemSBtnText = null;
        java.lang.String itemButtonTitle = null;
        gl.quest.model.DialogAlignment itemType = null;
        OnBoardingDialogMode item = this.item;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item, every text is set to null and the ViewBinder calls receive null.
            if (item != null) {
                itemTitle = item.getTitle();
                itemFBtnText = item.getFBtnText();
                itemSBtnText = item.getSBtnText();
                itemButtonTitle = item.getButtonTitle();
                itemType = item.getType();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The title background follows the item's DialogAlignment, so a single dialog and
            // grouped dialogs can look different.
            mBindingComponent.getViewBinder().setTextBackground(this.titleView, itemType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstButton, itemFBtnText);
            mBindingComponent.getViewBinder().setButtonTextStyle(this.firstButton, item);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondButton, itemSBtnText);
            // The second button's click is handled by ViewBinder with the item, not by
            // onItemClick.
            mBindingComponent.getViewBinder().setOnClickHandler(this.secondButton, item);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.acceptView, itemButtonTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Listeners are set only on a full rebind, because they read the item at click time
            // and do not need resetting when the item changes.
            this.firstButton.setOnClickListener(mCallback1);
            this.acceptView.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onItemClick(int callbackId, View callbackArg_0) {
        OnBoardingDialogMode item = this.item;
        OnTermsListener termsListener = item != null ? item.getTermsListener() : null;
        // Clicks do nothing while the item or its terms listener is null.
        if (termsListener == null) {
            return;
        }
        switch(callbackId) {
            case 1: {
                termsListener.onDismiss();
                break;
            }
            case 2: {
                termsListener.onPrivacyClick();
                break;
            }
        }
    }
}
