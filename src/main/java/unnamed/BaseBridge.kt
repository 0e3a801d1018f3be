/*
 * An open private subclass of zz2 that adds no members.
 */
package unnamed

private open class BaseBridge : zz2()
