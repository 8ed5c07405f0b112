// Stand-in for the app's servers: the answers of the flights area's API keys.
package backend;

final class FlightsRoutes {

    private FlightsRoutes() {
    }

    static void register() {
    }
}
