/*
 * Concrete binding for the select-members tag item. It maps nine views of the inflated layout into
 * the base class fields and keeps the team name text in step with the tagName variable. setTagName
 * or setVariable stores the name, sets a dirty bit and requests a rebind. executeBindings later
 * reads the bits under the same lock and writes the name into teamNameTextView; the other mapped
 * views are only exposed, never written here.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;

public class ItemSelectMembersTagBindingImpl extends ItemSelectMembersTagBinding {


    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 and 1, the root and the team name
     * text, have no entry and are located through their layout tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.selectMembersLay, 2);
        sViewsWithIds.put(R.id.selectMembersTeamLay, 3);
        sViewsWithIds.put(R.id.selectMembersTeamUsersLay, 4);
        sViewsWithIds.put(R.id.selectMembersInterestedLay, 5);
        sViewsWithIds.put(R.id.selectMembersInterestedCountTextView, 6);
        sViewsWithIds.put(R.id.selectMembersNoInterestedTextView, 7);
        sViewsWithIds.put(R.id.selectMembersTagImageView, 8);
    }

    // views
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1;

    public ItemSelectMembersTagBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots, 0 to 8, matching the highest index used by sViewsWithIds and by the
        // constructor's casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemSelectMembersTagBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[6], (LinearLayout) bindings[5], (LinearLayout) bindings[2]
                , (TextView) bindings[7], (ImageView) bindings[8], (TextView) bindings[1]
                , (LinearLayout) bindings[3], (LinearLayout) bindings[4]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tags the layout used to locate these views, so the tags are free for other
        // use.
        this.rootLayout.setTag(null);
        this.teamNameTextView.setTag(null);

        setRootTag(root);
        // Sets bit 0x2, so the first pass writes the name even if setTagName is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
        synchronized (this) {
            // Bit 0x1 marks the tag name as changed; the OR keeps any full-invalidate bit that is
            // already set.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (84 == variableId) {
            setTagName((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String tagName = null;

        tagName = this.tagName;
        // Mask 0x3 covers both the name bit and the full-invalidate bit. Example: after
        // construction the flags are 0x2, so a null name is still written, which empties the text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.teamNameTextView, tagName);
        }
    }
}
