/*
 * Declares the view references and presenter slot for the hashtag details screen. A subclass finds
 * the views in the inflated layout and passes them to this constructor. It then stores the
 * presenter in mViewModel through setViewModel and turns presenter state into view updates.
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

import gl.quest.custom.QuestViewPager;
import gl.quest.presenter.HashTagDetailsPresenter;

public abstract class HashTagDetailsBaseBinding extends ViewDataBinding {

    public final CollapsingToolbarLayout collapsingToolbar;
    public final AppBarLayout appBar;
    public final NestedScrollView scrollView;
    public final LinearLayout tabsLayout;
    public final QuestViewPager viewPager;
    public final ImageView avatarImage;
    public final Toolbar toolbar;
    /**
     * Null until a subclass's setViewModel stores the presenter. Each rebind pass reads it once.
     */
    protected HashTagDetailsPresenter mViewModel;

    /**
     * The local field count goes to ViewDataBinding and bounds the slot numbers the subclass may
     * pass to updateRegistration.
     */
    protected HashTagDetailsBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CollapsingToolbarLayout collapsingToolbar, AppBarLayout appBar, NestedScrollView scrollView, LinearLayout tabsLayout, QuestViewPager viewPager, ImageView avatarImage, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collapsingToolbar = collapsingToolbar;
        this.appBar = appBar;
        this.scrollView = scrollView;
        this.tabsLayout = tabsLayout;
        this.viewPager = viewPager;
        this.avatarImage = avatarImage;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(HashTagDetailsPresenter viewModel);

}
