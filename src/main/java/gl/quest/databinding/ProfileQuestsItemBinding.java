/*
 * Binds one row in the profile's own quest list: title, status, deadline, creator avatar,
 * background image, new-user and new-post counters, a lock icon and closed-state styling. Taps on
 * clickContainer pass the whole quest to the handler. Setters OR a bit into mDirtyFlags and
 * request a rebind: 0x40 for a full refresh, 0x10 for the quest, 0x8 for the username and 0x2 for
 * the handler. executeBindings copies and clears the bits under the lock and refreshes only the
 * affected views. Status, image loader and view are stored without a bit.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.custom.AutoResizeTextView;

public class ProfileQuestsItemBinding extends ProfileQuestsBinding implements gl.quest.listener.PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The questQuestUsernameTextView id is mapped to slot 14, which the constructor passes up
        // as titleText; no binding in this class writes to it.
        sViewsWithIds.put(R.id.questQuestUsernameTextView, 14);
    }

    // views
    private final FrameLayout clickContainer;
    private final ImageView iconImage;
    private final LinearLayout leftPanel;
    private final AutoResizeTextView questText;
    private final ImageView statusImage;
    private final TextView statusText;
    private final TextView deadlineText;
    private final LinearLayout rightPanel;
    private final TextView countText;
    private final ImageView lockIcon;
    private final LinearLayout footerLayout;
    private final TextView labelText;
    /**
     * Starts with every bit set until the constructor's invalidateAll call replaces it with 0x40;
     * it is only read and written inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // OnClickListeners
    private final android.view.View.OnClickListener onClickListener;
    public ProfileQuestsItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 15-slot array from the root's views, with slot 14 located through
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ProfileQuestsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 7, 14 and 0 become the inherited avatarImage, titleText and rootLayout; the 0
        // means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[7]
            , (gl.quest.custom.AutoResizeTextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Throws unless the component provides BaseBindingAdapter, because getBaseBindingAdapter() is used for images,
        // tinting and the deadline text.
        ensureBindingComponentIsNotNull(gl.quest.binder.BaseBindingAdapter.class);
        this.clickContainer = (android.widget.FrameLayout) bindings[6];
        // Each setTag(null) clears the layout tag mapBindings used to find that view.
        this.clickContainer.setTag(null);
        this.iconImage = (android.widget.ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.leftPanel = (android.widget.LinearLayout) bindings[8];
        this.leftPanel.setTag(null);
        this.questText = (gl.quest.custom.AutoResizeTextView) bindings[2];
        this.questText.setTag(null);
        this.statusImage = (android.widget.ImageView) bindings[3];
        this.statusImage.setTag(null);
        this.statusText = (android.widget.TextView) bindings[4];
        this.statusText.setTag(null);
        this.deadlineText = (android.widget.TextView) bindings[5];
        this.deadlineText.setTag(null);
        this.rightPanel = (android.widget.LinearLayout) bindings[9];
        this.rightPanel.setTag(null);
        this.countText = (android.widget.TextView) bindings[10];
        this.countText.setTag(null);
        this.lockIcon = (android.widget.ImageView) bindings[11];
        this.lockIcon.setTag(null);
        this.footerLayout = (android.widget.LinearLayout) bindings[12];
        this.footerLayout.setTag(null);
        this.labelText = (android.widget.TextView) bindings[13];
        this.labelText.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        onClickListener = new gl.quest.listener.PositionClickListener(this, 1);
        // Ensures the first executeBindings runs every block, including the one that attaches the
        // click listener.
        invalidateAll();
    }

    /**
     * Only the handler is null-checked, so with no quest bound the handler receives null; both
     * values are read at tap time, so later setter calls are honoured without reattaching the
     * listener.
     */
    @Override
    public final void onItemClick(int position, android.view.View view) {
        // localize variables for thread safety
        // quest
        gl.quest.model.QuestDetails quest = this.quest;
        // handler
        gl.quest.adapter.ItemListener handlerAdp = this.handler;

        boolean handlerAdpJavaLangObjectNull = false;
        handlerAdpJavaLangObjectNull = (handlerAdp) != (null);
        if (handlerAdpJavaLangObjectNull) {
            handlerAdp.onItemSelected(quest);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 satisfies every mask executeBindings checks (0x50, 0x48, 0x40), so pending
                // bits can be overwritten.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from a tracked setter or invalidateAll call until executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Uses the same ids as the interested row plus 22 for the image loader; unknown ids return
        // false, and a mistyped value fails at the cast.
        boolean variableSet = true;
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
        else if (22 == variableId) {
            setImageLoader((gl.quest.util.AppUtils) variable);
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
     * Bit 0x10 triggers the quest-derived block on the next pass; the rebind is scheduled, not run
     * inline.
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
     * Stored only; the displayed status comes from quest.getStatus().
     */
    public void setStatus(gl.quest.model.QuestStatus Status) {
        this.status = Status;
    }
    /**
     * Stored only; executeBindings loads images through the binding component's BaseBindingAdapter
     * instead.
     */
    public void setImageLoader(gl.quest.util.AppUtils ImageLoader) {
        this.imageLoader = ImageLoader;
    }
    /**
     * Bit 0x8 reruns only the background load for the new username.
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
     * onItemClick reads the handler at tap time, so the new value applies to the next tap.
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
     * Stored only; nothing in this class reads it.
     */
    public void setView(android.view.View View) {
        this.view = View;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step keeps bits that setters add during this pass
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String username = this.username;
        gl.quest.model.QuestDetails quest = this.quest;
        int newPostsCount = 0;
        gl.quest.model.QuestStatus questGetStatus = null;
        java.lang.String questGetTitle = null;
        java.lang.String statusGetStatusName = null;
        java.lang.String deadlineStringUntil = null;
        java.lang.String questCreatedByProfileImageUrl = null;
        int newUsersCount = 0;
        boolean newUsersOverflow = false;
        boolean newPostsOverflow = false;
        int lockIconVisibility = 0;
        int footerVisibility = 0;
        int statusTextVisibility = 0;
        int deadlineVisibility = 0;
        int leftPanelVisibility = 0;
        int rightPanelVisibility = 0;
        int rootLayoutForeground = 0;

        // Runs on a quest change (0x10) or full refresh (0x40). With a null quest: closed stays
        // false so the lock shows, the null status shows the status text and hides the deadline,
        // and both counts stay 0 so the right panel and footer hide.
        if ((dirtyFlags & 0x50L) != 0) {
            gl.quest.model.QuestUpdates questGetUpdates = null;
            gl.quest.model.PostCreator questCreatedBy = null;
            boolean questClosed = false;
            if (quest != null) {
                // read quest.status
                questGetStatus = quest.getStatus();
                // read quest.title
                questGetTitle = quest.getTitle();
                // read quest.updates
                questGetUpdates = quest.getUpdates();
                // read quest.createdBy
                questCreatedBy = quest.getCreatedBy();
                // read quest.closed
                questClosed = quest.getClosed();
                // read quest.deadline
                deadlineStringUntil = quest.getDeadline();
            }
            // These bits only mark branches in the local copy; of them only 0x80 and 0x80000 are
            // read later, to decide which counts get formatted.
            if (questClosed) {
                    dirtyFlags |= 0x400000L;
            }
            else {
                    dirtyFlags |= 0x200000L;
            }
            boolean statusValueOfPublished = questGetStatus == gl.quest.model.QuestStatus.published;
            boolean statusNotPublished = questGetStatus != gl.quest.model.QuestStatus.published;
            boolean statusValueOfClosed = questGetStatus == gl.quest.model.QuestStatus.closed;
            // The lock icon follows quest.getClosed(), while the gray foreground and hidden left
            // panel follow status == closed; the two values are read independently and can
            // disagree.
            lockIconVisibility = questClosed ? android.view.View.GONE : android.view.View.VISIBLE;
            if (statusValueOfPublished) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
            if (statusNotPublished) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
            if (statusValueOfClosed) {
                    dirtyFlags |= 0x10000L | 0x40000L;
            }
            else {
                    dirtyFlags |= 0x8000L | 0x20000L;
            }
            // read status.statusName
            statusGetStatusName = questGetStatus != null ? questGetStatus.getStatusName() : null;
            if (questGetUpdates != null) {
                // read quest.updates.newUsers
                newUsersCount = questGetUpdates.getNewUsers();
                // read quest.updates.newPosts
                newPostsCount = questGetUpdates.getNewPosts();
            }
            if (questCreatedBy != null) {
                // read quest.createdBy.profileImageUrl
                questCreatedByProfileImageUrl = questCreatedBy.getProfileImageUrl();
            }
            deadlineVisibility = statusValueOfPublished ? android.view.View.VISIBLE : android.view.View.GONE;
            statusTextVisibility = statusNotPublished ? android.view.View.VISIBLE : android.view.View.GONE;
            // A closed status gives colorGrayLightTransparent; any other status, including null,
            // gives R.color.transpanent.
            rootLayoutForeground = getColorFromResource(this.rootLayout, statusValueOfClosed ? R.color.colorGrayLightTransparent : R.color.transpanent);
            leftPanelVisibility = statusValueOfClosed ? android.view.View.GONE : android.view.View.VISIBLE;
            // New users drive countText and rightPanel; new posts drive labelText and
            // footerLayout. Each count above 9 overflows, and each panel hides at 0.
            newUsersOverflow = newUsersCount > 9;
            boolean noNewUsers = newUsersCount == 0;
            newPostsOverflow = newPostsCount > 9;
            boolean noNewPosts = newPostsCount == 0;
            if (newUsersOverflow) {
                    dirtyFlags |= 0x100000L;
            }
            else {
                    dirtyFlags |= 0x80000L;
            }
            if (noNewUsers) {
                    dirtyFlags |= 0x1000000L;
            }
            else {
                    dirtyFlags |= 0x800000L;
            }
            if (newPostsOverflow) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
            if (noNewPosts) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
            rightPanelVisibility = noNewUsers ? android.view.View.GONE : android.view.View.VISIBLE;
            footerVisibility = noNewPosts ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // the count strings are only needed when the count fits below the overflow limit
        java.lang.String newPostsString = (dirtyFlags & 0x80L) != 0 ? Integer.toString(newPostsCount) : null;
        java.lang.String newUsersString = (dirtyFlags & 0x80000L) != 0 ? Integer.toString(newUsersCount) : null;
        java.lang.String newUsersTextValue = null;
        java.lang.String newPostsTextValue = null;
        if ((dirtyFlags & 0x50L) != 0) {
            // Example: 15 new users makes countText show the nine_more string; 3 new posts makes
            // labelText "3" with the footer visible; 0 new posts makes labelText "0" with the
            // footer hidden.
            newPostsTextValue = newPostsOverflow ? this.labelText.getResources().getString(R.string.nine_more) : newPostsString;
            newUsersTextValue = newUsersOverflow ? this.countText.getResources().getString(R.string.nine_more) : newUsersString;
        }
        if ((dirtyFlags & 0x48L) != 0) {
                // The background depends only on username, so a username change refreshes it
                // without redrawing the quest fields.
                mBindingComponent.getBaseBindingAdapter().loadQuestBackground(this.iconImage, username);
        }
        if ((dirtyFlags & 0x50L) != 0) {
                TextViewBindingAdapter.setText(this.countText, newUsersTextValue);
                this.lockIcon.setVisibility(lockIconVisibility);
                this.footerLayout.setVisibility(footerVisibility);
                TextViewBindingAdapter.setText(this.labelText, newPostsTextValue);
                TextViewBindingAdapter.setText(this.questText, questGetTitle);
                mBindingComponent.getBaseBindingAdapter().tintByStatusAlt(this.statusImage, questGetStatus);
                TextViewBindingAdapter.setText(this.statusText, statusGetStatusName);
                this.statusText.setVisibility(statusTextVisibility);
                this.deadlineText.setVisibility(deadlineVisibility);
                mBindingComponent.getBaseBindingAdapter().setOpenUntil(this.deadlineText, deadlineStringUntil);
                this.leftPanel.setVisibility(leftPanelVisibility);
                this.rightPanel.setVisibility(rightPanelVisibility);
                // Receives null when the quest has no creator, and BaseBindingAdapter decides what
                // to show.
                mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatarImage, questCreatedByProfileImageUrl);
                // View#setForeground is available from API 23
                if (getBuildSdkInt() >= 23) {
                    this.rootLayout.setForeground(Converters.convertColorToDrawable(rootLayoutForeground));
                }
        }
        if ((dirtyFlags & 0x40L) != 0) {
                // Attached only on a full refresh; quest or handler changes leave the existing
                // listener in place.
                this.clickContainer.setOnClickListener(onClickListener);
        }
    }
}
