/*
 * Base type for the posts screen binding. It holds the RecyclerView taken from the layout, plus
 * the presenter and empty-view fields that a concrete subclass fills in and reads. Callers get an
 * instance through bind, which maps an already inflated view against the fragment_posts layout.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import gl.quest.R;
import gl.quest.presenter.PostsPresenter;

public abstract class FragmentPostsBinding extends ViewDataBinding {
    public final RecyclerView postsList;

    protected PostsPresenter mPosts;
    protected View mEmptyView;
    protected FragmentPostsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RecyclerView postsList
    ) {
        super(bindingComponent, root, localFieldCount);
        this.postsList = postsList;
    }
    public abstract void setPosts(PostsPresenter posts);

    /**
     * Looks up the binding for an existing fragment_posts view rather than inflating a new one.
     */
    public static FragmentPostsBinding bind(View view, DataBindingComponent bindingComponent) {
        return (FragmentPostsBinding)bind(bindingComponent, view, R.layout.fragment_posts);
    }

}
