/*
 * Declares the binding type for a search result row: a container FrameLayout, plus variables for
 * the SearchItem shown, an anchor view and the ItemListener told about selections.
 */
package gl.quest.databinding;

public abstract class PostSearchBinding extends android.databinding.ViewDataBinding {

    protected PostSearchBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    public final android.widget.FrameLayout container;

    protected gl.quest.model.SearchItem item;
    protected android.view.View anchor;
    protected gl.quest.adapter.ItemListener listener;
    public static PostSearchBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view inflated from item_post_search and casts the result.
        return (PostSearchBinding) bind(bindingComponent, view, gl.quest.R.layout.item_post_search);
    }
}
