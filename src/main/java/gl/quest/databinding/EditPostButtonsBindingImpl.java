/*
 * Connects a post-editing layout to an EditCommentPresenter. Left and right buttons and an
 * inherited image view receive the presenter's cancel, save and publish listeners. The image
 * view's drawable follows isPublic. setModel and the presenter's change callbacks set bits in
 * mDirtyFlags under the object lock, and executeBindings consumes them. Bit 0x1 stands for the
 * whole presenter, 0x4 for a single property, and 0x8 for the full refresh.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;

public class EditPostButtonsBindingImpl extends FragmentEditPostBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Assigns these view ids to slots 4 to 7 of the array. Slots 0 to 3 are the root, the two
        // buttons and the image view.
        sViewsWithIds.put(R.id.test, 4);
        sViewsWithIds.put(R.id.postButtonsLay, 5);
        sViewsWithIds.put(R.id.postEditLay, 6);
        sViewsWithIds.put(R.id.postEditText, 7);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.Button buttonLeft;
    private final android.widget.Button buttonRight;

    public EditPostButtonsBindingImpl(android.databinding.DataBindingComponent component, View root) {
        // Eight is the slot count, covering indexes 0 to 7 as read below.
        this(component, root, mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }
    private EditPostButtonsBindingImpl(android.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // One observed local field: the presenter registered in setModel as field 0.
        super(component, root, 1
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (gl.quest.custom.CommentEditText) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.buttonLeft = (android.widget.Button) bindings[1];
        this.buttonLeft.setTag(null);
        this.buttonRight = (android.widget.Button) bindings[2];
        this.buttonRight.setTag(null);
        // The inherited imageView is bound too, so its tag is cleared like the others.
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks used in executeBindings (0xd and 0x9), so a full
                // refresh sets the listeners and the drawable.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 51 goes to setRootView and id 72 to setModel. Other ids change nothing and return
        // false.
        if (51 == variableId) {
            setRootView((android.view.View) variable);
        }
        else if (72 == variableId) {
            setModel((gl.quest.presenter.EditCommentPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRootView(android.view.View rootView) {
        // Stores the view only, with no dirty bit and no rebind, and executeBindings does not read
        // it.
        this.rootView = rootView;
    }
    @Override
    public void setModel(gl.quest.presenter.EditCommentPresenter Model) {
        // Observes the presenter as local field 0 before storing it, so change callbacks come from
        // the current presenter. Bit 0x1 then refreshes every binding on the next pass.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((gl.quest.presenter.EditCommentPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(gl.quest.presenter.EditCommentPresenter Model, int fieldId) {
        // fieldId 0 marks the whole presenter dirty (0x1). fieldId 23 sets 0x4, which is in mask
        // 0xd but not 0x9. For example, a pass with only 0x4 set redraws the image but leaves the
        // three listeners unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other property id returns false and causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so changes that arrive during the
            // pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        gl.quest.presenter.EditCommentPresenter Model = this.mModel;
        android.view.View.OnClickListener ModelImageClickListener = null;
        android.view.View.OnClickListener ModelLeftClickListener = null;
        android.view.View.OnClickListener ModelRightClickListener = null;
        android.graphics.drawable.Drawable ModelExpandedImageViewRefreshCVDrawableCreate = null;
        boolean ModelExpanded = false;

        // 0xd is the union of 0x1, 0x4 and 0x8, the bits that can affect anything here.
        if ((dirtyFlags & 0xdL) != 0) {

                // Listeners are read only for bits 0x9. With a null presenter they stay null, and
                // the buttons lose their listeners below.
                if ((dirtyFlags & 0x9L) != 0 && Model != null) {
                    ModelImageClickListener = Model.publishClickListener();
                    ModelLeftClickListener = Model.cancelClickListener();
                    ModelRightClickListener = Model.saveClickListener();
                }
                // isPublic is read on any bit in 0xd, so both a property change and a
                // whole-presenter change reach it.
                if (Model != null) {
                    // read Model.isPublic()
                    ModelExpanded = Model.isPublic();
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(ModelExpanded) {
                            // Records the branch taken, on the local copy only.
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read Model.isPublic() ? R.drawable.ic_resize_up : R.drawable.ic_resize_down
                ModelExpandedImageViewRefreshCVDrawableCreate = getDrawableFromResource(this.imageView,(ModelExpanded ? gl.quest.R.drawable.ic_resize_up : gl.quest.R.drawable.ic_resize_down));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.buttonLeft.setOnClickListener(ModelLeftClickListener);
            this.buttonRight.setOnClickListener(ModelRightClickListener);
            this.imageView.setOnClickListener(ModelImageClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Applies the chosen drawable whenever any bit in 0xd was set.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, ModelExpandedImageViewRefreshCVDrawableCreate);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
