/*
 * Binds one SearchItem to a result row and routes row clicks to an ItemListener. Each setter
 * records a dirty bit, notifies observers and requests a rebind. executeBindings later takes and
 * clears the bits under the lock and derives every visibility, the title text and the icon
 * background from the item's type. A PositionClickListener attached to the container calls back
 * onItemClick, which reads the item and listener current at click time.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.adapter.ItemListener;
import gl.quest.binder.AvatarImageLoader;
import gl.quest.custom.AutoResizeTextView;
import gl.quest.listener.PositionClickListener;
import gl.quest.model.SearchItem;
import gl.quest.model.SearchItemType;

/**
 * Binding - SearchItem (IR) <-> ItemSearchResult
 *
 */
public class ItemSearchResultBinding extends ItemSearchBinding implements PositionClickListener.ItemClickCallback {

    /**
     * With no included layouts and no id map, mapBindings fills its six slots only from the
     * layout's binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = null;

    private final AutoResizeTextView titleText3;
    private final CircleImageView avatar;
    private final LinearLayout container;
    private final View.OnClickListener clickListener;

    /**
     * Bits: 0x2 item set, 0x4 listener set, 0x8 full invalidation. The constructor's invalidateAll
     * replaces this starting value of -1 with 0x8.
     */
    private long dirtyFlags = -1;

    public ItemSearchResultBinding(DataBindingComponent bindingComponent, View root) {
        // Six is the size of the bindings array, slots 0 to 5, which the private constructor
        // indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIds));
    }

