/*
 * Holds the abstract binding for the three-button onboarding dialog layout: a nullable
 * OnBoardingDialogMode slot and the title TextView. A concrete subclass supplies that view.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import gl.quest.R;
import gl.quest.model.OnBoardingDialogMode;

public abstract class OnboardingDialogThreeButtonsBinding extends ViewDataBinding {
// variables
    @Nullable
    protected OnBoardingDialogMode item;
// views
    @NonNull
    public final android.widget.TextView titleView;

    protected OnboardingDialogThreeButtonsBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root_, int localFieldCount
        , @NonNull android.widget.TextView titleView
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.titleView = titleView;
    }
    @NonNull
    public static OnboardingDialogThreeButtonsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes this layout id to ViewDataBinding.bind and casts the result, so a view whose
        // layout produces a different binding class makes the cast throw ClassCastException.
        return (OnboardingDialogThreeButtonsBinding)bind(bindingComponent, view, R.layout.item_onboarding_dialog_three_buttons);
    }
}
