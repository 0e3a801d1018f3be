package unnamed

/**
 * Compiled classes carry no source, so getSource always returns NO_SOURCE_FILE.
 */
class BinaryClassSource(
    val binaryClass: BinaryClass,
    incompatibleClassNames: IncompatibleVersionData<MetadataVersion2>?,
    abiStability: Boolean
) : SourceElement {
    override fun getSource(): SourceFile {
        return SourceFile.NO_SOURCE_FILE
    }

    override fun toString(): String {
        return BinaryClassSource::class.java.simpleName + ": " + binaryClass
    }
}
