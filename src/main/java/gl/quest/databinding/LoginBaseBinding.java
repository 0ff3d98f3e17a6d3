/*
 * Declares the login screen's views as public final fields and holds the LoginPresenter that
 * LoginBinding binds to them. LoginBinding finds the views, hands them to this constructor with an
 * observable-slot count of three, and implements setViewModel.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.presenter.LoginPresenter;

public abstract class LoginBaseBinding extends ViewDataBinding {
    /**
     * May be null; the inverse text watchers and the click callback in LoginBinding check for that
     * before using it.
     */
    protected LoginPresenter viewModel;
    // views
    public final EditText usernameInput;
    public final LinearLayout loginLayout;
    public final TextView titleText;
    public final Toolbar toolbar;
    public final EditText passwordInput;
    public final Button loginButton;

    protected LoginBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
        EditText usernameInput, LinearLayout loginLayout, TextView titleText, Toolbar toolbar, EditText passwordInput, Button loginButton) {
        super(bindingComponent, root, localFieldCount);
        this.usernameInput = usernameInput;
        this.loginLayout = loginLayout;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.passwordInput = passwordInput;
        this.loginButton = loginButton;
    }

    public abstract void setViewModel(LoginPresenter viewModel);
}
