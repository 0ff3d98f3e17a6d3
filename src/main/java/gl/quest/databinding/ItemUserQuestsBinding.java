/*
 * Declares the view handles and variables for the user-quests item layout. The avatar, the
 * auto-resizing title, the info layout and the root layout are public final fields set once in the
 * constructor. Status, quest name, subtitle, view, callback and quest details are protected
 * variables for a concrete binding to store and read. The static bind attaches an already inflated
 * view against the item_user_quests layout and casts the result.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.adapter.ItemListener;
import gl.quest.custom.AutoResizeTextView;
import gl.quest.model.QuestDetails;
import gl.quest.model.QuestStatus;

public abstract class ItemUserQuestsBinding extends ViewDataBinding {
    public final CircleImageView avatar;
    public final AutoResizeTextView titleText;
    public final LinearLayout infoLayout;
    public final RelativeLayout rootLayout;
    protected QuestStatus status;
    protected String questName;
    protected String questSubtitle;
    protected View view;
    protected ItemListener callback;
    protected QuestDetails quest;

    protected ItemUserQuestsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CircleImageView avatar, AutoResizeTextView titleText, LinearLayout infoLayout,
            RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.rootLayout = rootLayout;
    }

    public static ItemUserQuestsBinding bind(View root, DataBindingComponent bindingComponent) {
        return (ItemUserQuestsBinding) bind(bindingComponent, root, gl.quest.R.layout.item_user_quests);
    }
}
