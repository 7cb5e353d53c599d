// Stand-in for JPush's JCommonService (the push SDK is a host service that can't be had here): a plain Service
// that the app's PushService extends.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
