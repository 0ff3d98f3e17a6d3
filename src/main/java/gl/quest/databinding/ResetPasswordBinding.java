/*
 * Two-way binds the email ObservableField of a ResetPasswordViewModel to passwordEditText and
 * drives submitButton from it. Two observable slots are tracked. Slot 0 is the field returned by
 * getEmail, registered again on each pass; slot 1 is the view model. Edits in the EditText flow
 * back through textWatcherAttrChanged into the field. The field's change sets a dirty bit and
 * triggers a rebind that updates the button's enabled state and alpha. A submit tap reaches
 * onItemClick through clickListener and calls resetPassword.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.presenter.ResetPasswordViewModel;

public class ResetPasswordBinding extends ResetPasswordLayoutBinding implements gl.quest.listener.PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 3 to 5 hold views found by id; slots 0 to 2 hold tagged views whose tags the
        // constructor clears.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.resetPasswordToolbar, 3);
        viewsWithIds.put(R.id.resetPasswordTitleTextView, 4);
        viewsWithIds.put(R.id.resetPasswordSubtitleTextView, 5);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    public ResetPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private ResetPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // 2 observable slots: the email field in slot 0 and the view model in slot 1.
        super(bindingComponent, root, 2
            , (EditText) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (Toolbar) bindings[3]
            , (Button) bindings[2]
            );
        this.passwordEditText.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new gl.quest.listener.PositionClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, and it alone attaches the text watcher and click
                // listener. They are therefore set up after construction or invalidation, not on
                // each text change.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 72 is accepted and passed on to setViewModel; any other id returns false.
        boolean variableSet = true;
        if (72 == variableId) {
            setViewModel((ResetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ResetPasswordViewModel viewModel) {
        // The model goes in slot 1. Bit 0x2 makes the next pass call getEmail again and register
        // the returned field in slot 0.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 carries the email field and slot 1 the model; any other slot is reported as
        // unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModel((ResetPasswordViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(ObservableField<String> viewModelText, int fieldId) {
        // Example: typing sets the field, which arrives here with id 0. Bit 0x1 is set, and the
        // next pass recomputes the button state. Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ResetPasswordViewModel viewModel, int fieldId) {
        // Only id 0 counts; other property notifications from the model return false and trigger
        // no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock, so a change that lands during
        // the pass schedules a new one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTextGet = null;
        boolean viewModelTextGetIsEmpty = false;
        gl.quest.presenter.ResetPasswordViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelText = null;
        boolean viewModelTextIsEmptyViewModelTextGetIsEmpty = false;
        float viewModelTextIsEmptyFloat04fFloat10f = 0;

        // 0x7 covers all three bits, so any change recomputes the whole chain from getEmail to the
        // button.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                    // read viewModel.email
                viewModelText = viewModel.getEmail();
            }
            // Registers whatever getEmail returns, null included. If the model swaps in another
            // field, observation moves with it; with null the slot is unregistered.
            updateRegistration(0, viewModelText);


                        // read viewModel.email.get()
                viewModelTextGet = ((viewModelText != null) ? viewModelText.get() : null);


                        // read viewModel.email.get().isEmpty()
                viewModelTextGetIsEmpty = (((viewModelTextGet) != null) ? ((viewModelTextGet).isEmpty()) : false);
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelTextGetIsEmpty) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }
                        // read viewModel.email.get().isEmpty() ? 0.4f : 1.0f
                viewModelTextIsEmptyFloat04fFloat10f = ((viewModelTextGetIsEmpty) ? (0.4f) : (1.0f));
                        // read !viewModel.text.get().isEmpty()
                viewModelTextIsEmptyViewModelTextGetIsEmpty = !(viewModelTextGetIsEmpty);
        }
        // Example: an empty text gives isEmpty true, so the button is disabled at alpha 0.4. The
        // text a gives enabled at 1.0. A null field or value is taken as not empty, so the button
        // is enabled at 1.0.
        if ((dirtyFlags & 0x7L) != 0) {

            // setText skips unchanged text, so the value written back by textWatcherAttrChanged
            // does not loop into the EditText again or move the cursor.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEditText, viewModelTextGet);
            this.submitButton.setEnabled(viewModelTextIsEmptyViewModelTextGetIsEmpty);
            // View.setAlpha needs API level 11; below that only the enabled state changes.
            if(getBuildSdkInt() >= 11) {
                this.submitButton.setAlpha(viewModelTextIsEmptyFloat04fFloat10f);
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the change callback is supplied, so each text change in passwordEditText calls
            // textWatcherAttrChanged.onChange.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textWatcherAttrChanged);
            this.submitButton.setOnClickListener(clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int position, android.view.View view) {
        // Position and view are unused; the tap calls resetPassword when a model is set and is
        // dropped otherwise.
        gl.quest.presenter.ResetPasswordViewModel viewModel = this.viewModel;
        boolean commonHandleInt2 = (viewModel != null);
        if (commonHandleInt2) {
            viewModel.resetPassword();
        }
    }
    // Writes the edited password text back into the view model's field
    private InverseBindingListener textWatcherAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableField<java.lang.String> viewModelText = null;
            gl.quest.presenter.ResetPasswordViewModel viewModel = ResetPasswordBinding.this.viewModel;
            java.lang.String passwordEditTextGetObjectToStringAdaptergetText = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEditText);
            boolean viewModelJavaLangObjectNull = (viewModel != null);
            // The text is written only when both the model and its email field are non-null;
            // otherwise the edit stays only in the view.
            if (viewModelJavaLangObjectNull) {
                            // read viewModel.email
                viewModelText = viewModel.getEmail();
                boolean viewModelTextJavaLangObjectNull = (viewModelText) != (null);
                if (viewModelTextJavaLangObjectNull) {


                    viewModelText.set((java.lang.String) passwordEditTextGetObjectToStringAdaptergetText);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
