/*
 * Declares the common shape of the binding for the item_profile_quests_member layout. Its public
 * container, avatar and title views are supplied by a subclass through the constructor. The
 * protected username, interest view model, quest, status, image loader, handler and view variables
 * are meant for that subclass's setters.
 */
package gl.quest.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import gl.quest.R;
import gl.quest.custom.AutoResizeTextView;

public abstract class ProfileQuestsMemberBinding extends ViewDataBinding {
  public final FrameLayout container;

  public final CircleImageView avatarImage;

  public final AutoResizeTextView titleText;

  protected String username;

  protected gl.quest.presenter.QuestInfoViewModel interest;

  protected gl.quest.model.QuestDetails quest;

  protected gl.quest.model.QuestStatus status;

  protected gl.quest.util.AppUtils imageLoader;

  protected gl.quest.adapter.ItemListener handler;

  protected View view;

  protected ProfileQuestsMemberBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, CircleImageView avatarImage,
      AutoResizeTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
  }

  public static ProfileQuestsMemberBinding bind(View view,
      android.databinding.DataBindingComponent bindingComponent) {
    // Finds the binding of a view inflated from item_profile_quests_member through the static
    // ViewDataBinding helper and casts it to this base.
    return (ProfileQuestsMemberBinding) bind(bindingComponent, view, R.layout.item_profile_quests_member);
  }
}
