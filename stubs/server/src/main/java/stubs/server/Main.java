// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

/** Runs the stand-in server alone: on 127.0.0.1:8765, or the port given as the first argument. */
public final class Main {
    private Main() {}

    public static void main(String[] args) throws InterruptedException {
        Server server = Server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        server.verbose = true;
        System.out.println("[stand-in server] listening on http://127.0.0.1:" + server.port() + " (auth, edge, event, file and base hosts)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
