/*
 * Shows a post image from a file path, with an overlay for a chosen post, and reports item clicks
 * to an ItemListener. Setters set bit 0x1 (listener) or 0x2 (post) and request a rebind, and
 * invalidateAll sets bit 0x4. When the post bit or the full-refresh bit is set, executeBindings
 * reads the path and chosen state. It loads the file into the image view through the ImageBinder
 * and shows the overlay frame only for a chosen post. The root's click listener calls onItemClick,
 * which passes the current post to the listener.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class PostImageBindingImpl extends PostImageBinding implements gl.quest.listener.PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    private final android.widget.FrameLayout mboundView2;
    // listeners
    private final android.view.View.OnClickListener mboundView0androidViewViewOnClickListener;

    public PostImageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root FrameLayout, 1 the image, 2 the overlay frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PostImageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // This layout needs an ImageBinder, which is reached through getImageBinder(), rather than
        // the common adapter.
        ensureBindingComponentIsNotNull(gl.quest.binder.ImageBinder.class);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mboundView0androidViewViewOnClickListener = new gl.quest.listener.PositionClickListener(this, 0x1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-refresh bit alone; it covers the click listener, the image and the
                // overlay.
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
        // Id 48 goes to the listener and id 8 to the post; any other id returns false.
        if (48 == variableId) {
            setListener((gl.quest.adapter.ItemListener) variable);
        }
        else if (8 == variableId) {
            setPost((gl.quest.model.PostImageModel) variable);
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
    public void setPost(gl.quest.model.PostImageModel Post) {
        this.post = Post;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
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
        gl.quest.model.PostImageModel post = this.post;
        int postIsChosenViewVISIBLEViewGONE = 0;
        boolean postIsChosen = false;
        java.lang.String postPath = null;

        // Mask 0x6 means post changed or full refresh. For example, a chosen post gives VISIBLE,
        // while a null post leaves chosen false and path null, which gives GONE and a null path
        // for loadFile.
        if ((dirtyFlags & 0x6L) != 0) {

                if (post != null) {
                    // read post.isChosen
                    postIsChosen = post.getChosen();
                    // read post.path
                    postPath = post.getPath();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(postIsChosen) {
                        // Bits 0x10 and 0x8 record which branch of the chosen check was taken;
                        // they are set on the local copy, not on mDirtyFlags.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read post.isChosen ? View.VISIBLE : View.GONE
                postIsChosenViewVISIBLEViewGONE = ((postIsChosen) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Only a full refresh attaches the click listener. A listener change alone updates no
        // view, since onItemClick reads this.listener at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mboundView0androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            mBindingComponent.getImageBinder().loadFile(this.mboundView1, postPath);
            // GONE, not INVISIBLE, so the overlay of an unchosen post takes up no layout space.
            this.mboundView2.setVisibility(postIsChosenViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // post
        gl.quest.model.PostImageModel post = this.post;
        // listener
        gl.quest.adapter.ItemListener listener = this.listener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        listenerJavaLangObjectNull = (listener) != (null);
        // Without a listener the click is ignored. The post passed may be null, and the position
        // and view arguments are not used.
        if (listenerJavaLangObjectNull) {


            listener.onItemSelected(post);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): post
        flag 2 (0x4L): null
        flag 3 (0x8L): post.isChosen ? View.VISIBLE : View.GONE
        flag 4 (0x10L): post.isChosen ? View.VISIBLE : View.GONE
    flag mapping end*/
}
