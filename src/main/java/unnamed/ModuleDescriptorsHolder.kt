package unnamed

/**
 * Interface extending v83 that adds four read-only values for implementers to supply.
 */
interface ModuleDescriptorsHolder : v83 {
    val properties: gm3

    val functions: qk3

    val typeAliases: nk3

    val nestedClasses: qr3
}
