/*
 * Binds an OnBoardingDialogMode item to a single-button dialog: a message view, a confirm button
 * and the two layouts around them. setItem and invalidateAll mark mDirtyFlags under the lock and
 * request a rebind. executeBindings snapshots the bits, reads title, button text, click state and
 * type from the item, and picks the button color. It then writes text directly and passes layout
 * background, style, click handling and alignment to the ViewBinder from the binding component.
 * Any bit in the 0x3 mask rebinds every view.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;
import gl.quest.binder.ViewBinder;
import gl.quest.model.OnBoardingDialogMode;

public class OnboardingSingleDialogBindingImpl extends OnboardingSingleDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.LinearLayout buttonLayout;
    @NonNull
    private final android.widget.TextView messageView;
    @NonNull
    private final android.widget.Button confirmButton;

    public OnboardingSingleDialogBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped in index order: content layout, button layout, message, and
        // confirm button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OnboardingSingleDialogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Every rebind calls mBindingComponent.getViewBinder(), so a component with a ViewBinder must be
        // present from the start.
        ensureBindingComponentIsNotNull(ViewBinder.class);
        this.contentLayout = (android.widget.LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.buttonLayout = (android.widget.LinearLayout) bindings[1];
        this.buttonLayout.setTag(null);
        this.messageView = (android.widget.TextView) bindings[2];
        this.messageView.setTag(null);
        this.confirmButton = (android.widget.Button) bindings[3];
        this.confirmButton.setTag(null);
        setRootTag(root);
        // Called after every field is assigned, so the rebind it requests finds the views ready.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone marks a full refresh. executeBindings treats it the same as an item
                // change because it tests the 0x3 mask.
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
        // Only this id maps to the item. Other ids return false and change nothing.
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
            // The OR keeps any pending full-refresh bit. The property notification and rebind
            // request come after the flag update, so the rebind sees it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setItem arriving during this pass keeps its
            // bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemFBtnText = null;
        int itemFBtnClickedTextColorConfirmButtonAndroidColorColorOnBoardingDialogSBtnTextItemFBtnClickedTextColorConfirmButtonAndroidColorColorOnBoardingDialogButtonText = 0;
        boolean itemIsFBtnClicked = false;
        java.lang.String itemTitle = null;
        gl.quest.model.DialogAlignment itemType = null;
        OnBoardingDialogMode item = this.item;

        if ((dirtyFlags & 0x3L) != 0) {



            // A null item leaves title, button text and type null and the click flag false. The
            // button then gets the unclicked color, and the ViewBinder calls receive null.
            if (item != null) {
                // read item.fBtnText
                itemFBtnText = item.getFBtnText();
                // read item.isFBtnClicked()
                itemIsFBtnClicked = item.isFBtnClicked();
                // read item.type
                itemType = item.getType();
                // read item.title
                itemTitle = item.getTitle();
            }
        if((dirtyFlags & 0x3L) != 0) {
            if(itemIsFBtnClicked) {
                    dirtyFlags |= 0x8L;
            } else {
                    dirtyFlags |= 0x4L;
            }
        }


            // read (item.isFBtnClicked()) ? (@color/colorOnBoardingDialogSBtnText) : (@color/colorOnBoardingDialogButtonText)
            itemFBtnClickedTextColorConfirmButtonAndroidColorColorOnBoardingDialogSBtnTextItemFBtnClickedTextColorConfirmButtonAndroidColorColorOnBoardingDialogButtonText = itemIsFBtnClicked ? getColorFromResource(confirmButton, R.color.colorOnBoardingDialogSBtnText) : getColorFromResource(confirmButton, R.color.colorOnBoardingDialogButtonText);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            mBindingComponent.getViewBinder().applyBottomBackground(this.buttonLayout, itemType);
            mBindingComponent.getViewBinder().setTextBackground(this.messageView, itemType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, itemTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, itemFBtnText);
            this.confirmButton.setTextColor(itemFBtnClickedTextColorConfirmButtonAndroidColorColorOnBoardingDialogSBtnTextItemFBtnClickedTextColorConfirmButtonAndroidColorColorOnBoardingDialogButtonText);
            // The style, click listener and alignment background calls all receive the whole item,
            // which may be null.
            mBindingComponent.getViewBinder().setButtonTextStyle(this.confirmButton, item);
            mBindingComponent.getViewBinder().setButtonClickListener(this.confirmButton, item);
            mBindingComponent.getViewBinder().setBackgroundForAlignment(this.confirmButton, item);
        }
    }
}
