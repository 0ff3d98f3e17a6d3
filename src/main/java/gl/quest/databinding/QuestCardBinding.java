/*
 * Renders one quest card from a QuestDetails and a few extra values, using fields inherited from
 * ItemUserQuestsBinding. Each setter that affects views stores its value, sets its own dirty bit
 * and requests a rebind. executeBindings then updates only the views whose bits are set, using the
 * component's BaseBindingAdapter for images, tint and the deadline text. Avatar clicks come back
 * through onItemClick, which hands the current quest to the ItemListener. No observable is
 * registered, so values change only through the setters.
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

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.custom.AutoResizeTextView;
import gl.quest.listener.PositionClickListener;
import gl.quest.adapter.ItemListener;
import gl.quest.model.PostCreator;
import gl.quest.model.QuestDetails;
import gl.quest.model.QuestStatus;

public class QuestCardBinding extends ItemUserQuestsBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the tags container is found by id, at slot 8. Slots 0 to 7 are tagged views read by
        // the constructor.
        sViewsWithIds.put(R.id.questTagsLay, 8);
    }
    // views
    private final ImageView questImageView;
    private final TextView titleTextView;
    private final ImageView iconImageView;
    private final TextView statusTextView;
    private final TextView subtitleTextView;
    // listeners
    private final View.OnClickListener clickListener;
    /**
     * Bits are 2 for description, 4 for listener, 0x10 for image URL, 0x20 for quest and 0x40 for
     * invalidateAll. The listener bit drives no view, since onItemClick reads the listener at
     * click time.
     */
    private long mDirtyFlags = -1L;

    public QuestCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private QuestCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[6]
                , (AutoResizeTextView) bindings[7]
                , (LinearLayout) bindings[8]
                , (RelativeLayout) bindings[0]
        );
        // Fails early if the component has no BaseBindingAdapter, since executeBindings calls getBaseBindingAdapter()
        // for image loading and tinting.
        this.ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        this.questImageView = (ImageView) bindings[1];
        this.questImageView.setTag(null);
        this.titleTextView = (TextView) bindings[2];
        this.titleTextView.setTag(null);
        this.iconImageView = (ImageView) bindings[3];
        this.iconImageView.setTag(null);
        this.statusTextView = (TextView) bindings[4];
        this.statusTextView.setTag(null);
        this.subtitleTextView = (TextView) bindings[5];
        this.subtitleTextView.setTag(null);
        this.avatar.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // listeners
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String questListener = questName;
        String questSubtitle = this.questSubtitle;
        QuestDetails quest = this.quest;
        QuestStatus status = null;
        int rootLayoutForegroundColor = 0;
        String statusRootstatusName = null;
        String questCreatedByProfileImageUrl = null;
        String questTitle = null;
        String questDeadline = null;
        int publishedVisibility = 0;
        int notPublishedVisibility = 0;
        PostCreator questCreatedBy = null;

        // Quest-derived values are recomputed when the quest changes or on a full invalidate. A
        // null quest leaves status null, which counts as not published.
        if ((dirtyFlags & 0x60L) != 0) {
            if (quest != null) {
                // read quest.status
                status = quest.getStatus();
                // read quest.title
                questTitle = quest.getTitle();
                // read quest.createdBy
                questCreatedBy = quest.getCreatedBy();
                // read quest.deadline
                questDeadline = quest.getDeadline();
            }

            boolean isPublished = status == QuestStatus.published;
            boolean isNotPublished = status != QuestStatus.published;
            boolean isClosed = status == QuestStatus.closed;
            dirtyFlags |= isPublished ? 1024L : 512L;
            dirtyFlags |= isNotPublished ? 256L : 128L;
            dirtyFlags |= isClosed ? 4096L : 2048L;

            if (status != null) {
                // read status.statusName
                statusRootstatusName = status.getStatusName();
            }
            if (questCreatedBy != null) {
                // read quest.createdBy.profileImageUrl
                questCreatedByProfileImageUrl = questCreatedBy.getProfileImageUrl();
            }
            // Published cards show the subtitle with the deadline and hide the status text. Any
            // other status, including none, shows the status name instead. For example, a closed
            // quest gets the status text, a hidden subtitle and the grey foreground.
            publishedVisibility = isPublished ? View.VISIBLE : View.GONE;
            notPublishedVisibility = isNotPublished ? View.VISIBLE : View.GONE;
            // closed quests get a grey overlay
            rootLayoutForegroundColor = isClosed
                    ? getColorFromResource(rootLayout, R.color.colorGrayLightTransparent)
                    : getColorFromResource(rootLayout, R.color.transpanent);
        }

        if ((dirtyFlags & 0x50L) != 0) {
            // Runs when the image URL changes or a full invalidate is pending. The value passed is
            // the one setImageUrl stored in questSubtitle.
            mBindingComponent.getBaseBindingAdapter().loadQuestBackground(this.questImageView, questSubtitle);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.titleTextView, questTitle);
            mBindingComponent.getBaseBindingAdapter().tintByStatusAlt(this.iconImageView, status);
            TextViewBindingAdapter.setText(this.statusTextView, statusRootstatusName);
            this.statusTextView.setVisibility(notPublishedVisibility);
            this.subtitleTextView.setVisibility(publishedVisibility);
            mBindingComponent.getBaseBindingAdapter().setOpenUntil(this.subtitleTextView, questDeadline);
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatar, questCreatedByProfileImageUrl);
            // View.setForeground needs API 23, so older devices skip the closed-quest overlay.
            if (getBuildSdkInt() >= 23) {
                this.rootLayout.setForeground(Converters.convertColorToDrawable(rootLayoutForegroundColor));
            }
        }
        // Only a full invalidate sets bit 0x40, so the listener is attached once, on the first
        // pass.
        if ((dirtyFlags & 0x40L) != 0) {
            this.avatar.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // The title text shows the value stored by setDescription, refreshed on bit 2 or a
            // full invalidate.
            TextViewBindingAdapter.setText(this.titleText, questListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x40, which every mask in executeBindings includes, so every view is
            // refreshed.
            mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown ids return false. Ids 26 and 51 store values without scheduling a rebind.
        if (26 == variableId) {
            setStatus((QuestStatus) variable);
        } else if (92 == variableId) {
            setDescription((String) variable);
        } else if (48 == variableId) {
            setViewModel((ItemListener) variable);
        } else if (51 == variableId) {
            setRootView((View) variable);
        } else if (6 == variableId) {
            setImageUrl((String) variable);
        } else if (50 == variableId) {
            setQuest((QuestDetails) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ItemListener viewModel) {
        this.callback = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    /**
     * No dirty bit is set, and executeBindings takes the status from the quest rather than this
     * field, so this call alone changes no view.
     */
    public void setStatus(QuestStatus status) {
        this.status = status;
    }

    public void setImageUrl(String imageUrl) {
        this.questSubtitle = imageUrl;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setQuest(QuestDetails quest) {
        this.quest = quest;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Stored only; no dirty bit or rebind follows.
     */
    public void setRootView(View rootView) {
        this.view = rootView;
    }

    public void setDescription(String description) {
        this.questName = description;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onItemClick(int position, View v) {
        // Position and view are ignored. The quest and listener are read at click time, so the
        // latest setQuest and setViewModel values are used, and a click with no listener does
        // nothing.
        QuestDetails quest = this.quest;
        ItemListener callback = this.callback;

        boolean hasCallback = (callback) != (null);
        if (hasCallback) {
            callback.onItemSelected(quest);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
