/*
 * Holds one equation of a linear solver: an optional subject variable, a constant, and a
 * coefficient for each variable kept in RowStorage. The create methods fill the coefficients for
 * one kind of constraint and return the row for chaining. addError appends a pair of solver error
 * variables, and setSubject rearranges the row so that a chosen variable becomes its subject.
 */
package unnamed;

/**
 * A linear equation to be satisfied by the Solver.
 */

public class LinearRow implements Solver.Row {
    public final RowStorage variables;
    public boolean isDirty;
    /**
     * Stays null until setSubject runs; while it is null, toString prints 0 on the left.
     */
    public Variable subject = null;
    public float constant = 0f;
    public boolean isEmpty = false;

    public LinearRow(Cache linearRowCache) {
        this.variables = new RowStorage(this, linearRowCache); // Create variables when LinearRow is created
    }

    /**
     * With a zero margin the constant is left untouched. Example: marginFromMax -5 sets the
     * constant to 5 and flips the terms to a +1, b -1, slack -1. marginFromMax 5 gives constant 5
     * with a -1, b +1, slack +1.
     */
    public LinearRow createRowGreaterThan(Variable a, Variable b, Variable slack,
                                          int marginFromMax) {
        boolean addNegated = false; // false by default if marginFromMax == 0
        if (marginFromMax != 0) {
            if (marginFromMax < 0) { // keep the constant positive and negate the terms instead
                marginFromMax *= -1;
                addNegated = true;
            }
            constant = marginFromMax;
        }
        if (!addNegated) {
            variables.put(a, -1);
            variables.put(b, 1);
            variables.put(slack, 1);
        }
        else {
            variables.put(a, 1);
            variables.put(b, -1);
            variables.put(slack, -1);
        }
        return this;
    }

    /**
     * Differs from createRowGreaterThan only in the sign of slack: -1 for a non-negative margin,
     * +1 when the margin was negative.
     */
    public LinearRow createRowLowerThan(Variable a, Variable b, Variable slack, int marginFromMax) {
        boolean addNegated = false; // false by default if marginFromMax == 0
        if (marginFromMax != 0) {
            if (marginFromMax < 0) { // keep the constant positive and negate the terms instead
                marginFromMax *= -1;
                addNegated = true;
            }
            constant = marginFromMax;
        }
        if (!addNegated) {
            variables.put(a, -1);
            variables.put(b, 1);
            variables.put(slack, -1);
        }
        else {
            variables.put(a, 1);
            variables.put(b, -1);
            variables.put(slack, 1);
        }
        return this;
    }

    /**
     * Prints the subject, the constant and the nonzero terms, with signs spelled out. Example:
     * subject x, constant 2, a -1 and b 3 print "x = 2.0 - a + 3.0 b"; a row with nothing in it
     * prints "0 = 0.0".
     */
    @Override
    public String toString() {
        String s = "";
        // Add subject, Ax =
        if (subject == null) {
            s += "0";
        }
        else {
            s += subject;
        }
        // Add =
        s += " = ";
        // Add constant C
        boolean addedComponent = false;
        if (constant != 0) {
            s += constant;
            addedComponent = true;
        }
        // Add the variables Bb + Cc + .. + Nn
        int count = this.variables.size;
        for (int index = 0; index < count; index++) {
            Variable v = this.variables.getVariable(index);
            if (v == null) {
                continue;
            }
            float amount = this.variables.getVariableValue(index);
            if (amount == 0) {
                continue;
            }
            String name = v.toString();
            if (!addedComponent) { // No components added yet, this is the first
                if (amount < 0) {
                    s += "- ";
                    amount *= -1;
                } // We avoid the +
            }
            else {
                if (amount > 0) {
                    s += " + ";
                }
                else {
                    s += " - ";
                    amount *= -1;
                }
            }
            if (amount == 1) {
                s += name;
            }
            else {
                s += amount + " " + name;
            }
            addedComponent = true;
        }
        if (!addedComponent) { // We enforce that we add nothing = 0, otherwise the = would be left hanging
            s += "0.0";
        }

        return s;
    }

    /**
     * Adds two error variables made by the solver with the same margin, one at +1 and one at -1.
     */
    public LinearRow addError(Solver solver, int marginFromSize) {
        Variable slack = solver.createErrorVariable(marginFromSize, "ep");
        variables.put(slack, 1);

        Variable error = solver.createErrorVariable(marginFromSize, "em");
        variables.put(error, -1);

        return this;
    }

    /**
     * Sets 0.5 on ext and mid, -0.5 on a and b, and the constant to minus format.
     */
    public LinearRow createRowCenter(Variable a, Variable b, Variable ext, Variable mid, float format) {
        float factor = 0.5f;
        variables.put(ext, factor);
        variables.put(mid, factor);
        variables.put(a, -factor);
        variables.put(b, -factor);
        constant = -format;
        return this;
    }

    public LinearRow createRowDifference(Variable a, Variable b, Variable difference,
                                          Variable other, float factor) {
        variables.put(a, -1);
        variables.put(b, 1);
        variables.put(difference, factor);
        variables.put(other, -factor);
        return this;
    }

    /**
     * Any previous subject first goes back into the terms with coefficient -1. Example: if v has
     * coefficient -2, it is removed, amount becomes 2, and the constant and every remaining
     * coefficient are halved. A coefficient of +1 gives amount -1 and flips every sign. A
     * coefficient of -1 gives amount 1 and returns with nothing rescaled.
     */
    public void setSubject(Variable v) {
        // Remove old subject from algorithm
        if (subject != null) {
            variables.put(subject, -1f);
            subject = null;
        }
        float amount = variables.remove(v, true) * -1;
        subject = v;
        if (amount == 1) {
            return;
        }

        constant = constant / amount;
        // Divide the remaining coefficients by the subject's coefficient
        int count = variables.size;
        int index = variables.head;
        // Walks the storage's linked order from head through next, bounded by size.
        for (int i = 0; index != -1 && i < count; i++) {
            variables.values[index] /= amount;
            index = variables.next[index];
        }
    }

    /**
     * Only a LinearRow source is copied. Its coefficients replace this row's and the subject is
     * cleared, while the constant and the other fields keep their current values.
     */
    public void copyFrom(Solver.Row r) {
        if (r instanceof LinearRow) {
            LinearRow copiedRow = (LinearRow) r;
            subject = null;
            variables.clear();
            for (int i = 0; i < copiedRow.variables.size; i++) {
                Variable v = copiedRow.variables.getVariable(i);
                float amount = copiedRow.variables.getVariableValue(i);
                variables.add(v, amount, true);
            }
        }
    }

    /**
     * Strengths 1 to 5 map to weights 1, 1e3, 1e6, 1e9 and 1e12, each a thousand times the last;
     * any other strength gets 1.
     */
    @Override
    public void addVariable(Variable v) {
        float amount;
        switch (v.strength) {
            case 1:
                amount = 1f;
                break;

            case 2:
                amount = 1000f;
                break;

            case 3:
                amount = 1000000f;
                break;

            case 4:
                amount = 1000000000f;
                break;

            case 5:
                amount = 1000000000000f;
                break;

            default:
                amount = 1f;
        }

        variables.put(v, amount);
    }
}
