/*
 * Binds a ProfilePresenter to the profile screen: toolbar title, texts, tab listeners and colours,
 * several visibility rules and the avatar. setProfileViewModel registers the presenter as observed
 * field 0, and its changes reach onProfileViewModelChanged, which turns each field id into one
 * dirty bit. executeBindings takes and clears the bits under the lock, calls only the getters
 * whose masks are hit and writes only the matching views. Value 1 and value 4096 (invalidateAll)
 * are in every mask; setProfileView only stores a View and starts no rebind.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.custom.ExpandableTextView;
import gl.quest.custom.QuestViewPager;
import gl.quest.presenter.ProfilePresenter;

public class UserProfileBinding extends AbstractUserProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot indexes for views located by id; the static block fills in slots 17 to 27.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final TextView displayNameTextView;
    private final LinearLayout aboutLayout;
    private final TextView aboutTextView;
    private final LinearLayout linksLayout;
    private final TextView followTextView;
    private final TextView bioTextView;
    private final TextView locationTextView;
    private final LinearLayout statsLayout;
    private final TextView statsTextView;
    private final TextView statsCountTextView;

    /**
     * Value 1 and values 4 to 2048 come from presenter changes, 4096 from invalidateAll, and 2 is
     * never set. Every access is guarded by synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public UserProfileBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 28 slots, numbered 0 to 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private UserProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class gets 18 views plus a local field count of 1, for the presenter registered
        // as field 0.
        super(
                bindingComponent,
                root,
                1,
                (CollapsingToolbarLayout)bindings[18],
                (CoordinatorLayout)bindings[0],
                (ImageView)bindings[27],
                (LinearLayout)bindings[5],
                (Toolbar)bindings[3],
                (TextView)bindings[4],
                (ImageView)bindings[23],
                (AppBarLayout)bindings[17],
                (FrameLayout) bindings[11],
                ( ExpandableTextView)bindings[12],
                (CircleImageView)bindings[10],
                (View)bindings[25],
                (LinearLayout)bindings[20],
                (NestedScrollView)bindings[21],
                (View)bindings[19],
                (LinearLayout)bindings[24],
                (LinearLayout)bindings[22],
                (QuestViewPager)bindings[26]
        );

        // Fails early without a component, because executeBindings calls
        // mBindingComponent.getBaseBindingAdapter() to load the avatar.
        this.ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        this.coordinatorLayout.setTag((Object) null);
        this.displayNameTextView = (TextView)bindings[1];
        this.displayNameTextView.setTag((Object)null);
        this.aboutLayout = (LinearLayout)bindings[13];
        this.aboutLayout.setTag((Object)null);
        this.aboutTextView = (TextView)bindings[14];
        this.aboutTextView.setTag((Object)null);
        this.linksLayout = (LinearLayout)bindings[15];
        this.linksLayout.setTag((Object)null);
        this.followTextView = (TextView)bindings[16];
        this.followTextView.setTag((Object)null);
        this.bioTextView = (TextView)bindings[2];
        this.bioTextView.setTag((Object)null);
        this.locationTextView = (TextView)bindings[6];
        this.locationTextView.setTag((Object)null);
        this.statsLayout = (LinearLayout)bindings[7];
        this.statsLayout.setTag((Object)null);
        this.statsTextView = (TextView)bindings[8];
        this.statsTextView.setTag((Object)null);
        this.statsCountTextView = (TextView)bindings[9];
        this.statsCountTextView.setTag((Object)null);
        this.memberSinceLayout.setTag((Object)null);
        this.toolbar.setTag((Object)null);
        this.nameTextView.setTag((Object)null);
        this.headerImage.setTag((Object)null);
        this.appBar.setTag((Object)null);
        this.profileImage.setTag((Object)null);
        // The first full pass is scheduled even with no presenter. It writes null texts and the
        // visibilities that false and null produce.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Id 51 only stores the View, id 72 sets the presenter and schedules a rebind, and other ids
     * return false. A value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if(51 == variableId) {
            this.setProfileView((View)variable);
        }
        else if(72 == variableId) {
            this.setProfileViewModel((ProfilePresenter)variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setProfileView(View profileView) {
        // executeBindings never reads profileView, so no bit is set and no rebind is requested.
        this.profileView = profileView;
    }

    @Override
    public void setProfileViewModel(ProfilePresenter profileViewModel) {
        // Registers the presenter as local field 0, so its property changes come back through
        // onFieldChange.
        this.updateRegistration(0, profileViewModel);
        this.profileViewModel = profileViewModel;
        synchronized(this) {
            // Value 1 is in every mask, so a new presenter rereads every getter.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 4096 alone lies in every read and write mask, so assigning it refreshes every view.
            this.mDirtyFlags = 4096L;
        }

        this.requestRebind();
    }

    /**
     * Turns a field id into one dirty bit and returns true so a rebind is requested; an unknown id
     * returns false. Example: id 80 sets 64, which only mask 4289 contains, so only statsLayout is
     * recomputed. Id 88 sets 128, which masks 4225 and 4289 share, so both the deleted-state views
     * and statsLayout update.
     */
    private boolean onProfileViewModelChanged(ProfilePresenter presenter, int id) {
        if(id == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        else if(id == 92) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;

                return true;
            }
        }
        else if(id == 44) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;

                return true;
            }
        }
        else if(id == 100) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;

                return true;
            }
        }
        else if(id == 75) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;

                return true;
            }
        }
        else if(id == 80) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;

                return true;
            }
        }
        else if(id == 88) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;

                return true;
            }
        }
        else if(id == 25) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;

                return true;
            }
        }
        else if(id == 94) {
            synchronized(this) {
                this.mDirtyFlags |= 512L;

                return true;
            }
        }
        else if(id == 81) {
            synchronized(this) {
                this.mDirtyFlags |= 1024L;

                return true;
            }
        }
        else if(id == 74) {
            synchronized(this) {
                this.mDirtyFlags |= 2048L;

                return true;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Only local field 0, the presenter, is observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onProfileViewModelChanged((ProfilePresenter)object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags4;
        // Copying and clearing under the lock lets a change arriving mid-pass set fresh bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags4 = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ProfilePresenter profileViewModel = this.profileViewModel;
        // stats are shown only while the profile has a website and is not deleted
        boolean statsLayoutVisible = true;

        // With no presenter these stay false and null. Because "".equals(null) is false, a null
        // member-since or bio counts as non-empty and gives VISIBLE.
        boolean profileViewModelIsDeleted = false;
        int profileViewModelIsDeletedInt = 0;
        String profileViewModelLocation = null;
        String profileViewModelFollowingCount = null;
        String profileViewModelMemberSince = null;
        int profileViewModelMemberSinceInt312 = 0;
        String profileViewModelName = null;
        View.OnClickListener profileViewModelProfileTabListener10 = null;
        View.OnClickListener profileViewModelQuestsTabListener11 = null;
        String profileViewModelBio = null;
        int bioVisibility = 0;
        boolean profileViewModelHasWebsite = false;
        String profileViewModelStatsText = null;
        int linksLayoutTintColorGref8 = 0;
        int aboutLayoutTintColorGref12 = 0;
        String profileViewModelSubtitle = null;
        String profileViewModelDisplayName = null;

        // 8189 is every value from 1 to 4096 except 2. When none of them is set, all reads are
        // skipped.
        if((8189L & dirtyFlags4) != 0L) {
            // Mask 4225 (value 128, field id 88): a deleted profile shows statsCountTextView and
            // headerImage, and a non-deleted one removes both with GONE.
            if((dirtyFlags4 & 4225L) != 0L) {
                if(profileViewModel != null) {
                    profileViewModelIsDeleted = profileViewModel.isDeleted();
                }

                if((dirtyFlags4 & 4225L) != 0L) {
                    if(profileViewModelIsDeleted) {
                        dirtyFlags4 |= 16384L;
                    }
                    else {
                        dirtyFlags4 |= 8192L;
                    }
                }

                profileViewModelIsDeletedInt = profileViewModelIsDeleted?View.VISIBLE:View.GONE;
            }

            if((dirtyFlags4 & 4113L) != 0L && profileViewModel != null) {
                profileViewModelLocation = profileViewModel.getLocation();
            }

            if((dirtyFlags4 & 4105L) != 0L && profileViewModel != null) {
                profileViewModelFollowingCount = profileViewModel.getFollowingCount();
            }

            if((dirtyFlags4 & 4129L) != 0L) {
                if(profileViewModel != null) {
                    profileViewModelMemberSince = profileViewModel.getMemberSince();
                }

                // Only the exact empty string hides memberSinceLayout; null or a string of spaces
                // leaves it VISIBLE.
                boolean profileViewModelMemberSinceGref = "".equals(profileViewModelMemberSince);
                if((dirtyFlags4 & 4129L) != 0L) {
                    if(profileViewModelMemberSinceGref) {
                        dirtyFlags4 |= 16777216L;
                    }
                    else {
                        dirtyFlags4 |= 8388608L;
                    }
                }

                profileViewModelMemberSinceInt312 = profileViewModelMemberSinceGref?View.GONE:View.VISIBLE;
            }

            // Mask 4097 holds only values 1 and 4096, so the tab listeners change only with a new
            // presenter or a full refresh.
            if((dirtyFlags4 & 4097L) != 0L && profileViewModel != null) {
                profileViewModelName = profileViewModel.getDisplayName();
                profileViewModelProfileTabListener10 = profileViewModel.getProfileTabListener();
                profileViewModelQuestsTabListener11 = profileViewModel.getQuestsTabListener();
            }

            if((dirtyFlags4 & 5121L) != 0L) {
                if(profileViewModel != null) {
                    profileViewModelBio = profileViewModel.getBio();
                }

                boolean profileViewModelBioEmpty = "".equals(profileViewModelBio);
                if((dirtyFlags4 & 5121L) != 0L) {
                    if(profileViewModelBioEmpty) {
                        dirtyFlags4 |= 4194304L;
                    }
                    else {
                        dirtyFlags4 |= 2097152L;
                    }
                }

                bioVisibility = profileViewModelBioEmpty?View.GONE:View.VISIBLE;
            }

            // hasWebsite becomes a visibility only further down, once isDeleted is known. The
            // local bit 1048576 records that it was true.
            if((dirtyFlags4 & 4289L) != 0L) {
                if(profileViewModel != null) {
                    profileViewModelHasWebsite = profileViewModel.getHasWebsite();
                }

                if((dirtyFlags4 & 4289L) != 0L) {
                    if(profileViewModelHasWebsite) {
                        dirtyFlags4 |= 1048576L;
                    }
                    else {
                        dirtyFlags4 |= 524288L;
                    }
                }
            }

            if((dirtyFlags4 & 4353L) != 0L && profileViewModel != null) {
                profileViewModelStatsText = profileViewModel.getQuestCount();
            }

            if((dirtyFlags4 & 6145L) != 0L) {
                boolean profileViewModelTabsEnabled = false;
                if(profileViewModel != null) {
                    profileViewModelTabsEnabled = profileViewModel.getTabsEnabled();
                }

                if((dirtyFlags4 & 6145L) != 0L) {
                    if(profileViewModelTabsEnabled) {
                        dirtyFlags4 |= 65536L;
                        dirtyFlags4 |= 262144L;
                    }
                    else {
                        dirtyFlags4 |= 32768L;
                        dirtyFlags4 |= 131072L;
                    }
                }

                // The two colours swap. Tabs enabled gives followTextView
                // colorProfileNotificationNotActiveText and aboutTextView colorHashtagQuest, and
                // disabled gives the reverse.
                linksLayoutTintColorGref8 = profileViewModelTabsEnabled?getColorFromResource(this.followTextView, R.color.colorProfileNotificationNotActiveText):getColorFromResource(this.followTextView, R.color.colorHashtagQuest);
                aboutLayoutTintColorGref12 = profileViewModelTabsEnabled?getColorFromResource(this.aboutTextView, R.color.colorHashtagQuest):getColorFromResource(this.aboutTextView, R.color.colorProfileNotificationNotActiveText);
            }

            if((dirtyFlags4 & 4609L) != 0L && profileViewModel != null) {
                profileViewModelSubtitle = profileViewModel.getSubtitle();
            }

            // Mask 4101 (value 4, field id 92) feeds displayNameTextView and the toolbar title,
            // separately from the tab listeners.
            if((dirtyFlags4 & 4101L) != 0L && profileViewModel != null) {
                profileViewModelDisplayName = profileViewModel.getDisplayName();
            }
        }

        // Reached only when hasWebsite was read as true. isDeleted is read again because a change
        // to value 64 alone misses mask 4225, so the earlier read may have been skipped. In every
        // other case, including no presenter, statsLayoutVisible becomes false.
        if((dirtyFlags4 & 1048576L) != 0L) {
            if(profileViewModel != null) {
                profileViewModelIsDeleted = profileViewModel.isDeleted();
            }

            if((dirtyFlags4 & 4225L) != 0L) {
                if(profileViewModelIsDeleted) {
                    dirtyFlags4 |= 16384L;
                }
                else {
                    dirtyFlags4 |= 8192L;
                }
            }

            if(profileViewModelIsDeleted) {
                statsLayoutVisible = false;
            }
        }
        else {
            statsLayoutVisible = false;
        }

        int statsLayoutVisibilityAndroidViewViewGONE1 = 0;
        // Example: dirty value 64 with hasWebsite true and isDeleted false keeps
        // statsLayoutVisible true, so statsLayout is VISIBLE. isDeleted true or hasWebsite false
        // gives GONE.
        if((dirtyFlags4 & 4289L) != 0L) {
            if(!profileViewModelHasWebsite) {
                statsLayoutVisible = false;
            }

            if((dirtyFlags4 & 4289L) != 0L) {
                if(statsLayoutVisible) {
                    dirtyFlags4 |= 67108864L;
                }
                else {
                    dirtyFlags4 |= 33554432L;
                }
            }

            statsLayoutVisibilityAndroidViewViewGONE1 = statsLayoutVisible?View.VISIBLE:View.GONE;
        }

        if((dirtyFlags4 & 4101L) != 0L) {
            TextViewBindingAdapter.setText(this.displayNameTextView, profileViewModelDisplayName);
            this.toolbar.setTitle(profileViewModelDisplayName);
        }

        if((dirtyFlags4 & 4097L) != 0L) {
            this.aboutLayout.setOnClickListener(profileViewModelProfileTabListener10);
            this.linksLayout.setOnClickListener(profileViewModelQuestsTabListener11);
        }

        if((dirtyFlags4 & 6145L) != 0L) {
            this.aboutTextView.setTextColor(aboutLayoutTintColorGref12);
            this.followTextView.setTextColor(linksLayoutTintColorGref8);
        }

        // Targets as wired: following count to bioTextView, member since to locationTextView,
        // quest count to statsTextView, location to nameTextView and bio to appBar.
        if((dirtyFlags4 & 4105L) != 0L) {
            TextViewBindingAdapter.setText(this.bioTextView, profileViewModelFollowingCount);
        }

        if((dirtyFlags4 & 4129L) != 0L) {
            TextViewBindingAdapter.setText(this.locationTextView, profileViewModelMemberSince);
            this.memberSinceLayout.setVisibility(profileViewModelMemberSinceInt312);
        }

        if((dirtyFlags4 & 4289L) != 0L) {
            this.statsLayout.setVisibility(statsLayoutVisibilityAndroidViewViewGONE1);
        }

        if((dirtyFlags4 & 4353L) != 0L) {
            TextViewBindingAdapter.setText(this.statsTextView, profileViewModelStatsText);
        }

        if((dirtyFlags4 & 4225L) != 0L) {
            this.statsCountTextView.setVisibility(profileViewModelIsDeletedInt);
            // Both views take the same value, so they always appear or vanish together.
            this.headerImage.setVisibility(profileViewModelIsDeletedInt);
        }

        if((dirtyFlags4 & 4113L) != 0L) {
            TextViewBindingAdapter.setText(this.nameTextView, profileViewModelLocation);
        }

        if((dirtyFlags4 & 5121L) != 0L) {
            TextViewBindingAdapter.setText(this.appBar, profileViewModelBio);
            // The empty-string check above sets appBar to GONE when the bio is exactly "".
            this.appBar.setVisibility(bioVisibility);
        }

        if((dirtyFlags4 & 4609L) != 0L) {
            // loadUserAvatar receives getSubtitle for profileImage, or null when there is no
            // presenter.
            this.mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.profileImage, profileViewModelSubtitle);
        }

    }

    static {
        // Slots 17 to 27 are located by id; slots 0 to 16 are filled from the layout's tags.
        sViewsWithIds.put(R.id.userProfileAppBarLayout, 17);
        sViewsWithIds.put(R.id.collapsing_toolbar, 18);
        sViewsWithIds.put(R.id.userProfileSpaceView, 19);
        sViewsWithIds.put(R.id.userProfileLocationLay, 20);
        sViewsWithIds.put(R.id.userProfileScroll, 21);
        sViewsWithIds.put(R.id.userProfileTextLay, 22);
        sViewsWithIds.put(R.id.userExpandProfileDescriptionImageView, 23);
        sViewsWithIds.put(R.id.userProfileTabsLay, 24);
        sViewsWithIds.put(R.id.userProfileLine, 25);
        sViewsWithIds.put(R.id.userProfileViewPager, 26);
        sViewsWithIds.put(R.id.line, 27);
    }
}
