/*
 * Holds five view references of a user profile layout together with a ProfileContactPresenter
 * slot. A subclass passes the views in and implements setViewModel to store the presenter and bind
 * its values to those views.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import gl.quest.presenter.ProfileContactPresenter;

public abstract class UserProfileBaseBinding extends ViewDataBinding {

    public final CircleImageView avatarImage;
    public final LinearLayout nameLayout;
    public final RelativeLayout rootLayout;
    public final TextView nameText;
    public final TextView subtitleText;
    /**
     * Null until a subclass's setViewModel stores the presenter.
     */
    protected ProfileContactPresenter mViewModel;

    /**
     * The local field count is passed to ViewDataBinding and bounds the observable slots the
     * subclass can register.
     */
    protected UserProfileBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CircleImageView avatarImage, LinearLayout nameLayout, RelativeLayout rootLayout, TextView nameText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameLayout = nameLayout;
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(ProfileContactPresenter viewModel);

}
