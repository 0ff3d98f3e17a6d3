/*
 * Binds a hashtag row. setHashTagUser or setVariable stores a HashTag, flags it dirty and requests
 * a rebind. executeBindings then copies the tag's chosen state into the check box, and its text
 * and count into two text views. The icon and its layout are only mapped and exposed through the
 * base class. Dirty bits are read and cleared under the binding's own lock, so setters on other
 * threads cannot interleave with the rebind.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.model.HashTag;

public class ItemSetupHashTagUserBindingImpl extends ItemSetupHashTagUserBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Only the user layout and the icon need ids. Slots 0 to 3, the root, check box, count text
     * and name text, are found through their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.setupHashTagUserLay, 4);
        sViewsWithIds.put(R.id.setupHashTagUserIconImageView, 5);
    }

    // views
    private final FrameLayout rootLayout;

    private long dirtyFlags = -1;

    public ItemSetupHashTagUserBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots, indices 0 to 5, as cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemSetupHashTagUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CheckBox) bindings[1], (TextView) bindings[3], (ImageView) bindings[5]
                , (LinearLayout) bindings[4], (TextView) bindings[2]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectCheckBox.setTag(null);
        this.hashTagName.setTag(null);
        this.userCountText.setTag(null);

        setRootTag(root);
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

    public void setHashTagUser(HashTag hashTagUser) {
        this.hashTagUser = hashTagUser;
        synchronized (this) {
            // Bit 0x1 is the hashtag bit and invalidateAll uses 0x2; executeBindings reacts to
            // either.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 35 matches the id notified in setHashTagUser. Any other id leaves the binding
        // untouched and returns false.
        if (35 == variableId) {
            setHashTagUser((HashTag) variable);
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
        String hashTagUserCount = null;
        String hashTagUserText = null;
        gl.quest.model.HashTag hashTagUser = this.hashTagUser;
        boolean hashTagUserIsChosen = false;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null hashtag leaves the defaults in place, so the check box is unchecked and both
            // texts are set to null.
            if (hashTagUser != null) {
                // read hashTagUser.text
                hashTagUserText = hashTagUser.getText();
                // read hashTagUser.count
                hashTagUserCount = hashTagUser.getCount();
                // read hashTagUser.isChosen
                hashTagUserIsChosen = hashTagUser.getChosen();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Rewrites the check box from the model's chosen flag on every pass, so its state is
            // only as current as the model.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectCheckBox, hashTagUserIsChosen);
            TextViewBindingAdapter.setText(this.hashTagName, hashTagUserText);
            TextViewBindingAdapter.setText(this.userCountText, hashTagUserCount);
        }
    }
}
