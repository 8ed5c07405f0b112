/*
 * Defines a single command constant, with no fields or behaviour attached.
 */
package in.braneren.book.trainmanbookingsdk;

public enum ClientTokenCommand {
    SUBMIT_CLIENT_TOKEN
}
