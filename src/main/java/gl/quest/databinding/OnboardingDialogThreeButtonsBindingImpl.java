/*
 * Binds an OnBoardingDialogMode to a dialog with a positive button, an optional neutral button
 * with a divider, a message view and a bottom button row. Setters and invalidateAll set bits in
 * mDirtyFlags under the object lock and request a rebind. executeBindings takes and clears those
 * bits, reads the model once and derives text color and visibility, then pushes them to the views
 * directly or through the ViewBinder from the binding component. Bit 0x1 means the model changed
 * and 0x2 means a full refresh. Model-driven views update on either bit, while the neutral
 * button's fixed color updates only on 0x2.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.R;
import gl.quest.binder.ViewBinder;
import gl.quest.model.DialogAlignment;
import gl.quest.model.OnBoardingDialogMode;

public class OnboardingDialogThreeButtonsBindingImpl extends ItemOnboardingDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout buttonsRowTop;
    @NonNull
    private final android.widget.LinearLayout buttonsRowBottom;
    @NonNull
    private final android.widget.Button positiveButton;
    @NonNull
    private final android.view.View divider;
    @NonNull
    private final android.widget.Button neutralButton;

    public OnboardingDialogThreeButtonsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects six views of the root into an array, which the private constructor
        // unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OnboardingDialogThreeButtonsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        // Fails at construction when no binding component with a ViewBinder is given, because
        // every rebind calls mBindingComponent.getViewBinder().
        ensureBindingComponentIsNotNull(ViewBinder.class);
        // Each view is stored first and its tag cleared after, so the binding, not the tag, is
        // what refers to the view from here on.
        this.buttonsRowTop = (android.widget.LinearLayout) bindings[0];
        this.buttonsRowTop.setTag(null);
        this.buttonsRowBottom = (android.widget.LinearLayout) bindings[1];
        this.buttonsRowBottom.setTag(null);
        this.positiveButton = (android.widget.Button) bindings[3];
        this.positiveButton.setTag(null);
        this.divider = (android.view.View) bindings[4];
        this.divider.setTag(null);
        this.neutralButton = (android.widget.Button) bindings[5];
        this.neutralButton.setTag(null);
        // dialogMessage comes from the superclass and is bindings[2], which went to super as the
        // TextView. Clearing its tag keeps it from being found again as a binding tag.
        this.dialogMessage.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind it requests finds every view field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only the full-refresh bit, which
                // executeBindings handles like a model change because it tests the 0x3 mask.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only this variable id is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (66 == variableId) {
            setDialog((OnBoardingDialogMode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDialog(@Nullable OnBoardingDialogMode Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // The OR keeps a pending full refresh. notifyPropertyChanged then informs observers of
            // this binding, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during this pass sets fresh
            // bits that cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dialogFBtnText = null;
        java.lang.String dialogSBtnText = null;
        boolean dialogIsFBtnClicked = false;
        int dialogFBtnTextLength = 0;
        OnBoardingDialogMode dialog = mDialog;
        int dialogFBtnClickedTextColorPositiveButtonAndroidColorColorOnBoardingDialogSBtnTextDialogFBtnClickedTextColorPositiveButtonAndroidColorColorOnBoardingDialogButtonText = 0;
        boolean stringDialogFBtnTextLength0 = false;
        DialogAlignment dialogType = null;
        int stringDialogFBtnTextLength0Visibility4 = 0;
        java.lang.String dialogTitle = null;

        // With a null dialog every local stays at its default: null texts, not clicked, null type.
        // The neutral button and divider then become GONE, and the ViewBinder calls receive null.
        if ((dirtyFlags & 0x3L) != 0) {



            if (dialog != null) {
                // read dialog.fBtnText
                dialogFBtnText = dialog.getFBtnText();
                // read dialog.sBtnText
                dialogSBtnText = dialog.getSBtnText();
                // read dialog.fBtnClicked
                dialogIsFBtnClicked = dialog.isFBtnClicked();
                // read dialog.type
                dialogType = dialog.getType();
                // read dialog.title
                dialogTitle = dialog.getTitle();
            }
        if((dirtyFlags & 0x3L) != 0) {
            // A clicked positive button takes colorOnBoardingDialogSBtnText, otherwise
            // colorOnBoardingDialogButtonText. The 0x8 and 0x4 bits only mark the chosen arm in
            // the local copy.
            if(dialogIsFBtnClicked) {
                    dirtyFlags |= 0x8L;
                    dialogFBtnClickedTextColorPositiveButtonAndroidColorColorOnBoardingDialogSBtnTextDialogFBtnClickedTextColorPositiveButtonAndroidColorColorOnBoardingDialogButtonText = getColorFromResource(positiveButton, R.color.colorOnBoardingDialogSBtnText);
            } else {
                    dirtyFlags |= 0x4L;
                    dialogFBtnClickedTextColorPositiveButtonAndroidColorColorOnBoardingDialogSBtnTextDialogFBtnClickedTextColorPositiveButtonAndroidColorColorOnBoardingDialogButtonText = getColorFromResource(positiveButton, R.color.colorOnBoardingDialogButtonText);
            }
        }


            // read dialog.sBtnText.length()
            stringDialogFBtnTextLength0 = dialogSBtnText != null;



            // The variable first holds the null check and is then reused for length greater than
            // zero. Both steps measure sBtnText. Example: "Skip" gives 4 and so VISIBLE, while ""
            // or null gives 0 and so GONE.
            dialogFBtnTextLength = stringDialogFBtnTextLength0 ? dialogSBtnText.length() : 0;
            // read (dialog.sBtnText.length()) > (0)
            stringDialogFBtnTextLength0 = (dialogFBtnTextLength) > (0);
        if((dirtyFlags & 0x3L) != 0) {
            if(stringDialogFBtnTextLength0) {
                    dirtyFlags |= 0x20L;
            } else {
                    dirtyFlags |= 0x10L;
            }
        }


            // read (dialog.sBtnText.length()) > (0) ? View.VISIBLE : View.GONE
            stringDialogFBtnTextLength0Visibility4 = stringDialogFBtnTextLength0 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            mBindingComponent.getViewBinder().applyBottomBackground(this.buttonsRowBottom, dialogType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.positiveButton, dialogFBtnText);
            this.positiveButton.setTextColor(dialogFBtnClickedTextColorPositiveButtonAndroidColorColorOnBoardingDialogSBtnTextDialogFBtnClickedTextColorPositiveButtonAndroidColorColorOnBoardingDialogButtonText);
            mBindingComponent.getViewBinder().setButtonTextStyle(this.positiveButton, dialog);
            mBindingComponent.getViewBinder().setButtonClickListener(this.positiveButton, dialog);
            // The divider and the neutral button share one visibility value, so they always show
            // or hide together.
            this.divider.setVisibility(stringDialogFBtnTextLength0Visibility4);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.neutralButton, dialogSBtnText);
            this.neutralButton.setVisibility(stringDialogFBtnTextLength0Visibility4);
            mBindingComponent.getViewBinder().setButtonAction(this.neutralButton, dialog);
            mBindingComponent.getViewBinder().setTextBackground(this.dialogMessage, dialogType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dialogMessage, dialogTitle);
        }
        // The neutral button's color comes from a fixed resource, so it is set only on a full
        // refresh, not when the model changes.
        if ((dirtyFlags & 0x2L) != 0) {

                this.neutralButton.setTextColor(getColorFromResource(neutralButton, R.color.colorOnBoardingDialogSBtnText));
        }
    }
}
