package org.dranetix.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface RemoteService extends IInterface {

    abstract class Stub extends Binder implements RemoteService {

        public static RemoteService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 61));

            return (iInterface == null || !(iInterface instanceof RemoteService))
                    ? new Proxy2(iBinder)
                    : (RemoteService) iInterface;
        }

        public static class Proxy2 implements RemoteService {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String query(String p1, String p2, String p3) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 48));
                    _data.writeString(p1);
                    _data.writeString(p2);
                    _data.writeString(p3);
                    this.remote.transact(0x01, _data, _reply, 0x00);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
