package cn.obvolor.datacenter;

/** A response body that does not hold what the request expects. */
public class InvalidateResponseException extends Exception {
    public InvalidateResponseException(String message) {
        super(message);
    }
}
