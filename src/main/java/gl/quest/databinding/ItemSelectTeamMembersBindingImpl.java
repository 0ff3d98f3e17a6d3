/*
 * Binds one team-member cell that shows either a member's avatar or a counter badge. setModel
 * stores a ReviewTeamMemberModel, marks it dirty and requests a rebind. executeBindings then reads
 * isMore, the more-count text and the avatar URL from the model, and toggles the two views so that
 * exactly one of avatar and badge is visible. Avatar loading goes through the BaseBindingAdapter
 * supplied by the binding component, which the constructor requires up front.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.binder.BaseBindingAdapter;
import gl.quest.model.ReviewTeamMemberModel;

public class ItemSelectTeamMembersBindingImpl extends ItemSelectTeamMembersBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout iconContainer;
    private final FrameLayout badgeContainer;
    private final TextView textView;

    private long dirtyFlags = -1;

    public ItemSelectTeamMembersBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root container at 0, the avatar at 1, the badge container at 2 and its
        // text at 3. Because sViewsWithIds is null, all four are found through layout tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemSelectTeamMembersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[1]
        );
        // executeBindings calls mBindingComponent.getBaseBindingAdapter(), so a missing binding
        // component is rejected here at construction rather than at the first rebind.
        this.ensureBindingComponentIsNotNull(BaseBindingAdapter.class);
        this.avatarImage.setTag(null);
        this.iconContainer = (FrameLayout) bindings[0];
        this.iconContainer.setTag(null);
        this.badgeContainer = (FrameLayout) bindings[2];
        this.badgeContainer.setTag(null);
        this.textView = (TextView) bindings[3];
        this.textView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setModel(ReviewTeamMemberModel model) {
        this.model = model;
        synchronized (this) {
            // Bit 0x1 records a model change; executeBindings reacts to it or to the 0x2 bit set
            // by invalidateAll.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (11 == variableId) {
            setModel((ReviewTeamMemberModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String avatarImageViewAndroidImageFromModelProfileImageUrl = null;
        int modelIsMoreViewGONEViewVISIBLE = 0;
        int modelIsMoreViewVISIBLEViewGONE = 0;
        gl.quest.model.ReviewTeamMemberModel model = this.model;
        String textViewAndroidTextCastModelIsMoreTextViewModelGetMoreCountString3IntModelIsMore = null;
        boolean modelIsMore = false;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model every read is skipped and modelIsMore stays false. The avatar then
            // shows, the badge is hidden, and a null URL and null text are passed on.
            if (model != null) {
                // read model.isMore
                modelIsMore = model.isMore();
                // read model.moreCount
                textViewAndroidTextCastModelIsMoreTextViewModelGetMoreCountString3IntModelIsMore = model.getMoreCount();
                // read model.url
                avatarImageViewAndroidImageFromModelProfileImageUrl = model.getUrl();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelIsMore) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }


            // read model.isMore ? View.VISIBLE : View.GONE
            modelIsMoreViewVISIBLEViewGONE = ((modelIsMore) ? (View.VISIBLE) : (View.GONE));
            // read model.isMore ? View.GONE : View.VISIBLE
            modelIsMoreViewGONEViewVISIBLE = ((modelIsMore) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: isMore true makes the avatar GONE and the badge container VISIBLE; false
            // swaps the two.
            this.avatarImage.setVisibility(modelIsMoreViewGONEViewVISIBLE);
            // Called on every pass covered by mask 0x3, including passes where isMore has just
            // hidden the avatar.
            mBindingComponent.getBaseBindingAdapter().loadUserAvatar(this.avatarImage, avatarImageViewAndroidImageFromModelProfileImageUrl);
            this.badgeContainer.setVisibility(modelIsMoreViewVISIBLEViewGONE);
            // Writes the more-count string as it is into the badge text, or null when there is no
            // model.
            TextViewBindingAdapter.setText(this.textView, textViewAndroidTextCastModelIsMoreTextViewModelGetMoreCountString3IntModelIsMore);
        }
    }
}
