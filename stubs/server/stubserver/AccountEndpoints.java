// Stand-in for the app's backend: the account, feedback, temporary transfer and the list template endpoints.
package stubserver;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
