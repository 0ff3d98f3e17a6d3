/*
 * Binds a UserInvitePresenter to the invite search screen. setViewModel registers the presenter as
 * observed field 0 and marks it dirty, each property change from it sets one bit, and
 * executeBindings reads those bits to update only the affected views. Bit 1 means the presenter
 * itself changed, bits 2 and 4 come from property ids 99 and 76, and bit 8 from invalidateAll. The
 * flags are swapped out under the object lock, so changes arriving during a pass are kept for the
 * next one.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gl.quest.R;
import gl.quest.presenter.UserInvitePresenter;

public class InviteSearchBinding extends InviteSearchBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.inviteSearchBottomLay, 4);
    sViewsWithIds.put(R.id.inviteSearchSearchContainer, 5);
  }

  private long mDirtyFlags = -1L;
  private android.text.TextWatcher boundTextWatcher;
  private final RelativeLayout rootLayout;

  public InviteSearchBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: the four tagged views at 0 to 3 and the two id-only views at 4 and 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private InviteSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 reserves the single slot that updateRegistration(0, ...) uses for the
    // presenter.
    super(bindingComponent, root, 1
      , (RelativeLayout) bindings[4]
      , (AppCompatEditText) bindings[2]
      , (FrameLayout) bindings[5]
      , (ImageView) bindings[3]
      , (Toolbar) bindings[1]
    );
    this.searchEditText.setTag(null);
    this.backImageView.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.toolbar.setTag(null);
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
      this.mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, final Object object, int fieldId) {
    // Only slot 0 is ever registered, so changes reported for any other slot are ignored.
    return localFieldId != 0 ? false : onViewModelChanged((UserInvitePresenter) object, fieldId);
  }

  @Override
  protected void executeBindings() {
    String titleViewModelPlaceholder = null;
    String viewModelSearchText = null;
    long dirtyFlags;
    TextWatcher viewModelSearchWatcher;
    View.OnClickListener viewModelInviteClickListener = null;
    UserInvitePresenter viewModel;
    int isBusyUseViewModelViewModelisBusyandroidDatabinding;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    viewModelSearchWatcher = null;
    viewModel = this.viewModel;
    isBusyUseViewModelViewModelisBusyandroidDatabinding = 0;
    boolean viewModelIsBusy = false;
    // Each mask combines the bits a view depends on: 9 is presenter or invalidate, 11 adds search
    // text, 13 adds busy state, and 15 is any. For example, property 76 alone sets bit 4, so 4 &
    // 13 is nonzero and only the back icon's visibility is recomputed.
    if ((dirtyFlags & 15) != 0) {
      if ((dirtyFlags & 9) != 0 && viewModel != null) {
        viewModelInviteClickListener = viewModel.getInviteClickListener();
        titleViewModelPlaceholder = viewModel.getPlaceholder();
        viewModelSearchWatcher = viewModel.getSearchWatcher();
      }
      if ((dirtyFlags & 13) != 0) {
        if (viewModel != null) {
          viewModelIsBusy = viewModel.isBusy();
        }
        if ((dirtyFlags & 13) != 0) {
          dirtyFlags |= viewModelIsBusy ? 32 : 16;
        }
        if (viewModelIsBusy) {
          isBusyUseViewModelViewModelisBusyandroidDatabinding = View.VISIBLE;
        } else {
          isBusyUseViewModelViewModelisBusyandroidDatabinding = View.GONE;
        }
      }
      if ((dirtyFlags & 11) != 0 && viewModel != null) {
        viewModelSearchText = viewModel.getInviteText();
      }
    }
    if ((dirtyFlags & 11) != 0) {
      TextViewBindingAdapter.setText(this.searchEditText, viewModelSearchText);
    }
    if ((dirtyFlags & 9) != 0) {
      // Runs on every presenter replacement or invalidate. A previously added watcher is
      // removed first.
      this.searchEditText.removeTextChangedListener(boundTextWatcher);
      // Kept so the next pass can detach this exact watcher before attaching a new one. Without
      // it, watchers from older presenters would pile up on the edit text.
      boundTextWatcher = viewModelSearchWatcher;
      if (boundTextWatcher != null) {
        this.searchEditText.addTextChangedListener(boundTextWatcher);
      }
      this.backImageView.setOnClickListener(viewModelInviteClickListener);
      this.toolbar.setTitle(titleViewModelPlaceholder);
    }
    if ((dirtyFlags & 13) != 0) {
      // VISIBLE while the presenter reports busy, GONE otherwise, including when no presenter is
      // set.
      this.backImageView.setVisibility(isBusyUseViewModelViewModelisBusyandroidDatabinding);
    }
  }

  private boolean onViewModelChanged(UserInvitePresenter object, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 1L;
      }
      return true;
    } else if (fieldId == 99) {
      synchronized (this) {
        this.mDirtyFlags |= 2L;
      }
      return true;
    } else if (fieldId == 76) {
      synchronized (this) {
        this.mDirtyFlags |= 4L;
      }
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (72 == variableId) {
      setViewModel((UserInvitePresenter) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(UserInvitePresenter ViewModel) {
    // Moves the slot 0 observer to the new presenter, so property changes from the old one stop
    // reaching onFieldChange.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized (this) {
      this.mDirtyFlags |= 1L;
    }
    // Announces variable id 72, the same id setVariable routes here.
    notifyPropertyChanged(72);
    super.requestRebind();
  }
}
