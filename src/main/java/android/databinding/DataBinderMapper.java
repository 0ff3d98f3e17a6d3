/*
 * A lookup that arrives here goes to the delegate picked in the constructor. With no delegate, it
 * answers null, or 0 for a layout id.
 */
package android.databinding;

import android.view.View;

/**
 * The mapper data binding library 1.3.1 creates ({@code new DataBinderMapper()} in DataBindingUtil)
 * and whose TARGET_MIN_SDK ViewDataBinding reads; the data binding compiler writes it into the app.
 * The instance the library creates forwards to the merged {@link DataBinderMapperImpl}; the
 * subclasses override every method.
 */
public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 16;

    private final DataBinderMapper delegate;

    public DataBinderMapper() {
        // The class check stops endless recursion. DataBinderMapperImpl is itself a
        // DataBinderMapper, so if it also got a delegate, every constructor would build yet
        // another impl.
        delegate = getClass() == DataBinderMapper.class ? new DataBinderMapperImpl() : null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return delegate == null ? null : delegate.getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return delegate == null ? null : delegate.getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        // 0 means the tag is not found, and the merged mapper's loop checks for that same value.
        return delegate == null ? 0 : delegate.getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return delegate == null ? null : delegate.convertBrIdToString(id);
    }
}
