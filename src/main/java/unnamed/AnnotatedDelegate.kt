/*
 * Wraps a BaseType through DelegatingType, overriding its annotations with the supplied ones.
 */
package unnamed

class AnnotatedDelegate(delegate: BaseType,
                        override val annotations: Annotations) : DelegatingType(delegate)
