/*
 * Shows a Profile's full name and avatar and reports row clicks to an ItemListener. Each setter
 * sets one dirty bit (0x1 for listener, 0x2 for person) and requests a rebind. executeBindings
 * reads the person only when bit 0x2 or the full-refresh bit 0x4 is set, then sets the name text
 * and asks the BaseBindingAdapter to load the avatar. The row's click listener is attached on a
 * full refresh and calls onItemClick, which reads the listener and the person when the click
 * happens.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class PeopleBindingImpl extends PeopleBinding implements gl.quest.listener.PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mboundView0androidViewViewOnClickListener;

    public PeopleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root RelativeLayout, 1 the photo, 2 the name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PeopleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            );
        // A BaseBindingAdapter is needed for loadUserAvatar.
        ensureBindingComponentIsNotNull(gl.quest.binder.BaseBindingAdapter.class);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.photo.setTag(null);
        // Records this binding on the root view. The click listener built next is created only
        // once and delegates to onItemClick, so changing person or listener later needs no new
        // listener.
        setRootTag(root);
        // listeners
        mboundView0androidViewViewOnClickListener = new gl.quest.listener.PositionClickListener(this, 0x1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-refresh bit alone; executeBindings treats it as covering both the
                // person views and the click listener.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 48 and 103 go to the listener and person setters; any other id returns false.
        if (48 == variableId) {
            setListener((gl.quest.adapter.ItemListener) variable);
        }
        else if (103 == variableId) {
            setPerson((gl.quest.model.Profile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(gl.quest.adapter.ItemListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    public void setPerson(gl.quest.model.Profile Person) {
        this.person = Person;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        gl.quest.adapter.ItemListener listener = this.listener;
        gl.quest.model.Profile person = this.person;
        java.lang.String photoUrl = null;
        java.lang.String personFullName = null;

        // Mask 0x6 means person changed or full refresh. With a null person both strings stay
        // null, so the name is cleared and loadUserAvatar receives a null URL.
        if ((dirtyFlags & 0x6L) != 0) {

                if (person != null) {
                    // read person.profileImageUrl
                    photoUrl = person.getProfileImageUrl();
                    // read person.fullName
                    personFullName = person.getFullName();
                }
        }
        // Only a full refresh attaches the click listener. A listener change (0x1) alone writes to
        // no view, because onItemClick reads this.listener at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mboundView0androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, personFullName);
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.photo, photoUrl);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // person
        gl.quest.model.Profile person = this.person;
        // listener
        gl.quest.adapter.ItemListener listener = this.listener;



        listenerJavaLangObjectNull = (listener) != (null);
        // With no listener the click is dropped. The person passed may be null if none was bound,
        // and both callback arguments are ignored.
        if (listenerJavaLangObjectNull) {


            listener.onItemSelected(person);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): person
        flag 2 (0x4L): null
    flag mapping end*/
}
