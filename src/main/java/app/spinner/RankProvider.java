package app.spinner;

/**
 * A negative rank means unranked, and in rank mode such items sort last.
 */
public interface RankProvider {

    int rankOf(int index);

}
