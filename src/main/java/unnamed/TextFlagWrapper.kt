/*
 * A BaseItem carrying nullable text and a boolean flag, both read-only.
 */
package unnamed

class TextFlagWrapper(val text: String?, val flag: Boolean) : BaseItem()
