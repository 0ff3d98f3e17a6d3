/*
 * Base type for the new-search list item. It holds the title and description views and the item,
 * listener and root variables. The implementation's setters write the protected fields, and bind
 * attaches an inflated item_new_search view to this type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.adapter.ItemListener;
import gl.quest.custom.AutoResizeTextView;
import gl.quest.model.SearchItem;

public abstract class ItemNewSearchBinding extends ViewDataBinding {
    public final TextView searchDescription;
    public final AutoResizeTextView searchTitle;
    protected SearchItem mItem;

    protected ItemListener mListener;

    protected View mRoot;

    /**
     * Takes the title before the description, the reverse of the order in which the fields are
     * declared.
     */
    protected ItemNewSearchBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , AutoResizeTextView searchTitle
        , TextView searchDescription
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchDescription = searchDescription;
        this.searchTitle = searchTitle;
    }

    public static ItemNewSearchBinding bind(View view,  DataBindingComponent bindingComponent) {
        return (ItemNewSearchBinding)bind(bindingComponent, view, R.layout.item_new_search);
    }

}
