// Stand-in for the app's servers: the answers of the account area's API keys.
package backend;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register() {
    }
}
