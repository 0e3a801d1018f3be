/*
 * Ties an okio AsyncTimeout to a socket. When the deadline passes, okio's watchdog thread calls
 * timedOut, which closes the socket so that reads and writes blocked on it fail.
 * newTimeoutException reports the timeout as a SocketTimeoutException.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import okio.AsyncTimeout;

/**
 * Closes the socket when the timeout elapses.
 */
public final class SocketAsyncTimeout extends AsyncTimeout {
  public final Socket socket;

  public SocketAsyncTimeout(Socket socket) {
    this.socket = socket;
  }

  @Override public IOException newTimeoutException(IOException cause) {
    InterruptedIOException ioe = new SocketTimeoutException("timeout");
    // The original IOException, if there is one, is kept as the cause.
    if (cause != null) {
      ioe.initCause(cause);
    }
    return ioe;
  }

  @Override public void timedOut() {
    try {
      socket.close();
    } catch (Exception e) {
      SocketLogs.logger.log(Level.WARNING,
          StringBuilders.newBuilder("Failed to close timed out socket ")
              .append(socket)
              .toString(),
          e);
    } catch (AssertionError e) {
      // AssertionErrors that SocketLogs.isExpectedAssertionError accepts are logged like other
      // close failures; any other AssertionError is rethrown.
      if (SocketLogs.isExpectedAssertionError(e)) {
        SocketLogs.logger.log(Level.WARNING,
            StringBuilders.newBuilder("Failed to close timed out socket ")
                .append(socket)
                .toString(),
            e);} else {
        throw e;
      }
    }
  }
}
