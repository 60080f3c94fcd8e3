package update;

/**
 * Stand-in for the update-check client's constants that app.ui2.ShomarClickListener reads.
 */
public final class UpdateConstants {
    public static final int checkId = 1;

    private UpdateConstants() {
    }
}
