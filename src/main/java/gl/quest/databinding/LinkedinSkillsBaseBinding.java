/*
 * Declares the views of the skills screen as public final fields, plus the SkillPickerPresenter2
 * that a subclass binds to them. LinkedinSkillsBinding finds the views and passes them to the
 * constructor along with its observable-slot count. It also implements setViewModel to store the
 * presenter and schedule a rebind. This class itself sets no view.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.presenter.SkillPickerPresenter2;

import org.apmem.tools.layouts.FlowLayout;

public abstract class LinkedinSkillsBaseBinding extends ViewDataBinding {
    /**
     * Set through setViewModel and read in the subclass's executeBindings; it may be null.
     */
    protected SkillPickerPresenter2 viewModel;
    // views
    public final LinearLayout bottomLayout;
    public final FlowLayout matchingSkillsLayout;
    public final TextView matchingTitleText;
    public final TextView titleText;
    public final NestedScrollView skillsScrollView;
    public final FlowLayout otherSkillsLayout;
    public final TextView otherTitleText;
    public final TextView otherSubTitleText;

    protected LinkedinSkillsBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
        LinearLayout bottomLayout, FlowLayout matchingSkillsLayout, TextView matchingTitleText, TextView titleText, NestedScrollView skillsScrollView, FlowLayout otherSkillsLayout, TextView otherTitleText, TextView otherSubTitleText) {
        super(bindingComponent, root, localFieldCount);
        this.bottomLayout = bottomLayout;
        this.matchingSkillsLayout = matchingSkillsLayout;
        this.matchingTitleText = matchingTitleText;
        this.titleText = titleText;
        this.skillsScrollView = skillsScrollView;
        this.otherSkillsLayout = otherSkillsLayout;
        this.otherTitleText = otherTitleText;
        this.otherSubTitleText = otherSubTitleText;
    }

    /**
     * Accepts null as well; LinkedinSkillsBinding then hides the matching title and clears the
     * three click listeners.
     */
    public abstract void setViewModel(SkillPickerPresenter2 viewModel);
}
