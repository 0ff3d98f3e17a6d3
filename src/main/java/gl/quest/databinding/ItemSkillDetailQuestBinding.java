/*
 * Declares the avatar and title views plus five variables for the skill-detail quest item: the
 * quest details, a quest name, its status, a click callback and a view. Only these two views come
 * through the constructor; the implementation keeps the remaining views in private fields. The
 * static bind attaches an inflated view against the item_skill_detail_quest layout and casts the
 * result.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.adapter.ItemListener;
import gl.quest.custom.AutoResizeTextView;
import gl.quest.model.QuestDetails;
import gl.quest.model.QuestStatus;

public abstract class ItemSkillDetailQuestBinding extends ViewDataBinding {
    public final CircleImageView avatar;
    public final AutoResizeTextView titleText;
    /**
     * Held here for the implementation, whose setters store them and whose executeBindings and
     * onItemClick read them.
     */
    protected String questName;
    protected QuestStatus status;
    protected ItemListener callback;
    protected QuestDetails quest;
    protected View view;

    protected ItemSkillDetailQuestBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CircleImageView avatar, AutoResizeTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.titleText = titleText;
    }

    public static ItemSkillDetailQuestBinding bind(View root, DataBindingComponent bindingComponent) {
        return (ItemSkillDetailQuestBinding) bind(bindingComponent, root, gl.quest.R.layout.item_skill_detail_quest);
    }
}
