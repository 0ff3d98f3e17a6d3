/*
 * Shows one entry of a members strip, driven by a single MainMember. setMember stores the member,
 * sets bit 0x1 and requests a rebind. executeBindings takes a snapshot of the flags and clears
 * them; when the member bit or the initial-bind bit is set, it reads the member's me, suggest and
 * more states and its name. Those three booleans switch the visibility of badge views and are
 * passed, with the member, to BaseBindingAdapter methods that load and style the avatar and fill
 * the name text. All dirty-flag access happens under the object's lock.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.model.MainMember;

public class ItemMainMembersBindingImpl extends ItemMainMembersBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the icon layout gets its slot (8) by id. Slots 0 to 7 hold the root and the views
     * updated in executeBindings.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainMemberIconLay, 8);
    }

    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView3;
    private final ImageView mboundView5;
    private final TextView mboundView7;

    private long mDirtyFlags = -1L;

    public ItemMainMembersBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots, one for each index from 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemMainMembersBindingImpl(DataBindingComponent bindingComponent, View root, Object [] bindings) {
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[2]
            , (FrameLayout) bindings[8]
            , (CircleImageView) bindings[4]
            , (TextView) bindings[6]
            );
        // Throws without a DataBindingComponent, which supplies the BaseBindingAdapter used for
        // the avatar and the name.
        ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        this.mainMemberAvatar.setTag(null);
        this.mainMemberOne.setTag(null);
        this.mainMemberText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the initial-bind bit. Together with the member bit 0x1 it forms the 0x3
                // mask used in executeBindings().
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setMember(MainMember Member) {
        this.mMember = Member;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 34 matches the id that setVariable routes to this setter.
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 34 is rejected with false.
        if (34 == variableId) {
            setMember((MainMember) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainMember member = mMember;
        boolean memberIsSuggest = false;
        int memberIsMoreInt = 0;
        java.lang.String memberGetName = null;
        int memberIsMoreViewGONEInt8 = 0;
        int memberIsMeViewGONEInt8 = 0;
        int memberIsSuggestViewGONEInt8 = 0;
        // Member state is read only when the member bit or the initial-bind bit is set. With
        // neither set, no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
                boolean memberIsMe = false;
                boolean memberIsMore = false;

                // A null member leaves all three states false and the name null, so every badge
                // view becomes GONE and the name text is cleared. isMore is also read a second
                // time as a 1-or-0 int.
                if (member != null) {
                    // read member.me
                    memberIsMe = member.isMe();
                    // read member.suggest
                    memberIsSuggest = member.isSuggest();
                    // read member.more
                    memberIsMore = member.isMore();
                    // read member.more ? 1 : 0
                    memberIsMoreInt = member.isMore() ? 1 : 0;
                    // read member.name
                    memberGetName = member.getName();
                }

                if((dirtyFlags & 0x3L) != 0) {
                    if(memberIsMe) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(memberIsSuggest) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(memberIsMore) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read member.me ? View.VISIBLE : View.GONE
                memberIsMeViewGONEInt8 = ((memberIsMe) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read member.suggest ? View.VISIBLE : View.GONE
                memberIsSuggestViewGONEInt8 = ((memberIsSuggest) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read member.more ? View.VISIBLE : View.GONE
                memberIsMoreViewGONEInt8 = ((memberIsMore) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All three state adapters work on the same avatar view, so the later calls run after
            // loadAvatar on that view.
            mBindingComponent.getBaseBindingAdapter().loadAvatar(this.mainMemberAvatar, member);
            // memberIsMoreInt != 0 turns the 1-or-0 copy back into a boolean, so a "more" entry
            // passes true.
            mBindingComponent.getBaseBindingAdapter().setSeeAllBackground(this.mainMemberAvatar, memberIsMoreInt != 0);
            mBindingComponent.getBaseBindingAdapter().setImageHidden(this.mainMemberAvatar, memberIsSuggest);
            // mainMemberOne and mboundView5 share the me visibility. mboundView1 and mboundView3
            // share the suggest visibility.
            this.mainMemberOne.setVisibility(memberIsMeViewGONEInt8);
            // The member text is shown only for the "more" entry, while its content still comes
            // from setMemberName.
            this.mainMemberText.setVisibility(memberIsMoreViewGONEInt8);
            mBindingComponent.getBaseBindingAdapter().setMemberName(this.mainMemberText, member);
            this.mboundView1.setVisibility(memberIsSuggestViewGONEInt8);
            this.mboundView3.setVisibility(memberIsSuggestViewGONEInt8);
            this.mboundView5.setVisibility(memberIsMeViewGONEInt8);
            // mboundView7 shows the raw name, separate from mainMemberText, which setMemberName
            // fills.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, memberGetName);
        }
    }
    /*flag mapping
        flag 0 (0x1L): member
        flag 1 (0x2L): null
        flag 2 (0x4L): member.suggest ? View.VISIBLE : View.GONE
        flag 3 (0x8L): member.suggest ? View.VISIBLE : View.GONE
        flag 4 (0x10L): member.me ? View.VISIBLE : View.GONE
        flag 5 (0x20L): member.me ? View.VISIBLE : View.GONE
        flag 6 (0x40L): member.more ? View.VISIBLE : View.GONE
        flag 7 (0x80L): member.more ? View.VISIBLE : View.GONE
    flag mapping end*/
}
