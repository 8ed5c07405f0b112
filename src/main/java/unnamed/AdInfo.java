/*
 * Binds to the advertising id service with an explicit intent, waits up to ten seconds for the
 * binder that onServiceConnected puts into a one-slot queue, then makes two raw binder calls for
 * the id string and the tracking flag, and unbinds in a finally block. The queue is the only state
 * shared between the connection callback and the waiting caller. That callback arrives on the main
 * thread, so a caller blocking there would never receive it, which is why the main thread is
 * refused.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id and the limit-ad-tracking flag from the device's advertising id
 * service through its binder interface. Must not be called on the main thread.
 */
public class AdInfo {

    /**
     * Setting the package on this action makes the intent explicit, so only a service in that one
     * package can be bound.
     */
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    /**
     * Written at the head of every request parcel, ahead of any arguments.
     */
    private static final String INTERFACE_TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;
    private static final int TRANSACTION_IS_LIMIT_AD_TRACKING = 2;

    public static class Result {
        private final String gaid;
        private final int lat;

        public Result(String gaid, int lat) {
            this.gaid = gaid;
            this.lat = lat;
        }

        public String getGaid() {
            return gaid;
        }

        /** 1 when the user limited ad tracking, else 0. */
        public int getLat() {
            return lat;
        }
    }

    /**
     * Returns null when the service is missing, does not answer within ten seconds, or when called
     * on the main thread.
     */
    public static Result getAdvertisingInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        // Capacity one: offer never blocks the callback, and a second binder delivered before the
        // poll is dropped.
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                queue.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        Context appContext = context.getApplicationContext();
        boolean bound;
        try {
            bound = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            return null;
        }
        if (!bound) {
            return null;
        }
        try {
            // Blocks this worker thread for at most ten seconds; null means the service never
            // connected.
            IBinder binder = queue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                return null;
            }
            String id = transactString(binder, TRANSACTION_GET_ID);
            // Both calls go to the same binder; a RemoteException from either makes the whole
            // result null.
            boolean limited = transactBoolean(binder, TRANSACTION_IS_LIMIT_AD_TRACKING);
            return new Result(id, limited ? 1 : 0);
        } catch (InterruptedException | RemoteException e) {
            return null;
        } finally {
            // Runs on every path after a successful bind, including timeout and failure, so the
            // binding never outlives this call.
            appContext.unbindService(connection);
        }
    }

    private static String transactString(IBinder binder, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(INTERFACE_TOKEN);
            binder.transact(code, data, reply, 0);
            // Rethrows an exception the service wrote into the reply, so the string is read only
            // after a successful call.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static boolean transactBoolean(IBinder binder, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(INTERFACE_TOKEN);
            // One int argument with value 1 follows the token for this call.
            data.writeInt(1);
            binder.transact(code, data, reply, 0);
            reply.readException();
            // Any nonzero int counts as true, which Result then stores as 1.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
