/*
 * Binds a search-result row for a person. The `SearchItem` supplies the avatar URL, highlighted
 * name, quest-count text and invited state, and `executeBindings` turns the invited flag and quest
 * count into colour, grayscale and visibilities. Clicks on the row go through a
 * `PositionClickListener` to `onItemClick`, which passes the current member to the listener. No
 * observables are registered (local field count 0), so the row changes only when `setMember` is
 * called again.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.adapter.ItemListener;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.listener.PositionClickListener;
import gl.quest.model.SearchItem;

public class QuestMembersSearchBinding extends AbstractQuestMembersSearchBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-only views, all six slots of the bindings array are tagged views cast in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout rootLayout;
    private final View.OnClickListener clickListener;

    // 0x1 member, 0x2 callback, 0x4 full rebind
    private long mDirtyFlags = -1L;

    public QuestMembersSearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private QuestMembersSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[1]
                , (ImageView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        // Fails at construction if the component cannot provide the `BaseBindingAdapter` used for
        // avatar loading and grayscale.
        ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.avatarImage.setTag(null);
        this.statusIcon.setTag(null);
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        this.emailText.setTag(null);
        setRootTag(root);
        // Row clicks come back to `onItemClick` with this binding as the callback.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onItemClick(int position, View targetView) {
        // Only the listener is checked for null; the member is passed as it stands, including null
        // before `setMember`.
        SearchItem item = member;
        final ItemListener handlerItem = listener;
        boolean dataSet = handlerItem != null;
        if (dataSet) handlerItem.onItemSelected(item);
    }

    public void setCallback(ItemListener callback) {
        this.listener = callback;
        synchronized (this) {
            // Bit `0x2` is recorded, but the listener is read only at click time, so no view
            // update depends on it.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    public void setMember(SearchItem member) {
        this.member = member;
        synchronized (this) {
            // Bit `0x1` falls in the `0x5` mask, refreshing every member-derived view on the next
            // pass.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for ids 42 and 73 after calling the matching setter, and false for any
        // other id.
        if (42 == variableId) {
            setMember((SearchItem) variable);
        } else if (73 == variableId) {
            setCallback((ItemListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SearchItem member = this.member;
        ItemListener listener = this.listener;
        String memberImgUrl = null;
        // `0x5` means the member bit `0x1` or the full-rebind bit `0x4`.
        long dirtyFlags1 = dirtyFlags & 0x5L;
        SpannableStringBuilder memberSpanText;
        boolean memberInvited;
        int emailTextVisibility;
        int nameTextTextColor;
        int statusIconVisibility;
        SpannableStringBuilder memberInQuestsText;
        int subtitleTextVisibility;

        if (dirtyFlags1 != 0L) {
            int inQuests;
            // With no member, the URL and texts are null, invited is false and the quest count is
            // 0, so the row shows as not invited with no subtitle.
            if (member != null) {
                memberImgUrl = member.getImgUrl();
                memberSpanText = member.getSpanText();
                memberInQuestsText = member.getInQuestsText();
                inQuests = member.getInQuests();
                memberInvited = member.isInvited();
            } else {
                memberSpanText = null;
                memberInQuestsText = null;
                memberInvited = false;
                inQuests = 0;
            }
            if (dirtyFlags1 != 0L) {
                if (memberInvited) {
                    dirtyFlags = dirtyFlags | 0x10L | 0x40L | 0x400L;
                } else {
                    dirtyFlags = dirtyFlags | 0x8L | 0x20L | 0x200L;
                }
            }

            // Example: an `inQuests` of 2 shows `subtitleText`, while 0 or a negative count hides
            // it.
            boolean hasQuests = inQuests > 0;
            // Invited members show the email line; otherwise it is `GONE`.
            emailTextVisibility = memberInvited ? View.VISIBLE : View.GONE;
            // Invited names use `colorAlreadyInvitedMember`, all others
            // `colorOnBoardingTextColor`.
            nameTextTextColor = memberInvited ? getColorFromResource(nameText, R.color.colorAlreadyInvitedMember) : getColorFromResource(nameText, R.color.colorOnBoardingTextColor);
            // When not invited the icon is `INVISIBLE`, so it keeps its space in the layout,
            // unlike the email line.
            statusIconVisibility = memberInvited ? View.VISIBLE : View.INVISIBLE;
            if ((dirtyFlags & 0x5L) != 0L) {
                dirtyFlags |= hasQuests ? 0x100L : 0x80L;
            }
            subtitleTextVisibility = hasQuests ? View.VISIBLE : View.GONE;
        } else {
            memberSpanText = null;
            memberInQuestsText = null;
            memberInvited = false;
            subtitleTextVisibility = 0;
            nameTextTextColor = 0;
            emailTextVisibility = 0;
            statusIconVisibility = 0;
        }

        if ((dirtyFlags & 0x4L) != 0L) {
            // Attached only on a full rebind, since the same listener object is reused.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0L) {
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatarImage, memberImgUrl);
            // The avatar is grayscale exactly when the member is invited.
            mBindingComponent.getBaseBindingAdapter().setGrayscale((ImageView) this.avatarImage, memberInvited);
            this.statusIcon.setVisibility(statusIconVisibility);
            TextViewBindingAdapter.setText(this.nameText, memberSpanText);
            this.nameText.setTextColor(nameTextTextColor);
            this.subtitleText.setVisibility(subtitleTextVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, memberInQuestsText);
            this.emailText.setVisibility(emailTextVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-rebind bit. It is part of `0x5` and is also tested alone, so every
            // view is refreshed and the click listener attached.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

}
