/*
 * Declares the binding type for the onboarding welcome layout. It holds the dots LinearLayout and
 * the ViewPager that a subclass constructor passes in, and the pagerAdapter variable that the
 * subclass binds to the pager.
 */
package gl.quest.databinding;

public abstract class OnboardingWelcomeBinding extends android.databinding.ViewDataBinding {

    protected OnboardingWelcomeBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout dotsLayout, android.support.v4.view.ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dotsLayout = dotsLayout;
        this.pager = pager;
    }

    public final android.widget.LinearLayout dotsLayout;
    public final android.support.v4.view.ViewPager pager;
    protected android.support.v4.view.PagerAdapter pagerAdapter;
    public static OnboardingWelcomeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view inflated from item_onboarding_welcome and casts the result to this type.
        return (OnboardingWelcomeBinding) bind(bindingComponent, view, gl.quest.R.layout.item_onboarding_welcome);
    }
}
