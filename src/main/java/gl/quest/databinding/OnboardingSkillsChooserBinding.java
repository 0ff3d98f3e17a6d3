/*
 * Base binding for the skills chooser onboarding screen. It exposes ten views of the layout as
 * final fields, holds the SkillPickerPresenter variable for the subclass to bind, and maps an
 * inflated view through bind. The constructor only stores the references in the order the subclass
 * passes them, and setSkillsChooser is the only declared way for the presenter to reach the
 * binding.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import gl.quest.R;
import gl.quest.custom.CommentEditText;
import gl.quest.presenter.SkillPickerPresenter;

public abstract class OnboardingSkillsChooserBinding extends ViewDataBinding {
    public final FrameLayout tagsFrame;
    public final FrameLayout skillsFrame;
    public final ImageButton addSkillButton;
    public final View skillsDivider;
    public final FrameLayout emptyFrame;
    public final CommentEditText searchInput;
    public final RelativeLayout buttonsLayout;
    public final View tagsDivider;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    /**
     * Read by the subclass both during executeBindings and when the tags frame is clicked, so
     * setting it to null disables both paths.
     */
    protected SkillPickerPresenter mSkillsChooser;
    protected OnboardingSkillsChooserBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , FrameLayout tagsFrame
        , FrameLayout skillsFrame
        , ImageButton addSkillButton
        , View skillsDivider
        , FrameLayout emptyFrame
        , CommentEditText searchInput
        , RelativeLayout buttonsLayout
        , View tagsDivider
        , TabLayout tabLayout
        , ViewPager viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tagsFrame = tagsFrame;
        this.skillsFrame = skillsFrame;
        this.addSkillButton = addSkillButton;
        this.skillsDivider = skillsDivider;
        this.emptyFrame = emptyFrame;
        this.searchInput = searchInput;
        this.buttonsLayout = buttonsLayout;
        this.tagsDivider = tagsDivider;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
    public abstract void setSkillsChooser(SkillPickerPresenter skillsChooser);

    /**
     * Looks up the binding for an existing fragment_onboarding_skills_chooser view rather than
     * inflating one.
     */
    public static OnboardingSkillsChooserBinding bind(View view, DataBindingComponent bindingComponent) {
        return (OnboardingSkillsChooserBinding)bind(bindingComponent, view, R.layout.fragment_onboarding_skills_chooser);
    }
}