    private ItemSearchResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 3 and 2 become the inherited title, count and icon-container fields. Slots 0, 1
        // and 5 stay private here.
        super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[3], (FrameLayout) bindings[2]);

        // executeBindings calls getAvatarImageLoader on the component, so construction fails early
        // if the component cannot supply one.
        ensureBindingComponentIsNotNull(AvatarImageLoader.class);

        this.container = (LinearLayout) bindings[0];
        // Clears the binding tag that located each view, leaving the view's tag free for other
        // use.
        this.container.setTag(null);

        this.avatar = (CircleImageView) bindings[1];
        this.avatar.setTag(null);

        this.titleText3 = (AutoResizeTextView) bindings[5];
        this.titleText3.setTag(null);

        this.titleText.setTag(null);
        this.countText.setTag(null);
        this.iconContainer.setTag(null);

        // Stores this binding on the root so the library can find it again from the view.
        setRootTag(root);

        // Clicks reach onItemClick because this binding is passed as the PositionClickListener
        // callback.
        this.clickListener = new PositionClickListener(this, 1);

        // Sets bit 0x8 before any setter runs, so the first pass attaches the click listener and
        // binds the item views even when the item is still null.
        invalidateAll();
    }

    /**
     * Sets bit 0x4 and notifies observers under id 73, the id setVariable routes here, then
     * schedules a rebind.
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;

        synchronized (this) {
            dirtyFlags |= 0x4;
        }

        notifyPropertyChanged(73);

        super.requestRebind();
    }

    /**
     * Bit 0x2 falls inside the 0xa mask, so the next pass recomputes every item-driven view.
     */
    public void setItem(SearchItem item) {
        this.item = item;

        synchronized (this) {
            dirtyFlags |= 0x2;
        }

        notifyPropertyChanged(42);

        super.requestRebind();
    }

    /**
     * Only stores the view; no bit is set and no rebind is requested.
     */
    public void setView(View view) {
        this.view = view;
    }


    /**
     * Returns false for an id this layout does not declare, so a caller can tell that the variable
     * was not taken.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        if (51 == variableId) {
            setView((View) variable);
        } else if (42 == variableId) {
            setItem((SearchItem) variable);
        } else if (73 == variableId) {
            setListener((ItemListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * The constructor registers no observable fields, so no field change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copying and clearing the flags under the lock means a setter that runs during binding sets
     * fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        SearchItem item = this.item;
        int avatarVisibility = 0;
        int titlesVisibility  = 0;
        int iconVisibility  = 0;
        int countVisibility = 0;
        Drawable iconContainerDrawable = null;
        boolean titleIsNull = false;
        CharSequence itemTitle = null;

        // Despite its name, this tests only the flags: 0xa is 0x2 | 0x8, so it is true after
        // setItem or invalidateAll.
        boolean itemNotNull = (dirtyFlags & 0xaL) != 0;
        if (itemNotNull) {
            SearchItemType itemType = null;

            // For a null item the type stays null, so the HASHTAG and QUEST tests fail and the
            // not-PERSON test passes: avatar VISIBLE, title INVISIBLE, icon VISIBLE, count
            // INVISIBLE, with the search_item_h_back background.
            if (item != null) {
                itemType = item.getType();
                itemTitle = item.getText();
            }

            boolean titleIsHashtag = itemType == SearchItemType.HASHTAG;
            boolean itemIsNotPerson = itemType != SearchItemType.PERSON;
            boolean itemIsQuest = itemType == SearchItemType.QUEST;

            titleIsNull  = itemTitle == null;

            // These branch bits go only into the local copy; later code reads 0x200 and the 0xa
            // and 0x8 masks.
            if ((dirtyFlags & 0xaL) != 0)
                dirtyFlags |= titleIsHashtag ? 0x20l : 0x10l;

            if ((dirtyFlags & 0xaL) != 0)
                dirtyFlags |= itemIsNotPerson ? 0x800l : 0x400l;

            if ((dirtyFlags & 0xaL) != 0)
                dirtyFlags |= itemIsQuest ? 0x80l : 0x40l;

            if ((dirtyFlags & 0xaL) != 0)
                dirtyFlags |= titleIsNull ? 0x200l : 0x100l;


            // Worked cases: HASHTAG shows the title and icon and hides the avatar and count. QUEST
            // shows the avatar, icon and count. PERSON shows only the avatar.
            avatarVisibility = titleIsHashtag ? View.INVISIBLE : View.VISIBLE;
            titlesVisibility  = titleIsHashtag ? View.VISIBLE : View.INVISIBLE;
            iconVisibility  = itemIsNotPerson ? View.VISIBLE : View.INVISIBLE;
            countVisibility  = itemIsQuest ? View.VISIBLE : View.INVISIBLE;

            // QUEST items get search_item_q_shadow and every other type gets search_item_h_back,
            // both resolved through iconContainer's context.
            iconContainerDrawable = itemIsQuest ? getDrawableFromResource(iconContainer, R.drawable.search_item_q_shadow) : getDrawableFromResource(iconContainer, R.drawable.search_item_h_back);
        }

        String itemTitle_1 = null;

        // Fallback text, only needed when the title is missing
        if ((dirtyFlags & 0x200l) != 0) {
            if (item != null)
                itemTitle_1 = item.getText();
        }

        CharSequence titleText_2 = null;

        // The chosen text goes to titleText3 below; the inherited titleText receives only a
        // visibility.
        if ((dirtyFlags & 0xaL) != 0)
            titleText_2 = titleIsNull ? itemTitle_1 : itemTitle;

        // Bit 0x8 comes only from invalidateAll, so the click listener is attached on invalidation
        // and not on every item change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.container.setOnClickListener(this.clickListener);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            this.avatar.setVisibility(avatarVisibility);
            // The whole item, possibly null, is handed to the component's AvatarImageLoader.
            mBindingComponent.getAvatarImageLoader().loadAvatar(this.avatar, item);

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText3 , titleText_2);

            this.titleText .setVisibility(titlesVisibility);
            this.countText .setVisibility(countVisibility);

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.iconContainer, iconContainerDrawable);
            this.iconContainer.setVisibility(iconVisibility);
        }
    }

    /**
     * Replaces all pending bits with 0x8. Because 0xa includes 0x8, the next pass rebinds the
     * click listener and every item view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8l;
        }

        requestRebind();
    }

    /**
     * The initial -1 and every set bit count as pending until executeBindings clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * The item and listener are read at click time, so the latest setter values apply; with no
     * listener the click does nothing, and a null item is passed through as is.
     */
    @Override
    public final void onItemClick(int position, View v) {
        SearchItem finalItem = this.item;
        ItemListener finalListene = this.listener;

        boolean listenerProvided = finalListene != null;

        if (listenerProvided) {
            finalListene.onItemSelected(finalItem);
        }
    }
}
