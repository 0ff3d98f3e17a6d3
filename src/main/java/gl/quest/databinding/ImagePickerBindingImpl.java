/*
 * Binds one photo cell of an image picker list: the root RelativeLayout gets a click listener, and
 * a click hands the current photo model to the current listener. The listener and the photo are
 * set through setViewModel and setPost, or through setVariable by id, and are stored in inherited
 * fields that are read only when a click happens. A dirty-flag word, guarded by synchronized
 * blocks, records what changed. executeBindings clears that word and acts only on the initial-bind
 * bit 0x4.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gl.quest.R;
import gl.quest.adapter.ItemListener;
import gl.quest.listener.PositionClickListener;
import gl.quest.model.ImagePickerModel;

public class ImagePickerBindingImpl extends ItemImagePickerPhotoBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the photo ImageView's id to slot 1 of the array that mapBindings fills, which is why
     * the constructor passes bindings[1] to the superclass.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imagePickerPhotoImageView, 1);
    }

    private final RelativeLayout mBoundView0;
    private final View.OnClickListener mCallback;

    /**
     * Starts as all bits set so that any read of the dirty state before invalidateAll() runs still reports
     * pending work.
     */
    private long mDirtyFlags = -1L;

    public ImagePickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Scans the view tree into a two-slot array: slot 0 is the root layout and slot 1 is the
        // image view listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ImagePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object [] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.mBoundView0 = (RelativeLayout) bindings[0];
        // Clears the root layout's tag once mapBindings has located the view.
        this.mBoundView0.setTag(null);
        setRootTag(root);
        // A single PositionClickListener with internal id 1 forwards clicks back to onItemClick on
        // this object. It must exist before invalidateAll schedules the pass that attaches it.
        this.mCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with only the initial-bind bit. Attaching the click listener
                // in executeBindings is the only work keyed to this bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores the listener in the inherited callback field and sets bit 0x1. Id 48, passed to
     * notifyPropertyChanged, is the same id that setVariable routes here.
     */
    public void setViewModel(ItemListener ViewModel) {
        this.callback = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Neither the listener nor the photo is drawn by executeBindings(). They are read at click time, so
        // setting them only marks the state dirty.
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    public void setPost(ImagePickerModel Post) {
        this.photo = Post;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 48 or 61 returns false and leaves both variables untouched.
        if (48 == variableId) {
            setViewModel((ItemListener) variable);
        }
        else if (61 == variableId) {
            setPost((ImagePickerModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the flags under one lock means a setter that runs meanwhile
            // marks its bit in the fresh word, and the next pass picks it up.
            mDirtyFlags = 0;
        }
        ItemListener viewModel = callback;
        ImagePickerModel post = photo;
        // Only the initial-bind bit attaches the listener, so a change to 0x1 or 0x2 alone does no
        // view work here.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mBoundView0.setOnClickListener(mCallback);
        }
    }

    @Override
    public final void onItemClick(int internalId, View callbackArg_0) {
        // viewModel
        ItemListener viewModel = callback;
        // post
        ImagePickerModel post = photo;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With a null listener the click is ignored. A null photo is still passed through to
        // onItemSelected.
        if (viewModelJavaLangObjectNull) {
            viewModel.onItemSelected(post);
        }
    }
    /*flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): post
        flag 2 (0x4L): null
    flag mapping end*/
}
