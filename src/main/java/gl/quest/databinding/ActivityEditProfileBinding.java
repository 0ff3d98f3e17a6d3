package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.e_2;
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
 * Abstract holder for the edit-profile layout's views. A concrete subclass supplies setViewModel
 * and the binding logic. Every view field is final and assigned exactly once in the constructor.
 */
public abstract class ActivityEditProfileBinding extends ViewDataBinding {
    public final AppCompatEditText editText1;

    public final RelativeLayout container1;

    public final View divider1;

    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

    public final CircleImageView avatarImage;

    public final AppCompatEditText editText2;

    public final RelativeLayout container2;

    public final View divider2;

    public final TextView textView4;

    public final AppCompatEditText editText3;

    public final RelativeLayout container3;

    public final View divider3;

    public final TextView textView5;

    public final ImageButton imageButton1;

    public final ProgressBar progressBar1;

    public final AppCompatEditText editText4;

    public final RelativeLayout container4;

    public final View divider4;

    public final TextView textView6;

    public final AppCompatEditText editText5;

    public final RelativeLayout container5;

    public final View divider5;

    public final TextView textView7;

    /**
     * The only non-final field. It is null until a subclass stores a model in it.
     */
    protected gl.quest.presenter.EditProfileViewModel viewModel;

    public final Button button1;

    public final LinearLayout linearLayout1;

    public final FrameLayout frameLayout1;

    public final FlowLayout flowLayout1;

    public final LinearLayout linearLayout2;

    public final RelativeLayout container6;

    public final FrameLayout frameLayout2;

    public final NestedScrollView scrollView1;

    public final TextView textView8;

    public final LinearLayout linearLayout3;

    public final RelativeLayout container7;

    public final Toolbar toolbar1;

    /**
     * Abstract, so the concrete binding decides how the model is stored and applied to the views.
     */
    public abstract void setViewModel(gl.quest.presenter.EditProfileViewModel vm);

    /**
     * A subclass must pass views in exactly this parameter order. Many neighbours share a type,
     * such as the TextViews and RelativeLayouts, so a swapped pair still compiles but wires the
     * wrong view to a field.
     */
    protected ActivityEditProfileBinding(e_2 bindingComponent, View root_, int localFieldCount,
        AppCompatEditText editText1, RelativeLayout container1, View divider1, TextView textView1,
        TextView textView2, TextView textView3, CircleImageView avatarImage,
        AppCompatEditText editText2, RelativeLayout container2, View divider2, TextView textView4,
        AppCompatEditText editText3, RelativeLayout container3, View divider3, TextView textView5,
        ImageButton imageButton1, ProgressBar progressBar1, AppCompatEditText editText4,
        RelativeLayout container4, View divider4, TextView textView6, AppCompatEditText editText5,
        RelativeLayout container5, View divider5, TextView textView7,
        Button button1, LinearLayout linearLayout1, FrameLayout frameLayout1, FlowLayout flowLayout1,
        LinearLayout linearLayout2, RelativeLayout container6, FrameLayout frameLayout2,
        NestedScrollView scrollView1, TextView textView8, LinearLayout linearLayout3, RelativeLayout container7,
        Toolbar toolbar1) {
        // localFieldCount is passed to the base class unchanged.
        super(bindingComponent, root_, localFieldCount);
        // Views are stored as given, with no null checks.
        this.editText1 = editText1;
        this.container1 = container1;
        this.divider1 = divider1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.avatarImage = avatarImage;
        this.editText2 = editText2;
        this.container2 = container2;
        this.divider2 = divider2;
        this.textView4 = textView4;
        this.editText3 = editText3;
        this.container3 = container3;
        this.divider3 = divider3;
        this.textView5 = textView5;
        this.imageButton1 = imageButton1;
        this.progressBar1 = progressBar1;
        this.editText4 = editText4;
        this.container4 = container4;
        this.divider4 = divider4;
        this.textView6 = textView6;
        this.editText5 = editText5;
        this.container5 = container5;
        this.divider5 = divider5;
        this.textView7 = textView7;
        this.button1 = button1;
        this.linearLayout1 = linearLayout1;
        this.frameLayout1 = frameLayout1;
        this.flowLayout1 = flowLayout1;
        this.linearLayout2 = linearLayout2;
        this.container6 = container6;
        this.frameLayout2 = frameLayout2;
        this.scrollView1 = scrollView1;
        this.textView8 = textView8;
        this.linearLayout3 = linearLayout3;
        this.container7 = container7;
        this.toolbar1 = toolbar1;
    }
}
