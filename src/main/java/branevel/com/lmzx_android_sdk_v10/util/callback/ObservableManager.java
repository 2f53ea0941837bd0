package branevel.com.lmzx_android_sdk_v10.util.callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands results between the SDK's screens: a caller registers an Observer under a key, and the
 * screen that produces the result calls doLogic with that key.
 */
public class ObservableManager {
    public interface Observer {
        void update(Object data);
    }

    private static final ObservableManager INSTANCE = new ObservableManager();
    private final Map<String, Observer> observers = new HashMap<>();

    public static ObservableManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerObserver(String key, Observer observer) {
        observers.put(key, observer);
    }

    public synchronized void removeObserver(String key) {
        observers.remove(key);
    }

    /** Passes data to the observer registered under key, if any. */
    public void doLogic(String key, Object data) {
        Observer observer;
        synchronized (this) {
            observer = observers.get(key);
        }
        if (observer != null) {
            observer.update(data);
        }
    }
}
