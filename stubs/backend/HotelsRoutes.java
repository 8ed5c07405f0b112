// Stand-in for the app's servers: the answers of the hotels area's API keys.
package backend;

final class HotelsRoutes {

    private HotelsRoutes() {
    }

    static void register() {
    }
}
