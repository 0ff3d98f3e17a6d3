/*
 * Binds a QuestInfoViewModel to a quest screen so that its texts, images, click listeners and view
 * visibilities follow the model's observable fields. The constructor resolves the layout's views
 * into a 47-slot array and calls invalidateAll. setQuest, or setVariable with id 72, swaps the
 * model and listens to it. Each registered observable reports through onFieldChange, which sets
 * the bit numbered by its local field id in mDirtyFlags and asks for a rebind. executeBindings
 * then snapshots and clears the dirty words under the object lock, reads only the values whose
 * bits are set, adds branch bits for reads that depend on a flag, and writes to the views under
 * the same masks.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.binder.UrlImageLoader;
import gl.quest.custom.ExpandableTextView;
import gl.quest.model.QuestStatus;
import gl.quest.presenter.QuestInfoViewModel;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Keeps two 64-bit dirty words. Bits 0 to 28 match local field ids 0 to 28, and bit 29 forces a
 * full rebind. The higher bits of both words record which side of a flag test was taken, so that
 * dependent values are read only when needed.
 */
public class QuestFragmentBindingImpl extends QuestFragmentBinding {

    /**
     * No included layouts are resolved, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have an id but no binding expression to slots 33 to 46 of the
     * bindings array. Bound views are found by their tags and fill the lower slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mainScrollView, 33);
        sViewsWithIds.put(R.id.questTopLay, 34);
        sViewsWithIds.put(R.id.questTeamMdpLay, 35);
        sViewsWithIds.put(R.id.createdQuestTextView, 36);
        sViewsWithIds.put(R.id.questTeamTxt, 37);
        sViewsWithIds.put(R.id.urlImage, 38);
        sViewsWithIds.put(R.id.mainFlowLayout, 39);
        sViewsWithIds.put(R.id.mainMembersLay, 40);
        sViewsWithIds.put(R.id.mainCommentsRV, 41);
        sViewsWithIds.put(R.id.mainEmptyPostLay, 42);
        sViewsWithIds.put(R.id.mainCreatorMessageTxt, 43);
        sViewsWithIds.put(R.id.mainPostsContainer, 44);
        sViewsWithIds.put(R.id.questPostSearchContainer, 45);
        sViewsWithIds.put(R.id.questContainer, 46);
    }

    /**
     * Views resolved here rather than handed to the superclass constructor; executeBindings sets
     * their visibility, text or click listener directly.
     */
    private final LinearLayout bottomLayout;
    private final LinearLayout memberActionsLayout;
    private final TextView extraTextView;
    private final LinearLayout tagLayout;
    private final TextView labelTextView;
    private final FrameLayout countBadge;
    private final ImageView leftIcon;
    private final TextView statusValueTextView;
    private final TextView countTextView;
    private final ImageView rightIcon;
    private final Button primaryButton;
    private final Button secondaryButton;
    private final FrameLayout shareContainer;
    private final TextView shareTextView;
    private final TextView builderTextView;
    private final TextView searchTextView;
    private final ImageView imageItemView;
    private final LinearLayout ownerRow;

    /**
     * Both words start as all ones. The constructor's invalidateAll then leaves only bit 29 in
     * mDirtyFlags and zero in mDirtyFlags2.
     */
    private long mDirtyFlags = -1;
    /**
     * The second word holds branch bits that do not fit in mDirtyFlags. executeBindings adds bits
     * only to its local copy, so this field is only ever reset to zero.
     */
    private long mDirtyFlags2 = -1;

