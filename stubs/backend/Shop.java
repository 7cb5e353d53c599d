// Part of the backend stand-in (see BackendServer): pharmacy, cart, orders, payment, uploads, addresses, coupons, checks, college and the user's own pages.
package backend;

class Shop {
    static void register(BackendServer s) {
    }
}
