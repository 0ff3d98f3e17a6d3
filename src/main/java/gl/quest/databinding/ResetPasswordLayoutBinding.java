/*
 * Declares the reset-password screen's five views as public final fields, and the nullable
 * viewModel that the concrete binding reads during each pass. setViewModel is abstract; the
 * subclass implements it and also registers the model for change tracking.
 */
package gl.quest.databinding;

import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import gl.quest.presenter.ResetPasswordViewModel;

public abstract class ResetPasswordLayoutBinding extends android.databinding.ViewDataBinding {
    // views
    public final EditText passwordEditText;
    public final TextView subtitleTextView;
    public final TextView titleTextView;
    public final Toolbar toolbar;
    public final Button submitButton;
    // variables
    @Nullable
    protected ResetPasswordViewModel viewModel;
    // setters
    public abstract void setViewModel(@Nullable ResetPasswordViewModel viewModel);
    /**
     * Views are stored as passed, in the order the subclass supplies them; localFieldCount tells
     * ViewDataBinding how many observable slots to track.
     */
    protected ResetPasswordLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , EditText passwordEditText
        , TextView subtitleTextView
        , TextView titleTextView
        , Toolbar toolbar
        , Button submitButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.passwordEditText = passwordEditText;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
        this.toolbar = toolbar;
        this.submitButton = submitButton;
    }
}
