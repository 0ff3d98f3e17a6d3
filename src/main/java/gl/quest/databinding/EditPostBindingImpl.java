/*
 * Connects a post-composer layout to a CreatePostPresenter. The constructor finds fifteen views,
 * assigns them to inherited and private fields, and schedules a first full pass. setViewModel and
 * the presenter's change callbacks set bits in mDirtyFlags while holding the object lock.
 * executeBindings takes and clears those bits, calls only the presenter getters whose bits are
 * set, and pushes click listeners, visibilities and one drawable to the views. Bit 0x1 stands for
 * the whole presenter, bits 0x4 to 0x20 for single properties, and 0x40 for the full refresh
 * requested by invalidateAll.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;

public class EditPostBindingImpl extends CreatePostBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns these view ids to slots 10 to 14 of the array that mapBindings fills. Slots 0 to 9
     * are the other views that the private constructor reads by index.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.test, 10);
        sViewsWithIds.put(R.id.postButtonsLay, 11);
        sViewsWithIds.put(R.id.postImagesRecyclerView, 12);
        sViewsWithIds.put(R.id.postEditLay, 13);
        sViewsWithIds.put(R.id.postEditText, 14);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    /**
     * These views are only set up in the constructor and then changed by executeBindings.
     * imageLeft, imageRight, actionButton and frameLayout receive the location, video, submit and
     * camera listeners.
     */
    private final android.widget.ImageView imageLeft;
    private final android.widget.ImageView imageRight;
    private final android.widget.ImageView imageOverlay;
    private final android.widget.ImageButton actionButton;
    private final android.widget.ProgressBar progressBar;
    private final android.widget.FrameLayout frameLayout;

    public EditPostBindingImpl(android.databinding.DataBindingComponent component, View root) {
        // Fifteen is the size of the slot array, covering indexes 0 to 14 as the private
        // constructor reads them.
        this(component, root, mapBindings(component, root, 15, sIncludes, sViewsWithIds));
    }
    private EditPostBindingImpl(android.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. Local field 0 is the presenter registered
        // in setViewModel, and onFieldChange handles only that id.
        super(component, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[13]
            , (gl.quest.custom.CommentEditText) bindings[14]
            , (android.widget.LinearLayout) bindings[7]
            , (android.support.v7.widget.RecyclerView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Each setTag(null) clears the tag that the layout used to locate this view during
        // mapBindings.
        this.rootLayout.setTag(null);
        this.imageLeft = (android.widget.ImageView) bindings[1];
        this.imageLeft.setTag(null);
        this.imageRight = (android.widget.ImageView) bindings[2];
        this.imageRight.setTag(null);
        this.imageOverlay = (android.widget.ImageView) bindings[4];
        this.imageOverlay.setTag(null);
        this.actionButton = (android.widget.ImageButton) bindings[5];
        this.actionButton.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[8];
        this.frameLayout.setTag(null);
        // The inherited views that executeBindings touches have their tags cleared too.
        this.photoImageView.setTag(null);
        this.bottomLayout.setTag(null);
        this.sendImageView.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll then sets the full-refresh
        // bit so that the first pass fills every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is included in every mask that executeBindings tests (0x7d, 0x41, 0x61,
                // 0x51, 0x45, 0x49), so a full refresh updates every listener, visibility and the
                // drawable.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any bit is set. This includes the all-ones starting value
            // and any bits set between passes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 51 goes to setRootView and id 72 to setViewModel. Any other id changes nothing and
        // returns false. A value of the wrong type throws ClassCastException at the cast.
        if (51 == variableId) {
            setRootView((android.view.View) variable);
        }
        else if (72 == variableId) {
            setViewModel((gl.quest.presenter.CreatePostPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRootView(android.view.View rootView) {
        // Stores the view without setting a dirty bit or asking for a rebind, and executeBindings
        // never reads it.
        view = rootView;
    }
    @Override
    public void setViewModel(gl.quest.presenter.CreatePostPresenter viewModel) {
        // Registers the presenter as observed local field 0, so its property changes come back
        // through onFieldChange with localFieldId 0. This must run before the field is replaced so
        // that observation moves to the new presenter.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so setting a new presenter, including null, refreshes
            // every bound view on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        // Schedules executeBindings instead of running it here. Several setter calls before the
        // pass are merged into one update.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists. Any other id returns false, which means no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((gl.quest.presenter.CreatePostPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(gl.quest.presenter.CreatePostPresenter viewModel, int fieldId) {
        // fieldId 0 marks the whole presenter dirty, which has the same effect as setting a new
        // one.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Unknown property ids return false, so they cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared together under the lock. A change that arrives
            // during this pass sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the presenter once, so a concurrent setViewModel cannot swap it in the middle of
        // the pass.
        gl.quest.presenter.CreatePostPresenter viewModel = this.viewModel;
        boolean viewModelImagesLoading = false;
        int viewModelImageOverlayViewVISIBLEViewVGONE = 0;
        android.view.View.OnClickListener viewModelLocationClickListener = null;
        int viewModelActionButtonViewGONEViewVISIBLE = 0;
        boolean viewModelIsPublic = false;
        android.view.View.OnClickListener viewModelCameraClickListener = null;
        android.view.View.OnClickListener viewModelVideoClickListener = null;
        android.view.View.OnClickListener viewModelGalleryClickListener = null;
        int viewModelBottomLayoutViewVISIBLEViewVGONE = 0;
        int viewModelProgressBarViewVISIBLEViewVGONE = 0;
        android.view.View.OnClickListener viewModelSubmitClickListener = null;
        boolean viewModelIsPicker = false;
        android.graphics.drawable.Drawable sendImageViewRefreshVDrawableCreate = null;
        android.view.View.OnClickListener viewModelCancelClickListener = null;
        boolean viewModelHasImages = false;

        // 0x7d is the union of the five masks below. When none of them is set, no getter is
        // called.
        if ((dirtyFlags & 0x7dL) != 0) {

                // Listeners are read only for bits 0x1 or 0x40. With a null presenter they stay
                // null, so the apply step below removes the views' listeners.
                if ((dirtyFlags & 0x41L) != 0 && viewModel != null) {
                    viewModelCancelClickListener = viewModel.cancelClickListener();
                    viewModelSubmitClickListener = viewModel.submitClickListener();
                    viewModelLocationClickListener = viewModel.locationClickListener();
                    viewModelVideoClickListener = viewModel.videoClickListener();
                    viewModelGalleryClickListener = viewModel.galleryClickListener();
                    viewModelCameraClickListener = viewModel.cameraClickListener();
                }

                if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isPublic()
                        viewModelIsPublic = viewModel.isPublic();
                    }
                    if((dirtyFlags & 0x61L) != 0) {
                        if(viewModelIsPublic) {
                                // These higher bits record which branch of the condition was
                                // taken. They are set on the local copy only and never written
                                // back to mDirtyFlags.
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    // read viewModel.isPublic() ? R.drawable.ic_resize_up : R.drawable.ic_resize_down
                    sendImageViewRefreshVDrawableCreate = getDrawableFromResource(this.sendImageView,(viewModelIsPublic ? gl.quest.R.drawable.ic_resize_up : gl.quest.R.drawable.ic_resize_down));
                }

                if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isPickerOpen()
                        viewModelIsPicker = viewModel.isPickerOpen();
                    }
                    if((dirtyFlags & 0x51L) != 0) {
                        if(viewModelIsPicker) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                    // read viewModel.isPickerOpen() ? View.VISIBLE : View.GONE
                    viewModelBottomLayoutViewVISIBLEViewVGONE = viewModelIsPicker ? android.view.View.VISIBLE : android.view.View.GONE;
                }

                if ((dirtyFlags & 0x45L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isHasImages()
                        viewModelHasImages = viewModel.isHasImages();
                    }
                    if((dirtyFlags & 0x45L) != 0) {
                        if(viewModelHasImages) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                    // read viewModel.isHasImages() ? View.VISIBLE : View.GONE
                    viewModelImageOverlayViewVISIBLEViewVGONE = viewModelHasImages ? android.view.View.VISIBLE : android.view.View.GONE;
                }

                if ((dirtyFlags & 0x49L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isImagesLoading()
                        viewModelImagesLoading = viewModel.isImagesLoading();
                    }
                    if((dirtyFlags & 0x49L) != 0) {
                        if(viewModelImagesLoading) {
                                // The local branch bits are again left in the local copy only.
                                dirtyFlags |= 0x100L | 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x80L | 0x800L;
                        }
                    }
                    // read viewModel.isImagesLoading() ? View.VISIBLE : View.GONE
                    viewModelProgressBarViewVISIBLEViewVGONE = viewModelImagesLoading ? android.view.View.VISIBLE : android.view.View.GONE;
                    // read viewModel.isImagesLoading() ? View.GONE : View.VISIBLE
                    viewModelActionButtonViewGONEViewVISIBLE = viewModelImagesLoading ? android.view.View.GONE : android.view.View.VISIBLE;
                }
        }
        // The apply step touches each view only when its mask matches. For example, a pass with
        // only 0x8 set changes just the actionButton and progressBar visibilities.
        if ((dirtyFlags & 0x41L) != 0) {

            this.imageLeft.setOnClickListener(viewModelLocationClickListener);
            this.imageRight.setOnClickListener(viewModelVideoClickListener);
            this.actionButton.setOnClickListener(viewModelSubmitClickListener);
            this.frameLayout.setOnClickListener(viewModelCameraClickListener);
            this.photoImageView.setOnClickListener(viewModelGalleryClickListener);
            // sendImageView gets the cancel listener, while its image follows isPublic through
            // mask 0x61 below.
            this.sendImageView.setOnClickListener(viewModelCancelClickListener);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.imageOverlay.setVisibility(viewModelImageOverlayViewVISIBLEViewVGONE);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.actionButton.setVisibility(viewModelActionButtonViewGONEViewVISIBLE);
            this.progressBar.setVisibility(viewModelProgressBarViewVISIBLEViewVGONE);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.bottomLayout.setVisibility(viewModelBottomLayoutViewVISIBLEViewVGONE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Sets the drawable through the library adapter. The drawable was loaded above from
            // the resource that isPublic selected.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.sendImageView, sendImageViewRefreshVDrawableCreate);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
