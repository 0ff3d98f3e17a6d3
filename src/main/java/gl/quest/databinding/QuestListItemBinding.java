/*
 * Binds a NotificationPresenter to a list screen: the toolbar label, a click listener on the
 * empty-state frame, and that frame's visibility. setViewModel and the presenter's property
 * notifications set bits in mDirtyFlags. executeBindings snapshots those bits and writes only the
 * affected views. The RecyclerView and header layout are located and exposed but not written here.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gl.quest.R;
import gl.quest.presenter.NotificationPresenter;

public class QuestListItemBinding extends QuestListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views located by id fill slots 4 and 5; the constructor passes slot 4 as the
        // RecyclerView and slot 5 as the header layout.
        sViewsWithIds.put(R.id.notificationsRecyclerView, 4);
        sViewsWithIds.put(R.id.notificationsNoItems, 5);
    }

    private final RelativeLayout rootLayout;
    /**
     * Bits guarded by synchronized(this): 0x1 new or wholly changed presenter, 0x2 allRead
     * changed, 0x4 full refresh. invalidateAll replaces the -1 start value.
     */
    private long mDirtyFlags = -1L;

    public QuestListItemBinding(DataBindingComponent tmp0, View tmp1) {
        // Six slots: 0 to 3 for the root, empty-state frame, toolbar and list container, and 4 and
        // 5 for the views located by id.
        this(tmp0, tmp1, mapBindings(tmp0, tmp1, 6, sIncludes, sViewsWithIds));
    }

    private QuestListItemBinding(DataBindingComponent bindingComponent, View root, Object[] tmp0) {
        super(bindingComponent, root, 1
                , (LinearLayout) tmp0[3]
                , (FrameLayout) tmp0[1]
                , (LinearLayout) tmp0[5]
                , (RecyclerView) tmp0[4]
                , (Toolbar) tmp0[2]);
        this.rootLayout = (RelativeLayout) tmp0[0];
        this.rootLayout.setTag(null);
        this.questListLayout.setTag(null);
        this.emptyStateLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is contained in both masks used by executeBindings, so a full refresh rewrites
            // everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 72 is the id of the view model variable
        if (72 == variableId) {
            setViewModel((NotificationPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(NotificationPresenter viewModel) {
        // Registers the presenter as observed local field 0, so its notifications reach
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
            return onChangeViewModel((NotificationPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * Id 52 sets 0x2, which only the visibility mask 0x7 contains, so the label and listener are
     * not read again; unknown ids return false.
     */
    private boolean onChangeViewModel(NotificationPresenter viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelShowEmptyStateViewVISIBLEViewGONE = 0;
        String viewModelTitle = null;
        boolean viewModelShowEmptyState = false;
        android.view.View.OnClickListener viewModelMarkAllReadClickListener = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationPresenter viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {

            // The listener and label have no bit of their own and refresh only with a new
            // presenter or a full invalidation.
            if ((dirtyFlags & 0x5L) != 0) {

                if (viewModel != null) {
                    // read viewModel.markAllReadClickListener
                    viewModelMarkAllReadClickListener = viewModel.getMarkAllClickListener();
                    // read viewModel.title
                    viewModelTitle = viewModel.getLabel();
                }
            }


                // allRead is read whenever any bit is set, since 0x7 covers all three bits. With
                // no presenter it stays false and the frame is hidden.
                if (viewModel != null) {
                    // read viewModel.allRead
                    viewModelShowEmptyState = viewModel.getAllRead();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelShowEmptyState) {
                        // Bits 0x8 and 0x10 lie above 0x7, outside the masks tested afterwards.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                    // read viewModel.allRead ? View.VISIBLE : View.GONE
                    viewModelShowEmptyStateViewVISIBLEViewGONE = viewModelShowEmptyState ? View.VISIBLE : View.GONE;
        }
        if ((0x5L & dirtyFlags) != 0) {

            // The mark-all listener is attached to the empty-state frame itself.
            this.emptyStateLayout.setOnClickListener(viewModelMarkAllReadClickListener);
            this.toolbar.setTitle(viewModelTitle);
        }
        if ((0x7L & dirtyFlags) != 0) {

            // emptyStateLayout is VISIBLE only when allRead is true, and GONE otherwise.
            this.emptyStateLayout.setVisibility(viewModelShowEmptyStateViewVISIBLEViewGONE);
        }
    }
}
