/*
 * Connects an EditProfileViewModel to the edit-profile screen: the profile text fields, avatar,
 * header name, toolbar, buttons, progress bar and content container. Setting the view model, or a
 * change reported on it or on any of its seven ObservableField values, sets a bit in mDirtyFlags
 * under synchronized(this) and requests a rebind. executeBindings then takes and clears those
 * bits, rereads only the groups they select, and writes the results into the views. Registration
 * slots 0 to 6 track the current fullName, avatar, email, phone, position, description and
 * location fields, and slot 7 tracks the view model itself, so a field the model swaps out is
 * followed on the next pass. The loading flag switches between the progress bar and the content
 * container, and the save view's listener mCallback is built with this binding as its
 * ItemClickCallback, whose onItemClick calls viewModel.save().
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.listener.PositionClickListener;
import gl.quest.presenter.EditProfileViewModel;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Concrete binding over ActivityEditProfileBinding, which holds the publicly named views and
 * mViewModel. This class adds the views that have no superclass field and serves as the
 * ItemClickCallback behind the save click.
 */
public class EditProfileBinding extends ActivityEditProfileBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression, mapped to indices 18 to 42 of the bindings
     * array. Indices 0 to 17 are the tagged views read in the constructor, making 43 entries in
     * all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.editProfileBody, 18);
        sViewsWithIds.put(R.id.editProfileNameLay, 19);
        sViewsWithIds.put(R.id.editProfileNameTextView, 20);
        sViewsWithIds.put(R.id.editProfileNameLine, 21);
        sViewsWithIds.put(R.id.editProfilePositionLay, 22);
        sViewsWithIds.put(R.id.editProfilePositionTextView, 23);
        sViewsWithIds.put(R.id.editProfilePositionLine, 24);
        sViewsWithIds.put(R.id.editProfileLocationLay, 25);
        sViewsWithIds.put(R.id.editProfileLocationTextView, 26);
        sViewsWithIds.put(R.id.editProfileLocationLine, 27);
        sViewsWithIds.put(R.id.editProfilePhoneLay, 28);
        sViewsWithIds.put(R.id.editProfilePhoneTextView, 29);
        sViewsWithIds.put(R.id.editProfilePhoneLine, 30);
        sViewsWithIds.put(R.id.editProfileDescribeLay, 31);
        sViewsWithIds.put(R.id.editProfileDescribeTextView, 32);
        sViewsWithIds.put(R.id.editProfileDescribeLine, 33);
        sViewsWithIds.put(R.id.editProfileSecurityLay, 34);
        sViewsWithIds.put(R.id.editProfileEmailTitleTextView, 35);
        sViewsWithIds.put(R.id.editProfileSkillsLay, 36);
        sViewsWithIds.put(R.id.editProfilePencilProgressBar, 37);
        sViewsWithIds.put(R.id.editProfileSkillsFlowLayout, 38);
        sViewsWithIds.put(R.id.skillsLinkedinRelativeLayout, 39);
        sViewsWithIds.put(R.id.skillsLinkedinButton, 40);
        sViewsWithIds.put(R.id.editProfileSkillsMainLay, 41);
        sViewsWithIds.put(R.id.editProfileSkillsContainer, 42);
    }
    // views
    private final RelativeLayout mRootLayout;
    /**
     * These views have no public field in the superclass and come from bindings indices 17, 2, 3,
     * 5 and 6: the logout button, the header name shown truncated, the save view, the loading
     * spinner and the container hidden while loading.
     */
    private final Button mLogoutButton;
    private final TextView mNameView;
    private final TextView mSaveView;
    private final ProgressBar mProgressBar;
    private final FrameLayout mContentContainer;
    // variables
    private long mDirtyFlags = -1;
    // values
    private final android.view.View.OnClickListener mCallback;
    // text watchers currently attached: description, location, full name, phone, position
    private final TextWatcher[] mAttachedWatchers = new TextWatcher[5];

    /**
     * Swaps the watcher kept in a slot for a new one on the given view: it removes whatever this
     * slot last attached, records the new watcher, then adds it, so a new view model's watchers
     * replace the old ones instead of piling up. Each slot must stay paired with the same view, as
     * the five calls in executeBindings do, or a watcher would be removed from the wrong field.
     */
    private void replaceWatcher(int slot, TextView view, TextWatcher watcher) {
        view.removeTextChangedListener(mAttachedWatchers[slot]);
        mAttachedWatchers[slot] = watcher;
        view.addTextChangedListener(watcher);
    }

    /**
     * Builds the 43-entry bindings array by walking root. Each tagged view goes at its tag's index
     * and each id-only view at the index given in sViewsWithIds, and the array is then handed to
     * the private constructor.
     */
    public EditProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }

    private EditProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable registration slots, matching ids 0 to 7 used by
        // onFieldChange and updateRegistration. The remaining arguments give each public
        // superclass view its bindings index.
        super(bindingComponent, root, 8, (AppCompatEditText) bindings[12], (RelativeLayout) bindings[31], (View) bindings[33], (TextView) bindings[32], (TextView) bindings[13], (TextView) bindings[35], (CircleImageView) bindings[7], (AppCompatEditText) bindings[10], (RelativeLayout) bindings[25], (View) bindings[27], (TextView) bindings[26], (AppCompatEditText) bindings[8], (RelativeLayout) bindings[19], (View) bindings[21], (TextView) bindings[20], (ImageButton) bindings[15], (ProgressBar) bindings[37], (AppCompatEditText) bindings[11], (RelativeLayout) bindings[28], (View) bindings[30], (TextView) bindings[29], (AppCompatEditText) bindings[9], (RelativeLayout) bindings[22], (View) bindings[24], (TextView) bindings[23], (Button) bindings[14], (LinearLayout) bindings[34], (FrameLayout) bindings[42], (FlowLayout) bindings[38], (LinearLayout) bindings[36], (RelativeLayout) bindings[41], (FrameLayout) bindings[4], (NestedScrollView) bindings[18], (TextView) bindings[40], (LinearLayout) bindings[16], (RelativeLayout) bindings[39], (Toolbar) bindings[1]);
        // Fails fast if no DataBindingComponent providing BaseBindingAdapter was supplied, because
        // executeBindings calls mBindingComponent.getBaseBindingAdapter() for the avatar and the truncated name.
        this.ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        // Clears the binding tags that mapBindings used to find these views, now that each view is
        // held in a field.
        this.descriptionEditText.setTag(null);
        this.emailTextView.setTag(null);
        this.avatarImageView.setTag(null);
        this.locationEditText.setTag(null);
        this.nameEditText.setTag(null);
        this.cancelButton.setTag(null);
        this.phoneEditText.setTag(null);
        this.positionEditText.setTag(null);
        this.resetEmailButton.setTag(null);
        // The root layout sits at index 0 and has no superclass field, so it is kept here.
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mLogoutButton = (Button) bindings[17];
        this.mLogoutButton.setTag(null);
        this.mNameView = (TextView) bindings[2];
        this.mNameView.setTag(null);
        this.mSaveView = (TextView) bindings[3];
        this.mSaveView.setTag(null);
        this.mProgressBar = (ProgressBar) bindings[5];
        this.mProgressBar.setTag(null);
        this.mContentContainer = (FrameLayout) bindings[6];
        this.mContentContainer.setTag(null);
        this.pickImageLayout.setTag(null);
        this.linkedinLayout.setTag(null);
        this.toolbar.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from the root.
        this.setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this, 1);
        // invalidate all
        invalidateAll();
    }

    /**
     * Reports pending work while any dirty bit remains. executeBindings zeroes the bits, and the
     * constructor's invalidateAll leaves 0x200 set until the first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 72, the view model. Any other id returns false so the caller knows
     * it was not handled, and a value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 72: viewModel variable id
        if (72 == variableId) {
            setViewModel((EditProfileViewModel)variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Listens to the new view model through slot 7, stores it and sets bit 0x80. Every group mask
     * in executeBindings contains 0x80, so the next pass rereads all view-model values and
     * reattaches listeners and watchers. For example, 0x80 & 0x281 is 0x80, so the name is
     * refreshed. Only the save click, keyed on 0x200 alone, is left as it was.
     */
    @Override
    public void setViewModel(EditProfileViewModel ViewModel) {
        updateRegistration(7, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells anyone observing this binding that variable 72 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    /**
     * Routes a change from a registration slot to its handler. Returning true tells the base class
     * that the change dirtied this binding and a rebind is needed; unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNameText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeAvatarText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeEmailText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangePhoneText((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangePositionText((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeDescribeText((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeLocationText((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeViewModel((EditProfileViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * An ObservableField reports a value change with field id 0, so only that id counts here. The
     * seven field handlers differ only in their bit: name 0x1, avatar 0x2, email 0x4, phone 0x8,
     * position 0x10, description 0x20 and location 0x40. Each bit selects just its own group in
     * executeBindings.
     */
    private boolean onChangeNameText(ObservableField<String> NameText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvatarText(ObservableField<String> AvatarText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailText(ObservableField<String> EmailText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePhoneText(ObservableField<String> PhoneText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePositionText(ObservableField<String> PositionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescribeText(ObservableField<String> DescribeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLocationText(ObservableField<String> LocationText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 0 means the whole view model changed and sets 0x80, which rereads every group. Id 89 sets
     * only 0x100, which lies in the 0x380 mask alone, so just the loading visibility is
     * recomputed. Changes to any other property of the view model are ignored.
     */
    private boolean onChangeViewModel(EditProfileViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // 89: loading property id
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the dirty bits under the lock before touching any view. A change that
     * arrives during this pass therefore sets fresh bits and triggers another pass instead of
     * being wiped. Values are read into locals first and written to views afterwards, and each
     * write is gated by the same mask as its read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelLogoutClickListener = null;
        TextWatcher viewModelPositionWatcher = null;
        android.view.View.OnClickListener viewModelCancelClickListener = null;
        boolean viewModelLoadingBoolean = false;
        android.view.View.OnClickListener viewModelPickImageClickListener = null;
        android.view.View.OnClickListener viewModelResetEmailClickListener = null;
        TextWatcher viewModelLocationWatcher = null;
        TextWatcher viewModelFullNameWatcher = null;
        android.view.View.OnClickListener viewModelLinkedInClickListener = null;
        java.lang.String nameTextString = null;
        java.lang.String avatarTextString = null;
        java.lang.String locationTextString = null;
        gl.quest.presenter.EditProfileViewModel viewModel = mViewModel;
        java.lang.String emailTextString = null;
        java.lang.String phoneTextString = null;
        java.lang.String positionTextString = null;
        java.lang.String describeTextString = null;
        java.lang.String viewModelEmptyText = null;
        TextWatcher viewModelPhoneWatcher = null;
        TextWatcher viewModelDescriptionWatcher = null;
        // Visibility values for the progress bar and content container. They keep 0, which equals
        // View.VISIBLE, when the loading group is skipped, but in that case they are not written
        // either.
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        int viewModelLoadingViewGONEViewVISIBLE = 0;

        // 0x3ff covers bits 0 to 9, so any pending change enters the read phase. Bits 10 to 13 are
        // only set inside it.
        if ((dirtyFlags & 0x3ffL) != 0) {

                // 0x280 means a new view model (0x80) or a full invalidate (0x200). Only then are
                // listeners, watchers and the toolbar text fetched again.
                if ((dirtyFlags & 0x280L) != 0) {

                        // With no view model every local here stays null, and those nulls are then
                        // pushed into the views, clearing click listeners and text.
                        if (viewModel != null) {
                            // read viewModel.fullNameWatcher
                            viewModelFullNameWatcher = viewModel.getFullNameWatcher();
                            // read viewModel.descriptionWatcher
                            viewModelDescriptionWatcher = viewModel.getDescriptionWatcher();
                            // read viewModel.logoutClickListener
                            viewModelLogoutClickListener = viewModel.getLogoutClickListener();
                            // read viewModel.locationWatcher
                            viewModelLocationWatcher = viewModel.getLocationWatcher();
                            // read viewModel.positionWatcher
                            viewModelPositionWatcher = viewModel.getPositionWatcher();
                            // read viewModel.emptyText
                            viewModelEmptyText = viewModel.getEmptyText();
                            // read viewModel.phoneWatcher
                            viewModelPhoneWatcher = viewModel.getPhoneWatcher();
                            // read viewModel.pickImageClickListener
                            viewModelPickImageClickListener = viewModel.getPickImageClickListener();
                            // read viewModel.linkedInClickListener
                            viewModelLinkedInClickListener = viewModel.getLinkedInClickListener();
                            // read viewModel.cancelClickListener
                            viewModelCancelClickListener = viewModel.getCancelClickListener();
                            // read viewModel.resetEmailClickListener
                            viewModelResetEmailClickListener = viewModel.getResetEmailClickListener();
                        }
                }
                // Entered for a name change (0x1) or the 0x280 cases. For example, a set on the
                // bound fullName field sets 0x1, and 0x1 & 0x281 is nonzero, so only this group
                // and its view writes run.
                if ((dirtyFlags & 0x281L) != 0) {
                        ObservableField<String> nameText = null;

                        if (viewModel != null) {
                            // read viewModel.fullName
                            nameText = viewModel.getFullNameObservable();
                        }

                        // Points slot 0 at the current fullName field, so later changes to it
                        // arrive through onChangeNameText. Passing null drops the slot's listener.
                        updateRegistration(0, nameText);


                        if (nameText != null) {
                            // read viewModel.fullName.get()
                            nameTextString = nameText.get();
                        }
                }
                // Avatar (0x2), email (0x4), phone (0x8), position (0x10), description (0x20) and
                // location (0x40) repeat the same fetch, register and get sequence in slots 1 to
                // 6, each also entered on 0x280.
                if ((dirtyFlags & 0x282L) != 0) {
                        ObservableField<String> avatarText = null;

                        if (viewModel != null) {
                            // read viewModel.avatar
                            avatarText = viewModel.getAvatarObservable();
                        }

                        updateRegistration(1, avatarText);


                        if (avatarText != null) {
                            // read viewModel.avatar.get()
                            avatarTextString = avatarText.get();
                        }
                }
                if ((dirtyFlags & 0x284L) != 0) {
                        ObservableField<String> emailText = null;

                        if (viewModel != null) {
                            // read viewModel.email
                            emailText = viewModel.getEmailObservable();
                        }

                        updateRegistration(2, emailText);


                        if (emailText != null) {
                            // read viewModel.email.get()
                            emailTextString = emailText.get();
                        }
                }
                if ((dirtyFlags & 0x288L) != 0) {
                        ObservableField<String> phoneText = null;

                        if (viewModel != null) {
                            // read viewModel.phone
                            phoneText = viewModel.getPhoneObservable();
                        }

                        updateRegistration(3, phoneText);


                        if (phoneText != null) {
                            // read viewModel.phone.get()
                            phoneTextString = phoneText.get();
                        }
                }
                if ((dirtyFlags & 0x290L) != 0) {
                        ObservableField<String> positionText = null;

                        if (viewModel != null) {
                            // read viewModel.position
                            positionText = viewModel.getPositionObservable();
                        }

                        updateRegistration(4, positionText);


                        if (positionText != null) {
                            // read viewModel.position.get()
                            positionTextString = positionText.get();
                        }
                }
                if ((dirtyFlags & 0x2a0L) != 0) {
                        ObservableField<String> describeText = null;

                        if (viewModel != null) {
                            // read viewModel.describe
                            describeText = viewModel.getDescriptionObservable();
                        }

                        updateRegistration(5, describeText);


                        if (describeText != null) {
                            // read viewModel.describe.get()
                            describeTextString = describeText.get();
                        }
                }
                if ((dirtyFlags & 0x2c0L) != 0) {
                        ObservableField<String> locationText = null;

                        if (viewModel != null) {
                            // read viewModel.location
                            locationText = viewModel.getLocationObservable();
                        }

                        updateRegistration(6, locationText);


                        if (locationText != null) {
                            // read viewModel.location.get()
                            locationTextString = locationText.get();
                        }
                }
                // Entered for a loading change (0x100), a new view model or an invalidate.
                // safeUnbox turns a null Boolean, including the null used when there is no view
                // model, into false, so the screen defaults to showing content.
                if ((dirtyFlags & 0x380L) != 0) {

                        // read viewModel.loading
                        viewModelLoadingBoolean = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getLoading() : null);

                        // Bits 0x400 to 0x2000 record which loading branch was taken, as listed in
                        // the flag map at the end.
                        if ((dirtyFlags & 0x380L) != 0) {
                                // For example, loading true makes the progress bar VISIBLE and the
                                // content container GONE; false gives the reverse.
                                if(viewModelLoadingBoolean) {
                                        dirtyFlags |= 0x800L;
                                            dirtyFlags |= 0x2000L;
                                }
                                else {
                                        dirtyFlags |= 0x400L;
                                            dirtyFlags |= 0x1000L;
                                }
                        }


                                // read viewModel.loading ? View.GONE : View.VISIBLE
                                viewModelLoadingViewGONEViewVISIBLE = ((viewModelLoadingBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                                // read viewModel.loading ? View.VISIBLE : View.GONE
                                viewModelLoadingViewVISIBLEViewGONE = ((viewModelLoadingBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x2a0L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when its current text already
            // has the same content, so rebinding an unchanged value does not reset the field.
            TextViewBindingAdapter.setText(this.descriptionEditText, describeTextString);
        }
        // This block runs only on a new view model or an invalidate. A watcher or listener that
        // the model replaces without a whole-model notification (field id 0) is therefore not
        // picked up.
        if ((dirtyFlags & 0x280L) != 0) {

                // addTextChangedListener adds the watcher and does not replace it, so the
                // previously attached watcher is removed before the new one is added.
                replaceWatcher(0, this.descriptionEditText, viewModelDescriptionWatcher);
                replaceWatcher(1, this.locationEditText, viewModelLocationWatcher);
                replaceWatcher(2, this.nameEditText, viewModelFullNameWatcher);
                this.cancelButton.setOnClickListener(viewModelCancelClickListener);
                replaceWatcher(3, this.phoneEditText, viewModelPhoneWatcher);
                replaceWatcher(4, this.positionEditText, viewModelPositionWatcher);
                this.resetEmailButton.setOnClickListener(viewModelResetEmailClickListener);
                this.mLogoutButton.setOnClickListener(viewModelLogoutClickListener);
                this.pickImageLayout.setOnClickListener(viewModelPickImageClickListener);
                this.linkedinLayout.setOnClickListener(viewModelLinkedInClickListener);
                this.toolbar.setTitle(viewModelEmptyText);
        }
        if ((dirtyFlags & 0x284L) != 0) {

            TextViewBindingAdapter.setText(this.emailTextView, emailTextString);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            // loadUserAvatar comes from the BaseBindingAdapter on the binding component checked in
            // the constructor. It receives null when there is no view model or no avatar value.
            this.mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatarImageView, avatarTextString);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {

            TextViewBindingAdapter.setText(this.locationEditText, locationTextString);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            TextViewBindingAdapter.setText(this.nameEditText, nameTextString);
                // The same name also feeds the header view through setTruncatedText, so the field
                // and the header change together on each name change.
                this.mBindingComponent.getBaseBindingAdapter().setTruncatedText(this.mNameView, nameTextString);
        }
        if ((dirtyFlags & 0x288L) != 0) {

            TextViewBindingAdapter.setText(this.phoneEditText, phoneTextString);
        }
        if ((dirtyFlags & 0x290L) != 0) {

            TextViewBindingAdapter.setText(this.positionEditText, positionTextString);
        }
        // 0x200 is set only by invalidateAll, so the save click is attached after construction or
        // an explicit invalidateAll and not on setViewModel. It needs no view-model value because
        // onItemClick reads mViewModel at click time.
        if ((dirtyFlags & 0x200L) != 0) {

            this.mSaveView.setOnClickListener(mCallback);
        }
        // Exactly one of the progress bar and the content container is visible, chosen from the
        // loading value computed above.
        if ((dirtyFlags & 0x380L) != 0) {

            this.mProgressBar.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
                this.mContentContainer.setVisibility(viewModelLoadingViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void onItemClick(int position, android.view.View positionView) {
        // localize variables for thread safety
        gl.quest.presenter.EditProfileViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            // Save runs only when a view model is bound. The position and view passed in are not
            // used, so a click with no view model does nothing.
            viewModel.save();
        }
    }
    /**
     * Assigns 0x200 rather than ORing it in. Every group mask includes 0x200, so the next pass
     * refreshes everything anyway and other pending bits need not be kept. The constructor relies
     * on this for the first full bind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.fullName
        flag 1 (0x2L): viewModel.avatar
        flag 2 (0x4L): viewModel.email
        flag 3 (0x8L): viewModel.phone
        flag 4 (0x10L): viewModel.position
        flag 5 (0x20L): viewModel.describe
        flag 6 (0x40L): viewModel.location
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): viewModel.loading
        flag 9 (0x200L): null
        flag 10 (0x400L): viewModel.loading is false
        flag 11 (0x800L): viewModel.loading is true
        flag 12 (0x1000L): viewModel.loading is false
        flag 13 (0x2000L): viewModel.loading is true
    flag mapping end*/
}
