/*
 * Binds a SavedSearchModel to a row, showing its title and its count as text. Unlike the other
 * bindings here, two views are located by id through a static id map rather than by binding tag.
 * setUser sets bit 0x1 and invalidateAll sets bit 0x2; either makes executeBindings write both
 * texts.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.model.SavedSearchModel;

/**
 * Binding - SavedSearchModel <-> SearchUserItem
 */
public class SearchUserItemBinding extends AbstractSavedSearchBinding   {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps the two image view ids to slots 3 and 4, so mapBindings fills those slots by id lookup.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.searchSavedUsersImageView, 3);
        viewIds.put(R.id.searchSavedArrowImageView, 4);
    }
    private final RelativeLayout root;
    private final TextView nameText;

    private long dirtyFlags = -1;
    public SearchUserItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 root, 1 name text, 2 a text view passed to the superclass, 3 and 4 the
        // id-mapped image views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    private SearchUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 2 and 3 go to the superclass constructor in that order; only the root and the
        // name text are kept here.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (TextView) bindings[2], (ImageView) bindings[3]);

        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);

        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);

        // The inherited titleText is bound below, so its binding tag is cleared like the others.
        this.titleText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        // Id 33 is the only variable accepted and routes to setUser.
        if (33 == variableId) {
            setUser((SavedSearchModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Writes the inherited savedSearch field, then sets bit 0x1 and notifies under the same id 33.
     */
    public void setUser(SavedSearchModel savedSearch) {
        this.savedSearch = savedSearch;

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(33);
        super.requestRebind();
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

        String nameSkill = null;
        String peopleCount = null;
        int count = 0;

        SavedSearchModel user = this.savedSearch;

        // Despite the name, this tests the flags: 0x3 is setUser's 0x1 or invalidateAll's 0x2.
        boolean userNotNull = (dirtyFlags & 0x3L) != 0;

        // A null model leaves the title null and the count 0, so the count text becomes "0"; a
        // count of 12 becomes "12".
        if (userNotNull) {
            if (user != null) {
                count = user.getCount();
                nameSkill = user.getTitle();
            }
            peopleCount = Integer.toString(count);
        }

        if (userNotNull) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText , nameSkill);
            // The title goes to the local nameText and the count string to the inherited
            // titleText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText , peopleCount);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with 0x2, so the first pass writes both texts.
            dirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
}
