/*
 * Binds the quest-accepted layout, which has no variables or bound expressions, to the fields of
 * QuestAcceptedBinding. The public constructor runs mapBindings with the static id table, and the
 * private one casts the views it found into the base fields. Each rebind only clears the one dirty
 * flag, and setVariable and onFieldChange have nothing to act on.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;

public class ActivityQuestAcceptedBinding extends QuestAcceptedBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.questAcceptedImageView, 1);
        sViewsWithIds.put(R.id.questAcceptedTitleTextView, 2);
        // The ids take slots 1 to 4 of a 5-slot array, with slot 0 for the root. The succeed
        // button at slot 3 is passed as textView1 and typed only as TextView, and the give-up
        // button at slot 4 becomes button1.
        sViewsWithIds.put(R.id.succeedButton, 3);
        sViewsWithIds.put(R.id.giveupButton, 4);
    }

    /**
     * Starts at -1 so hasPendingBindings() reports pending work until the first executeBindings().
     */
    private long dirtyFlags = -1L;

    public ActivityQuestAcceptedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
    }
    private ActivityQuestAcceptedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
        );
        // container1 is slot 0, the root RelativeLayout. Its tag is cleared, then setRootTag
        // attaches this binding to root.
        this.container1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. executeBindings() just clears it, because nothing in this layout is
                // bound.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId ) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the lock means an invalidateAll() that arrives mid-pass sets
        // the flag for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
