/*
 * Binds one image-picker cell. It loads the photo into the image view through the component's
 * ImageBinder, and it shows the selection overlay with its chosen-state background only when the
 * photo reports chosen. Taps on the cell go to the callback. Each setter stores its value, sets a
 * dirty bit under the object lock and requests a rebind. executeBindings later takes a snapshot of
 * those bits, clears them, and touches only the views that depend on them. Taps arrive at
 * onItemClick through the PositionClickListener built in the constructor, which reads the callback
 * and photo fields at tap time.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;
import gl.quest.binder.ImageBinder;
import gl.quest.listener.PositionClickListener;
import gl.quest.model.ImagePickerModel;

/**
 * Dirty bits: 0x1 means the callback changed, 0x2 means the photo changed, and 0x4 means
 * everything must be rebound.
 */
public class ItemImagePickerBindingImpl extends ItemImagePickerBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts and no id-mapped views, so mapBindings finds all three
        // views (root, image, overlay) by their tags and puts them at indices 0 to 2.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // dirty flags of pending bindings
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout rootLayout;
    private final android.widget.ImageView photoImageView;
    private final android.widget.FrameLayout selectedOverlayLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback;

    public ItemImagePickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 3 sizes the bindings array that the private constructor indexes from 0 to
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemImagePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // executeBindings calls getImageBinder() on the binding component, so a component must be
        // supplied before any binding pass runs.
        this.ensureBindingComponentIsNotNull(ImageBinder.class);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The tag used to find each view during mapBindings is cleared once a reference to the
        // view is held.
        this.rootLayout.setTag(null);
        this.photoImageView = (android.widget.ImageView) bindings[1];
        this.photoImageView.setTag(null);
        this.selectedOverlayLayout = (android.widget.FrameLayout) bindings[2];
        this.selectedOverlayLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new gl.quest.listener.PositionClickListener(this, 1);
        // Schedules the first full pass, which installs the click listener and loads the initial
        // photo state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces any earlier bits with the full-rebind bit, so the next pass runs every
            // branch in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is read under the same lock the setters and executeBindings use, so a pass that
            // is under way and a setter call cannot interleave on the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // These ids are the same values that setCallback and setPhoto pass to
        // notifyPropertyChanged. Any other id returns false and leaves the state unchanged.
        if (48 == variableId) {
            setCallback((gl.quest.adapter.ItemListener) variable);
        } else if (61 == variableId) {
            setPhoto((ImagePickerModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCallback(gl.quest.adapter.ItemListener Callback) {

        this.callback = Callback;
        synchronized (this) {
            // When only the callback changes, no view update follows, because executeBindings has
            // no branch on 0x1. onItemClick reads the field fresh at tap time, so the new callback
            // applies on the next tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    public void setPhoto(ImagePickerModel Photo) {

        this.photo = Photo;
        synchronized (this) {
            // The photo bit falls inside mask 0x6, so the next pass reloads the image and
            // recomputes the overlay.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Neither variable is registered as an observable, so property changes inside the photo
        // model do not trigger a rebind. The view updates only when setPhoto is called again or
        // invalidateAll runs.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and zeroed under the lock. A setter that runs during this pass
            // sets fresh bits for a later pass, and those bits are not wiped by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        gl.quest.adapter.ItemListener callback = this.callback;
        gl.quest.model.ImagePickerModel photo = this.photo;
        boolean photoChosen = false;
        android.graphics.drawable.Drawable selectedOverlayLayoutAndroidDrawableImagePickerChosenPhotoChosenAndroidDrawableNull = null;
        int selectedOverlayLayoutAndroidVisibilityPhotoChosenVISIBLEVISIBLEGONE = 0;

        // Mask 0x6 matches a photo change or a full rebind. Example: a photo whose getChosen() is
        // true gives visibility 0x0 (View.VISIBLE) and the image_picker_chosen background.
        // Otherwise the result is 0x8 (View.GONE) with a null background.
        if ((dirtyFlags & 0x6L) != 0) {


            // A null photo leaves photoChosen false, so the overlay is hidden and its background
            // is cleared.
            if (photo != null) {
                // read photo.getChosen()
                photoChosen = photo.getChosen();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (photoChosen) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // read photo.getChosen() ? @drawable/image_picker_chosen : null
            selectedOverlayLayoutAndroidDrawableImagePickerChosenPhotoChosenAndroidDrawableNull = photoChosen ? getDrawableFromResource(this.selectedOverlayLayout, R.drawable.image_picker_chosen) : null;
            // read photo.getChosen() ? View.VISIBLE : View.GONE
            selectedOverlayLayoutAndroidVisibilityPhotoChosenVISIBLEVISIBLEGONE = photoChosen ? 0x0 : 0x8;
        }
        // The listener object never changes, so it is installed only on a full rebind (0x4), not
        // on each photo or callback change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The photo is passed to the ImageBinder even when it is null.
            mBindingComponent.getImageBinder().loadImage(this.photoImageView, photo);
            this.selectedOverlayLayout.setVisibility(selectedOverlayLayoutAndroidVisibilityPhotoChosenVISIBLEVISIBLEGONE);
            ViewBindingAdapter.setBackground(this.selectedOverlayLayout, selectedOverlayLayoutAndroidDrawableImagePickerChosenPhotoChosenAndroidDrawableNull);
        }
    }

    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        // Both fields are read at tap time rather than captured at bind time, so the latest setter
        // values are used. The position argument is ignored, and a null callback makes the tap a
        // no-op.
        gl.quest.adapter.ItemListener callback = this.callback;
        gl.quest.model.ImagePickerModel photo = this.photo;
        // callback != null
        boolean callbackJavaLangObjectNull = false;


        callbackJavaLangObjectNull = (callback) != (null);
        // callback.onItemSelected(photo)
        if (callbackJavaLangObjectNull) {


            callback.onItemSelected(photo);
        }
    }
}
