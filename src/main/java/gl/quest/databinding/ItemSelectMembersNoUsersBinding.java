/*
 * Abstract base binding for the item_select_members_no_users layout, carrying a ReviewListModel
 * for subclasses; bind() casts the layout's binding to this type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import gl.quest.R;
import gl.quest.model2.ReviewListModel;

/**
 * Binding - ReviewListModel <-> ItemSelectMembersNoUsers
 *
 */
public abstract class ItemSelectMembersNoUsersBinding extends ViewDataBinding {


    protected ItemSelectMembersNoUsersBinding(DataBindingComponent bindingComponent, View root, int localFieldCount ) {
        super(bindingComponent, root, localFieldCount);
    }

    public static ItemSelectMembersNoUsersBinding bind(View root, DataBindingComponent bindingComponent) {
        return (ItemSelectMembersNoUsersBinding)bind(bindingComponent, root, R.layout.item_select_members_no_users);
    }

    /**
     * No subclass setter for this field appears among these bindings.
     */
    protected ReviewListModel members;
}
