/*
 * Declares the abstract binding for a screen with a toolbar, a search field, a progress bar, a
 * list, an empty-state container with an image, and a title. Each view is exposed as a public
 * final field. The TeamInvitePresenter setter is left to a concrete subclass.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import gl.quest.presenter.TeamInvitePresenter;

public abstract class OnboardingFragmentBinding extends ViewDataBinding {
// variables
    @Nullable
    protected TeamInvitePresenter viewModel;
// views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.AppCompatEditText searchEditText;
    @NonNull
    public final android.widget.LinearLayout toolbarLayout;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.FrameLayout emptyContainer;
    @NonNull
    public final android.widget.ImageView emptyImage;
    @NonNull
    public final android.widget.TextView titleView;
    /**
     * The toolbar is the support-library Toolbar, matching the other support widgets here, so
     * callers use it with the support action bar APIs.
     */
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

// setters
    public abstract void setViewModel(@Nullable TeamInvitePresenter rhs);
    /**
     * All nine views arrive already looked up and are stored as given. Because the fields are
     * final, each view stays fixed for the binding's lifetime, while localFieldCount goes to
     * ViewDataBinding for its observable-field tracking.
     */
    protected OnboardingFragmentBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root_, int localFieldCount
        , @NonNull android.widget.RelativeLayout rootLayout
        , @NonNull android.support.v7.widget.AppCompatEditText searchEditText
        , @NonNull android.widget.LinearLayout toolbarLayout
        , @NonNull android.widget.ProgressBar progressBar
        , @NonNull android.support.v7.widget.RecyclerView recyclerView
        , @NonNull android.widget.FrameLayout emptyContainer
        , @NonNull android.widget.ImageView emptyImage
        , @NonNull android.widget.TextView titleView
        , @NonNull android.support.v7.widget.Toolbar toolbar
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.rootLayout = rootLayout;
        this.searchEditText = searchEditText;
        this.toolbarLayout = toolbarLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyContainer = emptyContainer;
        this.emptyImage = emptyImage;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }
}
