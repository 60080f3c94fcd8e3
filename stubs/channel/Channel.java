package channel;

/**
 * Stand-in for a library internal that app.async.ReceiverRegistration uses: a message channel.
 */
public class Channel {
}
