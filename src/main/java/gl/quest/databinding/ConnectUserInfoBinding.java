/*
 * Binds a ProfileContactPresenter to a contact card, setting its labels, click listeners, avatar
 * and the enabled or disabled look of its phone and link rows. setViewModel registers the
 * presenter as observed field 0. Each property change it reports reaches onFieldChange, which
 * turns the field id into one bit of mDirtyFlags. executeBindings takes and clears those bits
 * under the object lock, calls only the getters whose masks are hit and writes only the matching
 * views. Value 1 (new presenter) and value 1024 (invalidateAll) are in every mask, so either one
 * refreshes every view.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.presenter.ProfileContactPresenter;

public class ConnectUserInfoBinding extends UserProfileBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot indexes for views located by id rather than by the layout's binding tags; filled in the
     * static block.
     */
    private static final SparseIntArray sViewsWithIds;

    private final TextView connectTitleTextView;
    private final TextView connectSubtitleTextView;
    private final LinearLayout phoneLayout;
    private final FrameLayout phoneIconLayout;
    private final TextView linkedinTextView;
    private final FrameLayout linkedinLayout;
    private final TextView phoneTextView;
    private final FrameLayout phoneIconLayoutOverlay;
    /**
     * Values 1 to 512 come from presenter changes and 1024 from invalidateAll. It holds -1 only
     * until the constructor calls invalidateAll, and every read or write happens inside
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public ConnectUserInfoBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the size of the bindings array, so mapBindings fills slots 0 to 12 and the private
        // constructor reads them by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ConnectUserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved in the base class: the presenter, which setViewModel
        // registers as field 0.
        super(bindingComponent, root, 1, (CircleImageView)bindings[4], (LinearLayout)bindings[12], (RelativeLayout)bindings[0], (TextView)bindings[3], (TextView)bindings[1]);
        // Fails early when no component is given, because executeBindings calls
        // mBindingComponent.getBaseBindingAdapter() to load the avatar.
        this.ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        // Each mapped view has its tag cleared once it has been read from the bindings array.
        this.avatarImage.setTag((Object)null);
        this.connectTitleTextView = (TextView)bindings[10];
        this.connectTitleTextView.setTag((Object)null);
        this.connectSubtitleTextView = (TextView)bindings[11];
        this.connectSubtitleTextView.setTag((Object)null);
        this.phoneLayout = (LinearLayout)bindings[2];
        this.phoneLayout.setTag((Object)null);
        this.phoneIconLayout = (FrameLayout)bindings[5];
        this.phoneIconLayout.setTag((Object)null);
        this.linkedinTextView = (TextView)bindings[6];
        this.linkedinTextView.setTag((Object)null);
        this.linkedinLayout = (FrameLayout)bindings[7];
        this.linkedinLayout.setTag((Object)null);
        this.phoneTextView = (TextView)bindings[8];
        this.phoneTextView.setTag((Object)null);
        this.phoneIconLayoutOverlay = (FrameLayout)bindings[9];
        this.phoneIconLayoutOverlay.setTag((Object)null);
        this.rootLayout.setTag((Object)null);
        this.nameText.setTag((Object)null);
        this.subtitleText.setTag((Object)null);
        // invalidateAll schedules a first full pass even before a presenter is set. That pass
        // writes null texts and listeners and the looks that a false flag selects.
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * True while any dirty bit is set, which includes the whole time from construction until the
     * first executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 72 is the only accepted id. Any other id returns false and changes nothing, and a
        // non-null value of another type throws ClassCastException at the cast.
        if(72 == variableId) {
            this.setViewModel((ProfileContactPresenter)variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setViewModel(ProfileContactPresenter viewModel) {
        // Registers the presenter as local field 0, so its later property changes arrive through
        // onFieldChange with localFieldId 0.
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // notifyPropertyChanged tells observers of this binding that variable 72 changed.
        // requestRebind then schedules executeBindings instead of running it immediately.
        this.notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs the flags. 1024 alone lies in every read and write mask, so
            // every view is rewritten.
            this.mDirtyFlags = 1024L;
        }

        this.requestRebind();
    }

    /**
     * Turns a presenter field id into one dirty bit and returns true so a rebind is requested; an
     * unknown id returns false. Example: id 92 sets 2, and 1027 (1024 + 2 + 1) is the only mask
     * that contains 2, so only getName is reread and written to subtitleText.
     */
    private boolean onUserInfoChanged(ProfileContactPresenter presenter, int id) {
        if(id == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        else if(id == 92) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
        else if(id == 80) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
        else if(id == 100) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
        else if(id == 94) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        }
        else if(id == 98) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
                return true;
            }
        }
        else if(id == 53) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
                return true;
            }
        }
        else if(id == 78) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
                return true;
            }
        }
        else if(id == 1) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
                return true;
            }
        }
        else if(id == 38) {
            synchronized(this) {
                this.mDirtyFlags |= 512L;
                return true;
            }
        }
        else {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onUserInfoChanged((ProfileContactPresenter)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Copying and clearing the flags under the lock means a change reported while views are being
     * written sets fresh bits and triggers another pass, so it is not lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags1;
        synchronized(this) {
            dirtyFlags1 = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ProfileContactPresenter userInfo = this.mViewModel;
        // These defaults stay in place when the presenter is null. Null text and listeners result,
        // and false flags select the disabled drawables and grey colours, GONE for linkedinLayout
        // and INVISIBLE for phoneLayout.
        boolean userInfoHasPhone = false;
        boolean userInfoHasLinkedIn = false;
        boolean userInfoHasCompany = false;

        String userInfoName = null;
        int linkedinTextColorGref = 0;
        int phoneTextColorGref = 0;
        int phoneIconVisibilityAndroidViewViewVISIBLE = 0;
        int phoneLayoutVisibilityAndroidViewViewVISIBLE = 0;
        String userInfoEmailLabel = null;
        Drawable linkedinTextViewAndroidDrawableGrefAsAndroidGraphicsDrawableDrawable = null;
        String userInfoLinkedInLabel = null;
        Drawable phoneTextViewAndroidDrawableGrefAsAndroidGraphicsDrawableDrawable = null;
        View.OnClickListener userInfoCloseClickListener = null;
        View.OnClickListener userInfoEmailClickListener = null;
        View.OnClickListener userInfoPhoneClickListenerAndroidViewViewOnClickListener = null;
        View.OnClickListener userInfoWebsiteClickListenerAndroidViewViewOnClickListener = null;
        String userInfoCallLabel = null;
        String userInfoCompany = null;
        String userInfoLocation = null;

        // 2047 covers values 1 to 1024. When none is set the reads are skipped, and every write
        // below is skipped too, because each write mask lies within 2047.
        if((2047L & dirtyFlags1) != 0L) {
            if((dirtyFlags1 & 1027L) != 0L && userInfo != null) {
                userInfoName = userInfo.getName();
            }

            // Mask 1153 is 128 (field id 78) plus 1 and 1024. hasPhone drives three writes: the
            // phone drawable, its text colour and linkedinLayout's visibility.
            if((dirtyFlags1 & 1153L) != 0L) {
                if(userInfo != null) {
                    userInfoHasPhone = userInfo.getHasPhone();
                }

                if((dirtyFlags1 & 1153L) != 0L) {
                    if(userInfoHasPhone) {
                        dirtyFlags1 |= 65536L;
                        dirtyFlags1 |= 262144L;
                        dirtyFlags1 |= 1048576L;
                    }
                    else {
                        dirtyFlags1 |= 32768L;
                        dirtyFlags1 |= 131072L;
                        dirtyFlags1 |= 524288L;
                    }
                }

                // hasPhone true gives ic_phone_handset, white text and VISIBLE. False gives
                // ic_phone_handset_disable, colorGrayLooksDisabled and GONE, which removes
                // linkedinLayout from the layout instead of only hiding it.
                phoneTextViewAndroidDrawableGrefAsAndroidGraphicsDrawableDrawable = userInfoHasPhone?getDrawableFromResource(this.phoneTextView, R.drawable.ic_phone_handset):getDrawableFromResource(this.phoneTextView, R.drawable.ic_phone_handset_disable);
                phoneTextColorGref = userInfoHasPhone?getColorFromResource(this.phoneTextView, android.R.color.white):getColorFromResource(this.phoneTextView, R.color.colorGrayLooksDisabled);
                phoneIconVisibilityAndroidViewViewVISIBLE = userInfoHasPhone?View.VISIBLE:View.GONE;
            }

            if((dirtyFlags1 & 1281L) != 0L && userInfo != null) {
                userInfoCallLabel = userInfo.getCallLabel();
            }

            // The four listeners share mask 1025 (values 1 and 1024 only), so they change only
            // with a new presenter or a full refresh.
            if((dirtyFlags1 & 1025L) != 0L) {
                if(userInfo != null) {
                    userInfoCloseClickListener = userInfo.getCloseClickListener();
                    userInfoEmailClickListener = userInfo.getEmailClickListener();
                    userInfoWebsiteClickListenerAndroidViewViewOnClickListener = userInfo.getWebsiteClickListener();
                    userInfoPhoneClickListenerAndroidViewViewOnClickListener = userInfo.getPhoneClickListener();
                }
            }

            if((dirtyFlags1 & 1089L) != 0L && userInfo != null) {
                userInfoLinkedInLabel = userInfo.getLinkedInLabel();
            }

            if((dirtyFlags1 & 1029L) != 0L) {
                if(userInfo != null) {
                    userInfoHasCompany = userInfo.getHasCompany();
                }

                if((dirtyFlags1 & 1029L) != 0L) {
                    if(userInfoHasCompany) {
                        dirtyFlags1 |= 16384L;
                    }
                    else {
                        dirtyFlags1 |= 8192L;
                    }
                }

                // INVISIBLE rather than GONE, so phoneLayout keeps its space when there is no
                // company.
                phoneLayoutVisibilityAndroidViewViewVISIBLE = userInfoHasCompany?View.VISIBLE:View.INVISIBLE;
            }

            if((dirtyFlags1 & 1033L) != 0L && userInfo != null) {
                userInfoCompany = userInfo.getCompany();
            }

            if((dirtyFlags1 & 1041L) != 0L && userInfo != null) {
                userInfoLocation = userInfo.getLocation();
            }

            if((dirtyFlags1 & 1057L) != 0L) {
                if(userInfo != null) {
                    // getHasUrl picks the enabled or disabled drawable and colour for
                    // linkedinTextView, in the same way hasPhone does above.
                    userInfoHasLinkedIn = userInfo.getHasUrl();
                }

                if((dirtyFlags1 & 1057L) != 0L) {
                    if(userInfoHasLinkedIn) {
                        dirtyFlags1 |= 4096L;
                        dirtyFlags1 |= 4194304L;
                    }
                    else {
                        dirtyFlags1 |= 2048L;
                        dirtyFlags1 |= 2097152L;
                    }
                }

                linkedinTextColorGref = userInfoHasLinkedIn?getColorFromResource(this.linkedinTextView, android.R.color.white):getColorFromResource(this.linkedinTextView, R.color.colorGrayLooksDisabled);
                linkedinTextViewAndroidDrawableGrefAsAndroidGraphicsDrawableDrawable = userInfoHasLinkedIn?getDrawableFromResource(this.linkedinTextView, R.drawable.ic_linkedin_box):getDrawableFromResource(this.linkedinTextView, R.drawable.ic_linkedin_box_disabled);
            }

            if((dirtyFlags1 & 1537L) != 0L && userInfo != null) {
                userInfoEmailLabel = userInfo.getEmailLabel();
            }
        }

        if((dirtyFlags1 & 1041L) != 0L) {
            // getLocation is the value loadUserAvatar receives for avatarImage; with no presenter
            // it receives null.
            this.mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatarImage, userInfoLocation);
        }

        if((dirtyFlags1 & 1537L) != 0L) {
            TextViewBindingAdapter.setText(this.connectTitleTextView, userInfoEmailLabel);
        }

        if((dirtyFlags1 & 1025L) != 0L) {
            // Listeners as wired: close to connectSubtitleTextView, website to phoneIconLayout,
            // phone to linkedinLayout and email to phoneIconLayoutOverlay. A null presenter clears
            // all four.
            this.connectSubtitleTextView.setOnClickListener(userInfoCloseClickListener);
            this.phoneIconLayout.setOnClickListener(userInfoWebsiteClickListenerAndroidViewViewOnClickListener);
            this.linkedinLayout.setOnClickListener(userInfoPhoneClickListenerAndroidViewViewOnClickListener);
            this.phoneIconLayoutOverlay.setOnClickListener(userInfoEmailClickListener);
        }

        if((dirtyFlags1 & 1029L) != 0L) {
            this.phoneLayout.setVisibility(phoneLayoutVisibilityAndroidViewViewVISIBLE);
        }

        if((dirtyFlags1 & 1057L) != 0L) {
            TextViewBindingAdapter.setDrawableStart(this.linkedinTextView, linkedinTextViewAndroidDrawableGrefAsAndroidGraphicsDrawableDrawable);
            this.linkedinTextView.setTextColor(linkedinTextColorGref);
        }

        if((dirtyFlags1 & 1089L) != 0L) {
            TextViewBindingAdapter.setText(this.linkedinTextView, userInfoLinkedInLabel);
        }

        if((dirtyFlags1 & 1153L) != 0L) {
            this.linkedinLayout.setVisibility(phoneIconVisibilityAndroidViewViewVISIBLE);
            // Left, unlike the start drawable used for linkedinTextView, stays on the left side in
            // right-to-left layouts.
            TextViewBindingAdapter.setDrawableLeft(this.phoneTextView, phoneTextViewAndroidDrawableGrefAsAndroidGraphicsDrawableDrawable);
            this.phoneTextView.setTextColor(phoneTextColorGref);
        }

        if((dirtyFlags1 & 1281L) != 0L) {
            TextViewBindingAdapter.setText(this.phoneTextView, userInfoCallLabel);
        }

        if((dirtyFlags1 & 1033L) != 0L) {
            // nameText receives the company (mask 1033) and subtitleText receives the name (mask
            // 1027).
            TextViewBindingAdapter.setText(this.nameText, userInfoCompany);
        }

        if((dirtyFlags1 & 1027L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, userInfoName);
        }

    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Only connectUserInfoLay is located by id, into slot 12; the other slots are filled from
        // the layout's binding tags.
        sViewsWithIds.put(R.id.connectUserInfoLay, 12);
    }
}
