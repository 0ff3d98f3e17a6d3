/*
 * Abstract binding for the item_image_picker layout. It holds the photo model and click callback
 * that its subclass reads when it binds views and handles taps. bind() attaches such a binding to
 * a view that has already been inflated.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import gl.quest.R;
import gl.quest.adapter.ItemListener;
import gl.quest.model.ImagePickerModel;

public abstract class ItemImagePickerBinding extends ViewDataBinding {
    protected ImagePickerModel photo;
    protected ItemListener callback;

    protected ItemImagePickerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static ItemImagePickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The cast holds only if the binding the library builds for item_image_picker is a
        // subclass of this type.
        return (ItemImagePickerBinding) bind(bindingComponent, view, R.layout.item_image_picker);
    }
}
