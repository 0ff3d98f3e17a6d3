/*
 * Holds the views of a collapsing-toolbar profile screen as public final references, together with
 * a ProfilePresenter2 view model and a header view for a subclass to fill in and bind. A concrete
 * subclass locates the views and passes them to the constructor in the fixed order shown. It then
 * implements setViewModel to store the presenter and schedule a rebind.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.custom.QuestViewPager;
import gl.quest.presenter.ProfilePresenter2;

public abstract class ProfileBinding extends ViewDataBinding {
    /**
     * Hands the binding component, root view and count of observed local fields to
     * ViewDataBinding, then stores the twelve views. Several parameters share a type, so callers
     * must keep this exact order: swapping the two adjacent LinearLayout arguments would still
     * compile but bind the wrong views.
     */
    protected ProfileBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , CollapsingToolbarLayout collapsingToolbar
        , ImageView avatarImage
        , AppBarLayout appBar
        , CircleImageView avatarView
        , LinearLayout tabsLayout
        , LinearLayout followersLayout
        , NestedScrollView scrollView
        , View spaceView
        , LinearLayout tabsContainer
        , QuestViewPager viewPager
        , Toolbar toolbar
        , TextView titleText) {
            super(bindingComponent, root, localFieldCount);
            this.collapsingToolbar = collapsingToolbar;
            this.avatarImage = avatarImage;
            this.appBar = appBar;
            this.avatarView = avatarView;
            this.tabsLayout = tabsLayout;
            this.followersLayout = followersLayout;
            this.scrollView = scrollView;
            this.spaceView = spaceView;
            this.tabsContainer = tabsContainer;
            this.viewPager = viewPager;
            this.toolbar = toolbar;
            this.titleText = titleText;
    }
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ImageView avatarImage;
    public final AppBarLayout appBar;
    public final CircleImageView avatarView;
    public final LinearLayout tabsLayout;
    public final LinearLayout followersLayout;
    public final NestedScrollView scrollView;
    public final View spaceView;
    public final LinearLayout tabsContainer;
    public final QuestViewPager viewPager;
    public final Toolbar toolbar;
    public final TextView titleText;
    /**
     * Presenter whose getters feed the subclass's binding pass; written by setViewModel and null
     * until one is set, so every read of it in the binding pass is null-guarded.
     */
    protected ProfilePresenter2 viewModel;
    /**
     * Stored by ProfileFragmentBinding.setHeaderView when the variable with id 51 is set.
     */
    protected View headerView;
    /**
     * In ProfileFragmentBinding this registers the presenter for change callbacks, stores it,
     * marks it dirty and requests a rebind.
     */
    public abstract void setViewModel(ProfilePresenter2 viewModel);
}
