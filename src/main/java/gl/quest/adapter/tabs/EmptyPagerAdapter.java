package gl.quest.adapter.tabs;

import android.support.v4.view.r;
import android.view.ViewGroup;

/**
 * Subclasses inherit the empty b below and need not override it.
 */
public abstract class EmptyPagerAdapter extends r {

    // Intentionally does nothing.
    @Override public void b(ViewGroup container, int position, Object object) {}
}
