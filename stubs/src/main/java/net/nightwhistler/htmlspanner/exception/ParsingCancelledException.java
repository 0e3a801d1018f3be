// Stand-in for htmlspanner's ParsingCancelledException (htmlspanner is served by no registry here): thrown when rendering is cancelled.
package net.nightwhistler.htmlspanner.exception;

public class ParsingCancelledException extends RuntimeException {
}
