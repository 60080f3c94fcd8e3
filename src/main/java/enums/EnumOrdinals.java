package enums;

/**
 * Position of a filter mode in its list: EventsActivity's modes 1 (all), 2 (holidays) and 3
 * (personal) are positions 0, 1 and 2.
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int mode) {
        return mode - 1;
    }
}
