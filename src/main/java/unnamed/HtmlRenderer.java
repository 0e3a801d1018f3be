/*
 * Turns an HTML string into a Spannable in three passes. render first rewrites every character
 * outside printable ASCII as a "0&code;" marker, so the parser only sees ASCII, and then parses
 * the text into a ParsedText tree. appendNode then walks that tree, looking up each tag name in
 * tagHandlers, which the constructor fills once. A handler's open and close add line breaks and
 * queue span operations on a shared SpanSink, while text children are appended after entity
 * decoding and marker unescaping. The queued spans are popped and applied only after the whole
 * tree is appended.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.nightwhistler.htmlspanner.exception.ParsingCancelledException;

/**
 * 주어진 HTML을 파싱한 뒤, spannable 텍스트를 생성합니다
 */
public class HtmlRenderer {

    /**
     * appendNode reads this: when set, non-breaking spaces in text become plain spaces.
     */
    public boolean ignoreNbsp = false;
    /**
     * When set, appendNode unescapes markers in chunks of 100 matches instead of in a single call.
     */
    public boolean collapseWhitespace = false;
    public boolean keepTags = true;
    public boolean trimText = true;

    /**
     * This parser turns the escaped source into the ParsedText tree; the constructor configures it
     * once.
     */
    public ParserConfig htmlCleaner;
    public FontConfig config;

    /**
     * Maps a tag name to its handler. Lookup uses the exact node name against these lowercase
     * keys, and a name missing here gets a fresh default StyledTextHandler for each node.
     */
    public Map<String, SpanHandler> tagHandlers;

    /**
     * appendNode polls this before each node and each text child, and a true result aborts the
     * walk with ParsingCancelledException. render passes null, so render never cancels.
     */
    public interface Cancellable {
        boolean isCancelled();
    }

    /**
     * Each handler gets this renderer as a back-reference, through either the field or
     * setRenderer. Handlers such as StyledTextHandler read renderer.config when closing, so the
     * reference must be set before rendering.
     */
    public HtmlRenderer() {

        ParserConfig cleaner = new ParserConfig();
        ParseContext parseContext = cleaner.parseContext;
        parseContext.setAdvancedEscape(true);
        parseContext.recognizeUnicode = true;
        parseContext.prunedTags = "script,title";

        FontConfig config = new FontConfig();

        this.htmlCleaner = cleaner;
        this.config = config;

        tagHandlers = new HashMap<>();

        SpanHandler fHandler = new LinkHandler();

        tagHandlers.put("a", fHandler);
        fHandler.renderer = this;

        //bold painting
        TextStyle.FontWeight style = TextStyle.FontWeight.BOLD;

        // Only the fifth argument, the font weight, is given; every other style property is left
        // null.
        TextStyle boldStyle = new TextStyle(null, null, null, null, style, null, null, null, null, null, null, null, null, null, null, null, null);
        SpanHandler bHandler = new StyledTextHandler(boldStyle);
        tagHandlers.put("b", bHandler);
        bHandler.setRenderer(this);

        StyledTextHandler baseHandler = new StyledTextHandler();
        HandlerWrapper iHandler = new HandlerWrapper(baseHandler);

        OuterHandlerWrapper oHandler = new OuterHandlerWrapper(iHandler);

        //br
        NewLineHandler brHandler = new NewLineHandler(1, oHandler);
        // br uses a NewLineHandler around a two-layer wrapper of a default StyledTextHandler, so
        // both the outer handler and its wrapped handler need the renderer.
        tagHandlers.put("br", brHandler);
        brHandler.renderer = this;
        brHandler.wrappedHandler.setRenderer(this);

        //font
        SpanHandler fontHandler = new FontHandler();
        tagHandlers.put("font", fontHandler);
        fontHandler.renderer = this;

        //headers
        SpanHandler hHandler = new GenericTagHandler();
        // Each heading level gets its own GenericTagHandler instance rather than sharing one.
        tagHandlers.put("h1", hHandler);
        hHandler.renderer = this;

        hHandler = new GenericTagHandler();
        tagHandlers.put("h2", hHandler);
        hHandler.renderer = this;

        hHandler = new GenericTagHandler();
        tagHandlers.put("h3", hHandler);
        hHandler.renderer = this;

        hHandler = new GenericTagHandler();
        tagHandlers.put("h4", hHandler);
        hHandler.renderer = this;

        hHandler = new GenericTagHandler();
        tagHandlers.put("h5", hHandler);
        hHandler.renderer = this;

        hHandler = new GenericTagHandler();
        tagHandlers.put("h6", hHandler);
        hHandler.renderer = this;

        //paragraph
        TextStyle pStyle = new TextStyle();

        // p uses a default TextStyle; StyledTextHandler.open adds the extra break before a
        // paragraph by checking the node name.
        SpanHandler pHandler = new StyledTextHandler(pStyle);
        tagHandlers.put("p", pHandler);
        pHandler.setRenderer(this);

        //strike
        SpanHandler sHandler = new GenericTagHandler();
        tagHandlers.put("s", sHandler);
        sHandler.renderer = this;

        //span
        SpanHandler spanHandler = new GenericTagHandler();
        tagHandlers.put("span", spanHandler);
        spanHandler.renderer = this;

        //strike
        SpanHandler stHandler = new GenericTagHandler();
        tagHandlers.put("strike", stHandler);
        stHandler.renderer = this;

        TextStyle.FontWeight sgStyle = TextStyle.FontWeight.BOLD;
        TextStyle sgBoldStyle = new TextStyle(null, null, null, null, sgStyle, null, null, null, null, null, null, null, null, null, null, null, null);
        SpanHandler sgBoldHandler = new StyledTextHandler(sgBoldStyle);
        // strong gets the same bold style as b, built as a separate object.
        tagHandlers.put("strong", sgBoldHandler);
        sgBoldHandler.setRenderer(this);

        //style
        SpanHandler styleHandler = new TextSpanParser();
        tagHandlers.put("style", styleHandler);
        styleHandler.renderer = this;

        //underline
        SpanHandler uHandler = new GenericTagHandler();
        tagHandlers.put("u", uHandler);
        uHandler.renderer = this;

    }

