/*
 * Maps FunctionClassKind ordinals to small case numbers for switch statements: suspendKindMapping
 * gives SuspendFunction 1 and KSuspendFunction 2, and kFunctionKindMapping gives KFunction 1 and
 * KSuspendFunction 2; any other kind reads 0.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind;

// Ordinal lookup tables for switches over FunctionClassKind.
public final class CallableKindSwitchMap {
    public static final int[] suspendKindMapping = new int[FunctionClassKind.values().length];
    public static final int[] kFunctionKindMapping;

    static {
        suspendKindMapping[FunctionClassKind.SuspendFunction.ordinal()] = 1;
        suspendKindMapping[FunctionClassKind.KSuspendFunction.ordinal()] = 2;
        kFunctionKindMapping = new int[FunctionClassKind.values().length];
        kFunctionKindMapping[FunctionClassKind.KFunction.ordinal()] = 1;
        kFunctionKindMapping[FunctionClassKind.KSuspendFunction.ordinal()] = 2;
    }
}
