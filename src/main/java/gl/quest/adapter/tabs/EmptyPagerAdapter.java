package gl.quest.adapter.tabs;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * Subclasses inherit the empty destroyItem below and need not override it.
 */
public abstract class EmptyPagerAdapter extends PagerAdapter {

    // Intentionally does nothing.
    @Override public void destroyItem(ViewGroup container, int position, Object object) {}
}
