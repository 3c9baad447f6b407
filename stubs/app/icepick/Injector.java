// Stand-in for Icepick's injector bases (icepick.Injector): the `$$Icepick` classes extend
// Object (state kept in the host's Bundle) or View (state wrapped in a Bundle around the view's
// own state) and read and write their fields through a Helper, under keys "<baseKey><field>".
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Base classes whose save and restore change nothing, plus a Helper that prefixes every key with
 * baseKey so each class's fields stay apart in one Bundle.
 */
public class Injector {

    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    public static class View<T> extends Injector {

        public Parcelable restore(T target, Parcelable state) {
            return state;
        }

        public Parcelable save(T target, Parcelable state) {
            return state;
        }
    }

    public static class Helper {

        private static final String PARENT = "$$PARENT";

        private final String baseKey;

        /**
         * The bundlers map is ignored and not kept, so unlike Icepick this Helper cannot save
         * fields through a custom Bundler.
         */
        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(baseKey + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(baseKey + key, value);
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(baseKey + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(baseKey + key, value);
        }

        public String getString(Bundle state, String key) {
            return state.getString(baseKey + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(baseKey + key, value);
        }

        public Integer getBoxedInt(Bundle state, String key) {
            return state.containsKey(baseKey + key) ? state.getInt(baseKey + key) : null;
        }

        public void putBoxedInt(Bundle state, String key, Integer value) {
            if (value != null) state.putInt(baseKey + key, value);
        }

        public Long getBoxedLong(Bundle state, String key) {
            return state.containsKey(baseKey + key) ? state.getLong(baseKey + key) : null;
        }

        public void putBoxedLong(Bundle state, String key, Long value) {
            if (value != null) state.putLong(baseKey + key, value);
        }

        public Serializable getSerializable(Bundle state, String key) {
            return state.getSerializable(baseKey + key);
        }

        public void putSerializable(Bundle state, String key, Serializable value) {
            state.putSerializable(baseKey + key, value);
        }

        public <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle state, String key) {
            return state.getParcelableArrayList(baseKey + key);
        }

        public void putParcelableArrayList(Bundle state, String key, ArrayList<? extends Parcelable> value) {
            state.putParcelableArrayList(baseKey + key, value);
        }

        public Parcelable getParent(Bundle state) {
            return state.getParcelable(baseKey + PARENT);
        }

        public Bundle putParent(Parcelable parent) {
            Bundle state = new Bundle();
            state.putParcelable(baseKey + PARENT, parent);
            return state;
        }
    }
}
