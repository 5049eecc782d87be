/*
 * Declares the calls one agent makes on its own session with the authentication service: storing
 * user and device details, authenticating with a token, reading the result as an AuthenticateInfo,
 * changing account attributes, and releasing the session.
 */
package cn.obvolor.authentication.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** One agent's session with AuthenticationService. */
public interface RealAuthManager extends IInterface {
    int setUserInfo(String userCenterUrl, String imei, String appKey, String account, String password,
            String productId, String appType, String deviceType) throws RemoteException;

    AuthenticateInfo getAuthenticateInfo() throws RemoteException;

    int authenticate(String token, String userCenterUrl, String imei, String appKey, String account, String password,
            String productId, String appType, String deviceType, String appInfo) throws RemoteException;

    void release() throws RemoteException;

    int setAccountAttr(String token, String name, String headUrl) throws RemoteException;

    int cancelSetAccountAttr() throws RemoteException;

    /**
     * Attaching the descriptor lets queryLocalInterface return this object itself, so in-process
     * callers invoke it directly without parceling.
     */
    abstract class Stub extends Binder implements RealAuthManager {
        private static final String DESCRIPTOR = "cn.obvolor.authentication.server.RealAuthManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
