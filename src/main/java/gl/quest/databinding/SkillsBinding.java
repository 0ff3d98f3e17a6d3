/*
 * Abstract holder for the skills screen that only stores six views in public final fields: a list
 * container, save and cancel buttons, a flow layout of skills, a scroll view and a text view.
 * Unlike the other bindings here, it declares no view model field or setter.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apmem.tools.layouts.FlowLayout;

public abstract class SkillsBinding extends ViewDataBinding {

    public final LinearLayout mListContainer;
    public final Button mSaveButton;
    public final Button mCancelButton;
    public final FlowLayout mSkillsContainer;
    public final NestedScrollView mScrollView;
    public final TextView mLinkedinView;

    /**
     * Stores each view as given and passes localFieldCount on to ViewDataBinding.
     */
    protected SkillsBinding(
            DataBindingComponent bindingComponent,
            View root,
            int localFieldCount,
            LinearLayout listContainer,
            Button saveButton,
            Button cancelButton,
            FlowLayout skillsContainer,
            NestedScrollView scrollView,
            TextView linkedinView) {
        super(bindingComponent, root, localFieldCount);
        this.mListContainer = listContainer;
        this.mSaveButton = saveButton;
        this.mCancelButton = cancelButton;
        this.mSkillsContainer = skillsContainer;
        this.mScrollView = scrollView;
        this.mLinkedinView = linkedinView;
    }
}
