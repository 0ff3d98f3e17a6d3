/*
 * Gives typed, public access to the views of the profile-editing screen and holds a slot for its
 * EditProfileViewModel. A concrete subclass looks up the views and passes them all into the
 * protected constructor. That constructor first hands the binding component, root view and
 * observed-field count to ViewDataBinding, then stores each view in a final field. Callers read
 * views straight from these fields and attach a model through setViewModel, whose body the
 * subclass supplies.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Abstract, so it is never built directly; only a subclass that implements setViewModel can be
 * instantiated.
 */
public abstract class ActivityEditProfileBinding extends ViewDataBinding {
    /**
     * Every view field is public and final: the constructor sets it once and it cannot be swapped
     * afterwards.
     */
    public final AppCompatEditText descriptionEditText;

    public final RelativeLayout container1;

    public final View divider1;

    public final TextView textView1;

    public final TextView emailTextView;

    public final TextView textView3;

    public final CircleImageView avatarImageView;

    public final AppCompatEditText locationEditText;

    public final RelativeLayout container2;

    public final View divider2;

    public final TextView textView4;

    public final AppCompatEditText nameEditText;

    public final RelativeLayout container3;

    public final View divider3;

    public final TextView textView5;

    public final ImageButton cancelButton;

    public final ProgressBar progressBar1;

    public final AppCompatEditText phoneEditText;

    public final RelativeLayout container4;

    public final View divider4;

    public final TextView textView6;

    public final AppCompatEditText positionEditText;

    public final RelativeLayout container5;

    public final View divider5;

    public final TextView textView7;

    /**
     * Nothing in this class assigns mViewModel, so it stays null until subclass code writes it;
     * being protected, it is also reachable from classes in this package.
     */
    protected gl.quest.presenter.EditProfileViewModel mViewModel;

    public final Button resetEmailButton;

    public final LinearLayout linearLayout1;

    public final FrameLayout frameLayout1;

    public final FlowLayout flowLayout1;

    public final LinearLayout linearLayout2;

    public final RelativeLayout container6;

    public final FrameLayout pickImageLayout;

    public final NestedScrollView scrollView1;

    public final TextView textView8;

    public final LinearLayout linkedinLayout;

    public final RelativeLayout container7;

    public final Toolbar toolbar;

    /**
     * Has no body here, so the subclass alone decides whether attaching a model stores it in
     * mViewModel or schedules a rebind.
     */
    public abstract void setViewModel(gl.quest.presenter.EditProfileViewModel vm);

    /**
     * Parameters follow the field order. Many share a type (eight TextViews, seven
     * RelativeLayouts, five AppCompatEditTexts and five plain Views), so swapping two same-typed
     * arguments still compiles but wires the wrong view into a field.
     */
    protected ActivityEditProfileBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
        AppCompatEditText descriptionEditText, RelativeLayout container1, View divider1, TextView textView1,
        TextView emailTextView, TextView textView3, CircleImageView avatarImageView,
        AppCompatEditText locationEditText, RelativeLayout container2, View divider2, TextView textView4,
        AppCompatEditText nameEditText, RelativeLayout container3, View divider3, TextView textView5,
        ImageButton cancelButton, ProgressBar progressBar1, AppCompatEditText phoneEditText,
        RelativeLayout container4, View divider4, TextView textView6, AppCompatEditText positionEditText,
        RelativeLayout container5, View divider5, TextView textView7,
        Button resetEmailButton, LinearLayout linearLayout1, FrameLayout frameLayout1, FlowLayout flowLayout1,
        LinearLayout linearLayout2, RelativeLayout container6, FrameLayout pickImageLayout,
        NestedScrollView scrollView1, TextView textView8, LinearLayout linkedinLayout, RelativeLayout container7,
        Toolbar toolbar) {
        // The super call must run first; localFieldCount goes to ViewDataBinding, which sizes its
        // table of observed fields from it.
        super(bindingComponent, root_, localFieldCount);
        // The assignments do no null checks, so a view missing from the layout leaves its field
        // null, and that only fails where the field is used.
        this.descriptionEditText = descriptionEditText;
        this.container1 = container1;
        this.divider1 = divider1;
        this.textView1 = textView1;
        this.emailTextView = emailTextView;
        this.textView3 = textView3;
        this.avatarImageView = avatarImageView;
        this.locationEditText = locationEditText;
        this.container2 = container2;
        this.divider2 = divider2;
        this.textView4 = textView4;
        this.nameEditText = nameEditText;
        this.container3 = container3;
        this.divider3 = divider3;
        this.textView5 = textView5;
        this.cancelButton = cancelButton;
        this.progressBar1 = progressBar1;
        this.phoneEditText = phoneEditText;
        this.container4 = container4;
        this.divider4 = divider4;
        this.textView6 = textView6;
        this.positionEditText = positionEditText;
        this.container5 = container5;
        this.divider5 = divider5;
        this.textView7 = textView7;
        this.resetEmailButton = resetEmailButton;
        this.linearLayout1 = linearLayout1;
        this.frameLayout1 = frameLayout1;
        this.flowLayout1 = flowLayout1;
        this.linearLayout2 = linearLayout2;
        this.container6 = container6;
        this.pickImageLayout = pickImageLayout;
        this.scrollView1 = scrollView1;
        this.textView8 = textView8;
        this.linkedinLayout = linkedinLayout;
        this.container7 = container7;
        this.toolbar = toolbar;
    }
}
