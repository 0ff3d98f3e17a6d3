/*
 * Binds one notification row. It picks styled or plain message text depending on whether the
 * notification is new, loads an avatar placeholder for it, and passes its last-update string to
 * setFormattedText for the inherited text view. Taps on the row layout send the notification to
 * the handler. The dirty bits are 0x8 for a full refresh, 0x4 for the item and 0x1 for the
 * handler; view is stored without a bit. mNotification, mHandler, mView, avatar and text come from
 * ProfileNotificationBinding.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;

public class QuestNotificationBinding extends ProfileNotificationBinding implements gl.quest.listener.PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The notificationLineView id is mapped to slot 4, which the constructor passes up as the
        // second inherited view.
        sViewsWithIds.put(R.id.notificationLineView, 4);
    }

    // views
    private final RelativeLayout notificationLayout;
    private final TextView messageText;
    private long mDirtyFlags = -1L;
    // OnClickListeners
    private final android.view.View.OnClickListener onClickListener;
    public QuestNotificationBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 5-slot array from the root's views; slot 4 comes from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private QuestNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Throws unless a binding component that provides PlaceholderBinder was supplied, because
        // executeBindings calls getPlaceholderBinder() and getBaseBindingAdapter() on it.
        ensureBindingComponentIsNotNull(gl.quest.binder.PlaceholderBinder.class);
        this.notificationLayout = (android.widget.RelativeLayout) bindings[0];
        this.notificationLayout.setTag(null);
        this.messageText = (android.widget.TextView) bindings[2];
        this.messageText.setTag(null);
        this.avatar.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // listeners
        onClickListener = new gl.quest.listener.PositionClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Only the handler is null-checked, so it can receive a null notification; both values are
     * read at tap time.
     */
    @Override
    public final void onItemClick(int position, android.view.View view) {
        // localize variables for thread safety
        // item
        gl.quest.model.MyProfileNotification item = mNotification;
        // handler
        gl.quest.adapter.ItemListener handlerAdp = mHandler;

        boolean handlerJavaLangObjectNull = false;
        handlerJavaLangObjectNull = (handlerAdp) != (null);
        if (handlerJavaLangObjectNull) {
            handlerAdp.onItemSelected(item);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 satisfies both masks executeBindings checks (0xc and 0x8), so overwriting
                // the pending bits loses nothing.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable) {
        // Ids 48, 51 and 55 go to the handler, view and item setters; any other id returns false.
        boolean variableSet = true;
        if (48 == variableId) {
            setHandler((gl.quest.adapter.ItemListener) variable);
        }
        else if (51 == variableId) {
            setView((android.view.View) variable);
        }
        else if (55 == variableId) {
            setItem((gl.quest.model.MyProfileNotification) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Bit 0x1 is set, but the new handler is used simply because onItemClick reads mHandler on the
     * next tap.
     */
    public void setHandler(gl.quest.adapter.ItemListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    /**
     * Stored only; executeBindings does not read mView.
     */
    public void setView(android.view.View View) {
        this.mView = View;
    }
    /**
     * Bit 0x4 makes the next pass recompute the message, placeholder and formatted text.
     */
    public void setItem(gl.quest.model.MyProfileNotification item) {
        this.mNotification = item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemGetText1 = false;
        gl.quest.model.MyProfileNotification item = mNotification;
        java.lang.String itemPostUpdate = null;
        java.lang.CharSequence messageTextValue = null;

        // Runs on an item change (0x4) or full refresh (0x8). A null item counts as not new, so
        // the 0x10 branch is taken but its read is skipped, and the message ends up null.
        if ((dirtyFlags & 0xcL) != 0) {
            if (item != null) {
                // read notification.isNew()
                itemGetText1 = item.isNew();
                itemPostUpdate = item.getLastUpdate();
            }
            if (itemGetText1) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
        }

        SpannableStringBuilder bindingItemHasNewPostLocationValueTextItemNormalText = null;
        // Only the branch chosen above reads its text, so each pass calls either getText or
        // getNormalText, never both.
        if ((dirtyFlags & 0x20L) != 0) {
            if (item != null) {
                // read notification.getText()
                bindingItemHasNewPostLocationValueTextItemNormalText = item.getText();
            }
        }
        java.lang.String bindingItemHasNewPostLocationValueTextItemNormalTextBindingItemHasNewPostLocationValue = null;
        if ((dirtyFlags & 0x10L) != 0) {
            if (item != null) {
                // read notification.getNormalText()
                bindingItemHasNewPostLocationValueTextItemNormalTextBindingItemHasNewPostLocationValue = item.getNormalText();
            }
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // read notification.isNew() ? notification.getText() : notification.getNormalText()
            messageTextValue = ((itemGetText1) ? (bindingItemHasNewPostLocationValueTextItemNormalText) : (bindingItemHasNewPostLocationValueTextItemNormalTextBindingItemHasNewPostLocationValue));
        }
        if ((dirtyFlags & 0x8L) != 0) {
                this.notificationLayout.setOnClickListener(onClickListener);
        }
        // A null item is still passed to loadPlaceholder, and a null last-update string to
        // setFormattedText.
        if ((dirtyFlags & 0xcL) != 0) {
                TextViewBindingAdapter.setText(this.messageText, messageTextValue);
                mBindingComponent.getPlaceholderBinder().loadPlaceholder(this.avatar, item);
                mBindingComponent.getBaseBindingAdapter().setFormattedText(this.text, itemPostUpdate);
        }
    }
}
