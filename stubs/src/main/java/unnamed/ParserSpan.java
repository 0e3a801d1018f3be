// Stand-in for htmlspanner's deferred span (htmlspanner is served by no registry here): puts its spans on the text once the whole tree is written.
package unnamed;

import android.text.SpannableStringBuilder;

public interface ParserSpan {
    void apply(HtmlRenderer renderer, SpannableStringBuilder builder);
}
