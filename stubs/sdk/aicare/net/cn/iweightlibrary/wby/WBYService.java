/*
 * Plain stand-in for the scale maker's Bluetooth scale service (a device, not rebuilt here): it
 * binds, but no scale is ever connected, so nothing is sent to one.
 */
package aicare.net.cn.iweightlibrary.wby;

import aicare.net.cn.iweightlibrary.entity.User;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class WBYService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new WBYBinder();
    }

    public class WBYBinder extends Binder {
        public boolean isConnected() {
            return false;
        }

        public void syncUser(User user) {
        }
    }
}
