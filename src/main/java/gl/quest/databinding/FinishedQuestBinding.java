/*
 * Exposes the finished-quest layout's views but binds no data. mapBindings locates the views into
 * five slots, which are handed to the base constructor by index. executeBindings only clears the
 * dirty flags, and setVariable and onFieldChange change nothing.
 */
package gl.quest.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;

public class FinishedQuestBinding extends FinishedQuestBaseBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 come from these ids; slot 0 is the root, found by its binding tag.
        sViewsWithIds.put(R.id.questFinishedImageView, 1);
        sViewsWithIds.put(R.id.questFinishedTitleTextView, 2);
        sViewsWithIds.put(R.id.questFinishedSubTitleTextView, 3);
        sViewsWithIds.put(R.id.questFinishedContinueButton, 4);
    }
    private long mDirtyFlags = -1L;

    public FinishedQuestBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FinishedQuestBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. bindings[2] becomes the title
        // and bindings[3] the subtitle, matching R.id.questFinishedTitleTextView and
        // R.id.questFinishedSubTitleTextView above.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
            // Returns true for every id without storing anything, so any variable a caller sets is
            // reported as accepted.
            return true;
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
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
}
