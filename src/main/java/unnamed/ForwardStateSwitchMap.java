/*
 * Table from ForwardCheck.Result ordinals to case numbers: NOT_ENOUGH_SIZE_TO_FORWARD gets 1,
 * others 0.
 */
package unnamed;

public final class ForwardStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$ForwardCheck$Result = new int[ForwardCheck.Result.values().length];

    static {
        $SwitchMap$unnamed$ForwardCheck$Result[ForwardCheck.Result.NOT_ENOUGH_SIZE_TO_FORWARD.ordinal()] = 1;
    }
}
