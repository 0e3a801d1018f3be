/*
 * Holds five public int arrays of attribute resource ids and five int constants, all 0. The arrays
 * are final but not initialised where they are declared, so the static block must assign each one
 * exactly once. Final fixes only the references; other code can still change the array elements.
 */
package unnamed;

public final class StyleableIds {

    public static final int ATTR_SET_A[];
    public static final int ATTR_SET_B = 0;
    public static final int ATTR_SET_C[];
    public static final int ATTR_SET_D = 0;
    public static final int ATTR_SET_E[];
    public static final int ATTR_SET_F = 0;
    public static final int ATTR_SET_G[];
    public static final int ATTR_SET_H = 0;
    public static final int ATTR_SET_I[];
    public static final int ATTR_SET_J = 0;

    static {
        // ATTR_SET_A and ATTR_SET_I share their first value.
        ATTR_SET_A = (new int[]{
                16843173, 16843551, 2130968616
        });
        ATTR_SET_C = (new int[]{
                2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909
        });
        ATTR_SET_E = (new int[]{
                16844082, 16844083, 16844095, 16844143, 16844144, 2130968902, 2130968910, 2130968911, 2130968912,
                2130969380
        });
        ATTR_SET_G = (new int[]{
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051
        });
        ATTR_SET_I = (new int[]{
                16843173, 16844052
        });
    }

}
