package unnamed;

import android.content.Context;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the one implementation of a service type. A concrete class is its own implementation; for an interface or
 * abstract class {@code unnamed.X} the implementation is the class {@code unnamed.XImpl} (e.g. AdSdkInfoImpl).
 * The implementation is built once, with a (Context) constructor when it has one, else with a no-arg one;
 * {@code null} when there is none.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            service = create(type);
            if (service != null) services.put(type, service);
        }
        return (T) service;
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    public static <T> T resolve(Class<T> type) {
        return get(type);
    }

    private static Object create(Class<?> type) {
        try {
            Class<?> impl = type;
            if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
                impl = Class.forName(type.getName() + "Impl");
                if (!type.isAssignableFrom(impl)) return null;
            }
            try {
                return impl.getConstructor(Context.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                return impl.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