    /**
     * 지정된 HTML 소스로부터 attributed styled text를 생성합니다
     * @param source 전달된 HTML/XML 텍스트
     * @return Spannable 객체
     */
    public Spannable render(String source) {

        ParserConfig parser = htmlCleaner;

        {
            // 서로게이트 쌍과 출력 불가 문자는 "0&코드;" 형태로 바꾸고, 짝이 없는 서로게이트와 개행은 버림
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < source.length(); i++) {
                char ch = source.charAt(i);
                // In the surrogate range, a high surrogate followed by a low one is merged into
                // one code point. Any other surrogate, whether a lone high or a lone low, reaches
                // the continue below and is dropped.
                if (ch >= 0xD800 && ch <= 0xDFFF) {
                    if (ch < 0xDC00 && i + 1 < source.length()) {
                        char d = source.charAt(i + 1);
                        if (d >= 0xDC00 && d <= 0xDFFF) {
                            i++;
                            // Example: U+1F600 arrives as D83D DE00, so 0x10000 + (0x3D << 10) +
                            // 0x200 = 128512, written as "0&128512;". The shift binds looser than
                            // the minus, so the subtraction happens first.
                            int codepoint = 0x010000 + ((int) ch - 0xD800 << 10) + ((int) d - 0xDC00);
                            b.append("0&").append(codepoint).append(";");
                            continue;
                        }
                    }
                    continue;
                }

                // Space through tilde is copied as is. Anything else except the dropped line feed
                // becomes a decimal marker: tab (9) becomes "0&9;" and é (233) becomes "0&233;".
                if (ch > '~' || ch < ' ') {
                    if (ch == '\n') { /* drop */ } else {
                        b.append("0&").append((int) ch).append(";");
                    }
                } else {
                    b.append(ch);
                }

            }
            source = b.toString();
        }

        // The parser sees only ASCII here; unescapeNumericEntities restores the original
        // characters text node by text node.
        ParsedText root = parser.parse(source);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpanSink sink = new SpanSink();
        appendNode(builder, root, sink, null);

        // Spans are applied after all text is built. Popping applies them in reverse push order,
        // so an outer element, which closes and pushes last, is applied before its children.
        while (!sink.pendingSpans.isEmpty()) {
            ParserSpan span = sink.pendingSpans.pop();
            span.apply(this, builder);
        }

