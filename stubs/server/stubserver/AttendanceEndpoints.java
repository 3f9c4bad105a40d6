// Stand-in for the app's backend: the attendance endpoints.
package stubserver;

final class AttendanceEndpoints {
    private AttendanceEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
