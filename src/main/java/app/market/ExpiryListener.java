package app.market;

/**
 * Told by PurchaseManager.removeExpired when the cached data of the watched item has expired.
 */
public interface ExpiryListener {

    void onExpired();

}
