/*
 * Declares the view handles and the tag-name variable for the select-members tag item layout; the
 * concrete implementation fills them from its mapped view array. Each view is handed in once
 * through the constructor and kept in a public final field, so adapters can reach it directly. The
 * static bind attaches a binding to an already inflated view: it asks the data binding library to
 * bind the view against the item_select_members_tag layout and casts the result.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ItemSelectMembersTagBinding extends ViewDataBinding {
    public final TextView interestedCountTextView;
    public final LinearLayout interestedLayout;
    public final LinearLayout selectMembersLayout;
    public final TextView noInterestedTextView;
    public final ImageView tagImageView;
    public final TextView teamNameTextView;
    public final LinearLayout teamLayout;
    public final LinearLayout teamUsersLayout;
    /**
     * Held here, but written by the implementation's setTagName and read by its executeBindings.
     */
    protected String tagName;

    protected ItemSelectMembersTagBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                          TextView interestedCountTextView, LinearLayout interestedLayout, LinearLayout selectMembersLayout,
                                          TextView noInterestedTextView, ImageView tagImageView, TextView teamNameTextView,
                                          LinearLayout teamLayout, LinearLayout teamUsersLayout) {
        super(bindingComponent, root, localFieldCount);
        this.interestedCountTextView = interestedCountTextView;
        this.interestedLayout = interestedLayout;
        this.selectMembersLayout = selectMembersLayout;
        this.noInterestedTextView = noInterestedTextView;
        this.tagImageView = tagImageView;
        this.teamNameTextView = teamNameTextView;
        this.teamLayout = teamLayout;
        this.teamUsersLayout = teamUsersLayout;
    }

    public static ItemSelectMembersTagBinding bind(View root, DataBindingComponent bindingComponent) {
        return (ItemSelectMembersTagBinding) bind(bindingComponent, root, gl.quest.R.layout.item_select_members_tag);
    }
}
