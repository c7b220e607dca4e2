/*
 * A Service that reports its own lifecycle to observers: ON_CREATE after onCreate, ON_START on
 * each start command, ON_DESTROY before super.onDestroy. Only a started service reaches STARTED;
 * one that is only bound stays CREATED.
 */
package win.zwping.plib.basis.life_cycle;

import android.app.Service;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * A Service that is a LifecycleOwner: created in onCreate, started by each start command, destroyed in onDestroy.
 */
public abstract class BasisLifeCycleService extends Service implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    public void onCreate() {
        super.onCreate();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Sent before super so that observers handle the destroy while the service has not yet
        // been torn down.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
