/*
 * Combines ItemSource and Source into one type that implementers satisfy together.
 */
package unnamed

public interface ItemSourceWithSource : ItemSource, Source
