// Test-only stand-in: Volley's BaseHttpStack names the Apache HTTP classes that Android keeps
// outside the app; the JVM verifier needs them to load any Volley stack. Only the types are used.
package org.apache.http;

public class ProtocolVersion {
}
