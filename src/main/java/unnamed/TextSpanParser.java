/*
 * Span handler that, when flags.enabled is set and the input holds exactly one StringAccumulator,
 * parses its text with PartParser and adds one SpanItem for each parsed part to spans.items.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public class TextSpanParser extends SpanHandler {

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void applySpans(ParsedText input, SpannableStringBuilder str, int start, int length, SpanSink spans) {
		// flags is inherited from SpanHandler
		if (flags.enabled && input.values.size() == 1) {
			Object value = input.values.get(0);
			if (value instanceof StringAccumulator) {
				StringBuilder builder = ((StringAccumulator)value).builder;

				// Any exception ends the loop without a trace, and items added before it stay in
				// the list.
				try {
					for (ParsedPart part : PartParser.parse(builder.toString())) {
						SpanItem item = SequenceFunctions.toSpanItem(part, flags);
						spans.items.add(item);
					}
				} catch (Exception ignore) {}
			}
		}
	}

}
