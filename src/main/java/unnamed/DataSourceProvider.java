package unnamed;

/**
 * Um datenSource zu erhalten
 */
public interface DataSourceProvider extends BaseColorSource {
    /**
     * Supplies the DataSource. Implementers also carry BaseColorSource's members.
     */
    DataSource getDataSource();
}
