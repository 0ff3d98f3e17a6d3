/*
 * Base type for the onboarding app-message item. It exposes no view fields and only holds the
 * OnBoardingTextMode that the implementation binds. bind attaches an inflated
 * item_onboarding_app_message view to this type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import gl.quest.R;
import gl.quest.model.OnBoardingTextMode;

public abstract class ItemOnboardingAppMessageBinding extends ViewDataBinding {
    protected OnBoardingTextMode mAppMessage;

    protected ItemOnboardingAppMessageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static ItemOnboardingAppMessageBinding bind(View view,  DataBindingComponent bindingComponent) {
        return (ItemOnboardingAppMessageBinding)bind(bindingComponent, view, R.layout.item_onboarding_app_message);
    }

}
