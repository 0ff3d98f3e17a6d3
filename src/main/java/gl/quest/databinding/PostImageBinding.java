/*
 * Declares the binding type for a post image item. It has no view fields and two variables: the
 * PostImageModel shown and the ItemListener told about clicks.
 */
package gl.quest.databinding;

public abstract class PostImageBinding extends android.databinding.ViewDataBinding {

    protected PostImageBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    protected gl.quest.model.PostImageModel post;
    protected gl.quest.adapter.ItemListener listener;
    public static PostImageBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view inflated from item_post_image and casts the result.
        return (PostImageBinding) bind(bindingComponent, view, gl.quest.R.layout.item_post_image);
    }
}
