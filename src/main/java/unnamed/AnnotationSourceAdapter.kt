package unnamed

import java.lang.annotation.Annotation

class AnnotationSourceAdapter(val annotation: Annotation) : SourceInfoProvider {
    /**
     * Always reports no source file; the wrapped annotation is not consulted.
     */
    override fun getSourceInfo(): SourceFile = SourceFile.NO_SOURCE_FILE
}
