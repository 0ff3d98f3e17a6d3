/*
 * Binds an OnBoardingSkillsMode item to a skills row: a title, a FlowLayout of tags filled by the
 * ViewBinder, a margin chosen by type, and a clickable frame. setItem and invalidateAll mark
 * mDirtyFlags and request a rebind. executeBindings snapshots the bits, reads title and type, and
 * passes them and the whole item on, attaching the click listener only on a full refresh. Clicks
 * reach onItemClick, which calls the current item's close listener if one is present.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.binder.ViewBinder;
import gl.quest.listener.PositionClickListener;
import gl.quest.model.DialogAlignment;
import gl.quest.model.OnBoardingSkillsMode;
import gl.quest.model.OnCloseListener;

public class OnboardingUserSkillsBindingImpl extends OnboardingUserSkillsBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.FrameLayout clickableFrame;
    // callback
    @Nullable
    private final android.view.View.OnClickListener mCallback33;

    public OnboardingUserSkillsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: root frame at 0, title at 1, tag FlowLayout at 2 (handed to the
        // superclass), and clickable frame at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OnboardingUserSkillsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (org.apmem.tools.layouts.FlowLayout) bindings[2]
            );
        // Every rebind calls getViewBinder() for the margin and the tags, so the component must be
        // present from construction.
        ensureBindingComponentIsNotNull(ViewBinder.class);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.clickableFrame = (android.widget.FrameLayout) bindings[3];
        this.clickableFrame.setTag(null);
        // tagsLayout was assigned by the superclass constructor, so its tag can be cleared here
        // along with the others.
        this.tagsLayout.setTag(null);
        setRootTag(root);
        // Created once, with this binding as callback, before invalidateAll, so the listener
        // exists by the first rebind.
        this.mCallback33 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2, which drives both the data views and the listener attachment.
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
        if (30 == variableId) {
            setItem((OnBoardingSkillsMode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable OnBoardingSkillsMode Item) {
        this.item = Item;
        synchronized(this) {
            // The OR keeps any pending full refresh, so the listener attachment is not lost when
            // the item changes right after construction.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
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
            // Snapshot and clear under the lock, so a setItem during this pass triggers another
            // one.
            mDirtyFlags = 0;
        }
        OnBoardingSkillsMode item = this.item;
        DialogAlignment itemType = null;
        java.lang.String itemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



            // With a null item, the type and title are null, and setUpHashtags still receives the
            // null item.
            if (item != null) {
                // read item.title
                itemTitle = item.getTitle();
                // read item.type
                itemType = item.getType();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            mBindingComponent.getViewBinder().applyMargin(this.rootFrame, itemType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitle);
            mBindingComponent.getViewBinder().setUpHashtags(this.tagsLayout, item);
        }
        // The click handler reads this.item when clicked, so the listener needs attaching only on
        // a full refresh, not on each item change.
        if ((dirtyFlags & 0x2L) != 0) {

            this.clickableFrame.setOnClickListener(mCallback33);
        }
    }
    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) {

        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        OnBoardingSkillsMode item = this.item;
        // item.listener != null
        boolean itemListenerJavaLangObjectNull = false;
        // item.listener
        OnCloseListener itemListener = null;
        // item != null
        itemJavaLangObjectNull = (item) != (null);
        // Nothing happens unless both the item and its listener are non-null. The position and
        // view arguments are not used.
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
