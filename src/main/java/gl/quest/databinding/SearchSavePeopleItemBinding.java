/*
 * Binds one SearchSavePeople to a row with a name and an avatar. setItem sets bit 0x2 and
 * invalidateAll sets bit 0x4, and either makes executeBindings push the name and avatar URL; the
 * avatar is loaded through the component's BaseBindingAdapter. The presenter is stored by
 * setHandler and is not read while binding. The constructor reserves one observable field slot,
 * which onFieldChange routes to onHandlerChanged.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.binder.BaseBindingAdapter;
import gl.quest.model.SearchSavePeople;
import gl.quest.presenter.SampleListPresenter;

/**
 * Binding - SearchSavePeople <-> SearchSavePeopleItem
 *
 */
public class SearchSavePeopleItemBinding extends ItemSearchSavePeopleBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = null;

    private final TextView nameText;
    private final LinearLayout root;

    private long dirtyFlags = -1;

    public SearchSavePeopleItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 root, 1 avatar, 2 name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private SearchSavePeopleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1's avatar goes to the inherited field, and a local field count of 1 matches
        // onFieldChange handling slot 0.
        super(bindingComponent, root, 1, (CircleImageView) bindings[1]);
        // executeBindings calls getBaseBindingAdapter, so construction fails early without that
        // adapter.
        ensureBindingComponentIsNotNull(BaseBindingAdapter.class);

        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);

        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);

        this.avatar.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    /**
     * Bit 0x2 is inside the 0x6 mask that executeBindings tests; id 39 matches setVariable.
     */
    public void setItem(SearchSavePeople item) {
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x2l;
        }

        notifyPropertyChanged(39);

        super.requestRebind();
    }

    /**
     * Only stores the presenter; no bit, notification or rebind follows.
     */
    public void setHandler(SampleListPresenter handler) {
        this.handler = handler;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        // Id 39 routes to setItem and id 72 to setHandler; any other id returns false.
        if (39 == variableId) {
            setItem((SearchSavePeople) variable);
        } else if (72 == variableId) {
            setHandler((SampleListPresenter) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only observable slot 0 is known; changes on any other slot are reported as irrelevant.
        switch (localFieldId) {
            case 0 :
                return onHandlerChanged((SampleListPresenter) object, fieldId);
        }

        return false;
    }

    /**
     * For field id 0 it sets bit 0x1 and returns true to report a relevant change; other field ids
     * return false and set nothing.
     */
    private boolean onHandlerChanged(SampleListPresenter handler, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1l;
                }

                return true;
            }
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        SearchSavePeople user = this.item;
        String name = null;
        String imageUrl = null;

        boolean userNotNull = user != null;
        // Despite the name, this tests only the flags: 0x6 is 0x2 | 0x4, the setItem and
        // invalidateAll bits.
        boolean userNotNull_1 = (dirtyFlags & 0x6l) != 0;

        if (userNotNull_1) {
            // A null item leaves name and URL null, and both are still pushed, so the row's name
            // and avatar get null values instead of keeping the previous row's.
            if (userNotNull) {
                name = user.getName();
                imageUrl = user.getImageUrl();
            }
        }

        if (userNotNull_1) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText , name);
            // The avatar image is loaded from the person's image URL by the component's
            // BaseBindingAdapter.
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatar, imageUrl);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 0x4, which alone satisfies the 0x6 check in
            // executeBindings.
            dirtyFlags = 0x4l;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
}
