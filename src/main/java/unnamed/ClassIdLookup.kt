/*
 * Resolves an index to a class id and passes it to a lookup on the context, along with one
 * argument count per nesting level.
 */
package unnamed

internal class ClassIdLookup(private val context: cr3, private val type: uj3) : (Int) -> h83 {

    override fun invoke(index: Int): h83 {
        val classId = JsonUtils.getClassId(context.d.d, index)
        val list: MutableList<Int> = generateSequence(type) { JsonUtils.outerType(it, context.d.f) }
            .map(ValueRetriever).toMutableList()

        val count: Int = generateSequence(classId, OuterClassIdGetter).count()

        // Adds a zero count for each outer level the class id has beyond the type chain; for
        // example, counts [2, 1] for three levels become [2, 1, 0].
        while (list.size < count) {
            list.add(0)
        }

        return context.d.c.m.a(classId, list)
    }
}
