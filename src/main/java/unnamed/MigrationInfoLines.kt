package unnamed

/**
 * Builds the description lines: the global entry, the optional migration entry and one line per user entry.
 */
internal class MigrationInfoLines(private val info: ew3) : Function0<Array<String>> {

	/**
	 * There is always at least one line; the migration line appears only when c() is non-null.
	 */
	override fun invoke(): Array<String> {
		val list = mutableListOf<String>()
		list.add(info.b().b)
		info.c()?.let { list.add("under-migration:${it.b}") }
		for (entry in info.d()) {
			list.add("@${entry.key}:${entry.value.b}")
		}
		return list.toTypedArray()
	}
}
