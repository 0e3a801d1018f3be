package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * Declares no members of its own beyond those of ViewPager.OnPageChangeListener.
 */
public interface ViewPagerListener extends ViewPager.OnPageChangeListener {
}
