/*
 * Maps each constant of three enums to a case number, counting from 1 in the listed order, at the
 * index of the constant's ordinal. Each array is sized to its enum's full constant count, so any
 * constant not assigned here keeps the value 0.
 */
package unnamed;

// ordinal lookup tables used by switches over these enums
public final class SwitchMapTables {
    /**
     * The first array is sized where it is declared and the other two in the static block right
     * before they are filled, so sizing always comes before the writes.
     */
    public static final int[] LOWER_CAPTURED_TYPE_POLICY = new int[AbstractTypeCheckerContext.LowerCapturedTypePolicy.values().length];
    public static final int[] SEVERAL_SUPERTYPES_POLICY;
    public static final int[] VARIANCE;

    static {
        LOWER_CAPTURED_TYPE_POLICY[AbstractTypeCheckerContext.LowerCapturedTypePolicy.CHECK_ONLY_LOWER.ordinal()] = 1;
        LOWER_CAPTURED_TYPE_POLICY[AbstractTypeCheckerContext.LowerCapturedTypePolicy.CHECK_SUBTYPE_AND_LOWER.ordinal()] = 2;
        LOWER_CAPTURED_TYPE_POLICY[AbstractTypeCheckerContext.LowerCapturedTypePolicy.SKIP_LOWER.ordinal()] = 3;
        SEVERAL_SUPERTYPES_POLICY = new int[AbstractTypeCheckerContext.SeveralSupertypesWithSameConstructorPolicy.values().length];
        SEVERAL_SUPERTYPES_POLICY[AbstractTypeCheckerContext.SeveralSupertypesWithSameConstructorPolicy.FORCE_NOT_SUBTYPE.ordinal()] = 1;
        SEVERAL_SUPERTYPES_POLICY[AbstractTypeCheckerContext.SeveralSupertypesWithSameConstructorPolicy.TAKE_FIRST_FOR_SUBTYPING.ordinal()] = 2;
        SEVERAL_SUPERTYPES_POLICY[AbstractTypeCheckerContext.SeveralSupertypesWithSameConstructorPolicy.CHECK_ANY_OF_THEM.ordinal()] = 3;
        SEVERAL_SUPERTYPES_POLICY[AbstractTypeCheckerContext.SeveralSupertypesWithSameConstructorPolicy.INTERSECT_ARGUMENTS_AND_CHECK_AGAIN.ordinal()] = 4;
        // INVARIANT maps to 1 wherever its ordinal sits, so reordering the Variance constants
        // shifts indexes but not case numbers.
        VARIANCE = new int[Variance.values().length];
        VARIANCE[Variance.INVARIANT.ordinal()] = 1;
        VARIANCE[Variance.OUT_VARIANCE.ordinal()] = 2;
        VARIANCE[Variance.IN_VARIANCE.ordinal()] = 3;
    }
}
