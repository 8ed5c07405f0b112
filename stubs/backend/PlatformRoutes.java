// Stand-in for the app's servers: the answers of the platform area's API keys.
package backend;

final class PlatformRoutes {

    private PlatformRoutes() {
    }

    static void register() {
    }
}
