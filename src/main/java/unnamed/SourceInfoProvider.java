/*
 * Interface for objects that supply a Kotlin reflection SourceFile, with a shared constant that
 * stands for having no source.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile;

/**
 * Supplies the SourceFile. NO_SOURCE always returns SourceFile.NO_SOURCE_FILE.
 */
public interface SourceInfoProvider {
  SourceInfoProvider NO_SOURCE = new SourceInfoProvider() {
    @Override
    public SourceFile getSourceInfo() {
      return SourceFile.NO_SOURCE_FILE;
    }

    @Override
    public String toString() {
      // Names the constant so that it reads plainly when printed.
      return "NO_SOURCE";
    }
  };

  SourceFile getSourceInfo();
}
