/*
 * Holds JSR-305 report levels: a global level, an optional migration level and per-name user
 * overrides. WARN leaves the migration level null, while DEFAULT and STRICT set it.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.ReportLevel

data class Jsr305State(
    val global: ReportLevel,
    val migration: ReportLevel?,
    val user: Map<String, ReportLevel>,
    val enableCompatqualCheckerFrameworkAnnotations: Boolean = true
) {
    val description: Array<String> by lazy(MigrationInfoLines(this))

    /**
     * Compares by identity, so an equal but separate copy of DEFAULT is not reported as default.
     */
    val isDefault: Boolean
        get() = this === Jsr305State.DEFAULT

    companion object {
        val WARN = Jsr305State(ReportLevel.WARN, null, emptyMap())
        val DEFAULT = Jsr305State(ReportLevel.IGNORE, ReportLevel.IGNORE, emptyMap())
        val STRICT = Jsr305State(ReportLevel.STRICT, ReportLevel.STRICT, emptyMap())
    }
}
