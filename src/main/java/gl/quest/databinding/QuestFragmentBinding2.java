/*
 * Binds a MainQuestPresenter to a quest screen: toolbar title, profile image click listener and
 * visibility, title text and its visibility, plus an included loading layout. Presenter changes
 * set bits in mDirtyFlags. executeBindings snapshots those bits, reads only the matching getters,
 * writes the views, and then runs the included layout's pending bindings. invalidateAll and
 * hasPendingBindings also forward to that child binding, so it is refreshed and reported together
 * with this one.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.custom.QuestViewPager;
import gl.quest.presenter.MainQuestPresenter;

public class QuestFragmentBinding2 extends ProfileBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private final QuestDetailBaseBinding loadingLayout;
    /**
     * Bits guarded by synchronized(this): 0x1 new or wholly changed presenter, 0x2 header text,
     * 0x4 expanded state, 0x8 full refresh.
     */
    private long mDirtyFlags = -1L;

    static {
        // Eight slots in all; the view at slot 4 holds one included layout, layout_quest_loading,
        // whose binding is placed in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        String[] tmp0 = {"layout_quest_loading"};
        int[] tmp1 = {5};
        sIncludes.setIncludes(4, tmp0, tmp1, new int[]{R.layout.layout_quest_loading});
        sViewsWithIds = new SparseIntArray();
        // Two more views are located by id and placed in slots 6 and 7.
        sViewsWithIds.put(2131296653, 6);
        sViewsWithIds.put(R.id.mainNoItems, 7);
    }

    public QuestFragmentBinding2(DataBindingComponent tmp0, View tmp1) {
        this(tmp0, tmp1, mapBindings(tmp0, tmp1, 8, sIncludes, sViewsWithIds));
    }

    private QuestFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] tmp0) {
        // The parent constructor receives views by slot index, so each cast must match the type
        // found at that slot.
        super(bindingComponent, root, 1
                , (CircleImageView) tmp0[3]
                , (LinearLayout) tmp0[7]
                , (FrameLayout) tmp0[4]
                , (QuestViewPager) tmp0[6]
                , (Toolbar) tmp0[1]
                , (TextView) tmp0[2]);
        profileImage.setTag(null);
        pictureContainer.setTag(null);
        rootLayout = (RelativeLayout) tmp0[0];
        rootLayout.setTag(null);
        // Slot 5 holds the included layout's binding object, not a plain view.
        loadingLayout = (QuestDetailBaseBinding) tmp0[5];
        // Makes the included binding a child of this one, so it is bound as part of this binding's
        // passes.
        setContainedBinding(loadingLayout);
        toolbar.setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // Invalidates the loading layout too, so a full refresh also reaches the child.
        loadingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the loading layout counts as pending here, even when this binding has no
        // dirty bits.
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 72 is the id of the view model variable
        if (72 == variableId) {
            setViewModel((MainQuestPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(MainQuestPresenter viewModel) {
        // Registers the presenter as observed local field 0 so its notifications reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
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
                return onChangeViewModel((MainQuestPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * Id 17 sets 0x2, which only the header-text mask 0xb contains; id 102 sets 0x4, which only
     * the visibility mask 0xd contains; id 0 acts like a new presenter.
     */
    private boolean onChangeViewModel(MainQuestPresenter viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 102) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        View.OnClickListener imageAndroidViewViewOnClickListenerVimViewModelOnProfileClickImage = null;
        boolean viewModelShowQuestList = false;
        String viewModelGetHeaderTitle = null;
        String viewModelTitle = null;
        int viewModelShowQuestListViewGONEViewVISIBLE = 0;
        int viewModelShowQuestListViewVISIBLEViewGONE = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // With no presenter, expanded reads as false, so the profile image is shown and the title
        // text is hidden.
        MainQuestPresenter viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {

            // The toolbar title and the profile click listener refresh only with a new presenter
            // or a full invalidation.
            if ((dirtyFlags & 0x9L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getPlaceholder();
                    // read viewModel.onProfileImageClick
                    imageAndroidViewViewOnClickListenerVimViewModelOnProfileClickImage = viewModel.getProfileClickListener();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showQuestList
                        viewModelShowQuestList = viewModel.getExpanded();
                    }
                // Bits 0x10 to 0x80 lie above 0xf, outside every mask tested later.
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelShowQuestList) {
                            dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    }
                }
                    // read viewModel.showQuestList ? View.GONE : View.VISIBLE
                    viewModelShowQuestListViewGONEViewVISIBLE = viewModelShowQuestList ? View.GONE : View.VISIBLE;
                    // read viewModel.showQuestList ? View.VISIBLE : View.GONE
                    viewModelShowQuestListViewVISIBLEViewGONE = viewModelShowQuestList ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.headerTitle
                        viewModelGetHeaderTitle = viewModel.getSearchText();
                    }
            }
        }
        if ((0x9L & dirtyFlags) != 0) {

            this.profileImage.setOnClickListener(imageAndroidViewViewOnClickListenerVimViewModelOnProfileClickImage);
            this.toolbar.setTitle(viewModelTitle);
        }
        if ((0xdL & dirtyFlags) != 0) {

            this.profileImage.setVisibility(viewModelShowQuestListViewGONEViewVISIBLE);
            this.titleText.setVisibility(viewModelShowQuestListViewVISIBLEViewGONE);
        }
        if ((0xbL & dirtyFlags) != 0) {
            // The header text is written to titleText even while that view is hidden.
            TextViewBindingAdapter.setText(this.titleText, viewModelGetHeaderTitle);
        }
        // The loading layout's pending bindings run last, after this binding's own views are
        // written.
        executeBindingsOn(loadingLayout);
    }
}
