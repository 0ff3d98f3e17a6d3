/*
 * Holds the abstract binding for the spacer row layout, with a nullable OnBoardingModel item slot
 * and no exposed views.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import gl.quest.R;
import gl.quest.model.OnBoardingModel;

public abstract class OnboardingSpaceBinding extends ViewDataBinding {
// variables
    @Nullable
    protected OnBoardingModel item;

    protected OnboardingSpaceBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root_, int localFieldCount
        ) {
        super(bindingComponent, root_, localFieldCount);
    }
    @NonNull
    public static OnboardingSpaceBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view using the spacer layout id and casts the result. A view from a different
        // layout makes the cast throw ClassCastException.
        return (OnboardingSpaceBinding)bind(bindingComponent, view, R.layout.item_onboarding_space);
    }
}
