/*
 * Holds the checkbox, avatar and two text views of a team-member review row, plus the `member` and
 * `label` variables that subclasses write into those views. The static `bind` attaches this type
 * to a view already inflated from `item_review_team_member`.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.model2.QuestMembersResponse;

public abstract class AbstractReviewTeamMemberBinding extends ViewDataBinding {
    public final CheckBox selectionCheckBox;
    public final CircleImageView avatarImage;
    public final TextView titleText;
    public final TextView nameText;
    /**
     * Protected state written by subclass setters and read back when views are refreshed.
     */
    protected QuestMembersResponse member;
    protected String label;

    protected AbstractReviewTeamMemberBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , CheckBox selectionCheckBox
        , CircleImageView avatarImage
        , TextView titleText
        , TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.selectionCheckBox = selectionCheckBox;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.nameText = nameText;
    }

    /**
     * The cast throws `ClassCastException` if the binding built for this view and layout is not of
     * this type.
     */
    public static AbstractReviewTeamMemberBinding bind(View view, DataBindingComponent bindingComponent) {
        return (AbstractReviewTeamMemberBinding) bind(bindingComponent, view, R.layout.item_review_team_member);
    }
}
