/*
 * Abstract holder for the search screen's views bound to a SearchPresenter. The constructor
 * receives each view already cast by a subclass and keeps it in a public final field. Subclasses
 * implement setViewModel to store the presenter in mViewModel and schedule a rebind, as
 * SearchFragmentBinding does.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gl.quest.custom.SearchEditText;
import gl.quest.presenter.SearchPresenter;

public abstract class SearchBinding extends ViewDataBinding {

    public final ImageView closeImageView;
    public final ImageView submitImageView;
    public final ImageView clearImageView;
    public final FrameLayout searchContainer;
    public final SearchEditText searchEditText;
    public final RelativeLayout searchBarLayout;
    public final ImageView searchIconImageView;
    public final ImageView helpImageView;
    public final RecyclerView resultsRecyclerView;
    public final RecyclerView historyRecyclerView;
    public final LinearLayout searchTopLayout;
    public final ImageView searchTypeImageView;

    /**
     * Read by subclass bindings when refreshing views; it stays null until setViewModel assigns
     * it.
     */
    protected SearchPresenter mViewModel;

    /**
     * Views arrive in a fixed order that subclasses must match. The third argument is the
     * observable slot count handed to ViewDataBinding.
     */
    protected SearchBinding(
            DataBindingComponent bindingComponent,
            View root,
            int localFieldCount,
            ImageView closeImageView,
            ImageView submitImageView,
            ImageView clearImageView,
            FrameLayout searchContainer,
            SearchEditText searchEditText,
            RelativeLayout searchBarLayout,
            ImageView searchIconImageView,
            ImageView helpImageView,
            RecyclerView resultsRecyclerView,
            RecyclerView historyRecyclerView,
            LinearLayout searchTopLayout,
            ImageView searchTypeImageView) {
        super(bindingComponent, root, localFieldCount);

        this.closeImageView = closeImageView;
        this.submitImageView = submitImageView;
        this.clearImageView = clearImageView;
        this.searchContainer = searchContainer;
        this.searchEditText = searchEditText;
        this.searchBarLayout = searchBarLayout;
        this.searchIconImageView = searchIconImageView;
        this.helpImageView = helpImageView;
        this.resultsRecyclerView = resultsRecyclerView;
        this.historyRecyclerView = historyRecyclerView;
        this.searchTopLayout = searchTopLayout;
        this.searchTypeImageView = searchTypeImageView;
    }

    public abstract void setViewModel(SearchPresenter viewModel);
}
