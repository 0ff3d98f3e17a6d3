/*
 * Base type for the onboarding dialog item. It exposes the dialogMessage text view and holds the
 * OnBoardingDialogMode variable for the implementation to bind. The constructor fixes the view
 * reference, and bind attaches an inflated item_onboarding_dialog view to this type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.model.OnBoardingDialogMode;

public abstract class ItemOnboardingDialogBinding extends ViewDataBinding {
    public final TextView dialogMessage;
    protected OnBoardingDialogMode mDialog;

    protected ItemOnboardingDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView dialogMessage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogMessage = dialogMessage;
    }

    public static ItemOnboardingDialogBinding bind(View view,  DataBindingComponent bindingComponent) {
        return (ItemOnboardingDialogBinding)bind(bindingComponent, view, R.layout.item_onboarding_dialog);
    }

}
