package unnamed;

/**
 * One callback class serves the six wheels of the send-time picker (year, month, day, am/pm, hour,
 * minute index), and "which" selects the value. Each case takes the second argument as the new value.
 */
public final class IndexedAction extends LambdaBase2 implements BinaryFunction {
    // Selects which value of the editor this callback updates.
    public final int which;
    public final Object target;

    @Override // unnamed.BinaryFunction
    public final Object invoke(Object first, Object second) {
        switch (this.which) {
            case 0: {
                ((Number) first).intValue();
                int value = ((Number) second).intValue();
                ListEditor.getGenerator((ListEditor) this.target).setYear(value);
                ((ListEditor) this.target).updateAll();
                break;
            }
            case 1: {
                ((Number) first).intValue();
                int value = ((Number) second).intValue();
                ListEditor.getGenerator((ListEditor) this.target).setMonth(value);
                ListEditor.updateSummary((ListEditor) this.target);
                break;
            }
            case 2: {
                ((Number) first).intValue();
                int value = ((Number) second).intValue();
                ListEditor.getGenerator((ListEditor) this.target).setDay(value);
                ListEditor.updateSummary((ListEditor) this.target);
                break;
            }
            case 3: {
                ((Number) first).intValue();
                int value = ((Number) second).intValue();
                ListEditor.getGenerator((ListEditor) this.target).setNoon(value);
                ListEditor.updateSummary((ListEditor) this.target);
                break;
            }
            case 4: {
                ((Number) first).intValue();
                int value = ((Number) second).intValue();
                ListEditor.getGenerator((ListEditor) this.target).setHour(value);
                ListEditor.updateSummary((ListEditor) this.target);
                break;
            }
            case 5: {
                ((Number) first).intValue();
                int value = ((Number) second).intValue();
                DateTimeSlotGenerator generator = ListEditor.getGenerator((ListEditor) this.target);
                // The index is scaled by the generator's interval: index 3 with interval 15 gives
                // 45; only the minute changes. No summary refresh follows.
                generator.setMinute(value * generator.getInterval());
                break;
            }
            default:
                // Any other "which" value throws NullPointerException.
                throw null;
        }
        return UnitHolder.INSTANCE;
    }

    public IndexedAction(int which, Object target) {
        super(2);
        this.which = which;
        this.target = target;
    }
}
