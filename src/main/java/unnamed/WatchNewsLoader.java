package unnamed;

/**
 * The watched feeds' notification list; loaded as the normal one.
 */
public class WatchNewsLoader extends NormalNewsLoader {
    public WatchNewsLoader(NewsRepository repository, EstDatabase database) {
        super(repository, database);
    }
}
