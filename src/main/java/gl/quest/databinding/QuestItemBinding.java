/*
 * Binds one quest row. The `QuestDetails` drive the title, the owner's avatar and short name, the
 * status label and tint, the deadline, a new-post badge and a closed-state overlay, while a
 * separate image URL drives the background picture. The setters for callback, quest and image URL
 * set dirty bits and request a rebind; `executeBindings` reads and clears those bits and refreshes
 * only the view groups they cover. Avatar clicks reach `onItemClick` through a
 * `PositionClickListener`, which hands the quest's creator to the `ItemListener`.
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
import gl.quest.model.QuestUpdates;
import gl.quest.presenter.QuestInfoViewModel;
import gl.quest.util.AppUtils;

public class QuestItemBinding extends ProfileQuestsMemberBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;
    /**
     * Built once in the constructor and attached to the avatar on the full-rebind pass.
     */
    private final View.OnClickListener clickListener;

    static {
        // One id-only view goes to slot 12 of the 13-slot bindings array; the other slots are
        // tagged views.
        sViewsWithIds.put(2131296647, 12);
    }

    // 0x1 profile, 0x4 callback, 0x10 image url, 0x20 quest, 0x80 full rebind
    private long mDirtyFlags = -1L;
    private final LinearLayout countContainer;
    private final ImageView backgroundImage;
    private final TextView countText;
    private final FrameLayout circleMask;
    private final AutoResizeTextView titleText2;
    private final ImageView statusIcon;
    private final TextView statusText;
    private final TextView timeText;
    private final LinearLayout timeContainer;

    public QuestItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private QuestItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the one observable slot that `onFieldChange` routes to
        // `onChangeMember`.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[12]
                , (CircleImageView) bindings[7]
                , (AutoResizeTextView) bindings[8]
        );
        // Throws at construction if the DataBindingComponent cannot supply the BaseBindingAdapter
        // used through getBaseBindingAdapter() during binding.
        ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.backgroundImage = (ImageView) bindings[1];
        this.backgroundImage.setTag(null);

        this.countContainer = (LinearLayout) bindings[10];
        this.countContainer.setTag(null);

        this.countText = (TextView) bindings[11];
        this.countText.setTag(null);

        this.circleMask = (FrameLayout) bindings[2];
        this.circleMask.setTag(null);

        this.titleText2 = (AutoResizeTextView) bindings[3];
        this.titleText2.setTag(null);

        this.statusIcon = (ImageView) bindings[4];
        this.statusIcon.setTag(null);

        this.statusText = (TextView) bindings[5];
        this.statusText.setTag(null);

        this.timeText = (TextView) bindings[6];
        this.timeText.setTag(null);

        this.timeContainer = (LinearLayout) bindings[9];
        this.timeContainer.setTag(null);

        this.avatarImage.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Uses this binding as the click callback. It is created before `invalidateAll` schedules
        // the pass that attaches it.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    private boolean onChangeMember(QuestInfoViewModel member, int fieldId) {
        // Field id 0 means all properties of the observed model changed; it sets bit `0x1`, and
        // any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(int position, View targetView) {
        // Quest and handler are read at click time, so a click after `setQuest` uses the new
        // quest. Nothing happens unless both are set, and the creator is passed rather than the
        // quest.
        QuestDetails item = quest;
        final ItemListener handlerItem = handler;
        boolean dataSet = handlerItem != null;
        boolean valueSet = item != null;
        if (dataSet && valueSet) handlerItem.onItemSelected(item.getCreatedBy());
    }

    public void setCallback(ItemListener callback) {
        this.handler = callback;
        synchronized (this) {
            // Bit `0x4` is set, but no check in `executeBindings` includes it, since the handler
            // is only read when a click arrives.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    public void setQuest(QuestDetails quest) {
        this.quest = quest;
        synchronized (this) {
            // Bit `0x20` falls in the `0xa0` mask, so the next pass refreshes every quest-derived
            // view.
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    public void setStatus(QuestStatus member) {
        // Only stores the value: unlike the callback, quest and image-URL setters, it sets no
        // dirty bit and requests no rebind.
        this.status = member;
    }

    public void setProfile(QuestInfoViewModel member) {
        this.interest = member;
    }

    public void setImageLoader(AppUtils imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImageUrl(String url) {
        // The URL is kept in `username`; bit `0x10` makes the next pass reload only the background
        // image.
        this.username = url;
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (26 == variableId) {
            setStatus((QuestStatus) variable);
            return true;
        } else if (48 == variableId) {
            setCallback((ItemListener) variable);
            return true;
        } else if (51 == variableId) {
            setTargetView((View) variable);
            return true;
        } else if (6 == variableId) {
            setImageUrl((String) variable);
            return true;
        } else if (50 == variableId) {
            setQuest((QuestDetails) variable);
            return true;
        } else if (72 == variableId) {
            setProfile((QuestInfoViewModel) variable);
            return true;
        } else if (22 == variableId) {
            setImageLoader((AppUtils) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMember((QuestInfoViewModel) object, fieldId);
        }
        return false;
    }

    public void setTargetView(View targetView) {
        this.view = targetView;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ItemListener handlerItem = handler;
        String questUrl = username;
        QuestDetails item = quest;
        // `0xa0` combines the quest bit `0x20` with the full-rebind bit `0x80`; quest-derived
        // values are computed only when one of them is set.
        long dirtyFlags1 = dirtyFlags & 0xa0L;
        QuestStatus questStatus;
        String title;
        String statusName;
        int postsCount;
        int titleVisibility;
        int timeVisibility;
        int bkgClr;
        String deadline;
        String avatarUrl;
        int timeContainerVisibility;
        int countContainerVisibility;
        boolean morePosts;
        String name;
        if (dirtyFlags1 != 0L) {
            QuestUpdates updates;
            PostCreator owner;
            // With no quest, every derived value falls back to null: the badge count becomes 0 and
            // the status checks compare against null.
            if (item != null) {
                questStatus = item.getStatus();
                title = item.getTitle();
                updates = item.getUpdates();
                owner = item.getCreatedBy();
                deadline = item.getDeadline();
            } else {
                deadline = null;
                questStatus = null;
                title = null;
                updates = null;
                owner = null;
            }

            QuestStatus publishedQuest = QuestStatus.published;
            // A null status counts as unpublished and not closed.
            boolean published = questStatus == publishedQuest;
            boolean unpublished = questStatus != QuestStatus.published;
            boolean closed = questStatus == QuestStatus.closed;
            if (dirtyFlags1 != 0L) {
                dirtyFlags |= published ? 8192L : 4096L;
            }
            if ((dirtyFlags & 0xa0L) != 0L) {
                dirtyFlags |= unpublished ? 2048L : 1024L;
            }
            if ((dirtyFlags & 0xa0L) != 0L) {
                if (closed) {
                    dirtyFlags = dirtyFlags | 0x200L | 131072L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100L | 65536L;
                }
            }

            statusName = questStatus != null ? questStatus.getStatusName() : null;
            if (updates != null) {
                postsCount = updates.getNewPosts();
            } else {
                postsCount = 0;
            }
            if (owner != null) {
                name = owner.getShortName();
                avatarUrl = owner.getProfileImageUrl();
            } else {
                name = null;
                avatarUrl = null;
            }

            // A published quest shows `timeText` and hides `statusText`. Any other status, closed
            // included, shows `statusText` and hides `timeText`.
            titleVisibility = published ? View.VISIBLE : View.GONE;
            timeVisibility = unpublished ? View.VISIBLE : View.GONE;
            // Closed rows get a gray translucent foreground; all others get `R.color.transpanent`.
            if (closed) {
                bkgClr = getColorFromResource(this.rootLayout, R.color.colorGrayLightTransparent);
            } else {
                bkgClr = getColorFromResource(this.rootLayout, R.color.transpanent);
            }
            // Closed quests hide both `circleMask` and `timeContainer`.
            timeContainerVisibility = closed ? View.GONE : View.VISIBLE;
            // Example: 12 new posts makes `morePosts` true and selects the fixed label, while 0
            // new posts hides the badge container.
            morePosts = postsCount > 9;
            boolean noNewPosts = postsCount == 0;
            if ((dirtyFlags & 0xa0L) != 0L) {
                dirtyFlags |= morePosts ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0xa0L) != 0L) {
                dirtyFlags |= noNewPosts ? 32768L : 16384L;
            }
            countContainerVisibility = noNewPosts ? View.GONE : View.VISIBLE;
        } else {
            bkgClr = 0;
            countContainerVisibility = 0;
            timeContainerVisibility = 0;
            questStatus = null;
            title = null;
            name = null;
            statusName = null;
            titleVisibility = 0;
            timeVisibility = 0;
            postsCount = 0;
            morePosts = false;
            avatarUrl = null;
            deadline = null;
        }

        // The count string is built only when bit `0x40000` was set above, that is, for 9 or fewer
        // new posts. For 10 or more it starts null and is replaced just below. Example: 3 gives
        // "3", 12 gives the `nine_more` string, and 0 gives "0" inside a hidden container.
        String newPosts = (dirtyFlags & 0x40000L) != 0L ? Integer.toString(postsCount) : null;
        long dirtyFlags2 = dirtyFlags & 0xa0L;
        if (dirtyFlags2 != 0L) {
            // more than nine new posts are shown as a fixed label
            if (morePosts) {
                newPosts = countText.getResources().getString(R.string.nine_more);
            }
        } else {
            newPosts = null;
        }

        if (dirtyFlags2 != 0L) {
            // `View.setForeground` exists on every view only from API level 23, so older devices
            // get no closed-state overlay.
            if (getBuildSdkInt() >= 23) {
                this.rootLayout.setForeground(Converters.convertColorToDrawable(bkgClr));
            }
            this.countContainer.setVisibility(countContainerVisibility);
            TextViewBindingAdapter.setText(this.countText, newPosts);
            this.circleMask.setVisibility(timeContainerVisibility);
            TextViewBindingAdapter.setText(this.titleText2, title);
            // Tinting, deadline formatting and avatar loading go through the `BaseBindingAdapter`
            // that the constructor required.
            mBindingComponent.getBaseBindingAdapter().tintByStatusAlt(this.statusIcon, questStatus);
            TextViewBindingAdapter.setText(this.statusText, statusName);
            this.statusText.setVisibility(timeVisibility);
            this.timeText.setVisibility(titleVisibility);
            mBindingComponent.getBaseBindingAdapter().setOpenUntil(this.timeText, deadline);
            this.timeContainer.setVisibility(timeContainerVisibility);
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatarImage, avatarUrl);
            TextViewBindingAdapter.setText(this.titleText, name);
        }
        // `0x90` means the image-URL bit `0x10` or a full rebind, either of which reloads the
        // background from the stored URL.
        if ((dirtyFlags & 0x90L) != 0L) {
            mBindingComponent.getBaseBindingAdapter().loadQuestBackground(this.backgroundImage, questUrl);
        }
        if ((dirtyFlags & 0x80L) != 0L) {
            // Attached only on a full rebind, because the listener object never changes.
            this.avatarImage.setOnClickListener(this.clickListener);
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 128 is `0x80`, which appears in `0xa0`, in `0x90` and on its own, so the next pass
            // refreshes every view group.
            mDirtyFlags = 128L;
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
