/*
 * Plays the same role as the add-quest base binding, for the edit screen. It holds the edit
 * screen's views as public final fields and the EditQuestPresenter2 that a subclass binds into
 * them. The subclass constructor supplies every view, and setViewModel is abstract, so the
 * subclass controls observable registration and rebinding. Unlike the add-quest base, it has no
 * cancelButton.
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

import gl.quest.presenter.EditQuestPresenter2;

import org.apmem.tools.layouts.FlowLayout;

public abstract class EditQuestBaseBinding extends ViewDataBinding {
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
    public final View divider;
    public final TextView hintTextView;
    public final FrameLayout topLayout;
    public final Toolbar toolbar;
    public final TextView skillsTitleTextView;
    public final AppCompatEditText aboutEditText;
    // variables
    protected EditQuestPresenter2 viewModel;


    /**
     * hashtagsTitleTextView, backImageView and skillsTitleTextView come in a different order here
     * than in the add-quest base constructor, so a call written against one cannot be reused for
     * the other without reordering. Because these are same-typed views, a swap is not caught by
     * the compiler.
     */
    protected EditQuestBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button primaryButton
        , AppCompatEditText titleEditText
        , View divider
        , TextView aboutTextView
        , FrameLayout topLayout
        , FrameLayout changeLayout
        , TextView hintTextView
        , FlowLayout hashtagsLayout
        , FrameLayout hashtagsContainer
        , TextView hashtagsTitleTextView
        , ImageView backImageView
        , TextView skillsTitleTextView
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
        this.changeLayout = changeLayout;
        this.hintTextView = hintTextView;
        this.hashtagsLayout = hashtagsLayout;
        this.hashtagsContainer = hashtagsContainer;
        this.hashtagsTitleTextView = hashtagsTitleTextView;
        this.backImageView = backImageView;
        this.skillsTitleTextView = skillsTitleTextView;
        this.aboutEditText = aboutEditText;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }
    public abstract void setViewModel(EditQuestPresenter2 viewModel);
}
