// Stand-in for the JPush client SDK (cn.jpush.android.service.JCommonService): the service an
// app extends so the push core can bind to it. There is no push core, so it serves no binder.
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
