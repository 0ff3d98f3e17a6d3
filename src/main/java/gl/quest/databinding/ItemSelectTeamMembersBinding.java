/*
 * Declares the avatar view handle and the team member model variable for the
 * item_select_team_members layout. The static bind attaches an already inflated view to this
 * layout through the data binding library and casts the result.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.model.ReviewTeamMemberModel;

public abstract class ItemSelectTeamMembersBinding extends ViewDataBinding {
    protected ReviewTeamMemberModel model;
    public final CircleImageView avatarImage;

    protected ItemSelectTeamMembersBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CircleImageView avatarImage) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
    }

    public static ItemSelectTeamMembersBinding bind(View root, DataBindingComponent bindingComponent) {
        return (ItemSelectTeamMembersBinding) bind(bindingComponent, root, gl.quest.R.layout.item_select_team_members);
    }
}
