/*
 * Binds the hashtag details layout to a HashTagDetailsPresenter. Setting the presenter, or
 * changing any of the four observables it exposes, sets a bit in pendingFlags. executeBindings
 * later takes a snapshot of those bits, re-reads only the presenter values they cover, and writes
 * them into the follow button, progress bar, title text, the two label texts and the toolbar. Each
 * observable is registered in its own local field slot, so onFieldChange can map a change notice
 * back to a single bit. The constructor ends with invalidateAll so that the first pass writes
 * every view group.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.custom.QuestViewPager;
import gl.quest.presenter.HashTagDetailsPresenter;

public class HashTagDetailsBinding extends HashTagDetailsBaseBinding {
    private static final IncludedLayouts includeLayouts;
    /**
     * Maps layout view ids to slots 9 to 14 of the bindings array for views that have no binding
     * expressions. Slots 0 to 8 are the tagged views whose tags the constructor clears.
     * includeLayouts is null because no bound layouts are included.
     */
    private static final SparseIntArray viewIdMap;
    private final ProgressBar progressBar2;
    private final LinearLayout actionsLayout2;
    private final LinearLayout sharingLayout2;
    private final TextView followersText;
    private final TextView notificationText;
    private final TextView titleText;
    private final Button followButton2;
    private final CoordinatorLayout coordinator;
    /**
     * Dirty bits are: 1 for the loading observable, 2 for the hashtag name, 4 for the tag-selected
     * observable, 8 for the not-first-page observable, 16 for a replaced presenter or a
     * whole-object change, and 32 for a full refresh. The starting value of -1 marks every bit
     * until the constructor's invalidateAll replaces it with 32.
     */
    private long pendingFlags = -1;


    public HashTagDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills a 15-entry array, one slot per tagged
        // view and per id in viewIdMap. The private constructor then casts each entry by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includeLayouts, viewIdMap));
    }

    static {
        includeLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.hashTagDetailsAppBarLayout, 9);
        viewIdMap.put(R.id.collapsing_toolbar, 10);
        viewIdMap.put(R.id.hashTagDetailsScroll, 11);
        viewIdMap.put(R.id.hashTagDetailsTabsLay, 12);
        viewIdMap.put(R.id.hashTagDetailsViewPager, 13);
        viewIdMap.put(R.id.line, 14);
    }

    private HashTagDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 5 reserves slots 0 to 4, used by the four observables and the
        // presenter that executeBindings and setViewModel register.
        super(bindingComponent, root, 5, (CollapsingToolbarLayout) bindings[10], (AppBarLayout) bindings[9], (NestedScrollView) bindings[11], (LinearLayout) bindings[12], (QuestViewPager) bindings[13], (ImageView) bindings[14], (Toolbar) bindings[3]);
        // Makes construction fail at once when no DataBindingComponent is supplied, rather than
        // during the first rebind pass.
        ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        this.coordinator = (CoordinatorLayout) bindings[0];
        // Removes the binding tag that mapBindings matched on, so after construction the view's
        // tag no longer holds that marker.
        this.coordinator.setTag(null);
        this.followButton2 = (Button) bindings[1];
        this.followButton2.setTag(null);
        this.progressBar2 = (ProgressBar) bindings[2];
        this.progressBar2.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.actionsLayout2 = (LinearLayout) bindings[5];
        this.actionsLayout2.setTag(null);
        this.followersText = (TextView) bindings[6];
        this.followersText.setTag(null);
        this.sharingLayout2 = (LinearLayout) bindings[7];
        this.sharingLayout2.setTag(null);
        this.notificationText = (TextView) bindings[8];
        this.notificationText.setTag(null);
        this.toolbar.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Queues the first full pass. Bit 32 is inside every group mask (0x31, 0x30, 0x32, 0x34,
        // 0x38), so each view group is written once even before any presenter is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because bit 32 alone already selects every group.
            pendingFlags = 32;
        }
        // Schedules a rebind pass instead of running executeBindings here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still owed. executeBindings resets the field to 0 under
            // the same lock.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id leaves this false, telling the caller the layout has no such variable.
        boolean variableSet = true;
        // 72 is the id of the view model variable
        if (72 == variableId) {
            setViewModel((HashTagDetailsPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(HashTagDetailsPresenter viewModel) {
        // Registering in slot 4 moves the change listener from the old presenter to the new one;
        // passing null only unregisters.
        updateRegistration(4, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 16 is inside every group mask, so a new presenter refreshes all views and
            // re-registers slots 0 to 3 on its own observables.
            pendingFlags |= 16;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 is isLoading, 1 is getHashtagName, 2
        // is isTagSelected, 3 is isNotFirstPage and 4 is the presenter. An unknown slot returns
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeFollowingFlag((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeTitleText((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeHashTagFlag((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeNotificationFlag((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeViewModel((HashTagDetailsPresenter) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFollowingFlag(ObservableBoolean FollowingFlag, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleText(ObservableField<String> TitleText, int fieldId) {
        // As with the loading flag, only a whole-value change (fieldId 0) marks the bit. Returning
        // true makes the caller schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(HashTagDetailsPresenter viewModel, int fieldId) {
        // Only whole-object notices from the presenter mark bit 16. A notice naming one property
        // returns false, so a change to the title or the listeners alone never reaches the views.
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * ObservableBoolean.set notifies with fieldId 0, so every change of the tag-selected flag
     * marks bit 4 here.
     */
    private boolean onChangeHashTagFlag(ObservableBoolean HashTagFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for the not-first-page flag, which marks bit 8.
     */
    private boolean onChangeNotificationFlag(ObservableBoolean NotificationFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A change arriving mid-pass
            // therefore sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        boolean followingFlagGet = false;
        java.lang.String titleTextGet = null;
        java.lang.String HashTagFlagBooleanTrueRemoveFromMyProfileAddToMyProfileFollowButton2GetStringFollowButton2GetStringR_string_remove_from_my_profileFollowButton2GetStringFollowButton2GetStringR_string_add_to_my_profile = null;
        int followingFlagFollowButton2Visibility = 0;
        int followingFlagProgressBar2Visibility = 0;
        int HashTagFlagFollowButton2AndroidColorColorOnBoardingDialogButtonTextFollowButton2AndroidColorWhite = 0;
        android.view.View.OnClickListener viewModelCreateTagClickListenerTitleTextGetTitleTextClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelCreateFirstPageClickListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelGetSharingClickListenerAndroidViewViewOnClickListener = null;
        int NotificationFlagFollowersTextColor = 0;
        int NotificationFlagNotificationTextColor = 0;
        java.lang.String viewModelTitle = null;
        boolean NotificationFlagGet = false;
        boolean HashTagFlagGet = false;
        ObservableBoolean NotificationFlag2 = null;
        // Read once, so the whole pass works with a single presenter.
        HashTagDetailsPresenter viewModel = mViewModel;
        ObservableField<String> TitleText = null;
        ObservableBoolean HashTagFlag2 = null;
        Drawable HashTagFlagFollowButton2EditProfileSignOutButtonBackOrangeButton = null;
        ObservableBoolean FollowingFlag1 = null;

        // 0x3f covers all six bits. With none set, nothing is read, and every apply check below
        // also fails.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is loading (1), presenter (16) and full refresh (32).
            if ((dirtyFlags & 0x31L) != 0) {

                // With no presenter, FollowingFlag1 stays null, slot 0 is cleared and loading
                // reads as false: the follow button shows and the progress bar hides.
                if (viewModel != null) {
                    // read viewModel.isLoading
                    FollowingFlag1 = viewModel.isLoading();
                }
                // Registering again on every pass follows the presenter if isLoading returns a
                // different observable, and drops the listener on the old one.
                updateRegistration(0, FollowingFlag1);


                if (FollowingFlag1 != null) {
                    // read viewModel.isLoading.get()
                    followingFlagGet = FollowingFlag1.get();
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (followingFlagGet) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                    }
                }


                // read viewModel.isLoading.get() ? View.GONE : View.VISIBLE
                followingFlagFollowButton2Visibility = ((followingFlagGet) ? (View.GONE) : (View.VISIBLE));
                // read viewModel.isLoading.get() ? View.VISIBLE : View.GONE
                followingFlagProgressBar2Visibility = ((followingFlagGet) ? (View.VISIBLE) : (View.GONE));
            }

            // 0x30 means the two page listeners and the toolbar title are re-read only for a new
            // presenter, a whole-object notice or a full refresh; none of them has a bit of its
            // own.
            if ((dirtyFlags & 0x30L) != 0) {
                if (viewModel != null) {
                    // read viewModel.createSecondPageClickListener()
                    viewModelGetSharingClickListenerAndroidViewViewOnClickListener = viewModel.createSecondPageClickListener();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.createFirstPageClickListener()
                    viewModelCreateFirstPageClickListenerAndroidViewViewOnClickListener = viewModel.createFirstPageClickListener();
                }
            }

            // 0x32 adds the hashtag name bit (2) to bits 16 and 32.
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getHashtagName
                    TitleText = viewModel.getHashtagName();
                }
                updateRegistration(1, TitleText);


                if (TitleText != null) {
                    // read viewModel.getHashtagName.get()
                    titleTextGet = TitleText.get();
                }


                // The tag listener is rebuilt whenever the name changes so it receives the current
                // name, which is null if the observable is missing.
                if (viewModel != null) {
                    // read viewModel.createTagClickListener(titleTextGet)
                    viewModelCreateTagClickListenerTitleTextGetTitleTextClickAndroidViewViewOnClickListener = viewModel.createTagClickListener(titleTextGet);
                }
            }

            // 0x34 adds the tag-selected bit (4). One flag picks the background, text and text
            // color together, so the three always match.
            if ((dirtyFlags & 0x34L) != 0) {

                // A null presenter or observable leaves the flag false, which selects the second
                // resource of each pair.
                if (viewModel != null) {
                    // read viewModel.isTagSelected
                    HashTagFlag2 = viewModel.isTagSelected();
                }
                updateRegistration(2, HashTagFlag2);


                if (HashTagFlag2 != null) {
                    // read viewModel.isTagSelected.get()
                    HashTagFlagGet = HashTagFlag2.get();
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    if (HashTagFlagGet) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                    }
                }




                // read viewModel.isTagSelected.get() ? @color/colorOnBoardingDialogButtonText : @android:color/white
                HashTagFlagFollowButton2AndroidColorColorOnBoardingDialogButtonTextFollowButton2AndroidColorWhite = ((HashTagFlagGet) ? (getColorFromResource(followButton2, R.color.colorOnBoardingDialogButtonText)) : (getColorFromResource(followButton2, android.R.color.white)));
                // read viewModel.isTagSelected.get() ? @string/remove_from_my_profile : @string/add_to_my_profile
                HashTagFlagBooleanTrueRemoveFromMyProfileAddToMyProfileFollowButton2GetStringFollowButton2GetStringR_string_remove_from_my_profileFollowButton2GetStringFollowButton2GetStringR_string_add_to_my_profile = ((HashTagFlagGet) ? (followButton2.getResources().getString(R.string.remove_from_my_profile)) : (followButton2.getResources().getString(R.string.add_to_my_profile)));
                // read viewModel.isTagSelected.get() ? @drawable/edit_profile_sign_out_button_back : @drawable/orange_button
                HashTagFlagFollowButton2EditProfileSignOutButtonBackOrangeButton = ((HashTagFlagGet) ? (getDrawableFromResource(followButton2, R.drawable.edit_profile_sign_out_button_back)) : (getDrawableFromResource(followButton2, R.drawable.orange_button)));
            }

            // 0x38 adds the not-first-page bit (8). The two labels get the same two colors in
            // opposite order, so they always contrast.
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isNotFirstPage
                    NotificationFlag2 = viewModel.isNotFirstPage();
                }
                updateRegistration(3, NotificationFlag2);


                if (NotificationFlag2 != null) {
                    // read viewModel.isNotFirstPage.get()
                    NotificationFlagGet = NotificationFlag2.get();
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    if (NotificationFlagGet) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                    }
                }




                // read viewModel.isNotFirstPage.get() ? @color/colorProfileNotificationNotActiveText : @color/colorHashtagQuest
                NotificationFlagNotificationTextColor = ((NotificationFlagGet) ? (getColorFromResource(notificationText, R.color.colorProfileNotificationNotActiveText)) : (getColorFromResource(notificationText, R.color.colorHashtagQuest)));
                // read viewModel.isNotFirstPage.get() ? @color/colorHashtagQuest : @color/colorProfileNotificationNotActiveText
                NotificationFlagFollowersTextColor = ((NotificationFlagGet) ? (getColorFromResource(followersText, R.color.colorHashtagQuest)) : (getColorFromResource(followersText, R.color.colorProfileNotificationNotActiveText)));
            }
        }
        // The apply phase tests the same masks again, so a view is written only when its group was
        // refreshed. Values from groups that were skipped still hold their defaults and must not
        // be written.
        if ((dirtyFlags & 0x34L) != 0) {

            ViewBindingAdapter.setBackground(this.followButton2, HashTagFlagFollowButton2EditProfileSignOutButtonBackOrangeButton);
            TextViewBindingAdapter.setText(this.followButton2, HashTagFlagBooleanTrueRemoveFromMyProfileAddToMyProfileFollowButton2GetStringFollowButton2GetStringR_string_remove_from_my_profileFollowButton2GetStringFollowButton2GetStringR_string_add_to_my_profile);
            this.followButton2.setTextColor(HashTagFlagFollowButton2AndroidColorColorOnBoardingDialogButtonTextFollowButton2AndroidColorWhite);
        }
        // Example: changing the hashtag name sets bit 2. Since 2 & 0x32 is nonzero, the follow
        // button gets a new listener and the title text updates. Since 2 & 0x34 is 0, the button's
        // background and colors are left alone.
        if ((dirtyFlags & 0x32L) != 0) {

            this.followButton2.setOnClickListener(viewModelCreateTagClickListenerTitleTextGetTitleTextClickAndroidViewViewOnClickListener);
            // The name goes through the component's setTruncatedText adapter rather than setText, which is
            // why the component is checked in the constructor.
            mBindingComponent.getBaseBindingAdapter().setTruncatedText(this.titleText, titleTextGet);
        }
        // Example: isLoading.set(true) gives dirty = 1. Since 1 & 0x31 is nonzero, the button
        // becomes GONE and the progress bar VISIBLE. The other masks give 0, so nothing else is
        // re-read or rewritten.
        if ((dirtyFlags & 0x31L) != 0) {

            this.followButton2.setVisibility(followingFlagFollowButton2Visibility);
            this.progressBar2.setVisibility(followingFlagProgressBar2Visibility);
        }
        // With a null presenter these writes set null listeners and a null title, clearing
        // whatever the previous presenter had set.
        if ((dirtyFlags & 0x30L) != 0) {

            this.actionsLayout2.setOnClickListener(viewModelCreateFirstPageClickListenerAndroidViewViewOnClickListener);
            this.sharingLayout2.setOnClickListener(viewModelGetSharingClickListenerAndroidViewViewOnClickListener);
            this.toolbar.setTitle(viewModelTitle);
        }
        // Runs only when bit 8, 16 or 32 is set; both label colors are written together.
        if ((dirtyFlags & 0x38L) != 0) {

            this.followersText.setTextColor(NotificationFlagFollowersTextColor);
            this.notificationText.setTextColor(NotificationFlagNotificationTextColor);
        }
    }

}
