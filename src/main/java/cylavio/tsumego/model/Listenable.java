package cylavio.tsumego.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps listeners of type T; notifyListeners hands each of them to notify.
 */
public abstract class Listenable<T>
{
    private List<T> listeners = new ArrayList<T>();

    public void addListener(T listener) {
        listeners.add(listener);
    }

    public void notifyListeners() {
        for (T listener : listeners)
            notify(listener);
    }

    protected abstract void notify(T listener);
}
