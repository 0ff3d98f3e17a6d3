/*
 * Renders one SearchItem as a row. The avatar and hashtag icon go through the MentionImageLoader,
 * the text is the item's span text or its plain text, and the container is hidden for person
 * items. setItem sets bit 0x2, setListener bit 0x4 and invalidateAll bit 0x8, and each requests a
 * rebind. When bit 0x2 or 0x8 is set, executeBindings reads the item, picks the text and writes
 * all four views together. Clicks on the root go through onItemClick to the listener, along with
 * the current item.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

public class PostSearchBindingImpl extends PostSearchBinding implements gl.quest.listener.PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final de.hdodenhof.circleimageview.CircleImageView mboundView2;
    private final android.widget.ImageView mboundView3;
    private final gl.quest.custom.AutoResizeTextView mboundView4;
    // listeners
    private final android.view.View.OnClickListener mboundView0androidViewViewOnClickListener;

    public PostSearchBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the root LinearLayout, 1 the container, 2 the avatar, 3 the icon, 4 the
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PostSearchBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            );
        // A MentionImageLoader is needed, reached through getMentionImageLoader(), for the avatar and the icon.
        ensureBindingComponentIsNotNull(gl.quest.binder.MentionImageLoader.class);
        this.container.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (gl.quest.custom.AutoResizeTextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mboundView0androidViewViewOnClickListener = new gl.quest.listener.PositionClickListener(this, 0x1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-refresh bit alone. No bit 0x1 is used in this layout, so the masks
                // below start at 0x2.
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
        boolean variableSet = true;
        // Ids 51, 42 and 73 go to anchor, item and listener; any other id returns false.
        if (51 == variableId) {
            setAnchor((android.view.View) variable);
        }
        else if (42 == variableId) {
            setItem((gl.quest.model.SearchItem) variable);
        }
        else if (73 == variableId) {
            setListener((gl.quest.adapter.ItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(gl.quest.adapter.ItemListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    public void setItem(gl.quest.model.SearchItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    public void setAnchor(android.view.View Anchor) {
        // Stores the anchor without setting a dirty bit or requesting a rebind, so setting it
        // alone updates no view.
        this.anchor = Anchor;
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
            // Copies and clears the bits under the lock; bits 0x10 to 0x80 are only ever added to
            // this local copy.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        gl.quest.model.SearchItem item = this.item;
        gl.quest.adapter.ItemListener listener = this.listener;
        java.lang.CharSequence itemText = null;
        int itemTypeIsPersonViewINVISIBLEViewVISIBLE = 0;
        SpannableStringBuilder itemSpanText;
        boolean itemSpanTextJavaLangObjectNull;

        // Mask 0xa means item changed (0x2) or full refresh (0x8). A listener change (0x4) alone
        // skips every read and view write.
        if ((dirtyFlags & 0xaL) != 0) {
                gl.quest.model.SearchItemType itemType;
                if (item != null) {
                    // read item.type
                    itemType = item.getType();
                    // read item.spanText
                    itemSpanText = item.getSpanText();
                }
                else {
                    itemType = null;
                    itemSpanText = null;
                }


                // read item.type != SearchItemType.PERSON
                boolean itemTypeIsNotPerson = (itemType) != (gl.quest.model.SearchItemType.PERSON);


                // read item.spanText == null
                itemSpanTextJavaLangObjectNull = (itemSpanText) == (null);
            // A null item has a null type, which is not PERSON, so its container stays VISIBLE.
            if((dirtyFlags & 0xaL) != 0) {
                if(itemTypeIsNotPerson) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Bit 0x20 records that spanText was null in this pass, and that decides below whether
            // the plain text is read.
            if((dirtyFlags & 0xaL) != 0) {
                if(itemSpanTextJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read item.type != SearchItemType.PERSON ? View.VISIBLE : View.INVISIBLE
                itemTypeIsPersonViewINVISIBLEViewVISIBLE = ((itemTypeIsNotPerson) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        else {
            // These defaults are never shown. The text choice and all view writes below run only
            // under the same 0xa mask, which is clear here.
            itemSpanText = null;
            itemSpanTextJavaLangObjectNull = false;
        }
        // read item.text, only needed when item.spanText is null
        java.lang.String itemText1 = ((dirtyFlags & 0x20L) != 0 && item != null) ? item.getText() : null;
        if ((dirtyFlags & 0xaL) != 0) {
            // read item.spanText == null ? item.text : item.spanText
            itemText = ((itemSpanTextJavaLangObjectNull) ? (itemText1) : (itemSpanText));
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on a full refresh. The listener built in the constructor reads
            // this.listener when it is clicked.
            this.mboundView0.setOnClickListener(mboundView0androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Both loader calls receive the whole item, including a null one, rather than values
            // derived from it.
            mBindingComponent.getMentionImageLoader().loadPersonAvatar(this.mboundView2, item);
            mBindingComponent.getMentionImageLoader().showHashtagIcon(this.mboundView3, item);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemText);
            // INVISIBLE keeps the container's layout space for person items, unlike GONE.
            this.container.setVisibility(itemTypeIsPersonViewINVISIBLEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // item
        gl.quest.model.SearchItem item = this.item;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        gl.quest.adapter.ItemListener listener = this.listener;



        listenerJavaLangObjectNull = (listener) != (null);
        // With no listener the click is dropped. The item passed may be null, and both callback
        // arguments are ignored.
        if (listenerJavaLangObjectNull) {


            listener.onItemSelected(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): item
        flag 2 (0x4L): listener
        flag 3 (0x8L): null
        flag 4 (0x10L): item.spanText == null ? item.text : item.spanText
        flag 5 (0x20L): item.spanText == null ? item.text : item.spanText
        flag 6 (0x40L): item.type != SearchItemType.PERSON ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): item.type != SearchItemType.PERSON ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
