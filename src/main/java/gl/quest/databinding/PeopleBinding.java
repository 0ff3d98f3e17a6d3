/*
 * Declares the binding type for a person row: a name TextView and a circular photo view, plus the
 * person Profile and the ItemListener that a subclass renders and forwards clicks to.
 */
package gl.quest.databinding;

public abstract class PeopleBinding extends android.databinding.ViewDataBinding {

    protected PeopleBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView name, de.hdodenhof.circleimageview.CircleImageView photo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.name = name;
        this.photo = photo;
    }

    public final android.widget.TextView name;
    public final de.hdodenhof.circleimageview.CircleImageView photo;

    protected gl.quest.model.Profile person;
    protected gl.quest.adapter.ItemListener listener;
    public static PeopleBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view inflated from item_people and casts the result to this type.
        return (PeopleBinding) bind(bindingComponent, view, gl.quest.R.layout.item_people);
    }
}
