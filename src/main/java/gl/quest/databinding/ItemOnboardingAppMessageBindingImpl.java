/*
 * Renders one onboarding message bubble from an OnBoardingTextMode. setAppMessage stores the
 * message, sets bit 0x1 and requests a rebind. executeBindings clears the flags under the lock;
 * when bit 0x1 or the initial-bind bit 0x2 is set, it reads the message's text and alignment type.
 * It then calls ViewBinder methods that set the outer margin, an image's visibility, the bubble
 * background and the text style, and finally sets the text.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.binder.ViewBinder;
import gl.quest.model.DialogAlignment;
import gl.quest.model.OnBoardingTextMode;

public class ItemOnboardingAppMessageBindingImpl extends ItemOnboardingAppMessageBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // All four views are updated by executeBindings, so no id-only map is needed.
        sViewsWithIds = null;
    }

    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final FrameLayout mboundView2;
    private final TextView mboundView3;

    private long mDirtyFlags = -1L;

    public ItemOnboardingAppMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemOnboardingAppMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object [] bindings) {
        // The base class takes no view references, so every view here is a private field taken
        // from the bindings array.
        super(bindingComponent, root, 0
            );
        // Throws without a DataBindingComponent, which provides the ViewBinder used on each
        // update.
        ensureBindingComponentIsNotNull(ViewBinder.class);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setAppMessage(OnBoardingTextMode AppMessage) {
        this.mAppMessage = AppMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 85 is the same id that setAppMessage notifies. Any other id returns false.
        if (85 == variableId) {
            setAppMessage((OnBoardingTextMode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnBoardingTextMode appMessage = mAppMessage;
        DialogAlignment appMessageType = null;
        java.lang.String appMessageText = null;
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null message the type and text stay null and are still passed on, along
                // with the null message itself.
                if (appMessage != null) {
                    // read appMessage.text
                    appMessageText = appMessage.getText();
                    // read appMessage.type
                    appMessageType = appMessage.getType();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            mBindingComponent.getViewBinder().applyMargin(this.mboundView0, appMessageType);
            mBindingComponent.getViewBinder().setTextVisibility(this.mboundView1, appMessage);
            mBindingComponent.getViewBinder().setBackgroundForAlignment(this.mboundView2, appMessageType);
            // The style is derived from the whole message, while the text comes from its text
            // field; both are applied to the same TextView.
            mBindingComponent.getViewBinder().setTextStyle(this.mboundView3, appMessage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, appMessageText);
        }
    }
    /*flag mapping
        flag 0 (0x1L): appMessage
        flag 1 (0x2L): null
    flag mapping end*/
}
