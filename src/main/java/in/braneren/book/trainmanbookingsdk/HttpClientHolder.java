/*
 * Keeps one OkHttpClient, built when the class loads, for shared reuse.
 */
package in.braneren.book.trainmanbookingsdk;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {

    public static OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getClient() {
        return client;
    }
}
