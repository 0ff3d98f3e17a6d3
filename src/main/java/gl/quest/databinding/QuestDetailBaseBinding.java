/*
 * Declares the eight views of the quest detail screen as public final fields, among them a
 * FlowLayout for tags, a NestedScrollView and a circular notification icon. A subclass supplies
 * every view through the constructor, and no bindable variable is declared.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apmem.tools.layouts.FlowLayout;

public abstract class QuestDetailBaseBinding extends ViewDataBinding {
    public final FlowLayout tagsLayout;
    public final Button joinTeamButton;
    public final RelativeLayout membersLayout;
    public final TextView usernameTextView;
    public final NestedScrollView scrollView;
    public final CircleImageView notificationIconImageView;
    public final RelativeLayout rootLayout;
    public final RelativeLayout topLayout;

    /**
     * Three parameters are RelativeLayout, so the compiler cannot catch a swapped argument among
     * them. The caller must pass them in the listed order.
     */
    protected QuestDetailBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , FlowLayout tagsLayout
            , Button joinTeamButton
            , RelativeLayout membersLayout
            , TextView usernameTextView
            , NestedScrollView scrollView
            , CircleImageView notificationIconImageView
            , RelativeLayout rootLayout
            , RelativeLayout topLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagsLayout = tagsLayout;
        this.joinTeamButton = joinTeamButton;
        this.membersLayout = membersLayout;
        this.usernameTextView = usernameTextView;
        this.scrollView = scrollView;
        this.notificationIconImageView = notificationIconImageView;
        this.rootLayout = rootLayout;
        this.topLayout = topLayout;
    }

}
