package cn.obvolor.authentication.agent;

/** The answer to an asynchronous request of AuthenticationAgent (such as setting account attributes). */
public interface OperationListener {
    void operationCallBack(int status, String message);
}
