/*
 * Chains the mappers of each module. Each lookup asks them in list order and returns the first
 * hit, so an earlier mapper wins when two know the same layout or id.
 */
package android.databinding;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

/** Merged mapper: asks each module's mapper in turn (here the app's gl.quest.DataBinderMapperImpl). */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Filled once in the constructor. Because this class is a subclass, DataBinderMapper gives it
     * a null delegate, so it never forwards to itself.
     */
    private final List<DataBinderMapper> mappers = new ArrayList<>();

    public DataBinderMapperImpl() {
        mappers.add(new gl.quest.DataBinderMapperImpl());
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            // null means this mapper does not know the layout, so the loop moves on to the next
            // one; after the last mapper the answer is null.
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int result = mapper.getLayoutId(tag);
            // 0 marks a tag this mapper does not know, the same convention DataBinderMapper uses.
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers) {
            String result = mapper.convertBrIdToString(id);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
