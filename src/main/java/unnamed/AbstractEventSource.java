/*
 * Abstract base that implements Listenable without adding any members of its own.
 */
package unnamed;

public abstract class AbstractEventSource implements Listenable
{
}
