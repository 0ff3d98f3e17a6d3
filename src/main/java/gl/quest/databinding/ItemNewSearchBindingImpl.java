/*
 * Binds one search result row: a SearchItem supplies the avatar, title and span-styled
 * description, and a click on the row reports the item to an ItemListener. Item and listener
 * setters store their values, set dirty bits and request a rebind; root is only stored.
 * executeBindings attaches the click listener only on the initial bind, and redraws the avatar and
 * texts when the item bit 0x2 or the initial-bind bit is set. Clicks pass through a
 * PositionClickListener into onItemClick, which reads the item and listener current at that
 * moment.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.adapter.ItemListener;
import gl.quest.binder.AvatarImageLoader;
import gl.quest.custom.AutoResizeTextView;
import gl.quest.listener.PositionClickListener;
import gl.quest.model.SearchItem;

public class ItemNewSearchBindingImpl extends ItemNewSearchBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no id-only views: all four slots come from views that executeBindings updates,
        // so mapBindings gets a null id map.
        sViewsWithIds = null;
    }

    private final LinearLayout mboundView0;
    private final CircleImageView mboundView1;
    private final View.OnClickListener mCallback4;

    // 0x2: item, 0x4: listener, 0x8: initial bind
    private long mDirtyFlags = -1L;

    public ItemNewSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemNewSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object [] bindings) {
        super(bindingComponent, root, 0
            , (AutoResizeTextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Throws without a DataBindingComponent, which supplies the AvatarImageLoader used for the
        // row's avatar.
        ensureBindingComponentIsNotNull(AvatarImageLoader.class);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.searchTitle.setTag(null);
        this.searchDescription.setTag(null);
        setRootTag(root);
        // Internal id 1 comes back as internalId in onItemClick, which does not read it.
        this.mCallback4 = new PositionClickListener(this, 1);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is part of both masks used below (0x8 and 0xa), so a full invalidation
                // reattaches the click listener and redraws the item views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setListener(ItemListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Setting the listener marks it dirty, but executeBindings() draws nothing for it, because the click
        // reads mListener directly.
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    public void setItem(SearchItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    public void setRoot(View Root) {
        this.mRoot = Root;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Root (51) is stored with no dirty bit or rebind. Item is 42 and listener is 73, the same
        // ids their setters notify.
        if (51 == variableId) {
            setRoot((View) variable);
        }
        else if (42 == variableId) {
            setItem((SearchItem) variable);
        }
        else if (73 == variableId) {
            setListener((ItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchItem item = mItem;
        ItemListener listener = mListener;
        SpannableStringBuilder itemSpanText = null;
        java.lang.String itemText = null;
        // 0xa is the item bit 0x2 plus the initial-bind bit 0x8, so a listener-only change (0x4)
        // skips both item blocks.
        if ((dirtyFlags & 0xaL) != 0) {
                // A null item leaves title and description null, and null is still passed to
                // loadAvatar.
                if (item != null) {
                    // read item.spanText
                    itemSpanText = item.getSpanText();
                    // read item.text
                    itemText = item.getText();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            mBindingComponent.getAvatarImageLoader().loadAvatar(this.mboundView1, item);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.searchTitle, itemText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.searchDescription, itemSpanText);
        }
    }

    @Override
    public final void onItemClick(int internalId, View callbackArg_0) {
        // item
        SearchItem item = mItem;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        ItemListener listener = mListener;

        // A click with no listener set does nothing. The item may be null and is passed as it is.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            listener.onItemSelected(item);
        }
    }
}
