/*
 * Holds the add-quest screen's views as public final fields and the EditQuestPresenter that a
 * subclass binds into them. A subclass finds each view in its layout and passes it to the
 * constructor by position. setViewModel is abstract, so the subclass decides what to register for
 * change events and how to schedule the rebind. Nothing in this class reads or observes the
 * presenter itself.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.presenter.EditQuestPresenter;

import org.apmem.tools.layouts.FlowLayout;

public abstract class AddQuestBaseBinding extends ViewDataBinding {
    // views
    public final TextView aboutTextView;
    public final FrameLayout changeLayout;
    public final ImageView backImageView;
    public final TextView hashtagsTitleTextView;
    public final FrameLayout hashtagsContainer;
    public final RelativeLayout contentLayout;
    public final FlowLayout hashtagsLayout;
    public final Button primaryButton;
    public final AppCompatEditText titleEditText;
    public final Button cancelButton;
    public final View divider;
    public final TextView hintTextView;
    public final FrameLayout topLayout;
    public final Toolbar toolbar;
    public final TextView skillsTitleTextView;
    public final AppCompatEditText aboutEditText;
    // variables
    protected EditQuestPresenter viewModel;


    /**
     * Views arrive by position, and the parameter order differs from the field declaration order.
     * Several parameters share a type (TextView, FrameLayout, AppCompatEditText, Button), so
     * swapping two of them at a call site still compiles and only shows up as the wrong view at
     * runtime. localFieldCount goes to ViewDataBinding, which uses it to size how many observables
     * the subclass may register.
     */
    protected AddQuestBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button primaryButton
        , AppCompatEditText titleEditText
        , View divider
        , TextView aboutTextView
        , FrameLayout topLayout
        , Button cancelButton
        , FrameLayout changeLayout
        , TextView hintTextView
        , FlowLayout hashtagsLayout
        , FrameLayout hashtagsContainer
        , TextView skillsTitleTextView
        , ImageView backImageView
        , TextView hashtagsTitleTextView
        , AppCompatEditText aboutEditText
        , RelativeLayout contentLayout
        , Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.titleEditText = titleEditText;
        this.divider = divider;
        this.aboutTextView = aboutTextView;
        this.topLayout = topLayout;
        this.cancelButton = cancelButton;
        this.changeLayout = changeLayout;
        this.hintTextView = hintTextView;
        this.hashtagsLayout = hashtagsLayout;
        this.hashtagsContainer = hashtagsContainer;
        this.skillsTitleTextView = skillsTitleTextView;
        this.backImageView = backImageView;
        this.hashtagsTitleTextView = hashtagsTitleTextView;
        this.aboutEditText = aboutEditText;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }
    public abstract void setViewModel(EditQuestPresenter viewModel);
}
