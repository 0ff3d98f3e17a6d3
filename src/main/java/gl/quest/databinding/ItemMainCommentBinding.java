/*
 * Declares the typed view references and bound-variable fields for the main-comment list item
 * layout, which the implementation class fills and reads. The public final view fields are set
 * once by the constructor. The protected fields hold the comment, avatar URL, content text and
 * root view: the implementation's setters write them and its executeBindings reads them. bind
 * attaches an already inflated view to this type through the item_main_comment layout id.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayout;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.model.Post;

public abstract class ItemMainCommentBinding extends ViewDataBinding {
    public final FrameLayout mainCommentDeletedLay;
    public final CircleImageView mainCommentImage;
    public final GridLayout mainCommentLikeGrid;
    public final LinearLayout mainCommentLikeLay;
    public final ImageView mainCommentMore;
    public final TextView mainCommentText;
    public final RelativeLayout mainCommentUserLay;
    /**
     * Post whose author, date, likes and files drive most of the item's views.
     */
    protected Post mComment;

    protected String mAvatarUrl;

    protected SpannableString mContent;

    protected View mRoot;

    protected ItemMainCommentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , FrameLayout mainCommentDeletedLay
        , CircleImageView mainCommentImage
        , GridLayout mainCommentLikeGrid
        , LinearLayout mainCommentLikeLay
        , ImageView mainCommentMore
        , TextView mainCommentText
        , RelativeLayout mainCommentUserLay
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainCommentDeletedLay = mainCommentDeletedLay;
        this.mainCommentImage = mainCommentImage;
        this.mainCommentLikeGrid = mainCommentLikeGrid;
        this.mainCommentLikeLay = mainCommentLikeLay;
        this.mainCommentMore = mainCommentMore;
        this.mainCommentText = mainCommentText;
        this.mainCommentUserLay = mainCommentUserLay;
    }

    public static ItemMainCommentBinding bind(View view,  DataBindingComponent bindingComponent) {
        // Looks up the binding by the item_main_comment layout id. The cast assumes the view was
        // inflated from that layout.
        return (ItemMainCommentBinding)bind(bindingComponent, view, R.layout.item_main_comment);
    }

}
