/*
 * Declares the layout binding for fragment_hashtags_flow_chooser, holding one container
 * FrameLayout and a SkillPickerPresenter field. The subclass provides setModel. bindWithComponent
 * wraps an inflated root view for that layout.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import gl.quest.R;

public abstract class FragmentHashtagsFlowChooserBinding extends ViewDataBinding {

    public final android.widget.FrameLayout frameLayout;
    // variables
    protected gl.quest.presenter.SkillPickerPresenter mModel;

    protected FragmentHashtagsFlowChooserBinding(android.databinding.DataBindingComponent component, android.view.View root, int localFieldCount
        , android.widget.FrameLayout frameLayout
    ) {
        super(component, root, localFieldCount);
        this.frameLayout = frameLayout;
    }
    public abstract void setModel(gl.quest.presenter.SkillPickerPresenter model);

    public static gl.quest.databinding.FragmentHashtagsFlowChooserBinding bindWithComponent(View root, android.databinding.DataBindingComponent component) {
        // Binds the root with the fragment_hashtags_flow_chooser layout id and casts the result to
        // this type.
        return (gl.quest.databinding.FragmentHashtagsFlowChooserBinding) bind(component, root, R.layout.fragment_hashtags_flow_chooser);
    }

}
