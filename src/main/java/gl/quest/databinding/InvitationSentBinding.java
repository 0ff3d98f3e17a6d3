/*
 * Concrete binding for the invitation-sent layout. The public constructor collects the views into
 * an array, the private one casts them into the base fields, and the dirty-flag methods keep
 * ViewDataBinding's rebind cycle running. No variables or observables are bound, so a rebind only
 * clears the flags and leaves every view as the layout set it.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.custom.AutoResizeTextView;

public class InvitationSentBinding extends InvitationSentBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps layout ids to slots in the array that mapBindings fills. Slot 0 is the root, which the
   * constructor casts to RelativeLayout.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.invitationSentImageView, 1);
    sViewsWithIds.put(R.id.invitationSentTitleTextView, 2);
    sViewsWithIds.put(R.id.invitationSentContinueButton, 3);
    sViewsWithIds.put(R.id.invitationSentSubTitleTextView, 4);
  }

  /**
   * Starts with all bits set, so hasPendingBindings is true before the first pass. The
   * constructor's invalidateAll then narrows it to bit 1.
   */
  private long mDirtyFlags = -1L;

  public InvitationSentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private InvitationSentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0, since no observable is ever registered.
    super(bindingComponent, root, 0
      , (Button) bindings[3]
      , (ImageView) bindings[1]
      , (RelativeLayout) bindings[0]
      , (AutoResizeTextView) bindings[4]
      , (TextView) bindings[2]
    );
    this.layout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, final Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;

    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts every id and stores nothing, reporting true for any variable.
    boolean variableSet = true;
    return variableSet;
  }
}
