package unnamed;

/**
 * Supplies SourceInfo. NO_SOURCE always returns SourceInfo.NO_SOURCE.
 */
public interface SourceInfoProvider {
  SourceInfoProvider NO_SOURCE = new SourceInfoProvider() {
    @Override
    public SourceInfo getSourceInfo() {
      return SourceInfo.NO_SOURCE;
    }

    @Override
    public String toString() {
      return "NO_SOURCE";
    }
  };

  SourceInfo getSourceInfo();
}
