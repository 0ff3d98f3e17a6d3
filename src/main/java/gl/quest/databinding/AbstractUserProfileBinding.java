/*
 * Keeps the profile layout's views as final public fields, set once in the constructor in the
 * order of its parameters. It also holds the profile presenter and a profile view as protected
 * state for the subclass. The subclass's constructor must pass the views in exactly this order,
 * because every parameter has its own field and nothing checks which view arrives in which slot.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.custom.ExpandableTextView;
import gl.quest.custom.QuestViewPager;
import gl.quest.presenter.ProfilePresenter;

/**
 * Base of the other user's profile screen (activity_user_profile): the views UserProfileBinding
 * passes in, in its order, and the ProfilePresenter variable.
 */
public abstract class AbstractUserProfileBinding extends ViewDataBinding {
    public final CollapsingToolbarLayout collapsingToolbar;
    public final CoordinatorLayout coordinatorLayout;
    public final ImageView lineImage;
    public final LinearLayout memberSinceLayout;
    public final Toolbar toolbar;
    public final TextView nameTextView;
    public final ImageView expandImage;
    public final AppBarLayout appBarLayout;
    public final FrameLayout headerImage;
    /**
     * An ExpandableTextView despite its name, so taps on it expand and collapse its text.
     */
    public final ExpandableTextView appBar;
    public final CircleImageView profileImage;
    public final View tabsLine;
    public final LinearLayout locationLayout;
    public final NestedScrollView scrollView;
    public final View spaceView;
    public final LinearLayout tabsLayout;
    public final LinearLayout textLayout;
    public final QuestViewPager viewPager;
    /**
     * Protected and not set by this class; the shown code gives it no setter.
     */
    protected View profileView;
    /**
     * Stored by the subclass through setProfileViewModel, which this class leaves abstract.
     */
    protected ProfilePresenter profileViewModel;

    protected AbstractUserProfileBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinatorLayout, ImageView lineImage,
            LinearLayout memberSinceLayout, Toolbar toolbar, TextView nameTextView, ImageView expandImage,
            AppBarLayout appBarLayout, FrameLayout headerImage, ExpandableTextView appBar, CircleImageView profileImage,
            View tabsLine, LinearLayout locationLayout, NestedScrollView scrollView, View spaceView,
            LinearLayout tabsLayout, LinearLayout textLayout, QuestViewPager viewPager) {
        // localFieldCount goes to ViewDataBinding and sets how many observable fields the subclass
        // tracks.
        super(bindingComponent, root, localFieldCount);
        this.collapsingToolbar = collapsingToolbar;
        this.coordinatorLayout = coordinatorLayout;
        this.lineImage = lineImage;
        this.memberSinceLayout = memberSinceLayout;
        this.toolbar = toolbar;
        this.nameTextView = nameTextView;
        this.expandImage = expandImage;
        this.appBarLayout = appBarLayout;
        this.headerImage = headerImage;
        this.appBar = appBar;
        this.profileImage = profileImage;
        this.tabsLine = tabsLine;
        this.locationLayout = locationLayout;
        this.scrollView = scrollView;
        this.spaceView = spaceView;
        this.tabsLayout = tabsLayout;
        this.textLayout = textLayout;
        this.viewPager = viewPager;
    }

    public abstract void setProfileViewModel(ProfilePresenter profileViewModel);
}
