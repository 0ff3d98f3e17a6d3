/*
 * Keeps the posts list and a progress bar in step with a PostsPresenter. Setting the presenter, or
 * a change it reports, sets bits in mDirtyFlags and requests a rebind. executeBindings later reads
 * isLoading and swaps the two views' visibility. The presenter is registered as observable slot 0,
 * so its property notifications arrive through onFieldChange. Every access to mDirtyFlags happens
 * under the object's lock, and executeBindings takes a snapshot and clears the flags before
 * touching any view.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import gl.quest.presenter.PostsPresenter;

public class FragmentPostsBindingImpl extends FragmentPostsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout root;
    private final ProgressBar loadingBar;

    public FragmentPostsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a three-slot array: slot 0 is the root layout, slot 1 the RecyclerView
        // and slot 2 the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentPostsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the registered presenter.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.RecyclerView) bindings[1]
            );
        this.root = (RelativeLayout) bindings[0];
        // Each mapped view's tag is reset to null once the binding holds a direct reference to it.
        this.root.setTag(null);
        this.loadingBar = (ProgressBar) bindings[2];
        this.loadingBar.setTag(null);
        this.postsList.setTag(null);
        setRootTag(root);
        // Marking everything dirty here means the first pass sets both visibilities even before a
        // presenter exists: with a null presenter the list is VISIBLE and the bar GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit; it is part of the 0xd mask in executeBindings, so a
                // full refresh recomputes both visibilities.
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
        // Ids 51 and 72 are matched as plain numbers and routed to their setters.
        if (51 == variableId) {
            setEmptyView((android.view.View) variable);
        }
        else if (72 == variableId) {
            setPosts((PostsPresenter) variable);
        }
        else {
            // Returning false tells the caller the variable id does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosts(PostsPresenter Posts) {
        // Registering at slot 0 moves observation from any earlier presenter to this one, so its
        // later property changes reach onFieldChange with localFieldId 0.
        updateRegistration(0, Posts);
        this.mPosts = Posts;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    public void setEmptyView(View EmptyView) {
        this.mEmptyView = EmptyView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePosts((PostsPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means all properties changed and sets the same bit as a new presenter; id 40 sets
     * 0x4. Both bits fall inside 0xd, so either one triggers the loading check; other ids return
     * false and cause no rebind.
     */
    private boolean onChangePosts(PostsPresenter Posts, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 40) {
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
        synchronized(this) {
            // Copying and zeroing under the lock means a change that lands during binding sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int postsListGONEPostsListVISIBLE = 0;
        int loadingBarVISIBLEPostsListGONE = 0;
        boolean postsLoading = false;
        PostsPresenter posts = mPosts;

        if ((dirtyFlags & 0xdL) != 0) {


                // A null presenter leaves postsLoading false, so the list shows and the bar hides.
                if (posts != null) {
                    postsLoading = posts.isLoading();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(postsLoading) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // hide the list while loading and show the progress bar instead
                postsListGONEPostsListVISIBLE = ((postsLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                loadingBarVISIBLEPostsListGONE = ((postsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Views are touched only when one of the three relevant bits (presenter, field 40, full
        // refresh) was set.
        if ((dirtyFlags & 0xdL) != 0) {
            this.loadingBar.setVisibility(loadingBarVISIBLEPostsListGONE);
            this.postsList.setVisibility(postsListGONEPostsListVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
