/*
 * Abstract binding for the fragment_skill_details_quests layout. It exposes a quests LinearLayout
 * and a quests RecyclerView as public final fields. The two bind overloads attach it to an
 * inflated view of that layout, with a given binding component or with the default one.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;

import gl.quest.R;

public abstract class SkillDetailsQuestsFragmentBinding extends ViewDataBinding {
    public final android.widget.LinearLayout questsLayout;
    public final android.support.v7.widget.RecyclerView questsRecyclerView;

    protected SkillDetailsQuestsFragmentBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout questsLayout, android.support.v7.widget.RecyclerView questsRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.questsLayout = questsLayout;
        this.questsRecyclerView = questsRecyclerView;
    }

    public static SkillDetailsQuestsFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on the class that the library builds for fragment_skill_details_quests
        // extending this type.
        return (SkillDetailsQuestsFragmentBinding) bind(bindingComponent, view, R.layout.fragment_skill_details_quests);
    }

    public static SkillDetailsQuestsFragmentBinding bind(android.view.View view) {
        // This passes the default component from DataBindingUtil to the two-argument overload.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
