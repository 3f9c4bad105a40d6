// Stand-in for the app's backend: the home tabs, calendar, fun box and messages endpoints.
package stubserver;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
