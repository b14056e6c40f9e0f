package shared.ivy.core.net.push;

/**
 * The long-lived connection to the chat server (ConstantConfig chat_host / chat_port).
 */
public final class MessageClient {
    private static final MessageClient INSTANCE = new MessageClient();
    private boolean started;

    public static MessageClient get() {
        return INSTANCE;
    }

    public synchronized void start() {
        started = true;
    }
}
