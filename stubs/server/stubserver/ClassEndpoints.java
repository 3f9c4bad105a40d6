// Stand-in for the app's backend: the class, children, photos and growth records endpoints.
package stubserver;

final class ClassEndpoints {
    private ClassEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
