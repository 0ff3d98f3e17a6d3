/*
 * Holds the abstract binding for the user message row, with a nullable OnBoardingUserText item
 * slot and no exposed views.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import gl.quest.R;
import gl.quest.model.OnBoardingUserText;

public abstract class OnboardingUserMessageBinding extends ViewDataBinding {
// variables
    @Nullable
    protected OnBoardingUserText item;

    protected OnboardingUserMessageBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root_, int localFieldCount
        ) {
        super(bindingComponent, root_, localFieldCount);
    }
    @NonNull
    public static OnboardingUserMessageBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view using the user-message layout id and casts the result. The cast throws
        // ClassCastException for a view from another layout.
        return (OnboardingUserMessageBinding)bind(bindingComponent, view, R.layout.item_onboarding_user_message);
    }
}
