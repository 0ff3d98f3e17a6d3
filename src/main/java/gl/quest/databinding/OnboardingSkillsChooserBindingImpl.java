/*
 * Binds a SkillPickerPresenter to the skills chooser screen. The selected count drives a counter
 * label and whether the skills frame is shown. The presenter also supplies the add button's click
 * listener, and a click on the tags frame is forwarded back to it. Setting the presenter, or a
 * change it reports, sets bits in mDirtyFlags, and executeBindings uses those bits to touch only
 * the views whose inputs changed. The presenter is observed through local field slot 0, and one
 * PositionClickListener routes tag-frame clicks to onItemClick.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.listener.PositionClickListener;
import gl.quest.presenter.SkillPickerPresenter;

public class OnboardingSkillsChooserBindingImpl extends OnboardingSkillsChooserBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views located by id get slots 5 to 12; slots 1 to 4 are filled for the views that
        // executeBindings updates or attaches listeners to.
        sViewsWithIds.put(2131296729, 5);
        sViewsWithIds.put(R.id.onBoardingBtnsLay, 6);
        sViewsWithIds.put(2131296727, 7);
        sViewsWithIds.put(2131296734, 8);
        sViewsWithIds.put(2131296733, 9);
        sViewsWithIds.put(R.id.onBoardingTagsLine, 10);
        sViewsWithIds.put(R.id.onBoardingSkillLineView, 11);
        sViewsWithIds.put(2131296725, 12);
    }
    // views
    private final RelativeLayout root;
    private final FrameLayout tagsButtonFrame;
    private final TextView counterText;
    // listeners
    private final View.OnClickListener mCallback1;

    public OnboardingSkillsChooserBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots cover the root and twelve child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private OnboardingSkillsChooserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base-class arguments come from the mapped array in a fixed order. For example, slot
        // 6 becomes tagsFrame and slot 5 becomes buttonsLayout, so the id table and this list must
        // change together.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[11]
            , (android.widget.FrameLayout) bindings[12]
            , (gl.quest.custom.CommentEditText) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.view.View) bindings[10]
            , (android.support.design.widget.TabLayout) bindings[9]
            , (android.support.v4.view.ViewPager) bindings[8]
            );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.tagsButtonFrame = (FrameLayout) bindings[1];
        this.tagsButtonFrame.setTag(null);
        this.counterText = (TextView) bindings[4];
        this.counterText.setTag(null);
        this.skillsFrame.setTag(null);
        this.addSkillButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. Combined with the 0x1 presenter bit and the 0x2
                // count bit, it forms the masks 0x5 and 0x7 used in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (72 == variableId) {
            setSkillsChooser((SkillPickerPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSkillsChooser(SkillPickerPresenter SkillsChooser) {
        // Moves observation to the new presenter in slot 0, so its property notifications reach
        // onChangeSkillsChooser.
        updateRegistration(0, SkillsChooser);
        this.mSkillsChooser = SkillsChooser;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSkillsChooser((SkillPickerPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSkillsChooser(SkillPickerPresenter SkillsChooser, int fieldId) {
        // Field id 0 means all properties changed and is treated like a new presenter (0x1), which
        // also refreshes the add-button listener. Id 63 only sets 0x2, which refreshes the counter
        // and frame but leaves the listener alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int callbackId, View sourceView) {
        // The field is read once into a local so the null check and the call use the same object;
        // with no presenter the click is dropped.
        SkillPickerPresenter skillsChooser = mSkillsChooser;
        if (skillsChooser != null) {
            skillsChooser.onTagsButtonClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxSkillsChooserSelectedCount = 0;
        String skillsChooserSelectedCountToString = null;
        View.OnClickListener skillsChooserCreateClickListener = null;
        SkillPickerPresenter skillsChooser = mSkillsChooser;
        boolean skillsChooserSelectedCountInt0 = false;

        if ((dirtyFlags & 0x7L) != 0) {
            // The listener is rebuilt only on a new presenter or a full refresh, not on a count
            // change, so createClickListener does not run on every selection.
            if ((dirtyFlags & 0x5L) != 0) {
                if (skillsChooser != null) {
                    skillsChooserCreateClickListener = skillsChooser.createClickListener();
                }
            }
            if (skillsChooser != null) {
                // A null presenter leaves the count at 0, giving the text 0 and an invisible
                // skills frame.
                androidxDatabindingViewDataBindingSafeUnboxSkillsChooserSelectedCount = skillsChooser.getSelectedCount();
            }
            skillsChooserSelectedCountToString = Integer.toString(androidxDatabindingViewDataBindingSafeUnboxSkillsChooserSelectedCount);
            // Example: a count of 3 gives the text 3 and a visible frame; a count of 0 or a
            // negative count hides the frame.
            skillsChooserSelectedCountInt0 = (androidxDatabindingViewDataBindingSafeUnboxSkillsChooserSelectedCount) > (0);
            if((dirtyFlags & 0x7L) != 0) {
                if(skillsChooserSelectedCountInt0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // The tag-frame listener stays the same for the binding's whole life, so only a full
        // refresh attaches it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.tagsButtonFrame.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.counterText, skillsChooserSelectedCountToString);
            // INVISIBLE rather than GONE keeps the frame's space in the layout while nothing is
            // selected.
            this.skillsFrame.setVisibility(((skillsChooserSelectedCountInt0) ? (View.VISIBLE) : (View.INVISIBLE)));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Sets a null listener when no presenter is bound.
            this.addSkillButton.setOnClickListener(skillsChooserCreateClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