    /**
     * Resolves all 47 view slots from the inflated root, using layout tags for bound views and
     * sViewsWithIds for the rest, then hands the array to the private constructor.
     */
    public QuestFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }

    private QuestFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 29, the number of observable local fields (ids 0 to 28 in onFieldChange),
        // together with the shared views in the order the superclass constructor takes them; each
        // cast depends on the slot holding a view of that type.
        super(bindingComponent, root, 29,
                (TextView) bindings[36],
                (TextView) bindings[13],
                (LinearLayout) bindings[23],
                (TextView) bindings[37],
                (TextView) bindings[24],
                (ExpandableTextView) bindings[25],
                (ImageView) bindings[38],
                (FlowLayout) bindings[39],
                (CircleImageView) bindings[10],
                (Button) bindings[26],
                (RelativeLayout) bindings[40],
                (RecyclerView) bindings[41],
                (TextView) bindings[42],
                (FrameLayout) bindings[44],
                (FrameLayout) bindings[43],
                (ImageView) bindings[1],
                (FrameLayout) bindings[35],
                (TextView) bindings[2],
                (TextView) bindings[11],
                (NestedScrollView) bindings[33],
                (TextView) bindings[8],
                (TextView) bindings[29],
                (FrameLayout) bindings[31],
                (FrameLayout) bindings[32],
                (FrameLayout) bindings[46],
                (FrameLayout) bindings[30],
                (FrameLayout) bindings[45],
                (RelativeLayout) bindings[0],
                (RelativeLayout) bindings[34]);
        // executeBindings calls getBaseBindingAdapter and getUrlImageLoader on mBindingComponent,
        // so a component providing the image loader must be supplied; this check fails at
        // construction when it is missing instead of at the first bind.
        this.ensureBindingComponentIsNotNull(UrlImageLoader.class);
        // Clears the tags that mapBindings used to locate bound views, so no view keeps a binding
        // tag after resolution.
        this.footerTextView.setTag(null);
        this.dateLayout.setTag(null);
        this.dateTextView.setTag(null);
        this.expandableTextView.setTag(null);
        this.avatarCircleImageView.setTag(null);
        this.actionButton.setTag(null);
        this.iconImageView.setTag(null);
        this.headerTitleView.setTag(null);
        this.titleView.setTag(null);
        this.ownerNameView.setTag(null);
        this.headerTextView.setTag(null);
        // Each private view is cast from a fixed slot; if the layout moves a view to another slot
        // or changes its type, these casts throw at construction.
        this.bottomLayout = (LinearLayout) bindings[12];
        this.bottomLayout.setTag(null);
        this.memberActionsLayout = (LinearLayout) bindings[14];
        this.memberActionsLayout.setTag(null);
        this.extraTextView = (TextView) bindings[15];
        this.extraTextView.setTag(null);
        this.tagLayout = (LinearLayout) bindings[16];
        this.tagLayout.setTag(null);
        this.labelTextView = (TextView) bindings[17];
        this.labelTextView.setTag(null);
        this.countBadge = (FrameLayout) bindings[18];
        this.countBadge.setTag(null);
        this.leftIcon = (ImageView) bindings[19];
        this.leftIcon.setTag(null);
        this.statusValueTextView = (TextView) bindings[20];
        this.statusValueTextView.setTag(null);
        this.countTextView = (TextView) bindings[21];
        this.countTextView.setTag(null);
        this.rightIcon = (ImageView) bindings[22];
        this.rightIcon.setTag(null);
        this.primaryButton = (Button) bindings[27];
        this.primaryButton.setTag(null);
        this.secondaryButton = (Button) bindings[28];
        this.secondaryButton.setTag(null);
        this.shareContainer = (FrameLayout) bindings[3];
        this.shareContainer.setTag(null);
        this.shareTextView = (TextView) bindings[4];
        this.shareTextView.setTag(null);
        this.builderTextView = (TextView) bindings[5];
        this.builderTextView.setTag(null);
        this.searchTextView = (TextView) bindings[6];
        this.searchTextView.setTag(null);
        this.imageItemView = (ImageView) bindings[7];
        this.imageItemView.setTag(null);
        this.ownerRow = (LinearLayout) bindings[9];
        this.ownerRow.setTag(null);
        this.notJoinedContainer.setTag(null);
        this.joinedContainer.setTag(null);
        this.extraContainer.setTag(null);
        this.rootLayout.setTag(null);
        // Marks the root view with this binding so the binding can be found from the view later.
        setRootTag(root);

        // Sets the full-rebind bit so the first executeBindings applies every value even before a
        // model is set; with quest still null, each field reads as null, false or 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 29 is part of every mask that guards a view write in executeBindings, so it
            // makes each section run once. Branch bits are left clear because executeBindings
            // derives them again from the values it reads.
            mDirtyFlags = 0x20000000L;
            mDirtyFlags2 = 0;
        }
        // requestRebind schedules executeBindings rather than running it here, so several
        // invalidations made before it runs share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads both words under the same lock that the change handlers and setQuest use for
        // writing, so a bit set on another thread is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags2 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * fieldId 0 means the whole observable changed. Only that id sets bit 0, the bit of local
     * field 0, and returns true so the caller requests a rebind; any other id is ignored. The
     * loading value gates builderTextView, shareContainer, both answer buttons and the action
     * button.
     */
    private boolean onChangeLoadingFlag(ObservableBoolean ObservableLoadingFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 1 guards only the title text. Like the other handlers, it ignores notifications with a
     * fieldId other than 0.
     */
    private boolean onChangeTitle(ObservableField<String> ObservableTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 15 drives both the count text and the count badge's visibility, since the badge hides
     * when the count is not positive.
     */
    private boolean onChangeCountValue(ObservableInt ObservableCountValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 14 belongs to the model itself and is included in every view-write mask of
     * executeBindings, so a whole-model notification rereads every field, including the
     * non-observable click listeners.
     */
    private boolean onChangeModel(QuestInfoViewModel ModelQuestInfoViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 drives the pair of joined and not-joined containers, which always receive opposite
     * visibilities.
     */
    private boolean onChangeJoinedFlag(ObservableBoolean ObservableJoinedFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 5 reloads the image shown in subtitleImageView, because the subtitle string is passed to
     * the URL image loader.
     */
    private boolean onChangeSubtitle(ObservableField<String> ObservableSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 27 guards only statusValueTextView's text.
     */
    private boolean onChangeStatusValue(ObservableInt ObservableStatusValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 3 feeds four results: the answer buttons, memberActionsLayout, tagLayout and the action
     * button. In each case the visible flag is consulted only after other flags leave the decision
     * open.
     */
    private boolean onChangeVisibleFlag(ObservableBoolean ObservableVisibleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 6 guards builderTextView's text. Its visibility is handled separately, through the
     * loading bit.
     */
    private boolean onChangeBuilderText(ObservableField<SpannableStringBuilder> ObservableBuilderText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 4 matters only for the action button, and the image flag is read only when the date flag
     * is true.
     */
    private boolean onChangeHasImageFlag(ObservableBoolean ObservableHasImageFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 8 guards only labelTextView's text.
     */
    private boolean onChangeLabel(ObservableField<String> ObservableLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 7 affects bottomLayout, memberActionsLayout and tagLayout. An owner hides the latter two
     * regardless of the banner, tag and visible flags.
     */
    private boolean onChangeOwnerFlag(ObservableBoolean ObservableOwnerFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 12 reloads the avatar, because the description string is what loadUserAvatar receives.
     */
    private boolean onChangeDescription(ObservableField<String> ObservableDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 9 drives headerTextView's visibility and is one input of the action button's visibility.
     */
    private boolean onChangeMembersFlag(ObservableBoolean ObservableMembersFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 13 guards footerTextView, whose text is set through the component's setFormattedText
     * adapter.
     */
    private boolean onChangeFooterText(ObservableField<String> ObservableFooterText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 10 affects memberActionsLayout, and the banner flag is read only when the owner flag is
     * false.
     */
    private boolean onChangeBannerFlag(ObservableBoolean ObservableBannerFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 16 guards only ownerNameView's text.
     */
    private boolean onChangeOwnerName(ObservableField<String> ObservableOwnerName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 11 guards headerTitleView's visibility.
     */
    private boolean onChangeActionFlag(ObservableBoolean ObservableActionFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 18 refreshes both the action button background and imageItemView's tint, since both are
     * derived from the same QuestStatus value.
     */
    private boolean onChangeImageItem(ObservableField<QuestStatus> ObservableImageItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 17 affects dateLayout's visibility, the action button's text color and, through the
     * image check, the action button's visibility.
     */
    private boolean onChangeDateFlag(ObservableBoolean ObservableDateFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 19 guards only dateTextView's text.
     */
    private boolean onChangeDateText(ObservableField<String> ObservableDateText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 20 affects shareTextView, and shareContainer too whenever loading is false.
     */
    private boolean onChangeShareFlag(ObservableBoolean ObservableShareFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 23 guards headerTextView's text. Its visibility comes from the members flag.
     */
    private boolean onChangeHeaderText(ObservableField<String> ObservableHeaderText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 21 guards extraContainer's visibility.
     */
    private boolean onChangeExtraFlag(ObservableBoolean ObservableExtraFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 24 guards extraTextView's text.
     */
    private boolean onChangeExtraText(ObservableField<String> ObservableExtraText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 22 affects tagLayout, and the tag flag is read only when the owner flag is false.
     */
    private boolean onChangeTagFlag(ObservableBoolean ObservableTagFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 25 guards the text of expandableTextView.
     */
    private boolean onChangeTagText(ObservableField<String> ObservableTagText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 26 guards the action button's label.
     */
    private boolean onChangePostText(ObservableField<String> ObservablePostText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 28 guards searchTextView's text.
     */
    private boolean onChangeSearchText(ObservableField<String> ObservableSearchText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Dispatches on the slot number passed to updateRegistration in executeBindings or
        // setQuest. These numbers must match those calls, because each handler's argument is cast
        // to the type registered in that slot; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingFlag((ObservableBoolean) observable, fieldId);
            case 1 :
                return onChangeTitle((ObservableField) observable, fieldId);
            case 2 :
                return onChangeJoinedFlag((ObservableBoolean) observable, fieldId);
            case 3 :
                return onChangeVisibleFlag((ObservableBoolean) observable, fieldId);
            case 4 :
                return onChangeHasImageFlag((ObservableBoolean) observable, fieldId);
            case 5 :
                return onChangeSubtitle((ObservableField) observable, fieldId);
            case 6 :
                return onChangeBuilderText((ObservableField) observable, fieldId);
            case 7 :
                return onChangeOwnerFlag((ObservableBoolean) observable, fieldId);
            case 8 :
                return onChangeLabel((ObservableField) observable, fieldId);
            case 9 :
                return onChangeMembersFlag((ObservableBoolean) observable, fieldId);
            case 10 :
                return onChangeBannerFlag((ObservableBoolean) observable, fieldId);
            case 11 :
                return onChangeActionFlag((ObservableBoolean) observable, fieldId);
            case 12 :
                return onChangeDescription((ObservableField) observable, fieldId);
            case 13 :
                return onChangeFooterText((ObservableField) observable, fieldId);
            case 14 :
                return onChangeModel((QuestInfoViewModel) observable, fieldId);
            case 15 :
                return onChangeCountValue((ObservableInt) observable, fieldId);
            case 16 :
                return onChangeOwnerName((ObservableField) observable, fieldId);
            case 17 :
                return onChangeDateFlag((ObservableBoolean) observable, fieldId);
            case 18 :
                return onChangeImageItem((ObservableField) observable, fieldId);
            case 19 :
                return onChangeDateText((ObservableField) observable, fieldId);
            case 20 :
                return onChangeShareFlag((ObservableBoolean) observable, fieldId);
            case 21 :
                return onChangeExtraFlag((ObservableBoolean) observable, fieldId);
            case 22 :
                return onChangeTagFlag((ObservableBoolean) observable, fieldId);
            case 23 :
                return onChangeHeaderText((ObservableField) observable, fieldId);
            case 24 :
                return onChangeExtraText((ObservableField) observable, fieldId);
            case 25 :
                return onChangeTagText((ObservableField) observable, fieldId);
            case 26 :
                return onChangePostText((ObservableField) observable, fieldId);
            case 27 :
                return onChangeStatusValue((ObservableInt) observable, fieldId);
            case 28 :
                return onChangeSearchText((ObservableField) observable, fieldId);
        }
        return false;
    }

    @Override
    public void setQuest(QuestInfoViewModel Quest) {
        // Moves slot 14's listener from the previous model to this one, so that only the current
        // model's notifications reach onChangeModel; a null model just removes the listener.
        updateRegistration(14, Quest);
        this.quest = Quest;
        synchronized (this) {
            // Bit 14 makes the next pass reread every field of the new model and reregister each
            // of its observables in its slot.
            mDirtyFlags |= 0x4000L;
        }
        // Tells this binding's property listeners that variable 72 changed; 72 is also the only id
        // that setVariable accepts.
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (72 == variableId) {
            setQuest((QuestInfoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // Dirty bits above 63 live in mDirtyFlags2; branch bits are added while values are read.
    @Override
    protected void executeBindings() {
        // Copying and clearing both words under the lock means that a field changing while the
        // views are being written sets fresh bits and leads to another pass, instead of being
        // lost.
        long dirtyFlags;
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            dirtyFlags2 = mDirtyFlags2;
            mDirtyFlags2 = 0L;
        }
        // The model is read once; a null model makes every later read fall back to null, false or
        // 0.
        QuestInfoViewModel quest = this.quest;
        // Used in place of the visible flag when there is no model; it is never assigned.
        ObservableBoolean noFlag = null;
        boolean ownerFlagValue;
        ObservableBoolean membersFlag;
        boolean membersFlagValue;
        ObservableBoolean loadingFlag;
        int dateLayoutVisibility;
        boolean dateFlagValue;
        ObservableBoolean shareFlag;
        boolean shareFlagValue;
        String searchText;
        String statusValueText;
        String subtitle;
        View.OnClickListener secondaryButtonListener;
        int notJoinedVisibility;
        int joinedVisibility;
        String title;
        View.OnClickListener ownerRowListener;
        int bottomLayoutVisibility;
        int builderTextVisibility;
        View.OnClickListener actionButtonListener;
        View.OnClickListener notJoinedListener;
        SpannableStringBuilder builderText;
        String label;
        int headerTextVisibility;
        int headerTitleVisibility;
        String description;
        String footerText;
        String countText;
        String ownerName;
        int countBadgeVisibility;
        int actionButtonTextColor;
        QuestStatus imageItem;
        Drawable imageItemBackground;
        String dateText;
        int extraContainerVisibility;
        String headerText;
        String extraText;
        String tagText;
        String postText;
        boolean loadingFlagValue;
        View.OnClickListener rightIconListener;
        View.OnClickListener primaryButtonListener;
        View.OnClickListener leftIconListener;
        int shareTextVisibility;
        // The mask 0x3fffffff covers bits 0 to 29, which are all the field bits plus the
        // full-rebind bit. When none of them is set, only defaults are assigned, and every view
        // write below is skipped because its mask includes those bits.
        if ((0x3fffffffL & dirtyFlags) != 0L) {
            // The loading flag is read when loading, visible, share, the model or the full-rebind
            // bit changed, because every view it gates also depends on one of those.
            if ((0x20104009L & dirtyFlags) != 0L) {
                if (quest != null) {
                    loadingFlag = quest.getLoadingFlag();
                } else {
                    loadingFlag = null;
                }
                // Registering slot 0 makes a later change of this observable call
                // onChangeLoadingFlag; passing null drops any listener left from an earlier model.
                updateRegistration(0, loadingFlag);
                if (loadingFlag != null) {
                    loadingFlagValue = loadingFlag.get();
                } else {
                    loadingFlagValue = false;
                }
                // These branch bits record which side the loading value took. Loading true sets
                // bit 39, which later makes the visible flag be read for the answer buttons.
                // Loading false sets bit 34, which makes the share flag be reread for
                // shareContainer.
                if ((dirtyFlags & 0x20004001L) != 0L) {
                    dirtyFlags |= loadingFlagValue ? 2147483648L : 1073741824L;
                }
                if ((dirtyFlags & 0x20104001L) != 0L) {
                    dirtyFlags |= loadingFlagValue ? 34359738368L : 17179869184L;
                }
                if ((dirtyFlags & 0x20004009L) != 0L) {
                    dirtyFlags |= loadingFlagValue ? 549755813888L : 274877906944L;
                }
                if ((dirtyFlags & 0x40000000000000L) != 0L) {
                    if (loadingFlagValue) {
                        dirtyFlags2 |= 0x80L;
                    } else {
                        dirtyFlags2 |= 0x40L;
                    }
                }
                // builderTextView is VISIBLE (0) while loading and GONE (8) otherwise. The 0 used
                // when this mask is clear never reaches the view, because setVisibility is guarded
                // by the same mask.
                if ((dirtyFlags & 0x20004001L) != 0L && !loadingFlagValue) {
                    builderTextVisibility = 8;
                } else {
                    builderTextVisibility = 0;
                }
            } else {
                loadingFlag = null;
                loadingFlagValue = false;
                builderTextVisibility = 0;
            }
            // Each observable field follows one pattern: fetch it from the model, register it in
            // its slot so later changes reach its handler, then read it, using null when the model
            // or the field is missing.
            if ((dirtyFlags & 0x20004002L) != 0L) {
                ObservableField<String> titleField;
                if (quest != null) {
                    titleField = quest.getTitle();
                } else {
                    titleField = null;
                }
                updateRegistration(1, titleField);
                if (titleField != null) {
                    title = titleField.get();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            // Joined true shows joinedContainer and hides notJoinedContainer as GONE. False, or a
            // missing flag, does the opposite, so each pass that writes them shows exactly one.
            long joinedDirty = dirtyFlags & 0x20004004L;
            if (joinedDirty != 0L) {
                ObservableBoolean joinedFlag;
                if (quest != null) {
                    joinedFlag = quest.getJoinedFlag();
                } else {
                    joinedFlag = null;
                }
                updateRegistration(2, joinedFlag);
                boolean joinedFlagValue;
                if (joinedFlag != null) {
                    joinedFlagValue = joinedFlag.get();
                } else {
                    joinedFlagValue = false;
                }
                if (joinedDirty != 0L) {
                    long withNotJoinedBit;
                    long joinedBit;
                    if (joinedFlagValue) {
                        withNotJoinedBit = dirtyFlags | 0x80000000000L;
                        joinedBit = 144115188075855872L;
                    } else {
                        withNotJoinedBit = dirtyFlags | 0x40000000000L;
                        joinedBit = 72057594037927936L;
                    }
                    dirtyFlags = withNotJoinedBit | joinedBit;
                }
                joinedVisibility = joinedFlagValue ? 0 : 8;
                notJoinedVisibility = joinedFlagValue ? 8 : 0;
            } else {
                notJoinedVisibility = 0;
                joinedVisibility = 0;
            }
            if ((dirtyFlags & 0x20004020L) != 0L) {
                ObservableField<String> subtitleField;
                if (quest != null) {
                    subtitleField = quest.getSubtitle();
                } else {
                    subtitleField = null;
                }
                updateRegistration(5, subtitleField);
                if (subtitleField != null) {
                    subtitle = subtitleField.get();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            // Click listeners come from plain getters, not observables, so they refresh only when
            // the model is replaced or everything is invalidated. With no model all seven are
            // null, which clears the listeners on the views.
            if ((dirtyFlags & 0x20004000L) != 0L && quest != null) {
                secondaryButtonListener = quest.getSecondaryButtonListener();
                ownerRowListener = quest.getOwnerRowListener();
                actionButtonListener = quest.getActionButtonListener();
                primaryButtonListener = quest.getPrimaryButtonListener();
                notJoinedListener = quest.getNotJoinedListener();
                rightIconListener = quest.getRightIconListener();
                leftIconListener = quest.getLeftIconListener();
            } else {
                secondaryButtonListener = null;
                ownerRowListener = null;
                actionButtonListener = null;
                primaryButtonListener = null;
                notJoinedListener = null;
                rightIconListener = null;
                leftIconListener = null;
            }
            // Read as a SpannableStringBuilder, so any styling spans in it are kept when
            // builderTextView shows it.
            if ((dirtyFlags & 0x20004040L) != 0L) {
                ObservableField<SpannableStringBuilder> builderTextField;
                if (quest != null) {
                    builderTextField = quest.getBuilderText();
                } else {
                    builderTextField = null;
                }
                updateRegistration(6, builderTextField);
                if (builderTextField != null) {
                    builderText = builderTextField.get();
                } else {
                    builderText = null;
                }
            } else {
                builderText = null;
            }
            // The owner flag is read for any change that affects bottomLayout, memberActionsLayout
            // or tagLayout, including changes to the banner, tag and visible flags, because owner
            // decides first for each of them.
            if ((dirtyFlags & 0x20404488L) != 0L) {
                ObservableBoolean ownerFlag;
                if (quest != null) {
                    ownerFlag = quest.getOwnerFlag();
                } else {
                    ownerFlag = null;
                }
                updateRegistration(7, ownerFlag);
                if (ownerFlag != null) {
                    ownerFlagValue = ownerFlag.get();
                } else {
                    ownerFlagValue = false;
                }
                // Owner false sets bit 36, which makes the second stage read the banner flag;
                // owner true sets bit 37, and the banner flag is then not read at all.
                if ((dirtyFlags & 0x20004488L) != 0L) {
                    if (ownerFlagValue) {
                        dirtyFlags |= 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000L;
                    }
                }
                // In the same way, owner false sets bit 62, which makes the tag flag be read.
                // Owner true sets bit 63 (Long.MIN_VALUE), and the tag flag is skipped.
                if ((dirtyFlags & 0x20404088L) != 0L) {
                    dirtyFlags |= ownerFlagValue ? Long.MIN_VALUE : 4611686018427387904L;
                }
                long ownerDirty = dirtyFlags & 0x20004080L;
                if (ownerDirty != 0L) {
                    dirtyFlags2 |= ownerFlagValue ? 8192L : 4096L;
                }
                // bottomLayout is GONE when the owner flag is false or missing, and VISIBLE when
                // it is true.
                if (ownerDirty != 0L && !ownerFlagValue) {
                    bottomLayoutVisibility = 8;
                } else {
                    bottomLayoutVisibility = 0;
                }
            } else {
                ownerFlagValue = false;
                bottomLayoutVisibility = 0;
            }
            if ((dirtyFlags & 0x20004100L) != 0L) {
                ObservableField<String> labelField;
                if (quest != null) {
                    labelField = quest.getLabel();
                } else {
                    labelField = null;
                }
                updateRegistration(8, labelField);
                if (labelField != null) {
                    label = labelField.get();
                } else {
                    label = null;
                }
            } else {
                label = null;
            }
            // headerTextView becomes INVISIBLE (4) rather than GONE when members is false, so it
            // keeps its space in the layout.
            long membersDirty = dirtyFlags & 0x20004200L;
            if (membersDirty != 0L) {
                if (quest != null) {
                    membersFlag = quest.getMembersFlag();
                } else {
                    membersFlag = null;
                }
                updateRegistration(9, membersFlag);
                if (membersFlag != null) {
                    membersFlagValue = membersFlag.get();
                } else {
                    membersFlagValue = false;
                }
                if (membersDirty != 0L) {
                    dirtyFlags |= membersFlagValue ? 9007199254740992L : 4503599627370496L;
                }
                if ((dirtyFlags2 & 0x40L) != 0L) {
                    dirtyFlags2 |= membersFlagValue ? 32768L : 16384L;
                }
                if (!membersFlagValue) {
                    headerTextVisibility = 4;
                } else {
                    headerTextVisibility = 0;
                }
            } else {
                membersFlag = null;
                membersFlagValue = false;
                headerTextVisibility = 0;
            }
            // headerTitleView is VISIBLE only when the action flag is true; false or a missing
            // flag gives GONE.
            long actionDirty = dirtyFlags & 0x20004800L;
            if (actionDirty != 0L) {
                ObservableBoolean actionFlag;
                if (quest != null) {
                    actionFlag = quest.getActionFlag();
                } else {
                    actionFlag = null;
                }
                updateRegistration(11, actionFlag);
                boolean actionFlagValue;
                if (actionFlag != null) {
                    actionFlagValue = actionFlag.get();
                } else {
                    actionFlagValue = false;
                }
                if (actionDirty != 0L) {
                    dirtyFlags |= actionFlagValue ? 35184372088832L : 17592186044416L;
                }
                if (!actionFlagValue) {
                    headerTitleVisibility = 8;
                } else {
                    headerTitleVisibility = 0;
                }
            } else {
                headerTitleVisibility = 0;
            }
            // The description string is passed to loadUserAvatar for avatarCircleImageView below,
            // so a change to it reloads the avatar.
            if ((dirtyFlags & 0x20005000L) != 0L) {
                ObservableField<String> descriptionField;
                if (quest != null) {
                    descriptionField = quest.getDescription();
                } else {
                    descriptionField = null;
                }
                updateRegistration(12, descriptionField);
                if (descriptionField != null) {
                    description = descriptionField.get();
                } else {
                    description = null;
                }
            } else {
                description = null;
            }
            if ((dirtyFlags & 0x20006000L) != 0L) {
                ObservableField<String> footerTextField;
                if (quest != null) {
                    footerTextField = quest.getFooterText();
                } else {
                    footerTextField = null;
                }
                updateRegistration(13, footerTextField);
                if (footerTextField != null) {
                    footerText = footerTextField.get();
                } else {
                    footerText = null;
                }
            } else {
                footerText = null;
            }
            // The badge shows only for a positive count, while the text is always the number. For
            // example, 0 gives the text "0" with the badge GONE, 3 gives "3" with the badge
            // VISIBLE, and a negative value also hides the badge.
            long countDirty = dirtyFlags & 0x2000c000L;
            if (countDirty != 0L) {
                ObservableInt countValueField;
                if (quest != null) {
                    countValueField = quest.getCountValue();
                } else {
                    countValueField = null;
                }
                updateRegistration(15, countValueField);
                int countValue;
                if (countValueField != null) {
                    countValue = countValueField.get();
                } else {
                    countValue = 0;
                }
                int hasCount;
                if (countValue > 0) {
                    hasCount = 1;
                } else {
                    hasCount = 0;
                }
                countText = Integer.toString(countValue);
                if (countDirty != 0L) {
                    dirtyFlags |= hasCount != 0 ? 562949953421312L : 281474976710656L;
                }
                if (hasCount == 0) {
                    countBadgeVisibility = 8;
                } else {
                    countBadgeVisibility = 0;
                }
            } else {
                countText = null;
                countBadgeVisibility = 0;
            }
            if ((dirtyFlags & 0x20014000L) != 0L) {
                ObservableField<String> ownerNameField;
                if (quest != null) {
                    ownerNameField = quest.getOwnerName();
                } else {
                    ownerNameField = null;
                }
                updateRegistration(16, ownerNameField);
                if (ownerNameField != null) {
                    ownerName = ownerNameField.get();
                } else {
                    ownerName = null;
                }
            } else {
                ownerName = null;
            }
            // The mask covers every input of the action button's visibility as well as the date
            // views, because that visibility depends on the date flag through noImage.
            long dateDirty = dirtyFlags & 0x20024219L;
            if (dateDirty != 0L) {
                ObservableBoolean dateFlag;
                if (quest != null) {
                    dateFlag = quest.getDateFlag();
                } else {
                    dateFlag = null;
                }
                updateRegistration(17, dateFlag);
                if (dateFlag != null) {
                    dateFlagValue = dateFlag.get();
                } else {
                    dateFlagValue = false;
                }
                if (dateDirty != 0L) {
                    // Date true sets bit 47, and only that bit lets the image flag be read in the
                    // second stage; with date false the image flag is never consulted.
                    dirtyFlags |= dateFlagValue ? 140737488355328L : 70368744177664L;
                }
                if ((dirtyFlags & 0x20024000L) != 0L) {
                    long dateFlags2;
                    if (dateFlagValue) {
                        dirtyFlags |= 0x8000000000000L;
                        dateFlags2 = 2048L;
                    } else {
                        dirtyFlags |= 0x4000000000000L;
                        dateFlags2 = 1024L;
                    }
                    dirtyFlags2 |= dateFlags2;
                }
                // The date flag also picks the action button's text color: colorMainOrange when
                // true, colorQuestDetailsButton when false. getColorFromResource resolves the
                // resource against the button's context.
                if ((dirtyFlags & 0x20024000L) != 0L) {
                    Button colorView;
                    int colorRes;
                    if (dateFlagValue) {
                        colorView = this.actionButton;
                        colorRes = R.color.colorMainOrange;
                    } else {
                        colorView = this.actionButton;
                        colorRes = R.color.colorQuestDetailsButton;
                    }
                    actionButtonTextColor = getColorFromResource(colorView, colorRes);
                    // dateLayout is VISIBLE when the date flag is true and GONE otherwise.
                    if (dateFlagValue) {
                        dateLayoutVisibility = 0;
                    } else {
                        dateLayoutVisibility = 8;
                    }
                } else {
                    actionButtonTextColor = 0;
                    dateLayoutVisibility = 0;
                }
            } else {
                dateFlagValue = false;
                actionButtonTextColor = 0;
                dateLayoutVisibility = 0;
            }
            // The QuestStatus value drives two results. The model turns it into the action
            // button's background, and the adapter tints imageItemView with it. Both run even when
            // the value is null, as long as a model exists.
            if ((dirtyFlags & 0x20044000L) != 0L) {
                ObservableField<QuestStatus> imageItemField;
                if (quest != null) {
                    imageItemField = quest.getImageItem();
                } else {
                    imageItemField = null;
                }
                updateRegistration(18, imageItemField);
                if (imageItemField != null) {
                    imageItem = imageItemField.get();
                } else {
                    imageItem = null;
                }
                if (quest != null) {
                    imageItemBackground = quest.getImageItemBackground(imageItem);
                } else {
                    imageItemBackground = null;
                }
            } else {
                imageItem = null;
                imageItemBackground = null;
            }
            if ((dirtyFlags & 0x20084000L) != 0L) {
                ObservableField<String> dateTextField;
                if (quest != null) {
                    dateTextField = quest.getDateText();
                } else {
                    dateTextField = null;
                }
                updateRegistration(19, dateTextField);
                if (dateTextField != null) {
                    dateText = dateTextField.get();
                } else {
                    dateText = null;
                }
            } else {
                dateText = null;
            }
            if ((dirtyFlags & 0x20104000L) != 0L) {
                if (quest != null) {
                    shareFlag = quest.getShareFlag();
                } else {
                    shareFlag = null;
                }
                updateRegistration(20, shareFlag);
                if (shareFlag != null) {
                    shareFlagValue = shareFlag.get();
                } else {
                    shareFlagValue = false;
                }
                if ((dirtyFlags & 0x420104000L) != 0L) {
                    dirtyFlags |= shareFlagValue ? 2199023255552L : 1099511627776L;
                }
                // shareTextView is VISIBLE when the share flag is true, and GONE when it is false
                // or missing.
                if (!shareFlagValue) {
                    shareTextVisibility = 8;
                } else {
                    shareTextVisibility = 0;
                }
            } else {
                shareFlag = null;
                shareFlagValue = false;
                shareTextVisibility = 0;
            }
            long extraDirty = dirtyFlags & 0x20204000L;
            if (extraDirty != 0L) {
                ObservableBoolean extraFlag;
                if (quest != null) {
                    extraFlag = quest.getExtraFlag();
                } else {
                    extraFlag = null;
                }
                updateRegistration(21, extraFlag);
                boolean extraFlagValue;
                if (extraFlag != null) {
                    extraFlagValue = extraFlag.get();
                } else {
                    extraFlagValue = false;
                }
                if (extraDirty != 0L) {
                    dirtyFlags |= extraFlagValue ? 8589934592L : 4294967296L;
                }
                // extraContainer is VISIBLE only for a true extra flag, otherwise GONE.
                if (!extraFlagValue) {
                    extraContainerVisibility = 8;
                } else {
                    extraContainerVisibility = 0;
                }
            } else {
                extraContainerVisibility = 0;
            }
            if ((dirtyFlags & 0x20804000L) != 0L) {
                ObservableField<String> headerTextField;
                if (quest != null) {
                    headerTextField = quest.getHeaderText();
                } else {
                    headerTextField = null;
                }
                updateRegistration(23, headerTextField);
                if (headerTextField != null) {
                    headerText = headerTextField.get();
                } else {
                    headerText = null;
                }
            } else {
                headerText = null;
            }
            if ((dirtyFlags & 0x21004000L) != 0L) {
                ObservableField<String> extraTextField;
                if (quest != null) {
                    extraTextField = quest.getExtraText();
                } else {
                    extraTextField = null;
                }
                updateRegistration(24, extraTextField);
                if (extraTextField != null) {
                    extraText = extraTextField.get();
                } else {
                    extraText = null;
                }
            } else {
                extraText = null;
            }
            // The tag text goes to expandableTextView, not tagLayout, whose visibility instead
            // comes from the owner, tag and visible flags.
            if ((dirtyFlags & 0x22004000L) != 0L) {
                ObservableField<String> tagTextField;
                if (quest != null) {
                    tagTextField = quest.getTagText();
                } else {
                    tagTextField = null;
                }
                updateRegistration(25, tagTextField);
                if (tagTextField != null) {
                    tagText = tagTextField.get();
                } else {
                    tagText = null;
                }
            } else {
                tagText = null;
            }
            // The post text becomes the action button's label.
            if ((dirtyFlags & 0x24004000L) != 0L) {
                ObservableField<String> postTextField;
                if (quest != null) {
                    postTextField = quest.getPostText();
                } else {
                    postTextField = null;
                }
                updateRegistration(26, postTextField);
                if (postTextField != null) {
                    postText = postTextField.get();
                } else {
                    postText = null;
                }
            } else {
                postText = null;
            }
            if ((dirtyFlags & 0x28004000L) != 0L) {
                ObservableInt statusValueField;
                if (quest != null) {
                    statusValueField = quest.getStatusValue();
                } else {
                    statusValueField = null;
                }
                updateRegistration(27, statusValueField);
                // A missing model or field shows "0", because the value falls back to 0 before
                // Integer.toString; for example, a status value of 5 shows "5".
                statusValueText = Integer.toString(statusValueField != null ? statusValueField.get() : 0);
            } else {
                statusValueText = null;
            }
            if ((dirtyFlags & 0x30004000L) != 0L) {
                ObservableField<String> searchTextField;
                if (quest != null) {
                    searchTextField = quest.getSearchText();
                } else {
                    searchTextField = null;
                }
                updateRegistration(28, searchTextField);
                if (searchTextField != null) {
                    searchText = searchTextField.get();
                } else {
                    searchText = null;
                }
            } else {
                searchText = null;
            }
        } else {
            // No field or full-rebind bit is set, so every value takes its default; no view write
            // below runs, because each write's mask contains one of those bits.
            footerText = null;
            dateText = null;
            tagText = null;
            primaryButtonListener = null;
            description = null;
            imageItemBackground = null;
            imageItem = null;
            actionButtonListener = null;
            leftIconListener = null;
            rightIconListener = null;
            membersFlag = null;
            loadingFlag = null;
            shareFlag = null;
            secondaryButtonListener = null;
            ownerRowListener = null;
            notJoinedListener = null;
            postText = null;
            subtitle = null;
            title = null;
            ownerName = null;
            headerText = null;
            extraText = null;
            label = null;
            countText = null;
            statusValueText = null;
            builderText = null;
            searchText = null;
            actionButtonTextColor = 0;
            dateLayoutVisibility = 0;
            loadingFlagValue = false;
            ownerFlagValue = false;
            membersFlagValue = false;
            dateFlagValue = false;
            shareTextVisibility = 0;
            shareFlagValue = false;
            headerTitleVisibility = 0;
            headerTextVisibility = 0;
            bottomLayoutVisibility = 0;
            countBadgeVisibility = 0;
            builderTextVisibility = 0;
            notJoinedVisibility = 0;
            joinedVisibility = 0;
            extraContainerVisibility = 0;
        }
        int noImage;
        boolean bannerFlagValue;
        boolean tagFlagValue;
        // The second stage reads values that are needed only because an earlier flag took a given
        // side. The mask tests bit 47 (date true), bit 36 (owner false) and bit 62 (owner false),
        // which lead to the image, banner and tag flags.
        if ((dirtyFlags & 0x4000801000000000L) != 0L) {
            if ((dirtyFlags & 0x800000000000L) != 0L) {
                ObservableBoolean hasImageFlag;
                if (quest != null) {
                    hasImageFlag = quest.getHasImageFlag();
                } else {
                    hasImageFlag = null;
                }
                updateRegistration(4, hasImageFlag);
                // noImage is 1 when the image flag is false or missing, so a date shown without an
                // image later hides the action button.
                if (hasImageFlag != null ? !hasImageFlag.get() : true) {
                    noImage = 1;
                } else {
                    noImage = 0;
                }
            } else {
                noImage = 0;
            }
            long bannerDirty = dirtyFlags & 0x1000000000L;
            if (bannerDirty != 0L) {
                ObservableBoolean bannerFlag;
                if (quest != null) {
                    bannerFlag = quest.getBannerFlag();
                } else {
                    bannerFlag = null;
                }
                updateRegistration(10, bannerFlag);
                if (bannerFlag != null) {
                    bannerFlagValue = bannerFlag.get();
                } else {
                    bannerFlagValue = false;
                }
                // Banner false sets 0x10 in the second word, which makes the visible flag decide
                // memberActionsLayout; banner true sets 0x20, and the visible flag is then not
                // read for it.
                if (bannerDirty != 0L) {
                    if (bannerFlagValue) {
                        dirtyFlags2 |= 0x20L;
                    } else {
                        dirtyFlags2 |= 0x10L;
                    }
                }
            } else {
                bannerFlagValue = false;
            }
            long tagDirty = dirtyFlags & 0x4000000000000000L;
            if (tagDirty != 0L) {
                ObservableBoolean tagFlag;
                if (quest != null) {
                    tagFlag = quest.getTagFlag();
                } else {
                    tagFlag = null;
                }
                updateRegistration(22, tagFlag);
                if (tagFlag != null) {
                    tagFlagValue = tagFlag.get();
                } else {
                    tagFlagValue = false;
                }
                // Tag false sets 4 in the second word, which makes the visible flag decide
                // tagLayout; tag true sets 8.
                if (tagDirty != 0L) {
                    if (tagFlagValue) {
                        dirtyFlags2 |= 8L;
                    } else {
                        dirtyFlags2 |= 4L;
                    }
                }
            } else {
                tagFlagValue = false;
            }
        } else {
            tagFlagValue = false;
            noImage = 0;
            bannerFlagValue = false;
        }
        // noImage counts only when the date flag is true. Bit 55 marks noImage and bit 54 marks
        // its absence; only bit 54 leads on to the loading, members and visible checks for the
        // action button.
        long imageDateDirty = dirtyFlags & 0x20024219L;
        if (imageDateDirty != 0L) {
            if (!dateFlagValue) {
                noImage = 0;
            }
            if (imageDateDirty != 0L) {
                if (noImage != 0) {
                    dirtyFlags |= 0x80000000000000L;
                } else {
                    dirtyFlags |= 0x40000000000000L;
                }
            }
        } else {
            noImage = 0;
        }
        // In the third stage, the loading flag is reread when bit 54 has just been set, since that
        // bit did not exist when loading was first read. The visible flag is read when the tag or
        // banner flag came out false.
        long loadingHiddenDirty = dirtyFlags & 0x40000000000000L;
        int hiddenByTagVisibility;
        int hiddenByBannerVisibility;
        boolean visibleFlagValue;
        ObservableBoolean visibleFlag;
        if (loadingHiddenDirty == 0L && (0x14L & dirtyFlags2) == 0L) {
            visibleFlag = null;
            visibleFlagValue = false;
            hiddenByTagVisibility = 0;
            hiddenByBannerVisibility = 0;
        } else {
            if (loadingHiddenDirty != 0L) {
                // With no model, this falls back to the loading observable found above, which is
                // null in that case, so the loading value is left as already computed.
                ObservableBoolean loadingFlagAgain = quest != null ? quest.getLoadingFlag() : loadingFlag;
                updateRegistration(0, loadingFlagAgain);
                if (loadingFlagAgain != null) {
                    loadingFlagValue = loadingFlagAgain.get();
                }
                if ((dirtyFlags & 0x20004001L) != 0L) {
                    dirtyFlags |= loadingFlagValue ? 2147483648L : 1073741824L;
                }
                if ((dirtyFlags & 0x20104001L) != 0L) {
                    dirtyFlags |= loadingFlagValue ? 34359738368L : 17179869184L;
                }
                if ((dirtyFlags & 0x20004009L) != 0L) {
                    dirtyFlags |= loadingFlagValue ? 549755813888L : 274877906944L;
                }
                // With bit 54 set, loading true marks 0x80 in the second word and loading false
                // marks 0x40; 0x40 continues the action button chain to the members check.
                if ((dirtyFlags & 0x40000000000000L) != 0L) {
                    if (loadingFlagValue) {
                        dirtyFlags2 |= 0x80L;
                    } else {
                        dirtyFlags2 |= 0x40L;
                    }
                }
            }
            if ((dirtyFlags2 & 0x14L) != 0L) {
                visibleFlag = quest != null ? quest.getVisibleFlag() : noFlag;
                updateRegistration(3, visibleFlag);
                if (visibleFlag != null) {
                    visibleFlagValue = visibleFlag.get();
                } else {
                    visibleFlagValue = false;
                }
                if ((dirtyFlags2 & 4L) != 0L) {
                    dirtyFlags |= visibleFlagValue ? 576460752303423488L : 288230376151711744L;
                }
                if ((dirtyFlags2 & 0x10L) != 0L) {
                    dirtyFlags2 |= visibleFlagValue ? 512L : 256L;
                }
                // With tag false, a true visible flag makes tagLayout GONE. With banner false, a
                // true visible flag makes memberActionsLayout INVISIBLE.
                hiddenByTagVisibility = (dirtyFlags2 & 4L) != 0L && visibleFlagValue ? 8 : 0;
                if ((dirtyFlags2 & 0x10L) != 0L && visibleFlagValue) {
                    hiddenByBannerVisibility = 4;
                } else {
                    hiddenByBannerVisibility = 0;
                }
            } else {
                visibleFlag = null;
                visibleFlagValue = false;
                hiddenByTagVisibility = 0;
                hiddenByBannerVisibility = 0;
            }
        }
        // When the tag flag was read (owner false), tag true hides tagLayout outright. When it was
        // not read, the value is 0, and the owner test below supplies GONE when needed.
        if ((dirtyFlags & 0x4000000000000000L) != 0L) {
            if (tagFlagValue) {
                hiddenByTagVisibility = 8;
            }
        } else {
            hiddenByTagVisibility = 0;
        }
        // When the banner flag was read, banner true makes memberActionsLayout INVISIBLE (4)
        // rather than GONE.
        if ((dirtyFlags & 0x1000000000L) != 0L) {
            if (bannerFlagValue) {
                hiddenByBannerVisibility = 4;
            }
        } else {
            hiddenByBannerVisibility = 0;
        }
        // memberActionsLayout is GONE for an owner. Otherwise it is INVISIBLE if the banner flag,
        // or with banner false the visible flag, is true, and VISIBLE if not. For example, owner
        // false, banner false and visible true give 4.
        int memberActionsVisibility = (dirtyFlags & 0x20004488L) != 0L ? ownerFlagValue ? 8 : hiddenByBannerVisibility : 0;
        int tagLayoutVisibility;
        // tagLayout follows the same pattern with GONE throughout. Owner true hides it, then tag
        // true, then, with tag false, visible true. For example, owner false, tag false and
        // visible false leave it VISIBLE.
        if ((dirtyFlags & 0x20404088L) != 0L) {
            tagLayoutVisibility = ownerFlagValue ? 8 : hiddenByTagVisibility;
        } else {
            tagLayoutVisibility = 0;
        }
        int notVisible;
        // The fourth stage runs when loading came out true for the answer buttons (bit 39), false
        // for the share views (bit 34), or when the action button chain reached the members check
        // (0x40 in the second word).
        if ((dirtyFlags & 0x8400000000L) == 0L && (dirtyFlags2 & 0x40L) == 0L) {
            notVisible = 0;
        } else {
            // Only when loading is true is notVisible set, to the inverse of the visible flag; it
            // decides the answer buttons below.
            if ((dirtyFlags & 0x8000000000L) != 0L) {
                if (quest != null) {
                    visibleFlag = quest.getVisibleFlag();
                }
                updateRegistration(3, visibleFlag);
                if (visibleFlag != null) {
                    visibleFlagValue = visibleFlag.get();
                }
                if ((dirtyFlags2 & 4L) != 0L) {
                    dirtyFlags |= visibleFlagValue ? 576460752303423488L : 288230376151711744L;
                }
                if ((dirtyFlags2 & 0x10L) != 0L) {
                    dirtyFlags2 |= visibleFlagValue ? 512L : 256L;
                }
                if (!visibleFlagValue) {
                    notVisible = 1;
                } else {
                    notVisible = 0;
                }
            } else {
                notVisible = 0;
            }
            // In the action button chain, members true sets 0x8000 in the second word and ends the
            // chain as hidden. Members false sets 0x4000, which makes the visible flag be read
            // next.
            long membersDirty2 = dirtyFlags2 & 0x40L;
            if (membersDirty2 != 0L) {
                ObservableBoolean membersFlagAgain = quest != null ? quest.getMembersFlag() : membersFlag;
                updateRegistration(9, membersFlagAgain);
                if (membersFlagAgain != null) {
                    membersFlagValue = membersFlagAgain.get();
                }
                if ((dirtyFlags & 0x20004200L) != 0L) {
                    dirtyFlags |= membersFlagValue ? 9007199254740992L : 4503599627370496L;
                }
                if (membersDirty2 != 0L) {
                    dirtyFlags2 |= membersFlagValue ? 32768L : 16384L;
                }
            }
            // Loading false rereads the share flag so that shareContainer can follow it, and
            // recomputes shareTextVisibility with the same rule as before.
            if ((dirtyFlags & 0x400000000L) != 0L) {
                ObservableBoolean shareFlagAgain = quest != null ? quest.getShareFlag() : shareFlag;
                updateRegistration(20, shareFlagAgain);
                if (shareFlagAgain != null) {
                    shareFlagValue = shareFlagAgain.get();
                }
                if ((dirtyFlags & 0x420104000L) != 0L) {
                    dirtyFlags |= shareFlagValue ? 2199023255552L : 1099511627776L;
                }
                shareTextVisibility = shareFlagValue ? 0 : 8;
            }
        }
        int shareContainerVisibility;
        // While loading, shareContainer stays VISIBLE; otherwise it copies shareTextView's
        // visibility. For example, loading false with share false gives GONE.
        if ((dirtyFlags & 0x20104001L) != 0L && !loadingFlagValue) {
            shareContainerVisibility = shareTextVisibility;
        } else {
            shareContainerVisibility = 0;
        }
        // primaryButton and secondaryButton show only while loading is true and the visible flag
        // is false, because loading false forces notVisible to 0 and so GONE. For example, loading
        // true with visible true also gives GONE.
        long answerDirty = dirtyFlags & 0x20004009L;
        int answerButtonsVisibility;
        if (answerDirty != 0L) {
            if (!loadingFlagValue) {
                notVisible = 0;
            }
            if (answerDirty != 0L) {
                dirtyFlags |= notVisible != 0 ? 2305843009213693952L : 1152921504606846976L;
            }
            answerButtonsVisibility = notVisible != 0 ? 0 : 8;
        } else {
            answerButtonsVisibility = 0;
        }
        // When members is false in the action button chain, the visible flag decides. Without a
        // model, any visible observable found earlier is used instead.
        if ((dirtyFlags2 & 0x4000L) != 0L) {
            ObservableBoolean visibleFlagAgain = quest != null ? quest.getVisibleFlag() : visibleFlag;
            updateRegistration(3, visibleFlagAgain);
            if (visibleFlagAgain != null) {
                visibleFlagValue = visibleFlagAgain.get();
            }
            if ((dirtyFlags2 & 4L) != 0L) {
                dirtyFlags |= visibleFlagValue ? 576460752303423488L : 288230376151711744L;
            }
            if ((dirtyFlags2 & 0x10L) != 0L) {
                dirtyFlags2 |= visibleFlagValue ? 512L : 256L;
            }
        }
        // The action button's visibility is built in order: GONE if the chain reached the members
        // check and members or visible is true; then GONE if loading is true; then GONE if a date
        // is shown without an image. For example, date true, image true, loading false, members
        // false and visible false leave it VISIBLE.
        int actionButtonVisibility = (dirtyFlags2 & 0x40L) != 0L && (membersFlagValue ? true : visibleFlagValue) ? 8 : 0;
        if ((dirtyFlags & 0x40000000000000L) != 0L) {
            if (loadingFlagValue) {
                actionButtonVisibility = 8;
            }
        } else {
            // Without bit 54 the loading test does not apply; this covers the case where noImage
            // has already decided the result.
            actionButtonVisibility = 0;
        }
        long actionButtonDirty = dirtyFlags & 0x20024219L;
        if (actionButtonDirty != 0L) {
            if (noImage != 0) {
                actionButtonVisibility = 8;
            }
        } else {
            actionButtonVisibility = 0;
        }
        // In the apply phase, each view write uses the mask that guarded computing its value, so a
        // view is touched only when one of its inputs, the model or the full-rebind bit changed;
        // the defaults assigned in skipped branches never reach a view.
        if ((dirtyFlags & 0x20006000L) != 0L) {
            mBindingComponent.getBaseBindingAdapter().setFormattedText(this.footerTextView, footerText);
        }
        if ((dirtyFlags & 0x20024000L) != 0L) {
            // The date mask drives both results computed together above: dateLayout's visibility
            // and the action button's text color.
            this.dateLayout.setVisibility(dateLayoutVisibility);
            this.actionButton.setTextColor(actionButtonTextColor);
        }
        if ((dirtyFlags & 0x20084000L) != 0L) {
            TextViewBindingAdapter.setText(this.dateTextView, dateText);
        }
        if ((dirtyFlags & 0x22004000L) != 0L) {
            TextViewBindingAdapter.setText(this.expandableTextView, tagText);
        }
        if ((dirtyFlags & 0x20005000L) != 0L) {
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatarCircleImageView, description);
        }
        if ((dirtyFlags & 0x20044000L) != 0L) {
            // Background and tint are written together because both come from the same QuestStatus
            // read.
            ViewBindingAdapter.setBackground(this.actionButton, imageItemBackground);
            mBindingComponent.getBaseBindingAdapter().tintByStatus(this.imageItemView, imageItem);
        }
        // All seven listeners are replaced together whenever the model or full-rebind bit is set,
        // with null clearing a listener when there is no model.
        if ((dirtyFlags & 0x20004000L) != 0L) {
            this.actionButton.setOnClickListener(actionButtonListener);
            this.leftIcon.setOnClickListener(leftIconListener);
            this.rightIcon.setOnClickListener(rightIconListener);
            this.primaryButton.setOnClickListener(primaryButtonListener);
            this.secondaryButton.setOnClickListener(secondaryButtonListener);
            this.ownerRow.setOnClickListener(ownerRowListener);
            this.notJoinedContainer.setOnClickListener(notJoinedListener);
        }
        if ((dirtyFlags & 0x24004000L) != 0L) {
            TextViewBindingAdapter.setText(this.actionButton, postText);
        }
        if (actionButtonDirty != 0L) {
            // actionButtonDirty covers the date, image, loading, members and visible inputs, so
            // any of them can change the button's visibility.
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x20004020L) != 0L) {
            // The subtitle string is handed to the component's URL image loader as the image
            // source for subtitleImageView.
            mBindingComponent.getUrlImageLoader().loadImage(this.subtitleImageView, subtitle);
        }
        if ((dirtyFlags & 0x20004800L) != 0L) {
            this.headerTitleView.setVisibility(headerTitleVisibility);
        }
        if ((dirtyFlags & 0x20004002L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x20014000L) != 0L) {
            TextViewBindingAdapter.setText(this.ownerNameView, ownerName);
        }
        if ((dirtyFlags & 0x20804000L) != 0L) {
            TextViewBindingAdapter.setText(this.headerTextView, headerText);
        }
        if ((dirtyFlags & 0x20004200L) != 0L) {
            // The header text and its visibility use separate masks, so a members change alone
            // leaves the text as it is.
            this.headerTextView.setVisibility(headerTextVisibility);
        }
        if ((dirtyFlags & 0x20004080L) != 0L) {
            this.bottomLayout.setVisibility(bottomLayoutVisibility);
        }
        if ((dirtyFlags & 0x20004488L) != 0L) {
            // Its mask includes the banner, owner and visible bits, all three inputs of
            // memberActionsVisibility.
            this.memberActionsLayout.setVisibility(memberActionsVisibility);
        }
        if ((dirtyFlags & 0x21004000L) != 0L) {
            TextViewBindingAdapter.setText(this.extraTextView, extraText);
        }
        if ((dirtyFlags & 0x20404088L) != 0L) {
            // Its mask includes the tag, owner and visible bits, all three inputs of
            // tagLayoutVisibility.
            this.tagLayout.setVisibility(tagLayoutVisibility);
        }
        if ((dirtyFlags & 0x20004100L) != 0L) {
            TextViewBindingAdapter.setText(this.labelTextView, label);
        }
        if ((dirtyFlags & 0x2000c000L) != 0L) {
            // The badge and its number are written under one mask because both come from the same
            // count read.
            this.countBadge.setVisibility(countBadgeVisibility);
            TextViewBindingAdapter.setText(this.countTextView, countText);
        }
        if ((dirtyFlags & 0x28004000L) != 0L) {
            TextViewBindingAdapter.setText(this.statusValueTextView, statusValueText);
        }
        if ((dirtyFlags & 0x20004009L) != 0L) {
            // Both answer buttons share one value, so they are always shown or hidden together.
            this.primaryButton.setVisibility(answerButtonsVisibility);
            this.secondaryButton.setVisibility(answerButtonsVisibility);
        }
        if ((dirtyFlags & 0x20104001L) != 0L) {
            // Its mask joins the loading and share bits, because shareContainer copies the share
            // result only when loading is false.
            this.shareContainer.setVisibility(shareContainerVisibility);
        }
        if ((dirtyFlags & 0x20104000L) != 0L) {
            this.shareTextView.setVisibility(shareTextVisibility);
        }
        if ((dirtyFlags & 0x20004001L) != 0L) {
            // Visibility follows the loading flag while the text follows the builder field, so
            // either can change without rewriting the other.
            this.builderTextView.setVisibility(builderTextVisibility);
        }
        if ((dirtyFlags & 0x20004040L) != 0L) {
            TextViewBindingAdapter.setText(this.builderTextView, builderText);
        }
        if ((dirtyFlags & 0x30004000L) != 0L) {
            TextViewBindingAdapter.setText(this.searchTextView, searchText);
        }
        if ((dirtyFlags & 0x20004004L) != 0L) {
            // Written together under the joined mask, so a pass never leaves both containers
            // visible or both hidden.
            this.notJoinedContainer.setVisibility(notJoinedVisibility);
            this.joinedContainer.setVisibility(joinedVisibility);
        }
        if ((dirtyFlags & 0x20204000L) != 0L) {
            // extraContainer's visibility follows only the extra flag, with the model and
            // full-rebind bits.
            this.extraContainer.setVisibility(extraContainerVisibility);
        }
    }
}
