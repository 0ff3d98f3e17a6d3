/*
 * Base binding for the recommended-input onboarding layout, holding its tags row, add button and
 * CommentEditText as final fields set once in the constructor. Unlike the other base bindings
 * here, it offers no static bind helper and declares no variables.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import gl.quest.custom.CommentEditText;

public abstract class OnboardingRecommendedInputBinding extends ViewDataBinding {
    public final LinearLayout tagsLayout;
    public final ImageButton addButton;
    public final CommentEditText inputEditText;

    protected OnboardingRecommendedInputBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout tagsLayout
        , ImageButton addButton
        , CommentEditText inputEditText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tagsLayout = tagsLayout;
        this.addButton = addButton;
        this.inputEditText = inputEditText;
    }

}
