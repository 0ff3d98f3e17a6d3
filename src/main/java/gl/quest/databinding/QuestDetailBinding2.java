/*
 * Concrete binding for the quest detail layout that only locates views. The public constructor
 * gathers eight slots, the private one casts them into the base fields, and the rebind methods
 * keep ViewDataBinding's dirty-flag cycle running without binding any data. executeBindings just
 * clears the flags, so every view keeps what the layout or outside code set.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;

import org.apmem.tools.layouts.FlowLayout;

public class QuestDetailBinding2 extends QuestDetailBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.quest_tags_lay, 1);
    sViewsWithIds.put(R.id.questTopLay, 2);
    sViewsWithIds.put(R.id.notificationIconQuestImageView, 3);
    sViewsWithIds.put(R.id.mainQuestUsernameTextView, 4);
    sViewsWithIds.put(R.id.mainQuestSubTextView, 5);
    sViewsWithIds.put(R.id.mainMembersLay, 6);
    sViewsWithIds.put(R.id.mainJoinTeamButton, 7);
  }
  private long mDirtyFlags = -1L;

  public QuestDetailBinding2(DataBindingComponent bindingComponent, View root) {
    // Eight slots: the root at 0 plus the seven mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private QuestDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, since no observable is ever registered.
    super(bindingComponent, root, 0
        , (FlowLayout) bindings[5]
        , (Button) bindings[7]
        , (RelativeLayout) bindings[6]
        , (TextView) bindings[4]
        , (NestedScrollView) bindings[1]
        , (CircleImageView) bindings[3]
        , (RelativeLayout) bindings[0]
        , (RelativeLayout) bindings[2]
        );
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 1 is the only flag this class uses.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Claims every variable id without storing anything.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no registered fields, every change reports false and never schedules a rebind.
    switch (localFieldId) {
        default:
          return false;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
