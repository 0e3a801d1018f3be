/*
 * Mutable settings that control how descriptors are rendered. They cover which qualified names to
 * filter, the classifier naming policy, excluded modifiers, layout flags, text format and how
 * overrides are rendered.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.renderer.ClassifierNamePolicy as NamePolicy
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier as Exclusion
import kotlin.reflect.jvm.internal.impl.renderer.OverrideRenderingPolicy as OutputMode

interface SettingsView {
    var enabled: Boolean

    var filterState: Boolean

    var fqNames: Set<FqName>
    var policy: NamePolicy
    var excluded: Set<Exclusion>

    var syntheticFilter: SyntheticFilter

    var compact: Boolean

    var align: Boolean

    var wrap: Boolean

    var showTrace: Boolean

    var textFormat: TextFormat

    var mode: OutputMode

    var verbose: Boolean

    /**
     * raw is the only member callers can read but not assign.
     */
    val raw: Boolean

}
