/*
 * Holds the abstract binding for the single-button onboarding dialog layout, with a nullable
 * OnBoardingDialogMode item slot and no exposed views.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import gl.quest.R;
import gl.quest.model.OnBoardingDialogMode;

public abstract class OnboardingSingleDialogBinding extends ViewDataBinding {
// variables
    @Nullable
    protected OnBoardingDialogMode item;

    protected OnboardingSingleDialogBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root_, int localFieldCount
        ) {
        super(bindingComponent, root_, localFieldCount);
    }
    @NonNull
    public static OnboardingSingleDialogBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Uses the single-dialog layout id with ViewDataBinding.bind and casts the result. A view
        // from another layout makes the cast fail with ClassCastException.
        return (OnboardingSingleDialogBinding)bind(bindingComponent, view, R.layout.item_onboarding_single_dialog);
    }
}
