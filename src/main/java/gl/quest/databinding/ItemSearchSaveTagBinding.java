/*
 * Abstract base binding for the item_search_save_tag layout, holding a saved tag and its presenter
 * for subclasses; bind() casts the layout's binding to this type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import gl.quest.R;
import gl.quest.model.SearchSaveTag;
import gl.quest.presenter.SampleListPresenter;

/**
 * Binding - SearchSaveTag <-> ItemSearchSaveTag
 *
 */
public abstract class ItemSearchSaveTagBinding extends ViewDataBinding {


    protected ItemSearchSaveTagBinding(DataBindingComponent bindingComponent, View root, int localFieldCount ) {
        super(bindingComponent, root, localFieldCount);
    }
    public static ItemSearchSaveTagBinding bind(View root, DataBindingComponent bindingComponent) {
        return (ItemSearchSaveTagBinding)bind(bindingComponent, root, R.layout.item_search_save_tag);
    }

    /**
     * Assigned by the subclass setTag(SearchSaveTag), which also marks it dirty.
     */
    protected SearchSaveTag tag;

    /**
     * The subclass setHandler stores this without requesting a rebind.
     */
    protected SampleListPresenter handler;
}
