/*
 * Binds a SearchSaveTag to a row showing the skill name, a people count and an up or down arrow.
 * setTag sets bit 0x2 and invalidateAll sets bit 0x4; either makes executeBindings read the tag
 * and set all three views together. The arrow follows the tag's hiding state, and setHandler only
 * stores the presenter.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.model.SearchSaveTag;
import gl.quest.presenter.SampleListPresenter;

/**
 * Binding - SearchSaveTag <-> SearchSaveTagItem
 *
 */
public class SearchSaveTagItemBinding extends ItemSearchSaveTagBinding {

    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    private static final SparseIntArray viewIds = null;

    private final TextView countText;
    private final TextView nameText;
    private final ImageView arrow;
    private final LinearLayout root;

    private long dirtyFlags = -1;

    public SearchSaveTagItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 root, 1 name, 2 count, 3 arrow.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }
    private SearchSaveTagItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, handled as slot 0 in onFieldChange; no component adapter is
        // required because binding uses only library adapters and resources.
        super(bindingComponent, root, 1);

        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);

        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);

        this.countText = (TextView) bindings[2];
        this.countText.setTag(null);

        this.arrow = (ImageView) bindings[3];
        this.arrow.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    /**
     * Takes the row's SearchSaveTag, not a view tag; sets bit 0x2 and notifies under id 69, the id
     * setVariable routes here.
     */
    public void setTag(SearchSaveTag tag) {
        this.tag = tag;
        synchronized(this) {
            dirtyFlags |= 0x2l;
        }

        notifyPropertyChanged(69);

        super.requestRebind();
    }
    /**
     * Stored only; changing the presenter does not rebind the row.
     */
    public void setHandler(SampleListPresenter handler) {
        this.handler = handler;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        // Id 69 routes to setTag and id 72 to setHandler; unknown ids return false.
        if (69 == variableId) {
            setTag((SearchSaveTag) variable);
        } else if (72 == variableId) {
            setHandler((SampleListPresenter) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onHandlerChanged((SampleListPresenter) object, fieldId);
        }

        return false;
    }

    /**
     * Field id 0 sets bit 0x1 and reports the change as relevant; other ids are ignored.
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

        SearchSaveTag tag = this.tag;

        boolean tagNotNull = tag != null;
        String nameSkill = null;
        Drawable arrowDrawable = null;

        // 0x6 combines the setTag bit 0x2 and the invalidateAll bit 0x4.
        boolean tagNotNull_2 = (dirtyFlags & 0x6l) != 0;
        String peopleCount = null;
        boolean isHiding = false;

        // With a null tag, name and count stay null and isHiding stays false, so the row gets
        // empty values and the up arrow.
        if (tagNotNull_2) {
            if (tagNotNull) {
                nameSkill = tag.getNameSkill();
                peopleCount = tag.getPeopleCount();
                isHiding = tag.isHiding();
            }
        }

        if (tagNotNull_2) {
            // These branch bits land only in the local copy, and the later check tests 0x6 alone,
            // so they do not change which setters run.
            if (isHiding)
                dirtyFlags |= 0x10l;
            else
                dirtyFlags |= 0x8l;

            // isHiding true gives ic_down_arrow and false gives ic_up_arrow; both are resolved
            // through the arrow view's context.
            arrowDrawable = isHiding ? getDrawableFromResource(arrow, R.drawable.ic_down_arrow) : getDrawableFromResource(arrow, R.drawable.ic_up_arrow);
        }


        // Name, count and arrow are always updated together, under the same condition that
        // computed them.
        if ((dirtyFlags & 0x6l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText , nameSkill);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText , peopleCount);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.arrow, arrowDrawable);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the initial -1 with 0x4, so the first pass binds all three views.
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
