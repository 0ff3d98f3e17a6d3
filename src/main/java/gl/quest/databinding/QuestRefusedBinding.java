/*
 * Binds the quest-refused screen, a layout with no variables. It captures five views through
 * mapBindings and passes them to QuestRefusedLayoutBinding. The dirty flags only keep the rebind
 * cycle going: executeBindings clears them and updates no view.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;

public class QuestRefusedBinding extends QuestRefusedLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 4 hold the four child views found by id; slot 0 is the root RelativeLayout,
        // found by its binding tag.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.questRefusedImageView, 1);
        viewsWithIds.put(R.id.questRefusedTitleTextView, 2);
        viewsWithIds.put(R.id.questRefusedSubTitleTextView, 3);
        viewsWithIds.put(R.id.questRefusedContinueButton, 4);
    }
    public QuestRefusedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indexes 0 to 4, one for each view that is cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private QuestRefusedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Zero observable slots, which matches onFieldChange handling none.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Only the root carried a binding tag, so it is the only tag cleared.
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single dirty bit 0x1 makes hasPendingBindings report true until the first
                // pass clears it.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Only takes and clears the flags; no view depends on them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
