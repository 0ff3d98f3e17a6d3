/*
 * Binds an OnBoardingUserText item to a message row: text and input type on a TextView, plus a
 * clickable frame shown only for editable items. setItem and invalidateAll mark mDirtyFlags and
 * request a rebind. executeBindings snapshots the bits, reads the item and updates the views, and
 * it attaches the click listener only on a full refresh. A click goes through the
 * PositionClickListener built in the constructor to onItemClick, which reads the current item and
 * calls its close listener when both are present.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.binder.ViewBinder;
import gl.quest.listener.PositionClickListener;
import gl.quest.model.InputType;
import gl.quest.model.OnBoardingUserText;
import gl.quest.model.OnCloseListener;

public class OnboardingUserMessageBindingImpl extends OnboardingUserMessageBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @NonNull
    private final android.widget.TextView messageText;
    @NonNull
    private final android.widget.FrameLayout clickableFrame;
    // callback
    @Nullable
    private final android.view.View.OnClickListener mCallback32;

    public OnboardingUserMessageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: root frame, message text and clickable frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private OnboardingUserMessageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Required because every rebind calls getViewBinder() on the binding component to set the
        // input type.
        ensureBindingComponentIsNotNull(ViewBinder.class);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.messageText = (android.widget.TextView) bindings[1];
        this.messageText.setTag(null);
        this.clickableFrame = (android.widget.FrameLayout) bindings[2];
        this.clickableFrame.setTag(null);
        setRootTag(root);
        // Built once, with this binding as its callback and 1 as the second argument. It is
        // created before invalidateAll so that the first rebind has a listener to attach.
        this.mCallback32 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2, the same bit that makes executeBindings re-attach the click listener.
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
        // Only this id sets the item. Other ids return false.
        if (31 == variableId) {
            setItem((OnBoardingUserText) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable OnBoardingUserText Item) {
        this.item = Item;
        synchronized(this) {
            // The OR keeps a pending full refresh, so an item change never drops the listener
            // attachment.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock. Bits set during this pass wait for the next one.
            mDirtyFlags = 0;
        }
        int rootFrameAndroidVisibility0Visibility4 = 0;
        java.lang.String itemText = null;
        InputType itemType = null;
        OnBoardingUserText item = this.item;
        boolean itemEditable = false;

        if ((dirtyFlags & 0x3L) != 0) {



            // A null item leaves text and type null and editable false, so the clickable frame
            // becomes INVISIBLE.
            if (item != null) {
                // read item.editable
                itemEditable = item.getEditable();
                // read item.text
                itemText = item.getText();
                // read item.type
                itemType = item.getType();
            }
        if((dirtyFlags & 0x3L) != 0) {
            // Example: editable true gives VISIBLE, and false gives INVISIBLE, which hides the
            // frame while keeping its space in the layout.
            if(itemEditable) {
                    dirtyFlags |= 0x8L;
            } else {
                    dirtyFlags |= 0x4L;
            }
        }


            // read (item.editable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE)
            rootFrameAndroidVisibility0Visibility4 = itemEditable ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, itemText);
            mBindingComponent.getViewBinder().setTextInputType(this.messageText, itemType);
            this.clickableFrame.setVisibility(rootFrameAndroidVisibility0Visibility4);
        }
        // The listener does not depend on the item, because onItemClick reads this.item at click
        // time. It is therefore set only on a full refresh.
        if ((dirtyFlags & 0x2L) != 0) {

            this.clickableFrame.setOnClickListener(mCallback32);
        }
    }
    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        OnBoardingUserText item = this.item;
        // item.listener != null
        boolean itemListenerJavaLangObjectNull = false;
        // item.listener
        OnCloseListener itemListener = null;
        // item != null
        itemJavaLangObjectNull = (item) != (null);
        // Both the item and its listener are checked, so a click with either one null does
        // nothing. The position and view arguments are ignored.
        if (itemJavaLangObjectNull) {

            // read item.listener
            itemListener = item.getListener();
            // item.listener != null
            itemListenerJavaLangObjectNull = (itemListener) != (null);
            if (itemListenerJavaLangObjectNull) {


                itemListener.onClose();
            }
        }
    }
}
