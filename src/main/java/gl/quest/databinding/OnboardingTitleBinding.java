/*
 * Holds the abstract binding for the onboarding title row, with a nullable Integer image resource
 * slot and no exposed views.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import gl.quest.R;

public abstract class OnboardingTitleBinding extends ViewDataBinding {
// variables
    @Nullable
    protected java.lang.Integer imageResource;

    protected OnboardingTitleBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root_, int localFieldCount
        ) {
        super(bindingComponent, root_, localFieldCount);
    }
    @NonNull
    public static OnboardingTitleBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view using the title-row layout id and casts the result. The cast throws
        // ClassCastException for a view from another layout.
        return (OnboardingTitleBinding)bind(bindingComponent, view, R.layout.item_onboarding_title);
    }
}
