package unnamed;

import java.util.List;

/**
 * A department's breadcrumb and its rows (the parent row first).
 */
public class DepartmentPath {
    public final String path;
    public final List<Object> items;

    public DepartmentPath(String path, List<Object> items) {
        this.path = path;
        this.items = items;
    }
}
