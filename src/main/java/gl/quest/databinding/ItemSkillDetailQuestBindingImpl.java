/*
 * Binds a quest card in a skill detail list: cover image, title, status icon and text, deadline
 * line, creator avatar and a separately supplied quest name. Each setter stores a variable, sets
 * its dirty bit and requests a rebind. executeBindings then derives every quest-driven value in
 * one block and writes the views, so a quest change refreshes the whole card. The avatar gets a
 * PositionClickListener built around this binding, and onItemClick hands the quest's creator to
 * the current ItemListener. Image loading, status tinting and deadline text go through the
 * component's BaseBindingAdapter.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.adapter.ItemListener;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.custom.AutoResizeTextView;
import gl.quest.listener.PositionClickListener;
import gl.quest.model.PostCreator;
import gl.quest.model.QuestDetails;
import gl.quest.model.QuestStatus;

public class ItemSkillDetailQuestBindingImpl extends ItemSkillDetailQuestBinding implements PositionClickListener.ItemClickCallback {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Because this is null, all eight views are located through their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout rootLayout;
    private final ImageView coverImage;
    private final TextView infoText;
    private final ImageView statusIcon;
    private final TextView statusText;
    private final TextView distanceText;
    // listeners
    private final View.OnClickListener mCallback1;

    private long dirtyFlags = -1;

    public ItemSkillDetailQuestBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root at 0, the cover, info, status icon, status text and distance text
        // at 1 to 5, the avatar at 6 and the title at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemSkillDetailQuestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[6], (AutoResizeTextView) bindings[7]
        );
        // Every quest pass calls getBaseBindingAdapter() on mBindingComponent, so a null component
        // fails here instead of during a rebind.
        this.ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage = (ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.infoText = (TextView) bindings[2];
        this.infoText.setTag(null);
        this.statusIcon = (ImageView) bindings[3];
        this.statusIcon.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.distanceText = (TextView) bindings[5];
        this.distanceText.setTag(null);
        this.avatar.setTag(null);
        this.titleText.setTag(null);

        setRootTag(root);
        // Listeners
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x20 is the full-invalidate bit. On its own it satisfies the 0x30, 0x20 and 0x22
            // checks in executeBindings, so the first pass writes every view and attaches the
            // avatar listener.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setCallback(ItemListener callback) {
        this.callback = callback;
        synchronized (this) {
            // Bit 0x4 marks the callback. No view depends on it, because onItemClick reads
            // this.callback at click time.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    public void setQuest(QuestDetails quest) {
        this.quest = quest;
        synchronized (this) {
            // Bit 0x10 marks the quest, which drives every view except the title text.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Only stores the value. executeBindings takes the status from the quest, not from this field.
     */
    public void setStatus(QuestStatus status) {
        this.status = status;
    }

    public void setQuestName(String questName) {
        this.questName = questName;
        synchronized (this) {
            // Bit 0x2 marks the quest name, which only titleText shows.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 26 and 51 store status and view without requesting a rebind. Ids 92, 48 and 50 go
        // through setters that flag the change and rebind. Any other id returns false.
        if (26 == variableId) {
            setStatus((QuestStatus) variable);
        } else if (92 == variableId) {
            setQuestName((String) variable);
        } else if (48 == variableId) {
            setCallback((ItemListener) variable);
        } else if (51 == variableId) {
            setView((View) variable);
        } else if (50 == variableId) {
            setQuest((QuestDetails) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each field is read once into a local, so every view in this pass sees the same values.
        String questName = this.questName;
        gl.quest.adapter.ItemListener callback = this.callback;
        gl.quest.model.QuestDetails quest = this.quest;
        gl.quest.model.QuestStatus questStatus;
        String questTitle;
        String questCoverImageUrl;
        String questAddress;
        String statusName;
        String avatarUrl;
        int distanceTextVisibility;
        int statusTextVisibility;
        int rootLayoutForegroundColor;

        // Quest values are derived when the quest bit 0x10 or the full bit 0x20 is set. Otherwise
        // the else branch fills them with null or 0, and nothing writes them, since the view block
        // uses the same mask.
        if ((dirtyFlags & 0x30L) != 0) {
            gl.quest.model.PostCreator questCreatedBy;
            if (quest != null) {
                // read quest.status
                questStatus = quest.getStatus();
                // read quest.title
                questTitle = quest.getTitle();
                // read quest.createdBy
                questCreatedBy = quest.getCreatedBy();
                // read quest.cover
                questCoverImageUrl = quest.getCover();
                // read quest.deadline
                questAddress = quest.getDeadline();
            } else {
                questAddress = null;
                questStatus = null;
                questTitle = null;
                questCreatedBy = null;
                questCoverImageUrl = null;
            }
            // Example: a null quest leaves the status null, so published is false and
            // not-published is true. The distance text is then hidden, the status text shown, and
            // the foreground transparent.
            boolean modelStatusPublished = questStatus == QuestStatus.published;
            boolean modelStatusNotPublished = questStatus != QuestStatus.published;
            boolean modelStatusClosed = questStatus == QuestStatus.closed;

            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= modelStatusPublished ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= modelStatusNotPublished ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= modelStatusClosed ? 0x80L : 0x40L;
            }

            // read quest.status.statusName
            statusName = questStatus != null ? questStatus.getStatusName() : null;
            // read quest.createdBy.profileImageUrl
            avatarUrl = questCreatedBy != null ? questCreatedBy.getProfileImageUrl() : null;
            // read quest.status == QuestStatus.published ? View.VISIBLE : View.GONE
            distanceTextVisibility = modelStatusPublished ? View.VISIBLE : View.GONE;
            // read quest.status != QuestStatus.published ? View.VISIBLE : View.GONE
            statusTextVisibility = modelStatusNotPublished ? View.VISIBLE : View.GONE;
            // Closed quests get a translucent gray overlay; every other status, including null,
            // gets the transparent color.
            rootLayoutForegroundColor = getColorFromResource(rootLayout,
                    modelStatusClosed ? R.color.colorGrayLightTransparent : R.color.transpanent);
        } else {
            statusName = null;
            avatarUrl = null;
            questAddress = null;
            questStatus = null;
            questTitle = null;
            distanceTextVisibility = 0;
            statusTextVisibility = 0;
            questCoverImageUrl = null;
            rootLayoutForegroundColor = 0;
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // View#setForeground is only available from API 23
            if (getBuildSdkInt() >= 23) {
                // Below API 23 no overlay is drawn, so there a closed card looks like any other.
                this.rootLayout.setForeground(Converters.convertColorToDrawable(rootLayoutForegroundColor));
            }
            mBindingComponent.getBaseBindingAdapter().loadQuestBackground(this.coverImage, questCoverImageUrl);
            TextViewBindingAdapter.setText(this.infoText, questTitle);
            // tintByStatus receives the status even when it is null.
            mBindingComponent.getBaseBindingAdapter().tintByStatus(this.statusIcon, questStatus);
            TextViewBindingAdapter.setText(this.statusText, statusName);
            // A published quest shows the distance text and hides the status text; every other
            // status does the reverse, so exactly one of the two is visible.
            this.statusText.setVisibility(statusTextVisibility);
            this.distanceText.setVisibility(distanceTextVisibility);
            // The quest's deadline, held in questAddress, is passed to setOpenUntil for the
            // distance text, which is only visible for published quests.
            mBindingComponent.getBaseBindingAdapter().setOpenUntil(this.distanceText, questAddress);
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatar, avatarUrl);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Attached only on the full-invalidate pass, since the listener object never changes.
            this.avatar.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Runs on the name bit or on a full invalidate; a quest change alone leaves the title
            // as it is.
            TextViewBindingAdapter.setText(this.titleText, questName);
        }
    }

    // callback impls
    @Override
    public final void onItemClick(int position, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // quest != null
        boolean questJavaLangObjectNull = false;
        // callback
        gl.quest.adapter.ItemListener callback = this.callback;
        // quest
        gl.quest.model.QuestDetails quest = this.quest;
        // callback != null
        boolean callbackJavaLangObjectNull = false;

        questJavaLangObjectNull = (quest) != (null);
        callbackJavaLangObjectNull = (callback) != (null);

        // Nothing happens unless both callback and quest are set. The creator passed on can still
        // be null, and the position and view arguments are not used.
        if (callbackJavaLangObjectNull) {
            if (questJavaLangObjectNull) {
                callback.onItemSelected(quest.getCreatedBy());
            }
        }
    }
}
