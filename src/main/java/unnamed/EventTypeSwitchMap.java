/*
 * Maps each NotifyOption.Type ordinal to a switch case number: EVENT to 1, CHAT to 2, BOTH to 3,
 * and any other constant to 0.
 */
package unnamed;

public final class EventTypeSwitchMap {

    public static final int[] $SwitchMap$unnamed$NotifyOption$Type = new int[NotifyOption.Type.values().length];

    static {
        $SwitchMap$unnamed$NotifyOption$Type[NotifyOption.Type.EVENT.ordinal()] = 1;
        $SwitchMap$unnamed$NotifyOption$Type[NotifyOption.Type.CHAT.ordinal()] = 2;
        $SwitchMap$unnamed$NotifyOption$Type[NotifyOption.Type.BOTH.ordinal()] = 3;
    }
}
