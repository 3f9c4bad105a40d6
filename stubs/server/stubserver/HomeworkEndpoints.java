// Stand-in for the app's backend: the homework, recipes and family day endpoints.
package stubserver;

final class HomeworkEndpoints {
    private HomeworkEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
