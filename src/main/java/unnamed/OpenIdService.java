/*
 * Declares a Binder interface for fetching an open id from another process. asInterface hands back
 * either the local object or a proxy. The proxy packs three strings into a parcel and sends
 * transaction 1, then reads back a single string.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdService extends IInterface {

    public abstract static class OpenIdStub extends Binder implements OpenIdService {
        /**
         * Returns null for a null binder. A binder from the same process gives its local object
         * directly; otherwise calls go through a proxy.
         */
        public static OpenIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
                if (localInterface != null && localInterface instanceof OpenIdService) {
                    return (OpenIdService) localInterface;
                } else {
                    return new OpenIdProxy(binder);
                }
            }
        }

        public static class OpenIdProxy implements OpenIdService {
            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getOpenId(String first, String second, String third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    // The descriptor written first lets the receiving side check which interface
                    // the call is for; transaction code 1 picks the method there.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the remote side wrote, before the
                    // string result is read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
