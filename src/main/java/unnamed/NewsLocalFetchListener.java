package unnamed;

public interface NewsLocalFetchListener {
    /** A token is stored; the caller fetches over the network. */
    void onFallback();

    void onFailure();
}
