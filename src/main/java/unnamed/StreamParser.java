/*
 * Extends BaseStreamReader with a ParserConfig and ParserCallback kept as final fields, while the
 * reader, context and options go to the superclass.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public final class StreamParser extends BaseStreamReader {

	public final ParserConfig config;
	public final ParserConfig.ParserCallback callback;

	public StreamParser(ParserConfig config, Reader reader, ParseContext context, ParseOptions options, ParserConfig.ParserCallback callback) throws IOException {
		super(reader, context, options);
		this.config = config;
		this.callback = callback;
	}
}
