/*
 * Holds final references to the search screen's views plus a SearchPresenter slot. A subclass
 * supplies the views through the protected constructor and implements setViewModel.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import gl.quest.custom.QuestViewPager;
import gl.quest.custom.SearchEditText;

public abstract class NewSearchBinding extends ViewDataBinding {
    public final ImageView imageView1;

    public final ImageView imageView2;

    public final ImageView imageView3;

    public final ProgressBar progressBar;

    public final LinearLayout linearLayout;

    public final TabLayout tabLayout;

    public final SearchEditText searchEditText;

    public final QuestViewPager viewPager;

    /**
     * ActivityNewSearchBinding.setViewModel writes this field and its executeBindings reads it; it
     * stays null until then.
     */
    protected gl.quest.presenter.SearchPresenter viewModel;

    public abstract void setViewModel(gl.quest.presenter.SearchPresenter vm);

    /**
     * The parameter order differs from the field order, and three parameters are ImageViews.
     * ActivityNewSearchBinding passes searchTopView as linearLayout and searchTypeImageView as
     * imageView3, so check each position when changing either side.
     */
    protected NewSearchBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
        ImageView imageView1, ImageView imageView2, SearchEditText searchEditText,
        ProgressBar progressBar, TabLayout tabLayout, LinearLayout linearLayout, ImageView imageView3,
        QuestViewPager viewPager) {
        super(bindingComponent, root_, localFieldCount);
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.searchEditText = searchEditText;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.linearLayout = linearLayout;
        this.imageView3 = imageView3;
        this.viewPager = viewPager;
    }
}
