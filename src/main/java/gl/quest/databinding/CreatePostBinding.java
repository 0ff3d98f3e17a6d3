/*
 * Holds typed references to the views of the fragment_create_post layout and leaves presenter
 * wiring to a subclass. The static bind methods attach a binding to an already inflated view of
 * that layout and cast the result to this type.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gl.quest.R;
import gl.quest.custom.CommentEditText;
import gl.quest.presenter.CreatePostPresenter;

public abstract class CreatePostBinding extends ViewDataBinding {

    public final ImageView photoImageView;
    public final LinearLayout topLayout;
    public final RelativeLayout mainLayout;
    public final CommentEditText commentEditText;
    public final LinearLayout bottomLayout;
    public final RecyclerView recyclerView;
    public final ImageView sendImageView;
    public final LinearLayout inputLayout;
    /**
     * These fields are left for subclasses to set and read; nothing in this class reads them.
     */
    protected CreatePostPresenter viewModel;
    protected View view;

    /**
     * localFieldCount goes unchanged to ViewDataBinding and sets how many observable fields a
     * subclass may register.
     */
    protected CreatePostBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView photoImageView, LinearLayout topLayout, RelativeLayout mainLayout, CommentEditText commentEditText, LinearLayout bottomLayout, RecyclerView recyclerView, ImageView sendImageView, LinearLayout inputLayout) {
        super(bindingComponent, root, localFieldCount);
        this.photoImageView = photoImageView;
        this.topLayout = topLayout;
        this.mainLayout = mainLayout;
        this.commentEditText = commentEditText;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.sendImageView = sendImageView;
        this.inputLayout = inputLayout;
    }

    public abstract void setViewModel(CreatePostPresenter viewModel);

    public static CreatePostBinding bind(View view, DataBindingComponent bindingComponent) {
        // The cast requires the binding created for fragment_create_post to be a CreatePostBinding
        // subclass.
        return (CreatePostBinding) bind(bindingComponent, view, R.layout.fragment_create_post);
    }

    public static CreatePostBinding bind(View view) {
        // Uses the default component registered through DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
