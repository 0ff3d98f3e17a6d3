/*
 * Binds a ReviewListUser to a selectable member row. setMember sets bit 0x1 and invalidateAll sets
 * bit 0x2; either makes executeBindings read the member's invited flag, other selected tags,
 * assignment and profile. From these it derives the text colour, the visibility of several views,
 * the checkbox state and the avatar, which is greyed when the member is invited. Avatar loading
 * and greying go through the component's BaseBindingAdapter.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.model.Profile;
import gl.quest.model2.ReviewListUser;

import java.util.ArrayList;

/**
 * Binding - ReviewListUser <-> SelectMembersInterestedItem
 *
 */
public class SelectMembersInterestedItemBinding extends ItemSelectMembersInterestedBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = null;

    private final RelativeLayout root;

    private long dirtyFlags = -1;

    public SelectMembersInterestedItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 root, 1 avatar, 2 role, 3 subtitle, 4 invite, 5 name, 6 checkbox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    private SelectMembersInterestedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the superclass's parameter order: 5 name, 6 checkbox, 2 role, 4
        // invite, 3 subtitle, 1 avatar.
        super(bindingComponent, root, 0, (TextView) bindings[5], (CheckBox) bindings[6], (TextView) bindings[2],
                (TextView) bindings[4], (TextView) bindings[3], (CircleImageView) bindings[1]);
        // executeBindings calls loadUserAvatar and setGrayscale on the component's
        // BaseBindingAdapter, so construction fails early without it.
        ensureBindingComponentIsNotNull(BaseBindingAdapter.class);

        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.nameText.setTag(null);
        this.selectCheckBox.setTag(null);
        this.roleText.setTag(null);
        this.inviteText.setTag(null);
        this.subtitleText.setTag(null);
        this.avatar.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * Id 103 matches setVariable's dispatch; bit 0x1 is inside the 0x3 mask tested by
     * executeBindings.
     */
    public void setMember(ReviewListUser member) {
        this.member = member;
        synchronized(this) {
            dirtyFlags |= 0x1l;
        }

        notifyPropertyChanged(103);

        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        if (103 == variableId) {
            setMember((ReviewListUser) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        ReviewListUser member = this.member;

        //region DataBinding Expressions

        int tagsCount = 0;
        ArrayList<String> otherTags = null;
        Boolean invited = null;
        Profile user = null;
        int countMember = 0;

        boolean memberNotNull = member != null;

        String nameText = null;
        String imageUrl = null;
        boolean assignedToSkill = false;

        boolean userNotNull = false;
        boolean otherTagsNotNull = false;
        // 0x3 is 0x1 | 0x2, true after setMember or invalidateAll.
        boolean preDataBinder_1 = (dirtyFlags & 0x3l) != 0;

        int roleTextViewTextColor = 0;
        int nameTextVisibility = 0;
        int inviteTextVisibility = 0;
        int tagsCountInt1 = 0;
        boolean visibility = false;

        if (preDataBinder_1) {
            // With a null member, the tags, invited and user stay null and assignedToSkill stays
            // false; the later defaults take over.
            if (memberNotNull) {
                otherTags = member.getOtherSelectedTags();
                invited = member.getInvited();
                user = member.getUser();
                assignedToSkill = member.getAssignedToSkill();
            }

            // A null tag list counts as zero tags.
            otherTagsNotNull = otherTags != null;
            if (otherTagsNotNull)
                tagsCount = otherTags.size();

            // safeUnbox turns a null invited into false, so the branches below never unbox null.
            invited = ViewDataBinding.safeUnbox(invited);


            // Branch bits go only into the local copy; the final check tests 0x3 alone.
            if (preDataBinder_1)
                dirtyFlags |= invited ? 0x8l : 0x4l;


            // Without a profile, the quest count stays 0 and the name and image URL stay null.
            userNotNull = user != null;
            if (userNotNull) {
                countMember = user.getMemberInQuestsCount();
                nameText = user.getFullName();
                imageUrl = user.getProfileImageUrl();
            }

            boolean result = tagsCount > 0;
            // Invited members get the already-invited colour; everyone else gets the onboarding
            // text colour.
            roleTextViewTextColor = invited ? getColorFromResource(roleText, R.color.colorAlreadyInvitedMember) : getColorFromResource(roleText, R.color.colorOnBoardingTextColor);
            nameTextVisibility = 8;
            // 0 and 8 are View.VISIBLE and View.GONE: the subtitle view shows only for invited
            // members.
            inviteTextVisibility = invited ? 0 : 8;
            // The checkbox stays clickable and enabled only when the member is not invited.
            visibility = !invited;
            boolean countMemberIsZero1 = countMember > 0;
            boolean countMemberIsZero = countMember <= 0;

            if (preDataBinder_1)
                dirtyFlags |= result ? 0x200l : 0x100l;

            if (preDataBinder_1)
                dirtyFlags |= countMemberIsZero ? 0x40l : 0x80l;


            // The invite view shows only when at least one other tag is selected.
            tagsCountInt1 = result ? View.VISIBLE : View.GONE;

            visibility = ViewDataBinding.safeUnbox(visibility);


            boolean visibilityBool1 = countMemberIsZero1 ? true : false;
            boolean visibilityBool = visibilityBool1 ? true : false;

            // The name view is visible only when the member is in more than zero quests; this
            // overwrites the earlier default of GONE.
            nameTextVisibility = visibilityBool ? 0 : 8;
        }

        //endregion

        //region DataBinding Setter

        if ((dirtyFlags & 0x3l) != 0) {
            // Example: an invited member in 3 quests with 2 other tags shows the name, invite and
            // subtitle views, with a disabled checkbox, the invited colour and a grey avatar. An
            // uninvited member with no quests and no tags hides all three, enables the checkbox
            // and uses the onboarding colour.
            this.nameText.setVisibility(nameTextVisibility);
            this.selectCheckBox.setClickable(visibility);
            this.selectCheckBox.setEnabled(visibility);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectCheckBox, assignedToSkill);
            // The role view shows the profile's full name; the name view above receives only a
            // visibility.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.roleText , nameText);
            this.roleText.setTextColor(roleTextViewTextColor);
            this.inviteText.setVisibility(tagsCountInt1);
            this.subtitleText .setVisibility(inviteTextVisibility);
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatar, imageUrl);
            // Because invited was unboxed earlier in this same guarded pass, a false value is
            // passed here even when the member or flag is null.
            mBindingComponent.getBaseBindingAdapter().setGrayscale((ImageView) this.avatar, invited);
        }

        //endregion
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 0x2, so the next pass rebinds every view.
            dirtyFlags = 0x2l;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from construction until a pass clears the flags.
            return dirtyFlags != 0;
        }
    }
}
