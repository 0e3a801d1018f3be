package unnamed

/** Decides the view type of adapter items; see AdapterItem.type. */
interface TypeFactory
