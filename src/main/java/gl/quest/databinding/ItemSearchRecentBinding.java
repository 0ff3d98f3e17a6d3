/*
 * Abstract base binding for the item_search_recent layout, carrying one recent query string for
 * subclasses to render; bind() casts whatever binding the library creates for that layout to this
 * type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import gl.quest.R;

/**
 * Binding - String <-> ItemSearchRecent
 */
public abstract class ItemSearchRecentBinding extends ViewDataBinding {


    protected ItemSearchRecentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount ) {
        super(bindingComponent, root, localFieldCount);
    }

    public static ItemSearchRecentBinding bind(View root, DataBindingComponent bindingComponent) {
        return (ItemSearchRecentBinding)bind(bindingComponent, root, R.layout.item_search_recent);
    }

    // Recent query
    protected String query;
}
