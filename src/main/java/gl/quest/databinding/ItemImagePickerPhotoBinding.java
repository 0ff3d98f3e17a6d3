/*
 * Abstract binding for the item_image_picker_photo layout. It exposes the photo ImageView as a
 * public final field and holds protected photo and callback fields for a subclass. bind() wraps an
 * inflated view of that layout.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import gl.quest.R;
import gl.quest.adapter.ItemListener;
import gl.quest.model.ImagePickerModel;

public abstract class ItemImagePickerPhotoBinding extends ViewDataBinding {
    public final android.widget.ImageView photoImageView;
    protected ImagePickerModel photo;
    protected ItemListener callback;

    protected ItemImagePickerPhotoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView photoImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        // The subclass supplies the ImageView, so callers can reach the view directly without a
        // lookup.
        this.photoImageView = photoImageView;
    }

    public static ItemImagePickerPhotoBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ItemImagePickerPhotoBinding) bind(bindingComponent, view, R.layout.item_image_picker_photo);
    }
}
