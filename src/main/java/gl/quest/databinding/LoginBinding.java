/*
 * Two-way binds a LoginPresenter to the login form. Values flow out in executeBindings: username
 * and password text from the presenter's ObservableFields, the toggle icon, password visibility
 * and input type through the component's ViewBinder, the click listeners, and the login button's
 * enabled state and alpha. Values flow back through usernameWatcher and passwordWatcher, which
 * write the typed text into those fields. Slot 0 watches the username field, slot 1 the password
 * field and slot 2 the presenter; each notification ORs a bit into dirtyFlags and requests a
 * rebind.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.binder.ViewBinder;
import gl.quest.listener.PositionClickListener;
import gl.quest.model.InputType;
import gl.quest.presenter.LoginPresenter;

public class LoginBinding extends LoginBaseBinding implements PositionClickListener.ItemClickCallback  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 8 are found by these ids; slots 0 to 5 are found by binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.loginToolbar, 6);
        sViewsWithIds.put(R.id.loginTitleTextView, 7);
        sViewsWithIds.put(R.id.loginLinearLayout, 8);
    }
    // views
    private final FrameLayout formLayout;
    private final ImageButton passwordToggleButton;
    private final TextView loginTitleText;
    /**
     * Runs on each edit of usernameInput once it is attached on a full rebind. It writes the text
     * into the field returned by getEmail, the same field executeBindings shows in usernameInput.
     * Nothing happens while the presenter or that field is null.
     */
    private InverseBindingListener usernameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.username
            //         is viewModel.username.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(usernameInput);
            // localize variables for thread safety
            LoginPresenter viewModel = LoginBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.username
                ObservableField<java.lang.String> viewModelUsername = viewModel.getEmail();
                boolean viewModelUsernameJavaLangObjectNull = false;
                viewModelUsernameJavaLangObjectNull = (viewModelUsername) != (null);
                if (viewModelUsernameJavaLangObjectNull) {

                    // Setting the field notifies slot 0, which sets bit 0x1 and pushes the same
                    // text back. TextViewBindingAdapter.setText leaves the view unchanged when the
                    // text is equal, so the round trip ends there.
                    viewModelUsername.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Works like usernameWatcher, but for passwordInput and the presenter's password field, which
     * is observed in slot 1.
     */
    private InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordInput);
            // localize variables for thread safety
            LoginPresenter viewModel = LoginBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.password
                ObservableField<java.lang.String> viewModelPassword = viewModel.getPassword();
                boolean viewModelPasswordJavaLangObjectNull = false;
                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {

                    // Notifies slot 1 (bit 0x2), which sets the same text back into passwordInput.
                    viewModelPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // variables
    // bits: 0x1 username, 0x2 password, 0x4 viewModel, 0x8 inputType, 0x10 showPassword, 0x20 full rebind
    private long dirtyFlags = -1L;
    private final View.OnClickListener passwordToggleListener;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots, indices 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 for the username field, 1 for the password field and 2 for the
        // presenter.
        super(bindingComponent, root, 3
                , (EditText) bindings[1]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[7]
                , (Toolbar) bindings[6]
                , (EditText) bindings[2]
                , (Button) bindings[4]
        );
        // Throws unless the binding component supplies a ViewBinder, which executeBindings reaches
        // through getViewBinder().
        ensureBindingComponentIsNotNull(ViewBinder.class);
        this.usernameInput.setTag(null);
        this.formLayout =  (FrameLayout) bindings[0];
        this.formLayout.setTag(null);
        this.passwordToggleButton =  (ImageButton) bindings[3];
        this.passwordToggleButton.setTag(null);
        this.loginTitleText =  (TextView) bindings[5];
        this.loginTitleText.setTag(null);
        this.passwordInput.setTag(null);
        this.loginButton.setTag(null);
        setRootTag(root);
        // listeners
        passwordToggleListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 alone is enough because every mask in executeBindings contains it. A full
            // rebind therefore refreshes every view and also attaches the text watchers and the
            // title click listener, which no other bit does.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Id 72 is the only variable handled; other ids return false.
            case 72 :
                setViewModel((LoginPresenter) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LoginPresenter viewModel) {
        // The presenter uses slot 2. The field slots 0 and 1 are re-registered in executeBindings
        // once the new presenter's fields are read.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the registrations made in setViewModel and executeBindings.
        switch (localFieldId) {
            case 0 :
                return onUsernameChanged((ObservableField) object, fieldId);
            case 1 :
                return onPasswordChanged((ObservableField) object, fieldId);
            case 2 :
                return onViewModelChanged((LoginPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onUsernameChanged(ObservableField<java.lang.String> object, int fieldId) {
        switch (fieldId) {
            // ObservableField.set notifies with id 0, so every new username value arrives here as
            // bit 0x1.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
                    }
        }
        return false;
    }
    private boolean onPasswordChanged(ObservableField<java.lang.String> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
                    }
        }
        return false;
    }
    private boolean onViewModelChanged(LoginPresenter object, int fieldId) {
        switch (fieldId) {
            // A whole-presenter change sets the same bit as setViewModel, which re-reads both
            // fields, the listeners, showPassword and inputType.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                    }
                return true;
                    }
            // Property 4 touches only the input type (mask 0x2c); property 2 below touches only
            // showPassword and the toggle icon (mask 0x34).
            case 4: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                    }
                return true;
                    }
            case 2: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                    }
                return true;
                    }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives mid-pass
        // raises new bits and another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final LoginPresenter viewModel = this.viewModel;

        boolean loginEnabled = true;
        java.lang.String viewModelUsernameValue = null;
        boolean viewModelUsernameEmpty = false;
        ObservableField<java.lang.String> viewModelPassword = null;
        Drawable passwordToggleDrawable = null;
        InputType viewModelInputType = null;
        android.view.View.OnClickListener viewModelPasswordToggleListener = null;
        android.view.View.OnClickListener viewModelLoginClickListener = null;
        boolean viewModelShowPassword = false;
        java.lang.String viewModelPasswordValue = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x27 means username, password, presenter or full rebind. The password bit is
            // included because the button state depends on both fields.
            if ((dirtyFlags & 0x27L) != 0) {
                    ObservableField<java.lang.String> viewModelUsername = null;
                    if (viewModel != null) {
                        // read viewModel.username
                        viewModelUsername = viewModel.getEmail();
                    }
                    // Re-registering slot 0 with the field just read moves the listener onto a
                    // replaced field object. A null presenter or null field leaves slot 0 without
                    // a listener.
                    updateRegistration(0, viewModelUsername);

                    if (viewModelUsername != null) {
                        viewModelUsernameValue = viewModelUsername.get();
                    }

                    // read viewModel.username.isEmpty()
                    viewModelUsernameEmpty = viewModelUsernameValue != null ? viewModelUsernameValue.isEmpty() : false;
                if ((dirtyFlags & 0x27L) != 0) {
                    // Bit 0x800 records that the username is empty, so the password must be
                    // checked below; a null username counts as not empty.
                    if(viewModelUsernameEmpty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // The listeners only change with the presenter or a full rebind (mask 0x24).
            if ((dirtyFlags & 0x24L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordToggleListener
                        viewModelPasswordToggleListener = viewModel.getPasswordToggleListener();
                        // read viewModel.loginClickListener
                        viewModelLoginClickListener = viewModel.getLoginClickListener();
                    }
            }
            if ((dirtyFlags & 0x26L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.getPassword();
                    }
                    // Same re-registration as slot 0, here for the password field.
                    updateRegistration(1, viewModelPassword);

                    if (viewModelPassword != null) {
                        viewModelPasswordValue = viewModelPassword.get();
                    }
            }
            // The toggle drawable follows showPassword: ic_hide_password while the password is
            // shown, ic_show_password otherwise. With a null presenter, showPassword is false.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showPassword
                        viewModelShowPassword = viewModel.getShowPassword();
                    }
                    if ((dirtyFlags & 0x34L) != 0) {
                        if(viewModelShowPassword) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }

                    // read viewModel.showPassword ? @drawable/ic_hide_password : @drawable/ic_show_password
                    passwordToggleDrawable = ((viewModelShowPassword) ? (getDrawableFromResource(passwordToggleButton, R.drawable.ic_hide_password)) : (getDrawableFromResource(passwordToggleButton, R.drawable.ic_show_password)));
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.inputType
                        viewModelInputType = viewModel.getInputType();
                    }
            }
        }
        boolean viewModelPasswordEmpty = false;
        // Password emptiness is evaluated only when the username was empty, like an &&
        // short-circuit; otherwise viewModelPasswordEmpty stays false.
        if ((dirtyFlags & 0x800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                updateRegistration(1, viewModelPassword);

                if (viewModelPassword != null) {
                    viewModelPasswordValue = viewModelPassword.get();
                }

                // read viewModel.password.isEmpty()
                viewModelPasswordEmpty = viewModelPasswordValue != null ? viewModelPasswordValue.isEmpty() : false;
        }

        float loginButtonAlpha;
        // For example, username "" and password "" give fieldsEmpty true, so the button is
        // disabled at alpha 0.4. Username "" with password "x", or any non-empty username, leaves
        // the button enabled at alpha 1.0.
        if ((dirtyFlags & 0x27L) != 0) {

                // read viewModel.username.isEmpty() && viewModel.password.isEmpty()
                boolean viewModelFieldsEmpty = viewModelUsernameEmpty && viewModelPasswordEmpty;
            if ((dirtyFlags & 0x27L) != 0) {
                if(viewModelFieldsEmpty) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
            }
                if (viewModelFieldsEmpty) {
                    loginEnabled = false;
                }
                loginButtonAlpha = ((viewModelFieldsEmpty) ? (0.4f) : (1.0f));
        }
        else {
                loginEnabled = false;
                loginButtonAlpha = 0.0f;
        }

        // Mask 0x25 leaves out the password bit, so typing a password does not reset the username
        // text.
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.usernameInput, viewModelUsernameValue);
        }
        // The watchers and the title listener are attached only on full rebinds. They read
        // this.viewModel each time they fire, so a new presenter needs no reattachment.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.usernameInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, usernameWatcher);
            this.loginTitleText.setOnClickListener(passwordToggleListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordWatcher);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.passwordToggleButton.setOnClickListener(viewModelPasswordToggleListener);
            this.loginButton.setOnClickListener(viewModelLoginClickListener);
        }
        // Visibility goes through the ViewBinder of the binding component, which the constructor
        // requires.
        if ((dirtyFlags & 0x34L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.passwordToggleButton, passwordToggleDrawable);
            this.mBindingComponent.getViewBinder().setPasswordVisibility(this.passwordInput, viewModelShowPassword);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordValue);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // The input type is applied only to passwordInput.
            this.mBindingComponent.getViewBinder().setTextInputType(this.passwordInput, viewModelInputType);
        }
        if ((dirtyFlags & 0x27L) != 0) {
            // View.setAlpha exists from API 11, so older builds only get the enabled state.
            if (getBuildSdkInt() >= 11) {
                    this.loginButton.setAlpha(loginButtonAlpha);
            }
            this.loginButton.setEnabled(loginEnabled);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int position, View view) {
        // localize variables for thread safety
        LoginPresenter viewModel = this.viewModel;
        // Reached through the callback given to passwordToggleListener; position and view are
        // ignored. It calls onLoginCancelled on the presenter's listener and does nothing while
        // the presenter or the listener is null.
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            // viewModel.listener
            LoginPresenter.LoginListener viewModelListener = viewModel.getListener();
            boolean viewModelListenerJavaLangObjectNull = false;
            viewModelListenerJavaLangObjectNull = (viewModelListener) != (null);
            if (viewModelListenerJavaLangObjectNull) {

                viewModelListener.onLoginCancelled();
            }
        }
    }
}
