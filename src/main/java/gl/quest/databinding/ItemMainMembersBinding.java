/*
 * Holds the typed views and the single member variable for the main-members list item, as the base
 * type the binding implementation extends. The four view fields are fixed at construction. mMember
 * is written by the implementation's setMember and read in its executeBindings. bind attaches an
 * inflated item_main_members view to this type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.model.MainMember;

public abstract class ItemMainMembersBinding extends ViewDataBinding {
    public final CircleImageView mainMemberAvatar;
    public final FrameLayout mainMemberIconLay;
    public final CircleImageView mainMemberOne;
    public final TextView mainMemberText;
    protected MainMember mMember;

    protected ItemMainMembersBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , CircleImageView mainMemberAvatar
        , FrameLayout mainMemberIconLay
        , CircleImageView mainMemberOne
        , TextView mainMemberText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainMemberAvatar = mainMemberAvatar;
        this.mainMemberIconLay = mainMemberIconLay;
        this.mainMemberOne = mainMemberOne;
        this.mainMemberText = mainMemberText;
    }

    public static ItemMainMembersBinding bind(View view,  DataBindingComponent bindingComponent) {
        return (ItemMainMembersBinding)bind(bindingComponent, view, R.layout.item_main_members);
    }

}
