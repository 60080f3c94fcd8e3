package signal;

/**
 * Stand-in for a library internal that app.async.ReceiverRegistration uses: a token whose removal may end the listening.
 */
public class CancellationToken {
}
