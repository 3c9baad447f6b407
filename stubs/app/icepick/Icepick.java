// Stand-in for Icepick (icepick.Icepick): saves and restores an object's @State fields through
// its `<class>$$Icepick` injector, found by reflection on the class or its nearest superclass
// that has one; without one nothing is saved or restored.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches the injector found for each class, the no-op one included, so the reflective lookup runs
 * once per class; a class with no injector uses its nearest superclass's.
 */
public final class Icepick {

    private static final Injector NONE = new Injector();
    private static final Map<Class<?>, Injector> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    @SuppressWarnings("unchecked")
    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector injector = injectorFor(target.getClass());
        if (injector instanceof Injector.Object) ((Injector.Object<T>) injector).save(target, state);
    }

    @SuppressWarnings("unchecked")
    public static <T> void restoreInstanceState(T target, Bundle state) {
        if (state == null) return;
        Injector injector = injectorFor(target.getClass());
        if (injector instanceof Injector.Object) ((Injector.Object<T>) injector).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> Parcelable saveInstanceState(T target, Parcelable state) {
        Injector injector = injectorFor(target.getClass());
        if (injector instanceof Injector.View) return ((Injector.View<T>) injector).save(target, state);
        return state;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> Parcelable restoreInstanceState(T target, Parcelable state) {
        if (state == null) return null;
        Injector injector = injectorFor(target.getClass());
        if (injector instanceof Injector.View) return ((Injector.View<T>) injector).restore(target, state);
        return state;
    }

    private static synchronized Injector injectorFor(Class<?> clazz) {
        Injector injector = INJECTORS.get(clazz);
        if (injector != null) return injector;
        try {
            injector = (Injector) Class.forName(clazz.getName() + "$$Icepick", true, clazz.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            Class<?> parent = clazz.getSuperclass();
            injector = parent == null ? NONE : injectorFor(parent);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create the injector for " + clazz.getName(), e);
        }
        INJECTORS.put(clazz, injector);
        return injector;
    }
}
