/*
 * Base binding for the onboarding text-entry screen. It exposes the buttons row and the EditText,
 * and holds two variables, an EditField status and a TextInputPresenter, that the subclass applies
 * to the views. bind maps an existing fragment_onboarding_user_input view to this type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import gl.quest.R;
import gl.quest.presenter.EditField;
import gl.quest.presenter.TextInputPresenter;

public abstract class OnboardingUserInputBinding extends ViewDataBinding {
    public final LinearLayout buttonsLayout;
    public final EditText editText;

    /**
     * Unlike mUserInput, the subclass never registers this value for observation, so it is
     * reapplied only when setInputStatus is called again.
     */
    protected EditField mInputStatus;
    protected TextInputPresenter mUserInput;
    protected OnboardingUserInputBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout buttonsLayout
        , EditText editText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonsLayout = buttonsLayout;
        this.editText = editText;
    }
    public abstract void setInputStatus(EditField inputStatus);
    public abstract void setUserInput(TextInputPresenter userInput);

    public static OnboardingUserInputBinding bind(View view, DataBindingComponent bindingComponent) {
        return (OnboardingUserInputBinding)bind(bindingComponent, view, R.layout.fragment_onboarding_user_input);
    }
}
