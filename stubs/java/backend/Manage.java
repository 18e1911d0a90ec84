// Stands in for the shop backend's manage endpoints.
package backend;

import static backend.ShopServer.*;

class Manage {
    static void register() {
    }
}
