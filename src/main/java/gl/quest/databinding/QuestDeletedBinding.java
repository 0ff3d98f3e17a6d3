/*
 * Binds no data to the quest-deleted layout. It maps the root and four views into five slots,
 * passes them to QuestDeletedBaseBinding, and its executeBindings only clears the flags.
 */
package gl.quest.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;

public class QuestDeletedBinding extends QuestDeletedBaseBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 1 to 4, and slot 0 is the root, so they must stay in step with the
        // casts in the private constructor.
        sViewsWithIds.put(R.id.questDeletedImageView, 1);
        sViewsWithIds.put(R.id.questDeletedTitleTextView, 2);
        sViewsWithIds.put(R.id.questDeletedSubTitleTextView, 3);
        sViewsWithIds.put(R.id.questDeletedContinueButton, 4);
    }
    private long mDirtyFlags = -1L;

    public QuestDeletedBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private QuestDeletedBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor: bindings[4] is the continue button,
        // and bindings[3] and bindings[2] are the subtitle and title text views.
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
            // Every variable id is reported as set, though nothing is stored.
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
                // A single bit suffices because there are no expressions; it only keeps
                // hasPendingBindings true until the next pass clears it.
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
