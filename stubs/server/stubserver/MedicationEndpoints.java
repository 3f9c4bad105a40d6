// Stand-in for the app's backend: the medication and entrust endpoints.
package stubserver;

final class MedicationEndpoints {
    private MedicationEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
