/*
 * Enumerates four command constants; no data or behaviour is attached here.
 */
package in.braneren.book.trainmanbookingsdk;

public enum WebBridgeCommand {
    OPEN_URL_EXTERNALLY,
    PUSH_EVENT,
    CONTACT_US,
    SUBMIT_NEW_CLIENT_TOKEN
}
