/*
 * Shows a title, a subtitle and an image chosen by an integer count. Each setter stores its value,
 * sets one dirty bit (0x1 count, 0x2 title, 0x4 subtitle) and requests a rebind, while
 * invalidateAll sets 0x8. executeBindings tests each bit together with 0x8. A single setter
 * therefore refreshes only its own view, and a full refresh rewrites all three.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class TitleSubtitleBindingImpl extends TitleSubtitleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.ImageView mboundView1;

    public TitleSubtitleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root LinearLayout, 1 the image, 2 the title, 3 the subtitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TitleSubtitleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (gl.quest.custom.AutoResizeTextView) bindings[3]
            , (gl.quest.custom.AutoResizeTextView) bindings[2]
            );
        // A BaseBindingAdapter is required because loadResourceImage is reached through getBaseBindingAdapter().
        ensureBindingComponentIsNotNull(gl.quest.binder.BaseBindingAdapter.class);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-refresh bit alone. The first executeBindings then writes title,
                // subtitle and image from whatever values are set, which is null text and a count
                // of 0 if none are.
                mDirtyFlags = 0x8L;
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
        // Ids 61, 12 and 24 go to count, title and subtitle; any other id returns false. A value
        // of the wrong type fails the cast.
        if (61 == variableId) {
            setCount((Integer) variable);
        }
        else if (12 == variableId) {
            setTitle((String) variable);
        }
        else if (24 == variableId) {
            setSubtitle((String) variable);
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
    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setCount(Integer Count) {
        this.count = Count;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under one lock, so a setter that runs after this point
            // sets its bit again and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.Integer count = this.count;
        java.lang.String title = this.title;
        int countToInt = 0;
        java.lang.String subtitle = this.subtitle;

        // safeUnbox turns a null count into 0. For example, setCount(null) under mask 0x9 passes 0
        // to loadResourceImage.
        if ((dirtyFlags & 0x9L) != 0) {

                // read ViewDataBinding.safeUnbox(count)
                countToInt = android.databinding.ViewDataBinding.safeUnbox(count);
        }
        // Mask 0xa means title changed or full refresh. For example, after setTitle("Hi") alone
        // dirtyFlags is 0x2, so only this block of the three view writes runs.
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        // Mask 0xc means subtitle changed or full refresh.
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        // Uses the same 0x9 mask as the unboxing above, so countToInt holds a fresh value whenever
        // the image is loaded.
        if ((dirtyFlags & 0x9L) != 0) {

            mBindingComponent.getBaseBindingAdapter().loadResourceImage(this.mboundView1, countToInt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): count
        flag 1 (0x2L): title
        flag 2 (0x4L): subtitle
        flag 3 (0x8L): null
    flag mapping end*/
}
