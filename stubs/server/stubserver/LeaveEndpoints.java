// Stand-in for the app's backend: the leave and morning check endpoints.
package stubserver;

final class LeaveEndpoints {
    private LeaveEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
