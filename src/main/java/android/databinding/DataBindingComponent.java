/*
 * Supplies the objects behind instance binding adapters. A binding calls the getter for an
 * adapter's class and runs the adapter on what that getter returns, so the app must implement
 * every getter here.
 */
package android.databinding;

import gl.quest.binder.AvatarImageLoader;
import gl.quest.binder.BaseBindingAdapter;
import gl.quest.binder.ImageBinder;
import gl.quest.binder.MentionImageLoader;
import gl.quest.binder.PlaceholderBinder;
import gl.quest.binder.UrlImageLoader;
import gl.quest.binder.ViewBinder;

/**
 * The data binding compiler's component for the app: one getter per class with instance binding
 * adapters that the bindings use (the library references this type but does not ship it).
 */
public interface DataBindingComponent {
    MentionImageLoader getMentionImageLoader();

    PlaceholderBinder getPlaceholderBinder();

    ImageBinder getImageBinder();

    UrlImageLoader getUrlImageLoader();

    ViewBinder getViewBinder();

    BaseBindingAdapter getBaseBindingAdapter();

    AvatarImageLoader getAvatarImageLoader();
}
