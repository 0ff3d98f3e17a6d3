/*
 * Holds the abstract binding for the onboarding toolbar, with a nullable OnBoardingToolbarMode
 * item slot and a public back ImageView supplied by the subclass.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import gl.quest.R;
import gl.quest.model.OnBoardingToolbarMode;

public abstract class OnboardingToolbarBinding extends ViewDataBinding {
// variables
    @Nullable
    protected OnBoardingToolbarMode item;
// views
    @NonNull
    public final android.widget.ImageView backImageView;

    protected OnboardingToolbarBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root_, int localFieldCount
        , @NonNull android.widget.ImageView backImageView
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.backImageView = backImageView;
    }
    @NonNull
    public static OnboardingToolbarBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view using the toolbar layout id and casts the result. A view from another
        // layout makes the cast fail with ClassCastException.
        return (OnboardingToolbarBinding)bind(bindingComponent, view, R.layout.item_onboarding_toolbar);
    }
}
