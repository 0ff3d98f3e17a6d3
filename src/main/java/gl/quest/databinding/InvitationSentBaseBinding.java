/*
 * Holds the five views of the invitation-sent screen as public final fields that a subclass
 * constructor sets once. It declares no bindable variable, so there is nothing here to rebind.
 */
package gl.quest.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gl.quest.custom.AutoResizeTextView;

public abstract class InvitationSentBaseBinding extends ViewDataBinding {
  public final Button okButton;
  public final ImageView imageView;
  public final RelativeLayout layout;
  public final AutoResizeTextView titleTextView;
  public final TextView messageTextView;

  /**
   * Hands the binding component, root view and observed-field count to ViewDataBinding before
   * storing each view. Each view argument is kept as given, with no null check.
   */
  protected InvitationSentBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    , Button okButton
    , ImageView imageView
    , RelativeLayout layout
    , AutoResizeTextView titleTextView
    , TextView messageTextView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.okButton = okButton;
    this.imageView = imageView;
    this.layout = layout;
    this.titleTextView = titleTextView;
    this.messageTextView = messageTextView;
  }

}
