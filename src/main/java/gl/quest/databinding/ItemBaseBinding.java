/*
 * Declares the image and two text views of a list item together with the QuestSubmittedPresenter
 * they show. Subclasses fill the views once through the constructor and must implement
 * setViewModel.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gl.quest.presenter.QuestSubmittedPresenter;

public abstract class ItemBaseBinding extends ViewDataBinding {
  public final ImageView imageView;
  public final TextView nameTextView;
  public final TextView countTextView;
  /**
   * Left for the subclass to set and to read when binding.
   */
  protected QuestSubmittedPresenter viewModel;

  protected ItemBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    , ImageView imageView
    , TextView nameTextView
    , TextView countTextView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.nameTextView = nameTextView;
    this.countTextView = countTextView;
  }

  public abstract void setViewModel(QuestSubmittedPresenter viewModel);
}
