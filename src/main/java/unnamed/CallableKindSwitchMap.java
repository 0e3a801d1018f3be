package unnamed;

// Ordinal lookup tables for switches over FunctionClass.Kind.
public final class CallableKindSwitchMap {
    /**
     * Arrays are indexed by ordinal. 0 means an unmapped kind, and 1 and 2 are the switch case
     * numbers.
     */
    public static final int[] suspendKindMapping = new int[FunctionClass.Kind.values().length];
    public static final int[] kFunctionKindMapping;

    static {
        suspendKindMapping[FunctionClass.Kind.SuspendFunction.ordinal()] = 1;
        suspendKindMapping[FunctionClass.Kind.KSuspendFunction.ordinal()] = 2;
        kFunctionKindMapping = new int[FunctionClass.Kind.values().length];
        kFunctionKindMapping[FunctionClass.Kind.KFunction.ordinal()] = 1;
        kFunctionKindMapping[FunctionClass.Kind.KSuspendFunction.ordinal()] = 2;
    }
}
