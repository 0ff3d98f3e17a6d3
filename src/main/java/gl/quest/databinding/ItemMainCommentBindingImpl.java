/*
 * Fills one comment row from three bound values: a Post comment, an avatar URL and a
 * SpannableString body. Each setter stores its value, sets its own dirty bit under the object lock
 * and requests a rebind. executeBindings then takes a snapshot of the bits, clears them and
 * updates only the views whose inputs changed; the initial-bind bit 0x10 forces every group. From
 * the comment it derives the author name, date, like icon and colours, like count, a singular or
 * plural label, and whether the attachment grid and like icon show. Avatar loading and styled
 * dates go through the component's BaseBindingAdapter.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.model.AttachementFile;
import gl.quest.model.Post;
import gl.quest.model.PostCreator;

import java.util.List;

public class ItemMainCommentBindingImpl extends ItemMainCommentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 9 to 12 go to the id-only views. Slots 0 to 8 hold the root and the views that
     * executeBindings updates.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainCommentUserLay, 9);
        sViewsWithIds.put(R.id.mainCommentMore, 10);
        sViewsWithIds.put(R.id.mainCommentDeletedLay, 11);
        sViewsWithIds.put(R.id.mainCommentLikeLay, 12);
    }

    private final LinearLayout mboundView0;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final ImageView mboundView6;
    private final TextView mboundView7;
    private final TextView mboundView8;

    // 0x2: content, 0x4: avatarUrl, 0x8: comment, 0x10: initial bind
    private long mDirtyFlags = -1L;

    public ItemMainCommentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 is the array size, one slot for each index from 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ItemMainCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object [] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[11]
            , (CircleImageView) bindings[1]
            , (GridLayout) bindings[5]
            , (LinearLayout) bindings[12]
            , (ImageView) bindings[10]
            , (TextView) bindings[4]
            , (RelativeLayout) bindings[9]
            );
        // Throws if no DataBindingComponent was supplied, since executeBindings calls
        // getBaseBindingAdapter on it for the avatar and the date.
        ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        this.mainCommentImage.setTag(null);
        this.mainCommentLikeGrid.setTag(null);
        this.mainCommentText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets to only bit 0x10. Every mask tested in executeBindings (0x18, 0x14 and
                // 0x12) includes it, so the next pass rebinds every view group.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setComment(Post Comment) {
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    public void setAvatarUrl(String AvatarUrl) {
        this.mAvatarUrl = AvatarUrl;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    public void setContent(SpannableString Content) {
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setRoot(View Root) {
        // Sets no dirty bit and triggers no rebind, because nothing in executeBindings() reads mRoot.
        this.mRoot = Root;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Root (51) is only stored, while content (37), avatar URL (59) and comment (54) also set
        // dirty bits. Any other id returns false.
        if (51 == variableId) {
            setRoot((View) variable);
        }
        else if (37 == variableId) {
            setContent((SpannableString) variable);
        }
        else if (59 == variableId) {
            setAvatarUrl((String) variable);
        }
        else if (54 == variableId) {
            setComment((Post) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking a snapshot and clearing it under the lock keeps a concurrent setter's bit for
            // the next pass instead of losing it.
            mDirtyFlags = 0;
        }
        SpannableString content = mContent;
        String avatarUrl = mAvatarUrl;
        Post comment = mComment;
        String commentCreatedByFullName = null;
        String commentCreatedAt = null;
        int likesCountColor = 0;
        int likeIconVisibility = 0;
        String likesCountText = null;
        String likesLabel = null;
        int likesLabelColor = 0;
        Drawable likeIcon = null;
        int likeGridVisibility = 0;
        // 0x18 combines the comment bit 0x8 with the initial-bind bit. The derived values are
        // computed, and later applied under the same mask, only when the comment changed or on a
        // full rebind.
        if ((dirtyFlags & 0x18L) != 0) {
                PostCreator commentCreatedBy = null;
                List<String> commentLikes = null;
                boolean commentLikedByCurrentUser = false;
                boolean commentCreatedByCurrentUser = false;
                List<AttachementFile> commentFiles = null;

                // A null comment leaves every read at its default: null author and date, no likes,
                // not liked, not the author and no files.
                if (comment != null) {
                    // read comment.createdBy
                    commentCreatedBy = comment.getCreatedBy();
                    // read comment.createdAt
                    commentCreatedAt = comment.getCreatedAt();
                    // read comment.likes
                    commentLikes = comment.getLikes();
                    // read comment.likedByCurrentUser
                    commentLikedByCurrentUser = comment.isLikedByCurrentUser();
                    // read comment.createdByCurrentUser
                    commentCreatedByCurrentUser = comment.isCreatedByCurrentUser();
                    // read comment.files
                    commentFiles = comment.getFiles();
                }

                if((dirtyFlags & 0x18L) != 0) {
                    if(commentLikedByCurrentUser) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(commentCreatedByCurrentUser) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if (commentCreatedBy != null) {
                    // read comment.createdBy.fullName
                    commentCreatedByFullName = commentCreatedBy.getFullName();
                }
                // Stays 0 when the likes list is null, so the count text reads "0" and the plural
                // label is chosen.
                int commentLikesSize = 0;
                if (commentLikes != null) {
                    // read comment.likes.size()
                    commentLikesSize = commentLikes.size();
                }

                // Each colour and drawable is resolved against the view it is applied to. A liked
                // comment gets colorPostLiked and ic_liked; otherwise the un-liked variants are
                // used.
                likesCountColor = ((commentLikedByCurrentUser) ? (getColorFromResource(this.mboundView7, R.color.colorPostLiked)) : (getColorFromResource(this.mboundView7, R.color.colorPostUnLiked)));
                likeIcon = ((commentLikedByCurrentUser) ? (getDrawableFromResource(this.mboundView6, R.drawable.ic_liked)) : (getDrawableFromResource(this.mboundView6, R.drawable.ic_not_liked)));
                likesLabelColor = ((commentLikedByCurrentUser) ? (getColorFromResource(this.mboundView8, R.color.colorPostLiked)) : (getColorFromResource(this.mboundView8, R.color.colorPostUnLiked)));
                // 8 and 0 are View.GONE and View.VISIBLE, so the like icon is hidden on the
                // current user's own comment.
                likeIconVisibility = ((commentCreatedByCurrentUser) ? (8) : (0));
                int commentFilesSize = ((commentFiles != null) ? (commentFiles.size()) : (0));
                // Only exactly one like uses the singular label. For example, 1 gives "1" with
                // R.string.like, while 0 or 2 gives R.string.likes.
                boolean commentLikesSizeIsOne = (commentLikesSize == 1);
                likesCountText = String.valueOf(commentLikesSize);
                boolean commentHasFiles = (commentFilesSize > 0);

                if((dirtyFlags & 0x18L) != 0) {
                    if(commentLikesSizeIsOne) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(commentHasFiles) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                likesLabel = ((commentLikesSizeIsOne) ? (mboundView8.getResources().getString(R.string.like)) : (mboundView8.getResources().getString(R.string.likes)));
                // The attachment grid shows only when there is at least one file. A null or empty
                // files list gives GONE (8).
                likeGridVisibility = ((commentHasFiles) ? (0) : (8));
        }
        // 0x14 is the avatar-URL bit plus the initial-bind bit. The avatar reloads only when the
        // URL was set or all views were invalidated, not on a comment change alone.
        if ((dirtyFlags & 0x14L) != 0) {
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.mainCommentImage, avatarUrl);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mainCommentLikeGrid.setVisibility(likeGridVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, commentCreatedByFullName);
            // The creation date goes through the adapter's setStyledText, not the plain text
            // setter used for the name.
            mBindingComponent.getBaseBindingAdapter().setStyledText(this.mboundView3, commentCreatedAt);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView6, likeIcon);
            this.mboundView6.setVisibility(likeIconVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, likesCountText);
            this.mboundView7.setTextColor(likesCountColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, likesLabel);
            this.mboundView8.setTextColor(likesLabelColor);
        }
        // 0x12 pairs the content bit with the initial bind, so the body text updates independently
        // of the comment-derived fields.
        if ((dirtyFlags & 0x12L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mainCommentText, content);
        }
    }
}
