package unnamed

/**
 * Builds the description lines: the global entry, the optional migration entry and one line per user entry.
 */
internal class MigrationInfoLines(private val info: Jsr305State) : Function0<Array<String>> {

	/**
	 * There is always at least one line; the migration line appears only when migration is non-null.
	 */
	override fun invoke(): Array<String> {
		val list = mutableListOf<String>()
		list.add(info.global.description)
		info.migration?.let { list.add("under-migration:${it.description}") }
		for (entry in info.user) {
			list.add("@${entry.key}:${entry.value.description}")
		}
		return list.toTypedArray()
	}
}
