/*
 * Passes constructor arguments straight to ViewDataBinding for a layout that declares no variables
 * and exposes no views.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class OnboardingFrameBinding extends ViewDataBinding {
    protected OnboardingFrameBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root_, int localFieldCount
        ) {
        super(bindingComponent, root_, localFieldCount);
    }
}
