/*
 * Declares the profile screen's views as public final fields, among them a CircleImageView for the
 * picture and a QuestViewPager. It also holds the MainQuestPresenter that a subclass binds to
 * them. The constructor only stores the views it is given and passes the binding component, root
 * and observable-slot count to ViewDataBinding.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.custom.QuestViewPager;
import gl.quest.presenter.MainQuestPresenter;

public abstract class ProfileBaseBinding extends ViewDataBinding {
    /**
     * Stored through the subclass's setViewModel; nothing in this class reads it.
     */
    protected MainQuestPresenter viewModel;
    // views
    public final CircleImageView profileImage;
    public final LinearLayout contentLayout;
    public final FrameLayout pictureContainer;
    public final QuestViewPager questPager;
    public final Toolbar toolbar;
    public final TextView titleText;

    protected ProfileBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
        CircleImageView profileImage, LinearLayout contentLayout, FrameLayout pictureContainer, QuestViewPager questPager, Toolbar toolbar, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.profileImage = profileImage;
        this.contentLayout = contentLayout;
        this.pictureContainer = pictureContainer;
        this.questPager = questPager;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    public abstract void setViewModel(MainQuestPresenter viewModel);
}
