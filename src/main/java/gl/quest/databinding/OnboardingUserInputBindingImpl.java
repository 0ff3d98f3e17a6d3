/*
 * Connects a TextInputPresenter and an EditField status to the onboarding input screen. The
 * presenter supplies the EditText's hint, a text watcher, the password toggle state, the
 * show-password button's icon and visibility, the visibility of a second buttons row, and a
 * label's text. The status sets input type and maximum length through the ViewBinder taken from
 * the binding component. Each source has its own dirty bit, and executeBindings updates only the
 * views whose mask matches. The send and show-password buttons route clicks back to the presenter
 * through onItemClick.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.listener.PositionClickListener;
import gl.quest.presenter.EditField;
import gl.quest.presenter.TextInputPresenter;

public class OnboardingUserInputBindingImpl extends OnboardingUserInputBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the outer buttons row needs the id table; the other six slots hold the root and the
        // views the bindings update.
        sViewsWithIds.put(R.id.onBoardingUserInputBtnsLay, 6);
    }
    // views
    private final RelativeLayout root;
    private final ImageButton showPasswordButton;
    private final ImageButton sendButton;
    private final LinearLayout buttonsLayout2;
    private final TextView hintText;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public OnboardingUserInputBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private OnboardingUserInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, for the presenter; the EditField status is stored but not
        // observed.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.EditText) bindings[3]
            );
        // Fails during construction when no binding component was supplied, since executeBindings
        // calls getViewBinder on it for the password and input-type bindings.
        ensureBindingComponentIsNotNull(gl.quest.binder.ViewBinder.class);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.showPasswordButton = (ImageButton) bindings[1];
        this.showPasswordButton.setTag(null);
        this.sendButton = (ImageButton) bindings[2];
        this.sendButton.setTag(null);
        this.buttonsLayout2 = (LinearLayout) bindings[4];
        this.buttonsLayout2.setTag(null);
        this.hintText = (TextView) bindings[5];
        this.hintText.setTag(null);
        this.editText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 2);
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit, and every view mask in executeBindings includes
                // it, so the first pass sets all views even with both variables null.
                mDirtyFlags = 0x80L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 4 is routed to the status setter and id 72 to the presenter setter; any other id
        // returns false.
        if (4 == variableId) {
            setInputStatus((EditField) variable);
        }
        else if (72 == variableId) {
            setUserInput((TextInputPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInputStatus(EditField InputStatus) {
        // There is no updateRegistration here, so changes inside the EditField do not trigger a
        // rebind; only a new call does.
        this.mInputStatus = InputStatus;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setUserInput(TextInputPresenter UserInput) {
        // Registers the presenter in slot 0, replacing observation of any earlier one, so its
        // notifications reach onChangeUserInput.
        updateRegistration(0, UserInput);
        this.mUserInput = UserInput;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserInput((TextInputPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * Each field id maps to one bit that pairs with 0x1 and 0x80 in a mask: 2 sets 0x4 (toggle,
     * mask 0x85), 95 sets 0x8 (masked, 0x89), 70 sets 0x10 (hint text, 0x91), 79 sets 0x20
     * (buttons row, 0xa1) and 56 sets 0x40 (content, 0xc1). Id 0, all properties, sets 0x1, which
     * is in every mask; unknown ids return false and request no rebind.
     */
    private boolean onChangeUserInput(TextInputPresenter UserInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 95) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditField inputStatus = mInputStatus;
        TextInputPresenter userInput = mUserInput;
        Drawable showPasswordButtonDrawable = null;
        String userInputText = null;
        boolean userInputIsToggleEnabled = false;
        int buttonsLayout2Visibility = 0;
        SpannableStringBuilder userInputContent = null;
        int hintTextVisibility = 0;
        TextWatcher userInputCreateTextWatcher = null;
        int userInputCounterVisible = 0;

        // 0xfd covers every presenter-derived bit but not 0x2, because the status is applied later
        // without reading the presenter.
        if ((dirtyFlags & 0xfdL) != 0) {
            // Example: a change reported with field id 70 sets 0x10, so of the presenter reads
            // only this one runs, followed by the hint assignment.
            if ((dirtyFlags & 0x91L) != 0 && userInput != null) {
                userInputText = userInput.getText();
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (userInput != null) {
                    userInputContent = userInput.getContent();
                }
                // A null presenter or null content counts as length 0. Example: content of length
                // 5 makes the label VISIBLE, while empty content makes it GONE.
                boolean userInputContentNotEmpty = (userInputContent != null ? userInputContent.length() : 0) > 0;
                if((dirtyFlags & 0xc1L) != 0) {
                    if(userInputContentNotEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                hintTextVisibility = ((userInputContentNotEmpty) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x81L) != 0 && userInput != null) {
                // A new watcher is created only on a new presenter or a full refresh (0x81);
                // property changes keep the one already attached.
                userInputCreateTextWatcher = userInput.createTextWatcher();
            }
            if ((dirtyFlags & 0x89L) != 0) {
                boolean userInputShowCounter = false;
                if (userInput != null) {
                    // True gives VISIBLE; false or a null presenter gives GONE.
                    userInputShowCounter = userInput.getMasked();
                }
                if((dirtyFlags & 0x89L) != 0) {
                    if(userInputShowCounter) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                userInputCounterVisible = ((userInputShowCounter) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (userInput != null) {
                    // The same toggle flag picks the button icon and later tells the ViewBinder
                    // whether to show the password.
                    userInputIsToggleEnabled = userInput.getToggleEnabled();
                }
                if((dirtyFlags & 0x85L) != 0) {
                    if(userInputIsToggleEnabled) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // Example: an enabled toggle selects ic_hide_password; a disabled toggle or a null
                // presenter selects ic_show_password.
                showPasswordButtonDrawable = getDrawableFromResource(this.showPasswordButton, ((userInputIsToggleEnabled) ? (R.drawable.ic_hide_password) : (R.drawable.ic_show_password)));
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                boolean userInputIsButtonsVisible = false;
                if (userInput != null) {
                    // getShowCounter decides the second buttons row's visibility: true gives
                    // VISIBLE, and false or a null presenter gives GONE.
                    userInputIsButtonsVisible = userInput.getShowCounter();
                }
                if((dirtyFlags & 0xa1L) != 0) {
                    if(userInputIsButtonsVisible) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                buttonsLayout2Visibility = ((userInputIsButtonsVisible) ? (View.VISIBLE) : (View.GONE));
            }
        }

        if ((dirtyFlags & 0x85L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.showPasswordButton, showPasswordButtonDrawable);
            // The icon and the password visibility are set in the same block from one flag, so
            // they change together.
            this.mBindingComponent.getViewBinder().setPasswordVisibility(this.editText, userInputIsToggleEnabled);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // The masked flag controls the password button's visibility.
            this.showPasswordButton.setVisibility(userInputCounterVisible);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // These click listeners never change, so they are attached only on a full refresh.
            this.showPasswordButton.setOnClickListener(mCallback1);
            this.sendButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.buttonsLayout2.setVisibility(buttonsLayout2Visibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.hintText.setVisibility(hintTextVisibility);
            // The label's visibility and text come from the same content value, so it is shown
            // only while it has text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, userInputContent);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // The status is passed as is, null included; both ViewBinder calls run on each status
            // change or full refresh.
            this.mBindingComponent.getViewBinder().setInputTypeForField(this.editText, inputStatus);
            this.mBindingComponent.getViewBinder().setMaxLength(this.editText, inputStatus);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            // The presenter's text becomes the EditText's hint, not its content.
            this.editText.setHint(userInputText);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // The previous watcher is removed first, so at most one watcher from this binding
            // stays on the field; a null new watcher leaves none attached.
            this.editText.removeTextChangedListener(boundTextWatcher);
            boundTextWatcher = userInputCreateTextWatcher;
            if (boundTextWatcher != null) {
                this.editText.addTextChangedListener(boundTextWatcher);
            }
        }
    }

    @Override
    public final void onItemClick(int callbackId, android.view.View sourceView) {
        // localize variables for thread safety
            TextInputPresenter userInput;
switch(callbackId) {
case 2: {
            // Reading mUserInput into a local once keeps the null check and the call on the same
            // object if setUserInput runs at the same time.
            userInput = mUserInput;
            boolean androidxDatabindingViewDataBindingSafeUnboxUserInput = (userInput != null) ? true : false;

            // userInput != null
            if (androidxDatabindingViewDataBindingSafeUnboxUserInput) {

                    // Send button; with no presenter the click is ignored.
                    userInput.onDone();
            }

            break;
        }
case 1: {
            userInput = mUserInput;
            boolean androidxDatabindingViewDataBindingSafeUnboxUserInput = (userInput != null) ? true : false;

            // userInput != null
            if (androidxDatabindingViewDataBindingSafeUnboxUserInput) {

                    // Show-password button; the views change only when the presenter then notifies
                    // a property change.
                    userInput.toggleMasked();
            }

            break;
        }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Holds the watcher currently attached to editText so the next pass can remove it before
     * adding a replacement.
     */
    private android.text.TextWatcher boundTextWatcher;
}
