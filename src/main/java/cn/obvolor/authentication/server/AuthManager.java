package cn.obvolor.authentication.server;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface AuthenticationService hands to a bound agent: it opens one
 * RealAuthManager session per agent. Agents bind in the service's own process.
 */
public interface AuthManager extends IInterface {
    RealAuthManager getInstance(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements AuthManager {
        private static final String DESCRIPTOR = "cn.obvolor.authentication.server.AuthManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** @return the service's interface, or null for a binder of another process or kind */
        public static AuthManager asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof AuthManager ? (AuthManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
