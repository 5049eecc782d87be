package cn.obvolor.network.httprequest;

/** Status codes of PostTextHttp callbacks. */
public class HttpErrorCode {
    /** No response at all: the network or the server could not be reached. */
    public static final int NETWORK_ERROR = 0;

    public static boolean checkNetworkError(int statusCode) {
        return statusCode == NETWORK_ERROR;
    }
}
