/*
 * Declares the edit-post layout binding shared by its implementations. It holds five views that
 * are fixed once by the constructor, plus the presenter and root-view fields that the subclass
 * fills through its setters. bindWithComponent and bind wrap an already inflated root view for the
 * fragment_edit_post layout. bind uses the default component from DataBindingUtil.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import gl.quest.R;

public abstract class FragmentEditPostBinding extends ViewDataBinding {

    public final android.widget.FrameLayout frameLayout;
    public final android.widget.RelativeLayout relativeLayout;
    public final gl.quest.custom.CommentEditText commentEditText;
    public final android.widget.ImageView imageView;
    public final android.widget.LinearLayout linearLayout;
    // variables
    protected gl.quest.presenter.EditCommentPresenter mModel;
    protected android.view.View rootView;

    protected FragmentEditPostBinding(android.databinding.DataBindingComponent component, android.view.View root, int localFieldCount
        , android.widget.FrameLayout frameLayout
        , android.widget.RelativeLayout relativeLayout
        , gl.quest.custom.CommentEditText commentEditText
        , android.widget.ImageView imageView
        , android.widget.LinearLayout linearLayout
    ) {
        // localFieldCount tells the library how many observed objects the subclass registers.
        super(component, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.relativeLayout = relativeLayout;
        this.commentEditText = commentEditText;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
    }
    public abstract void setModel(gl.quest.presenter.EditCommentPresenter model);

    public static gl.quest.databinding.FragmentEditPostBinding bindWithComponent(View root, android.databinding.DataBindingComponent component) {
        // Binds the root view using the fragment_edit_post layout id and casts the result to this
        // type.
        return (gl.quest.databinding.FragmentEditPostBinding) bind(component, root, R.layout.fragment_edit_post);
    }
    // bind
    public static gl.quest.databinding.FragmentEditPostBinding bind(View root) {
        // Same as bindWithComponent, using whatever default component DataBindingUtil holds.
        return bindWithComponent(root, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
