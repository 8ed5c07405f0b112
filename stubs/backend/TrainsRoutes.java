// Stand-in for the app's servers: the answers of the trains area's API keys.
package backend;

final class TrainsRoutes {

    private TrainsRoutes() {
    }

    static void register() {
    }
}
