/*
 * Shows a User's full name and avatar. setSkill stores the user, sets dirty bit 0x1 and requests a
 * rebind, and invalidateAll sets bit 0x2. executeBindings takes the bits out under the lock. If
 * either bit is set, it reads the name and image URL from the user and writes them to the name
 * view and, through the BaseBindingAdapter, to the photo.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class PeopleSkillDetailsBindingImpl extends PeopleSkillDetailsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public PeopleSkillDetailsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root LinearLayout, 1 the photo, 2 the name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PeopleSkillDetailsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            );
        // Construction fails unless the binding component supplies a BaseBindingAdapter, which
        // executeBindings needs for loadUserAvatar.
        ensureBindingComponentIsNotNull(gl.quest.binder.BaseBindingAdapter.class);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.photo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 103 is the only variable this layout accepts; any other id returns false.
        if (103 == variableId) {
            setSkill((gl.quest.model.User) variable);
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
    public void setSkill(gl.quest.model.User Skill) {
        this.skill = Skill;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the bits under one lock. A setter that runs after this point sets
            // its bit again and gets its own rebind, so its change is not lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        gl.quest.model.User skill = this.skill;
        java.lang.String skillPhotoUrl = null;
        java.lang.String skillFullName = null;

        // Mask 0x3 means user changed or full refresh. A null user leaves both strings null, which
        // clears the name and passes a null URL to loadUserAvatar.
        if ((dirtyFlags & 0x3L) != 0) {

                if (skill != null) {
                    // read skill.profileImageUrl
                    skillPhotoUrl = skill.getProfileImageUrl();
                    // read skill.fullName
                    skillFullName = skill.getFullName();
                }
        }
        // Uses the same mask as the read above, so the views are written exactly when fresh values
        // were read.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, skillFullName);
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.photo, skillPhotoUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): skill
        flag 1 (0x2L): null
    flag mapping end*/
}
