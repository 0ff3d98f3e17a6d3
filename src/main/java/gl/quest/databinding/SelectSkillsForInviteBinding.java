/*
 * Binds the invite skills-selection layout, which has no variables or observables. The binding
 * resolves the layout's views into a SkillsBinding and keeps the rebind bookkeeping, so each
 * rebind pass only clears the pending flag.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;

import org.apmem.tools.layouts.FlowLayout;

public class SelectSkillsForInviteBinding extends SkillsBinding {
    private static final ViewDataBinding.IncludedLayouts includeLayouts = null;
    /**
     * Slots 1 to 6 of the 7-entry bindings array come from these ids. Slot 0 is the root layout,
     * found by its binding tag.
     */
    private static final SparseIntArray viewIdMap;
    private final RelativeLayout rootLayout2;
    private long pendingFlags = -1;

    public SelectSkillsForInviteBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includeLayouts, viewIdMap));
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.selectSkillsForInviteBottomLay, 1);
        viewIdMap.put(R.id.selectSkillsForInviteDoneButton, 2);
        viewIdMap.put(R.id.selectSkillsForInviteCancelButton, 3);
        viewIdMap.put(R.id.selectSkillsForInviteNestedScrollView, 4);
        viewIdMap.put(R.id.selectSkillsForInviteTitleTextView, 5);
        viewIdMap.put(R.id.selectSkillsForInviteMatchingFlowLayout, 6);
    }

    private SelectSkillsForInviteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable can be registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[1],
                (Button) bindings[3],
                (Button) bindings[2],
                (FlowLayout) bindings[6],
                (NestedScrollView) bindings[4],
                (TextView) bindings[5]);
        this.rootLayout2 = (RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 1 stands for a full refresh. hasPendingBindings reports true until
            // executeBindings clears it.
            pendingFlags = 1;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        // This local shadows the field, so the reset has to go through this.pendingFlags. Nothing
        // is written to views, because the layout has no binding expressions.
        long pendingFlags = 0;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }

    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
