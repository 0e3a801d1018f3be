/*
 * Underline span subtype that adds nothing to UnderlineSpan except its own class.
 */
package net.nightwhistler.htmlspanner.spans;

import android.text.style.UnderlineSpan;

public class TextUnderlineSpan extends UnderlineSpan {
}
