/*
 * Binds one quest row in the "interested" profile list: quest title, status, deadline, creator
 * avatar and short name, background image and new-post count, with taps on the avatar sent to the
 * handler along with the quest's creator. Each tracked setter stores its value, ORs a bit into
 * mDirtyFlags and requests a rebind. The bits are 0x20 for a full refresh, 0x10 for the quest, 0x8
 * for the username and 0x2 for the handler. executeBindings later copies and clears the bits under
 * the lock and refreshes only the views whose inputs changed. Status and view are stored without
 * setting any bit.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.custom.AutoResizeTextView;

public class ProfileQuestsInterestedItemBinding extends ProfileQuestsInterestedBinding implements gl.quest.listener.PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The mainQuestDeletedLay id is mapped to slot 11 of the bindings array, which the
        // constructor passes up as container.
        sViewsWithIds.put(R.id.mainQuestDeletedLay, 11);
    }

    // views
    private final RelativeLayout rootLayout;
    private final ImageView iconImage;
    private final AutoResizeTextView questText;
    private final ImageView statusImage;
    private final TextView statusText;
    private final TextView deadlineText;
    private final LinearLayout leftPanel;
    private final LinearLayout rightPanel;
    private final TextView countText;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x20
     * before any binding runs; every read and write of it happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // OnClickListeners
    private final android.view.View.OnClickListener onClickListener;
    public ProfileQuestsInterestedItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the root's views into a 12-slot array, with slot 11 located through
        // sViewsWithIds; the private constructor below casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ProfileQuestsInterestedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 11, 6 and 7 become the inherited container, avatarImage and titleText; the 0 means
        // no observable fields are tracked, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[11]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[6]
            , (gl.quest.custom.AutoResizeTextView) bindings[7]
            );
        // Throws without a BaseBindingAdapter-capable component, since getBaseBindingAdapter() renders images, tint
        // and the deadline.
        ensureBindingComponentIsNotNull(gl.quest.binder.BaseBindingAdapter.class);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Each setTag(null) clears the layout tag that mapBindings used to locate the view.
        this.rootLayout.setTag(null);
        this.iconImage = (android.widget.ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.questText = (gl.quest.custom.AutoResizeTextView) bindings[2];
        this.questText.setTag(null);
        this.statusImage = (android.widget.ImageView) bindings[3];
        this.statusImage.setTag(null);
        this.statusText = (android.widget.TextView) bindings[4];
        this.statusText.setTag(null);
        this.deadlineText = (android.widget.TextView) bindings[5];
        this.deadlineText.setTag(null);
        this.leftPanel = (android.widget.LinearLayout) bindings[8];
        this.leftPanel.setTag(null);
        this.rightPanel = (android.widget.LinearLayout) bindings[9];
        this.rightPanel.setTag(null);
        this.countText = (android.widget.TextView) bindings[10];
        this.countText.setTag(null);
        this.avatarImage.setTag(null);
        this.titleText.setTag(null);
        // Links the root view to this binding, so a later bind call on the same root finds this
        // instance.
        setRootTag(root);
        // listeners
        onClickListener = new gl.quest.listener.PositionClickListener(this, 1);
        // Replaces the initial all-ones flags with 0x20, so the first executeBindings refreshes
        // every view and attaches the click listener.
        invalidateAll();
    }

    /**
     * Reads quest and handler at tap time, so the listener attached once always sees the current
     * values. The tap is dropped unless both are non-null. The handler receives the quest's
     * creator, not the quest, and position and view are ignored.
     */
    @Override
    public final void onItemClick(int position, android.view.View view) {
        // localize variables for thread safety
        // quest
        gl.quest.model.QuestDetails quest = this.quest;
        // handler
        gl.quest.adapter.ItemListener handlerAdp = this.handler;

        boolean handlerAdpJavaLangObjectNull = false;
        boolean questJavaLangObjectNull = false;
        handlerAdpJavaLangObjectNull = (handlerAdp) != (null);
        questJavaLangObjectNull = (quest) != (null);
        if (handlerAdpJavaLangObjectNull&&questJavaLangObjectNull) {


            // invoke handler.onItemSelected(quest.createdBy)
            handlerAdp.onItemSelected(quest.getCreatedBy());
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: any pending bits can be dropped because 0x20 already
                // satisfies every mask (0x30, 0x28, 0x20) that executeBindings checks.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until the next executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Maps each numeric variable id to its typed setter and returns false for any other id; a
        // value of the wrong type throws ClassCastException at the cast.
        if (26 == variableId) {
            setStatus((gl.quest.model.QuestStatus) variable);
        }
        else if (48 == variableId) {
            setHandler((gl.quest.adapter.ItemListener) variable);
        }
        else if (51 == variableId) {
            setView((android.view.View) variable);
        }
        else if (6 == variableId) {
            setUsername((String) variable);
        }
        else if (50 == variableId) {
            setQuest((gl.quest.model.QuestDetails) variable);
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

    /**
     * Bit 0x10 makes the next executeBindings rerun the quest-derived block;
     * notifyPropertyChanged(50) tells property listeners, and requestRebind schedules the refresh
     * instead of running it inline.
     */
    public void setQuest(gl.quest.model.QuestDetails Quest) {
        this.quest = Quest;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    /**
     * Only stores the value; no bit is set, and executeBindings reads the status from the quest
     * rather than from this field.
     */
    public void setStatus(gl.quest.model.QuestStatus Status) {
        this.status = Status;
    }
    /**
     * Bit 0x8 makes the next pass reload the quest background for the new username without
     * touching the quest-derived views.
     */
    public void setUsername(String Username) {
        this.username = Username;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * The new handler takes effect on the next tap because onItemClick reads it at that moment.
     */
    public void setHandler(gl.quest.adapter.ItemListener Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    /**
     * Stored only; nothing in this class reads the view field.
     */
    public void setView(android.view.View View) {
        this.view = View;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means that bits set by a setter
            // during this pass trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String username = this.username;
        gl.quest.model.QuestDetails quest = this.quest;
        gl.quest.model.QuestStatus questGetStatus = null;
        java.lang.String questGetTitle = null;
        java.lang.String statusGetStatusName = null;
        java.lang.String deadlineStringUntil = null;
        java.lang.String questCreatedByProfileImageUrl = null;
        java.lang.String questCreatedByShortName = null;
        int newPostCount0 = 0;
        boolean newPostsOverflow = false;
        int rootLayoutForeground = 0;
        int statusTextVisibility = 0;
        int deadlineVisibility = 0;
        int leftPanelVisibility = 0;
        int rightPanelVisibility = 0;

        // Runs when the quest changed (0x10) or on a full refresh (0x20). With a null quest the
        // status counts as neither published nor closed and the post count as 0: the status text
        // shows, the deadline and right panel hide, and the left panel stays visible.
        if ((dirtyFlags & 0x30L) != 0) {
            gl.quest.model.QuestUpdates questGetUpdates = null;
            gl.quest.model.PostCreator questCreatedBy = null;
            if (quest != null) {
                // read quest.status
                questGetStatus = quest.getStatus();
                // read quest.title
                questGetTitle = quest.getTitle();
                // read quest.updates
                questGetUpdates = quest.getUpdates();
                // read quest.createdBy
                questCreatedBy = quest.getCreatedBy();
                // read quest.deadline
                deadlineStringUntil = quest.getDeadline();
            }
            boolean statusValueOfPublished = questGetStatus == gl.quest.model.QuestStatus.published;
            boolean statusNotPublished = questGetStatus != gl.quest.model.QuestStatus.published;
            boolean statusValueOfClosed = questGetStatus == gl.quest.model.QuestStatus.closed;
            // These higher bits only record, in the local copy, which branch each condition took;
            // of them only 0x1000 is read later, and none reach mDirtyFlags.
            if (statusValueOfPublished) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            if (statusNotPublished) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
            if (statusValueOfClosed) {
                    dirtyFlags |= 0x80L | 0x20000L;
            }
            else {
                    dirtyFlags |= 0x40L | 0x10000L;
            }
            // read status.statusName
            statusGetStatusName = questGetStatus != null ? questGetStatus.getStatusName() : null;
            if (questGetUpdates != null) {
                // read quest.updates.newPosts
                newPostCount0 = questGetUpdates.getNewPosts();
            }
            if (questCreatedBy != null) {
                // read quest.createdBy.shortName
                questCreatedByShortName = questCreatedBy.getShortName();
                // read quest.createdBy.profileImageUrl
                questCreatedByProfileImageUrl = questCreatedBy.getProfileImageUrl();
            }
            deadlineVisibility = statusValueOfPublished ? android.view.View.VISIBLE : android.view.View.GONE;
            statusTextVisibility = statusNotPublished ? android.view.View.VISIBLE : android.view.View.GONE;
            // A closed status puts the colorGrayLightTransparent foreground over the row and hides
            // the left panel; any other status uses R.color.transpanent and keeps the left panel
            // visible.
            rootLayoutForeground = getColorFromResource(this.rootLayout, statusValueOfClosed ? R.color.colorGrayLightTransparent : R.color.transpanent);
            leftPanelVisibility = statusValueOfClosed ? android.view.View.GONE : android.view.View.VISIBLE;
            // Example: 12 new posts sets the overflow, so the count shows the nine_more string; 4
            // shows "4"; 0 hides the right panel while the count text still becomes "0".
            newPostsOverflow = newPostCount0 > 9;
            boolean noNewPosts = newPostCount0 == 0;
            if (newPostsOverflow) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
            if (noNewPosts) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
            rightPanelVisibility = noNewPosts ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Bit 0x1000 is set only on the non-overflow branch, so the count is formatted only when
        // it will be displayed.
        java.lang.String newPostsCount = (dirtyFlags & 0x1000L) != 0 ? Integer.toString(newPostCount0) : null;
        if ((dirtyFlags & 0x30L) != 0) {
            if (newPostsOverflow) {
                newPostsCount = this.countText.getResources().getString(R.string.nine_more);
            }
        }
        else {
            // Without a quest change or full refresh this value goes unused, since the block that
            // writes the count is skipped too.
            newPostsCount = null;
        }
        if ((dirtyFlags & 0x30L) != 0) {
                // View#setForeground is available from API 23
                if (getBuildSdkInt() >= 23) {
                    this.rootLayout.setForeground(Converters.convertColorToDrawable(rootLayoutForeground));
                }
                TextViewBindingAdapter.setText(this.countText, newPostsCount);
                TextViewBindingAdapter.setText(this.questText, questGetTitle);
                // When the quest or creator is missing, these BaseBindingAdapter calls receive
                // null for the status, deadline or avatar URL.
                mBindingComponent.getBaseBindingAdapter().tintByStatusAlt(this.statusImage, questGetStatus);
                TextViewBindingAdapter.setText(this.statusText, statusGetStatusName);
                this.statusText.setVisibility(statusTextVisibility);
                this.deadlineText.setVisibility(deadlineVisibility);
                mBindingComponent.getBaseBindingAdapter().setOpenUntil(this.deadlineText, deadlineStringUntil);
                this.leftPanel.setVisibility(leftPanelVisibility);
                this.rightPanel.setVisibility(rightPanelVisibility);
                mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatarImage, questCreatedByProfileImageUrl);
                TextViewBindingAdapter.setText(this.titleText, questCreatedByShortName);
        }
        // The background depends only on username, so mask 0x28 reruns it on a username change or
        // a full refresh, independent of the quest.
        if ((dirtyFlags & 0x28L) != 0) {
                mBindingComponent.getBaseBindingAdapter().loadQuestBackground(this.iconImage, username);
        }
        if ((dirtyFlags & 0x20L) != 0) {
                // Attached only on a full refresh (0x20); later quest or handler changes do not
                // reattach it.
                this.avatarImage.setOnClickListener(onClickListener);
        }
    }
}
