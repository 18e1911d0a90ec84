// Stands in for the shop backend's stores endpoints.
package backend;

import static backend.ShopServer.*;

class Stores {
    static void register() {
    }
}
