/*
 * Declares the binding type for a person entry in skill details: a name TextView and a circular
 * photo view, plus a User variable named skill that a subclass renders.
 */
package gl.quest.databinding;

public abstract class PeopleSkillDetailsBinding extends android.databinding.ViewDataBinding {

    protected PeopleSkillDetailsBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView name, de.hdodenhof.circleimageview.CircleImageView photo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.name = name;
        this.photo = photo;
    }

    public final android.widget.TextView name;
    public final de.hdodenhof.circleimageview.CircleImageView photo;

    protected gl.quest.model.User skill;
    public static PeopleSkillDetailsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view inflated from item_people_skill_details and casts the result to this type.
        return (PeopleSkillDetailsBinding) bind(bindingComponent, view, gl.quest.R.layout.item_people_skill_details);
    }
}
