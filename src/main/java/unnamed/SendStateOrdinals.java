/*
 * Maps each SendState constant's ordinal to a switch case number from 1 to 4; a constant not set
 * here maps to 0.
 */
package unnamed;

public final class SendStateOrdinals {
    public static final int[] $SwitchMap$unnamed$SendState = new int[SendState.values().length];

    static {
        $SwitchMap$unnamed$SendState[SendState.Sending.ordinal()] = 1;
        $SwitchMap$unnamed$SendState[SendState.SendOk.ordinal()] = 2;
        $SwitchMap$unnamed$SendState[SendState.SendFailed.ordinal()] = 3;
        $SwitchMap$unnamed$SendState[SendState.Complete.ordinal()] = 4;
    }
}
