/*
 * Base binding for the onboarding hashtags layout, exposing its FlowLayout as a final field set
 * once in the constructor. bind maps an already inflated view against fragment_onboarding_hashtags
 * and casts the result to this type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import gl.quest.R;

import org.apmem.tools.layouts.FlowLayout;

public abstract class OnboardingHashtagsBinding extends ViewDataBinding {
    public final FlowLayout hashtags;

    protected OnboardingHashtagsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , FlowLayout hashtags
    ) {
        super(bindingComponent, root, localFieldCount);
        this.hashtags = hashtags;
    }

    public static OnboardingHashtagsBinding bind(View view, DataBindingComponent bindingComponent) {
        return (OnboardingHashtagsBinding)bind(bindingComponent, view, R.layout.fragment_onboarding_hashtags);
    }
}
