package cn.obvolor.network.httprequest;

/** The server could not be reached. Unchecked: it passes through request methods without a throws clause. */
public class ConnectException extends RuntimeException {
    public ConnectException(String message) {
        super(message);
    }
}
