/*
 * Binds a ProfilePresenter2 to the profile screen: toolbar title, rating, view count, description,
 * location, avatar, truncated title text, and three tab headers with their click listeners and
 * highlight colours. setViewModel and the presenter's property notifications set bits in
 * mDirtyFlags, and requestRebind later runs executeBindings. That pass snapshots and clears the
 * bits, calls only the getters whose bits are set, and writes the results into the matching views.
 * Bit 0x200 from invalidateAll and bit 0x1 for a new or wholly changed presenter are part of every
 * update mask, so either one refreshes all fields. Avatar loading and title truncation go through
 * the BaseBindingAdapter taken from the binding component.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.custom.QuestViewPager;
import gl.quest.presenter.ProfilePresenter2;

public class ProfileFragmentBinding extends ProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 16 to 22 of the array mapBindings fills; the private constructor
     * reads those slots by index, so a slot number changed here must change in the matching cast
     * there.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296771, 16);
        sViewsWithIds.put(2131296383, 17);
        sViewsWithIds.put(R.id.profileSpaceView, 18);
        sViewsWithIds.put(R.id.profileScroll, 19);
        sViewsWithIds.put(R.id.profileTabsLay, 20);
        sViewsWithIds.put(R.id.profileViewPager, 21);
        sViewsWithIds.put(R.id.line, 22);
    }

    /**
     * Views written by executeBindings that ProfileBinding does not expose; they come from array
     * slots 0, 1, 2, 6, 8 and 10 to 15.
     */
    private final CoordinatorLayout coordinatorLayout;
    private final TextView ratingText;
    private final LinearLayout firstTabLayout;
    private final TextView firstTabText;
    private final LinearLayout secondTabLayout;
    private final TextView secondTabText;
    private final LinearLayout thirdTabLayout;
    private final TextView thirdTabText;
    private final TextView viewCountText;
    private final TextView descriptionText;
    private final TextView locationText;
    /**
     * Pending-change bits, guarded by synchronized(this): 0x1 presenter replaced or wholly
     * changed, 0x4 rating, 0x8 view count, 0x10 title text, 0x20 description, 0x40 location, 0x80
     * avatar, 0x100 selected tab, 0x200 full refresh. The constructor's call to invalidateAll
     * replaces the -1 start value with 0x200.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and returns a 23-slot array of the views it finds; the
     * private constructor then casts those slots by index.
     */
    public ProfileFragmentBinding(DataBindingComponent tmp0, View tmp1) {
        this(tmp0, tmp1, mapBindings(tmp0, tmp1, 23, sIncludes, sViewsWithIds));
    }

    private ProfileFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] tmp0) {
        // The local field count of 1 matches the single observed object: the presenter, registered
        // as index 0 in setViewModel.
        super(bindingComponent, root, 1
                , (CollapsingToolbarLayout) tmp0[17]
                , (ImageView) tmp0[22]
                , (AppBarLayout) tmp0[16]
                , (CircleImageView) tmp0[9]
                , (LinearLayout) tmp0[7]
                , (LinearLayout) tmp0[5]
                , (NestedScrollView) tmp0[19]
                , (View) tmp0[18]
                , (LinearLayout) tmp0[20]
                , (QuestViewPager) tmp0[21]
                , (Toolbar) tmp0[3]
                , (TextView) tmp0[4]);
        // Checks that a binding component is present, because executeBindings calls
        // getBaseBindingAdapter on it for the avatar and the truncated title.
        ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        this.coordinatorLayout = (CoordinatorLayout) tmp0[0];
        // Each view that this binding writes, plus the root layout, has its tag set to null once
        // it has been taken from the array.
        this.coordinatorLayout.setTag(null);
        this.ratingText = (TextView) tmp0[1];
        this.ratingText.setTag(null);
        this.firstTabLayout = (LinearLayout) tmp0[10];
        this.firstTabLayout.setTag(null);
        this.firstTabText = (TextView) tmp0[11];
        this.firstTabText.setTag(null);
        this.secondTabLayout = (LinearLayout) tmp0[12];
        this.secondTabLayout.setTag(null);
        this.secondTabText = (TextView) tmp0[13];
        this.secondTabText.setTag(null);
        this.thirdTabLayout = (LinearLayout) tmp0[14];
        this.thirdTabLayout.setTag(null);
        this.thirdTabText = (TextView) tmp0[15];
        this.thirdTabText.setTag(null);
        this.viewCountText = (TextView) tmp0[2];
        this.viewCountText.setTag(null);
        this.descriptionText = (TextView) tmp0[6];
        this.descriptionText.setTag(null);
        this.locationText = (TextView) tmp0[8];
        this.locationText.setTag(null);
        this.avatarView.setTag(null);
        this.tabsLayout.setTag(null);
        this.followersLayout.setTag(null);
        this.toolbar.setTag(null);
        this.titleText.setTag(null);
        // Ties this binding to the root view so it can be found from that view. This happens
        // before invalidateAll schedules the first pass.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes every bound view even if no
        // presenter is ever set.
        invalidateAll();
    }

    /**
     * Only stores the view; unlike setViewModel it sets no dirty bit and requests no rebind.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x200 alone matches every update mask in executeBindings,
            // so any earlier partial bits would add nothing.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so a bit set on another thread is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any other id, telling the caller this layout has no such variable.
        boolean variableSet = true;
        // 51 is the id of the header view variable, 72 the id of the view model variable
        if (51 == variableId) {
            setHeaderView((View) variable);
        }
        else if (72 == variableId) {
            setViewModel((ProfilePresenter2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ProfilePresenter2 viewModel) {
        // Registers the presenter as observed local field 0, so its property notifications reach
        // onFieldChange; any registration for a previous presenter is replaced.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in every update mask, so a new presenter makes every bound view refresh.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same variable id 72 as setVariable, so observers of this binding learn that the
        // presenter changed.
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the presenter, is observed; any other index reports no change.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModel((ProfilePresenter2) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a presenter property id to its dirty bit and returns true once that bit is set. For
     * example, id 65 sets 0x4, which only the rating mask 0x205 contains, so only ratingText is
     * rewritten. Unknown ids return false and schedule nothing.
     */
    private boolean onChangeViewModel(ProfilePresenter2 viewModel, int fieldId) {
        // Id 0 is handled like a new presenter: it sets 0x1, so every value is read again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 100) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        View.OnClickListener viewModelOnFirstQuestsClick = null;
        String viewModelTitle = null;
        boolean viewModelDescriptionIsEmpty = false;
        String viewModelRating = null;
        boolean viewModelStreetAndPostCodeIsEmpty = false;
        String viewModelAvatarUrl = null;
        int viewModelStreetAndPostCodeViewGONEViewVISIBLE = 0;
        int viewModelDescriptionViewGONEViewVISIBLE = 0;
        android.view.View.OnClickListener viewModelOnThirdFollowingsClick = null;
        String viewModelGetPerson = null;
        int viewModelGetSelectedTab = 0;
        int firstTabTextColor = 0;
        int secondTabTextColor = 0;
        int thirdTabTextColor = 0;
        String viewModelDescription = null;
        String viewModelViewCountString = null;
        String viewModelGetStreetAndPostCode = null;
        View.OnClickListener viewModelOnSecondFollowersClick = null;
        // Takes the pending bits and clears them in one locked step; changes that arrive during
        // this pass set fresh bits and lead to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one presenter. When it is null, the
        // defaults stay in place: null strings, tab index 0 and false flags.
        ProfilePresenter2 viewModel = this.viewModel;

        // 0x3fd is the union of all the read masks below, so nothing is read when no relevant bit
        // is set.
        if ((dirtyFlags & 0x3fdL) != 0) {

            // The toolbar name and the three tab listeners have no bit of their own, so they
            // refresh only with a new presenter or a full invalidation.
            if ((dirtyFlags & 0x201L) != 0) {

                if (viewModel != null) {
                    // read viewModel.createSecondTabClickListener()
                    viewModelOnSecondFollowersClick = viewModel.createSecondTabClickListener();
                    // read viewModel.name
                    viewModelTitle = viewModel.getName();
                    // read viewModel.createThirdTabClickListener()
                    viewModelOnThirdFollowingsClick = viewModel.createThirdTabClickListener();
                    // read viewModel.createFirstTabClickListener()
                    viewModelOnFirstQuestsClick = viewModel.createFirstTabClickListener();
                }
            }
            if ((dirtyFlags & 0x211L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelGetPerson = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {

                if (viewModel != null) {
                    // read viewModel.rating
                    viewModelRating = viewModel.getRating();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                    // Only a description exactly equal to "" gives GONE; a null description,
                    // including the case with no presenter, is not equal to "" and leaves the
                    // layout VISIBLE.
                    if (viewModel != null) {
                        // read viewModel.description
                        viewModelDescription = viewModel.getDescription();
                    }
                    // read viewModel.description == ""
                    viewModelDescriptionIsEmpty = ("").equals(viewModelDescription);
                    // The bits recorded here lie above 0x3ff, outside every mask tested
                    // afterwards, so they do not change which views get written.
                    if((dirtyFlags & 0x221L) != 0) {
                        if(viewModelDescriptionIsEmpty) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }
                    // read viewModel.description == "" ? View.GONE : View.VISIBLE
                    viewModelDescriptionViewGONEViewVISIBLE = viewModelDescriptionIsEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x209L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.viewCount
                        viewModelViewCountString = viewModel.getViewCount();
                    }
            }
            // Same rule as the description: a location of exactly "" hides tabsLayout, and
            // anything else, null included, shows it.
            if ((dirtyFlags & 0x241L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.location
                        viewModelGetStreetAndPostCode = viewModel.getLocation();
                    }
                    // read viewModel.location == ""
                    viewModelStreetAndPostCodeIsEmpty = ("").equals(viewModelGetStreetAndPostCode);

                if ((dirtyFlags & 0x241L) != 0) {

                        if(viewModelStreetAndPostCodeIsEmpty) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                }
                        // read viewModel.location == "" ? View.GONE : View.VISIBLE
                        viewModelStreetAndPostCodeViewGONEViewVISIBLE = viewModelStreetAndPostCodeIsEmpty ? View.GONE : View.VISIBLE;
            }
            // pageIndex 0, 1 and 2 highlight the first, second and third tab. Any other value,
            // such as 3, leaves all three in the inactive colour. With no presenter the index
            // stays 0, so the first tab is highlighted.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pageIndex
                        viewModelGetSelectedTab = viewModel.getPageIndex();
                    }
                    boolean secondTabSelected = viewModelGetSelectedTab == 1;
                    boolean firstTabSelected = viewModelGetSelectedTab == 0;
                    boolean thirdTabSelected = viewModelGetSelectedTab == 2;
                if((dirtyFlags & 0x301L) != 0) {
                    dirtyFlags |= secondTabSelected ? 0x8000L : 0x4000L;
                }
                if((dirtyFlags & 0x301L) != 0) {
                    dirtyFlags |= firstTabSelected ? 0x2000L : 0x1000L;
                }
                if((dirtyFlags & 0x301L) != 0) {
                    dirtyFlags |= thirdTabSelected ? 0x800L : 0x400L;
                }
                    // the selected tab is highlighted, the others use the inactive color
                    secondTabTextColor = secondTabSelected ? getColorFromResource(this.secondTabText, R.color.colorHashtagQuest) : getColorFromResource(this.secondTabText, R.color.colorProfileNotificationNotActiveText);
                    firstTabTextColor = firstTabSelected ? getColorFromResource(this.firstTabText, R.color.colorHashtagQuest) : getColorFromResource(this.firstTabText, R.color.colorProfileNotificationNotActiveText);
                    thirdTabTextColor = thirdTabSelected ? getColorFromResource(this.thirdTabText, R.color.colorHashtagQuest) : getColorFromResource(this.thirdTabText, R.color.colorProfileNotificationNotActiveText);
            }
            if ((dirtyFlags & 0x281L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.skills (the avatar url)
                        viewModelAvatarUrl = viewModel.getSkills();
                    }
            }
        }
        // Each write block uses the same mask as its read block, so a view is written only in a
        // pass that also read its value.
        if ((dirtyFlags & 0x205L) != 0) {

            TextViewBindingAdapter.setText(this.ratingText, viewModelRating);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            this.firstTabLayout.setOnClickListener(viewModelOnFirstQuestsClick);
            this.secondTabLayout.setOnClickListener(viewModelOnSecondFollowersClick);
            this.thirdTabLayout.setOnClickListener(viewModelOnThirdFollowingsClick);
            this.toolbar.setTitle(viewModelTitle);
        }
        // The three text colours are always written together, since all three depend on the single
        // selected index.
        if ((dirtyFlags & 0x301L) != 0) {

            this.firstTabText.setTextColor(firstTabTextColor);
            this.secondTabText.setTextColor(secondTabTextColor);
            this.thirdTabText.setTextColor(thirdTabTextColor);
        }
        if ((0x209L & dirtyFlags) != 0) {

            TextViewBindingAdapter.setText(this.viewCountText, viewModelViewCountString);
        }
        if ((0x221L & dirtyFlags) != 0) {

            TextViewBindingAdapter.setText(this.descriptionText, viewModelDescription);
            // followersLayout's visibility follows the description text: GONE exactly when the
            // description is "".
            this.followersLayout.setVisibility(viewModelDescriptionViewGONEViewVISIBLE);
        }
        if ((0x241L & dirtyFlags) != 0) {

            TextViewBindingAdapter.setText(this.locationText, viewModelGetStreetAndPostCode);
            // tabsLayout's visibility follows the location text computed above.
            this.tabsLayout.setVisibility(viewModelStreetAndPostCodeViewGONEViewVISIBLE);
        }
        if ((0x281L & dirtyFlags) != 0) {

            // Passes the avatar view and URL to BaseBindingAdapter.loadUserAvatar; the URL is null
            // when no presenter is set.
            this.mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatarView, viewModelAvatarUrl);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            // The title string is handed to BaseBindingAdapter.setTruncatedText rather than set
            // directly on titleText.
            this.mBindingComponent.getBaseBindingAdapter().setTruncatedText(this.titleText, viewModelGetPerson);
        }
    }
}
