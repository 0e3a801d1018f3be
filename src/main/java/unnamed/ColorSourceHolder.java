/*
 * Extends BaseColorSource with one accessor returning a SourceInfoProvider.
 */
package unnamed;

public interface ColorSourceHolder extends BaseColorSource {

    SourceInfoProvider getColorSource();

}
