/*
 * Receives a resolved address string, or the error that stopped it.
 */
package app.callback;

/**
 * 定位地址回调
 */
public interface AddressCallback {
    void onAddressResolved(String address);

    void onError(Throwable throwable);
}
