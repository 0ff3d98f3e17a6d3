/*
 * Declares the shared parts of a quest-member search row binding: five final view references, plus
 * the `member` and `listener` variables that subclasses fill and read. The static `bind` attaches
 * this binding type to a view that is already inflated.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.adapter.ItemListener;
import gl.quest.model.SearchItem;

public abstract class AbstractQuestMembersSearchBinding extends ViewDataBinding {
    public final CircleImageView avatarImage;
    public final ImageView statusIcon;
    public final TextView nameText;
    public final TextView subtitleText;
    public final TextView emailText;
    /**
     * Protected so that the subclass setters, the binding pass and the click handler all read the
     * same current row data and receiver.
     */
    protected SearchItem member;
    protected ItemListener listener;

    protected AbstractQuestMembersSearchBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , CircleImageView avatarImage
        , ImageView statusIcon
        , TextView nameText
        , TextView subtitleText
        , TextView emailText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.statusIcon = statusIcon;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.emailText = emailText;
    }

    /**
     * Builds the binding for a view inflated from `item_quest_members_search`. The cast throws
     * `ClassCastException` if the binding produced for that view is of another type.
     */
    public static AbstractQuestMembersSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        return (AbstractQuestMembersSearchBinding) bind(bindingComponent, view, R.layout.item_quest_members_search);
    }
}
