/*
 * Abstract base binding for the item_search layout. It holds the title, count and icon-container
 * views that a subclass constructor hands in, plus the listener, search item and view that
 * subclasses bind. bind() asks ViewDataBinding to bind item_search and casts the result, so it
 * throws ClassCastException unless that layout's binding extends this class.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.adapter.ItemListener;
import gl.quest.model.SearchItem;

/**
 * Binding - SearchItem (I) <-> ItemSearch
 *
 */
public abstract class ItemSearchBinding extends ViewDataBinding {


    public final TextView titleText;
    public final TextView countText;
    public final FrameLayout iconContainer;

    protected ItemListener listener; // Item listener (notified on click)

    protected SearchItem item; // Item source data

    /**
     * Stored by subclass setters; in ItemSearchResultBinding it is kept without marking anything
     * dirty.
     */
    protected View view;

    protected ItemSearchBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                TextView titleText, TextView countText, FrameLayout iconContainer) {

        super(bindingComponent, root, localFieldCount);

        this.titleText    = titleText;
        this.countText    = countText;
        this.iconContainer = iconContainer;
    }

    public static ItemSearchBinding bind(View root, DataBindingComponent bindingComponent) {
        return (ItemSearchBinding)bind(bindingComponent, root, R.layout.item_search);
    }


}
