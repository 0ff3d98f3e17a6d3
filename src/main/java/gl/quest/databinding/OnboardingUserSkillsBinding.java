/*
 * Holds the abstract binding for the user skills row, with a nullable OnBoardingSkillsMode item
 * slot and a public FlowLayout for tags supplied by the subclass.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import gl.quest.R;
import gl.quest.model.OnBoardingSkillsMode;

public abstract class OnboardingUserSkillsBinding extends ViewDataBinding {
// variables
    @Nullable
    protected OnBoardingSkillsMode item;
// views
    @NonNull
    public final org.apmem.tools.layouts.FlowLayout tagsLayout;

    protected OnboardingUserSkillsBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root_, int localFieldCount
        , @NonNull org.apmem.tools.layouts.FlowLayout tagsLayout
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.tagsLayout = tagsLayout;
    }
    @NonNull
    public static OnboardingUserSkillsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view using the user-skills layout id and casts the result. A view from a
        // different layout makes the cast throw ClassCastException.
        return (OnboardingUserSkillsBinding)bind(bindingComponent, view, R.layout.item_onboarding_user_skills);
    }
}
