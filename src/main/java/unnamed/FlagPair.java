/*
 * Keeps two int flag fields, reported together as their bitwise OR; clearFlag(1) zeroes the whole
 * secondary field, and any other argument zeroes the primary field.
 */
package unnamed;

public class FlagPair {
    public int primaryFlags;
    public int secondaryFlags;

    public int combinedFlags() {
        return primaryFlags | secondaryFlags;
    }

    public void clearFlag(int flag) {
        if (flag == 1) secondaryFlags = 0;
        else primaryFlags = 0;
    }
}
