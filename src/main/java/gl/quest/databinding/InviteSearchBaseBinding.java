/*
 * Declares the views of the invite search screen and the presenter they are bound to. The subclass
 * supplies setViewModel and reads the viewModel field when it rebinds.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gl.quest.presenter.UserInvitePresenter;

public abstract class InviteSearchBaseBinding extends ViewDataBinding {
  public final RelativeLayout bottomLayout;
  public final AppCompatEditText searchEditText;
  public final FrameLayout searchContainer;
  public final ImageView backImageView;
  public final Toolbar toolbar;
  /**
   * Null until setViewModel runs. With a null presenter the subclass's rebind passes null text,
   * listener, watcher and title to the views.
   */
  protected UserInvitePresenter viewModel;

  protected InviteSearchBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    , RelativeLayout bottomLayout
    , AppCompatEditText searchEditText
    , FrameLayout searchContainer
    , ImageView backImageView
    , Toolbar toolbar
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.searchEditText = searchEditText;
    this.searchContainer = searchContainer;
    this.backImageView = backImageView;
    this.toolbar = toolbar;
  }
  public abstract void setViewModel(UserInvitePresenter viewModel);
}