        return builder;
    }

    /**
     * Replaces each "0&digits;" marker with the character for that code point, so "a0&233;b"
     * becomes "aéb". After each replacement the matcher is rebuilt and the search restarts at the
     * beginning, so the work grows with the square of the marker count. Throws if the digits
     * overflow an int or are not a valid code point.
     */
    public final String unescapeNumericEntities(String input) {

        StringBuilder b = new StringBuilder(input);

        final String regex = "0&[0-9]+;";
        final Pattern pattern = Pattern.compile(regex);
        Matcher m;
        for (m = pattern.matcher(b); m.find(); m = pattern.matcher(b)) {
            final String matched = m.group();
            final int start = m.start();
            final int end = m.end();
            int intVal = Integer.parseInt(matched.subSequence(2, matched.length() - 1).toString());

            b.replace(start, end, new String(Character.toChars(intVal)));
        }

        return b.toString();
    }

    /**
     * 지정된 노드와, 서브 노드를 지정된 스트링빌더에 삽입
     *
     * @param builder 텍스트를 생성하기 위한 빌더
     * @param node 렌더링되어야 되는 객체
     * @param spanStack 실행되기를 기다리는 스택
     * @param c 렌더링이 취소되는지 알기 위해 사용됩니다
     */
    public final void appendNode(SpannableStringBuilder builder, ParsedText node,
                            SpanSink spanStack, Cancellable c) {

        // Recursion repeats this check before every nested node.
        if (c != null && c.isCancelled()) {
            throw new ParsingCancelledException();
        }

        SpanHandler handler = tagHandlers.get(node.name);

        //default handlers
        if (handler == null) {
            // Unknown tags get a new default handler on each visit, wired to this renderer.
            handler = new StyledTextHandler();
            handler.setRenderer(this);
        }

        // startPos marks where this node's output begins. close receives it along with the end, so
        // spans cover exactly what open and the children appended.
        int startPos = builder.length();

        handler.open(node, builder, spanStack);

        // A handler that renders its own content takes over the children, so they are not walked
        // here.
        if (!handler.rendersContent()) {

            for (Object child: node.children) {

                if (child instanceof StringAccumulator) {

                    if (c != null && c.isCancelled()) {
                        throw new ParsingCancelledException();
                    }

                    String text = ((StringAccumulator) child).builder.toString();

                    //process text
                    text = HtmlEntities.replaceEntities(text, false);

                    // Runs after entity decoding, so non-breaking spaces written as entities are
                    // also replaced.
                    if (ignoreNbsp) {
                        text = text.replace('\u00A0', ' ');
                    }

                    if (collapseWhitespace) {

                        StringBuilder textBuilder = new StringBuilder();

                        //unescape num enti in chunks of 100 matches
                        final String regex = "0&[0-9]+;";
                        final Pattern pattern = Pattern.compile(regex);
                        Matcher m = pattern.matcher(text);
                        // Every 100th match closes a chunk that ends at that match and is
                        // unescaped on its own. With 250 markers, the text goes out as chunks of
                        // 100 and 100, then the last 50 plus the tail.
                        int num = 0, lastStart = 0;

                        while (m.find()) {
                            num++;
                            int end = m.end();
                            if (num % 100 == 0) {
                                String input = text.substring(lastStart, end);
                                String unescaped = unescapeNumericEntities(input);
                                textBuilder.append(unescaped);
                                lastStart = end;
                            }
                        }

                        // The remainder after the last full chunk is handled here, including any
                        // text after the final marker.
                        String input = text.substring(lastStart);
                        String unescaped = unescapeNumericEntities(input);
                        textBuilder.append(unescaped);

                        text = textBuilder.toString();

                    } else {
                        text = unescapeNumericEntities(text);
                    }

                    // Text that is only whitespace is dropped, so indentation between tags adds
                    // nothing; other text keeps its whitespace.
                    if (text.trim().length() > 0) {
                        builder.append(text);
                    }

                } else if (child instanceof ParsedText) {
                    //recursive call
                    appendNode(builder, (ParsedText) child, spanStack, c);
                }

            }

        }

        // close always runs, even for handlers that render their own content and for empty nodes;
        // its end is the length after the children.
        handler.close(node, builder, startPos, builder.length(), spanStack);

    }

}
