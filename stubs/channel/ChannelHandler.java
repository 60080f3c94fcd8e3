package channel;

/**
 * Stand-in for a library internal that app.async.ReceiverRegistration uses: the handler of a message channel.
 */
public interface ChannelHandler {
}
