package win.zwping.plib.frame.utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The default EventBus; registering twice and unregistering what is not registered do nothing.
 */
public final class EventBusUtil {
    private EventBusUtil() {
    }

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so registering goes through this
        // check.
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /** Unregisters and drops the sticky events of the types the subscriber takes as sticky. */
    public static void unregisterSticky(Object subscriber) {
        // getMethods lists only public methods, inherited ones included; EventBus subscriber
        // methods are public, so none are missed.
        for (Method method : subscriber.getClass().getMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            // The length check keeps getParameterTypes()[0] from throwing on a method with no
            // parameters.
            if (subscribe != null && subscribe.sticky() && method.getParameterTypes().length == 1)
                EventBus.getDefault().removeStickyEvent(method.getParameterTypes()[0]);
        }
        // Sticky events are dropped first, then the subscriber is unregistered.
        unregister(subscriber);
    }
}
