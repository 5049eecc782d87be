// Stand-in for DSBridge's handle that returns an asynchronous result to the page's script.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();
}
