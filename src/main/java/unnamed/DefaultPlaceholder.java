package unnamed;

import androidx.fragment.app.FragmentManager;

/**
 * Adds no members; behaves exactly as FragmentManager.
 */
public class DefaultPlaceholder extends FragmentManager {
}
