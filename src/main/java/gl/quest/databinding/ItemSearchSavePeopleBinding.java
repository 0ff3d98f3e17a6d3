/*
 * Abstract base binding for the item_search_save_people layout. It holds the avatar view given by
 * a subclass, plus the saved person and the presenter that subclasses bind. bind() casts the
 * binding the library creates for that layout to this type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.model.SearchSavePeople;
import gl.quest.presenter.SampleListPresenter;

/**
 * Binding - SearchSavePeople <-> ItemSearchSavePeople
 *
 */
public abstract class ItemSearchSavePeopleBinding extends ViewDataBinding {


    public final CircleImageView avatar; // Avatar image

    protected ItemSearchSavePeopleBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                          CircleImageView avatar) {
        super(bindingComponent, root, localFieldCount);

        this.avatar = avatar;
    }

    /**
     * The cast throws ClassCastException unless the layout's generated binding extends this class.
     */
    public static ItemSearchSavePeopleBinding bind(View root, DataBindingComponent bindingComponent) {
        return (ItemSearchSavePeopleBinding)bind(bindingComponent, root, R.layout.item_search_save_people);
    }

    // Source data
    protected SearchSavePeople item;

    // Data handler
    protected SampleListPresenter handler;
}
