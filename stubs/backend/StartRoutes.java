// Stand-in for the app's servers: the answers that the app's start asks for.
package backend;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register() {
    }
}
