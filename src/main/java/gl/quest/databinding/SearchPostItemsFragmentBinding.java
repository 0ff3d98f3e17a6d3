/*
 * Abstract binding for the fragment_search_post_items layout. It exposes a title TextView and an
 * items RecyclerView as public final fields. The two bind overloads attach it to an inflated view
 * of that layout, with a given binding component or with the default one.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;

import gl.quest.R;

public abstract class SearchPostItemsFragmentBinding extends ViewDataBinding {
    public final android.widget.TextView titleTextView;
    public final android.support.v7.widget.RecyclerView itemsRecyclerView;

    protected SearchPostItemsFragmentBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView titleTextView, android.support.v7.widget.RecyclerView itemsRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTextView = titleTextView;
        this.itemsRecyclerView = itemsRecyclerView;
    }

    public static SearchPostItemsFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on the class that the library builds for fragment_search_post_items
        // extending this type.
        return (SearchPostItemsFragmentBinding) bind(bindingComponent, view, R.layout.fragment_search_post_items);
    }

    public static SearchPostItemsFragmentBinding bind(android.view.View view) {
        // This delegates to the two-argument overload using the component set as default in
        // DataBindingUtil.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
