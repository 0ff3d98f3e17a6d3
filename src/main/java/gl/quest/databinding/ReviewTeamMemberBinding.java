/*
 * Binds a team-member review row. A `QuestMembersResponse` sets the checkbox state, avatar and
 * full-name text, and a separate label string fills the second text view. Setters record dirty
 * bits and request a rebind; `executeBindings` then updates only the views tied to the bits
 * present. No observables are registered, so the views change only when a setter is called again.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.binder.BaseBindingAdapter;
import gl.quest.model.Profile;
import gl.quest.model2.QuestMembersResponse;

public class ReviewTeamMemberBinding extends AbstractReviewTeamMemberBinding {
    /**
     * Both are set to null in the static block below, so all five bindings slots come from tagged
     * views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;

    // 0x1 member, 0x2 label, 0x4 full rebind
    private long mDirtyFlags = -1;

    public ReviewTeamMemberBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ReviewTeamMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CheckBox) bindings[4]
                , (CircleImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        // Fails at construction if the component cannot provide the `BaseBindingAdapter` used to
        // load the avatar.
        ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectionCheckBox.setTag(null);
        this.avatarImage.setTag(null);
        this.titleText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit `0x1` is only in the `0x5` mask, so a new member leaves `nameText` untouched.
     */
    public void setMember(QuestMembersResponse member) {
        this.member = member;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    /**
     * Bit `0x2` is only in the `0x6` mask, so a new label refreshes just `nameText`.
     */
    public void setLabel(String label) {
        this.label = label;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (103 == variableId) {
            setMember((QuestMembersResponse) variable);
        }
        else if (7 == variableId) {
            setLabel((String) variable);
        }
        else {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean checked = false;
        String titleStr = null;
        String inviteText = null;
        QuestMembersResponse member = this.member;
        Profile data = null;
        String imgUrl = null;
        String label = this.label;

        // `0x5` means the member bit `0x1` or the full-rebind bit `0x4`.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null member, or a member without a user, leaves checked false and the title
                // and avatar URL null, which clears those views.
                if (member != null) {
                    checked = member.isChecked();

                    data = member.getUser();
                }


                if (data != null) {
                    titleStr = data.getFullName();

                    imgUrl = data.getProfileImageUrl();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // `0x6` means the label bit `0x2` or a full rebind; the label is shown in
                // `nameText`.
                inviteText = label;
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Checkbox, avatar and title are all driven by the same member bit, so they always
            // refresh together.
            CompoundButtonBindingAdapter.setChecked(this.selectionCheckBox, checked);
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatarImage, imgUrl);
            TextViewBindingAdapter.setText(this.titleText, titleStr);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, inviteText);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is in both `0x5` and `0x6`, so the next pass refreshes all four views.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter call or invalidation until the next pass clears the bits.
            return mDirtyFlags != 0;
        }
    }

}
