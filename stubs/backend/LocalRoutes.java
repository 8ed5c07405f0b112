// Stand-in for the app's servers: the answers of the local area's API keys.
package backend;

final class LocalRoutes {

    private LocalRoutes() {
    }

    static void register() {
    }
}
