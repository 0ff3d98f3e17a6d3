/*
 * Abstract base binding for the item_select_members_interested layout. It keeps the name, role,
 * invite and subtitle text views, the selection checkbox and the avatar that a subclass
 * constructor passes in, and a ReviewListUser for subclasses to bind. bind() casts the binding the
 * library creates for that layout to this type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.model2.ReviewListUser;

/**
 * Binding - ReviewListUser (I) <-> ItemSelectMembersInterested
 *
 */
public abstract class ItemSelectMembersInterestedBinding extends ViewDataBinding {


    public final TextView nameText;
    public final TextView roleText;
    public final TextView inviteText;
    public final TextView subtitleText;
    public final CheckBox selectCheckBox;
    public final CircleImageView avatar;

    /**
     * The parameter order (name, checkbox, role, invite, subtitle, avatar) differs from the field
     * order, so subclasses must pass views in this parameter order or the fields receive the wrong
     * views.
     */
    protected ItemSelectMembersInterestedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                                 TextView nameText, CheckBox selectCheckBox, TextView roleText, TextView inviteText,
                                                 TextView subtitleText, CircleImageView avatar) {

        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.roleText = roleText;
        this.inviteText = inviteText;
        this.subtitleText = subtitleText;
        this.selectCheckBox = selectCheckBox;
        this.avatar = avatar;
    }

    public static ItemSelectMembersInterestedBinding bind(View root, DataBindingComponent bindingComponent) {
        return (ItemSelectMembersInterestedBinding)bind(bindingComponent, root, R.layout.item_select_members_interested);
    }

    /**
     * Member shown by the row; SelectMembersInterestedItemBinding sets it through setMember.
     */
    protected ReviewListUser member;
}
