/*
 * Extends qf3 and declares nothing further.
 */
package unnamed

interface bg3 : qf3
