/*
 * Abstract binding for the fragment_selected_hashtags_confirm layout. It exposes a hashtag
 * LinearLayout, a FlowLayout, a "more" FrameLayout, a confirm button and a progress bar as public
 * final fields. A SkillPickerPresenter view model is set through setViewModel, and bind() attaches
 * the binding to an inflated view of that layout.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;

import gl.quest.R;

public abstract class SelectedHashtagsConfirmFragmentBinding extends ViewDataBinding {
    public final android.widget.LinearLayout hashtagsLayout;
    public final org.apmem.tools.layouts.FlowLayout hashtagsFlowLayout;
    public final android.widget.FrameLayout moreLayout;
    public final android.widget.Button confirmButton;
    public final android.widget.ProgressBar progressBar;
    /**
     * The subclass sets this field through setViewModel, reads it in its binding pass and reads it
     * again at click time.
     */
    protected gl.quest.presenter.SkillPickerPresenter viewModel;

    protected SelectedHashtagsConfirmFragmentBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout hashtagsLayout, org.apmem.tools.layouts.FlowLayout hashtagsFlowLayout
        , android.widget.FrameLayout moreLayout, android.widget.Button confirmButton, android.widget.ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hashtagsLayout = hashtagsLayout;
        this.hashtagsFlowLayout = hashtagsFlowLayout;
        this.moreLayout = moreLayout;
        this.confirmButton = confirmButton;
        this.progressBar = progressBar;
    }

    /**
     * The implementation also registers the model as an observable, so later changes can trigger
     * rebinds.
     */
    public abstract void setViewModel(gl.quest.presenter.SkillPickerPresenter viewModel);

    public static SelectedHashtagsConfirmFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        return (SelectedHashtagsConfirmFragmentBinding) bind(bindingComponent, view, R.layout.fragment_selected_hashtags_confirm);
    }
}
