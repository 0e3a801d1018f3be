/*
 * Holds three identical tables that map each VisibilityHolder.Visibility ordinal to a switch case
 * number: SHOWN to 1, HIDDEN to 2, and any other constant to 0, the default int value.
 */
package unnamed;

// Ordinal lookup tables used by switches over VisibilityHolder.Visibility.
public final class VisibilitySwitchMap {
    /**
     * Sized by values().length, so every constant's ordinal is a valid index.
     */
    public static final int[] $SwitchMap$unnamed$VisibilityHolder$Visibility = new int[VisibilityHolder.Visibility.values().length];
    public static final int[] $SwitchMap$unnamed$VisibilityHolder$Visibility$;
    public static final int[] $SwitchMap$unnamed$VisibilityHolder$Visibility$$;

    static {
        $SwitchMap$unnamed$VisibilityHolder$Visibility[VisibilityHolder.Visibility.SHOWN.ordinal()] = 1;
        $SwitchMap$unnamed$VisibilityHolder$Visibility[VisibilityHolder.Visibility.HIDDEN.ordinal()] = 2;
        // The second and third tables are filled the same way as the first, each in its own array.
        $SwitchMap$unnamed$VisibilityHolder$Visibility$ = new int[VisibilityHolder.Visibility.values().length];
        $SwitchMap$unnamed$VisibilityHolder$Visibility$[VisibilityHolder.Visibility.SHOWN.ordinal()] = 1;
        $SwitchMap$unnamed$VisibilityHolder$Visibility$[VisibilityHolder.Visibility.HIDDEN.ordinal()] = 2;
        $SwitchMap$unnamed$VisibilityHolder$Visibility$$ = new int[VisibilityHolder.Visibility.values().length];
        $SwitchMap$unnamed$VisibilityHolder$Visibility$$[VisibilityHolder.Visibility.SHOWN.ordinal()] = 1;
        $SwitchMap$unnamed$VisibilityHolder$Visibility$$[VisibilityHolder.Visibility.HIDDEN.ordinal()] = 2;
    }
}
