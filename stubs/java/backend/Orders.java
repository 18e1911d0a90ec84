// Stands in for the shop backend's orders endpoints.
package backend;

import static backend.ShopServer.*;

class Orders {
    static void register() {
    }

    /** Whether an order has been paid: to ship, shipped or done. */
    static boolean paid(Row o) {
        return o.s("status").matches("[123]");
    }
}
