/*
 * Binds the quest-launched layout with no variables and no observed objects. It only locates the
 * views for AbstractJoinedQuestBinding's fields and keeps a single dirty bit, 0x1, which
 * invalidateAll sets and executeBindings clears without touching any view. The views therefore
 * show whatever the layout or other code puts in them.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;

public class QuestLaunchedBinding extends AbstractJoinedQuestBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4 come from these ids. Slot 0, the root RelativeLayout, comes from its binding
     * tag, which is the only tag cleared below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.questLaunchedImageView, 1);sViewsWithIds.put(R.id.questLaunchedTitleTextView, 2);sViewsWithIds.put(R.id.questLaunchedSubTitleTextView, 3);sViewsWithIds.put(R.id.questLaunchedContinueButton, 4);
    }
    // variables
    private long dirtyFlags = -1L;

    public QuestLaunchedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private QuestLaunchedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, since nothing is ever registered.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.questLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Reports every id as handled while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is what makes hasPendingBindings return false after a pass.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
