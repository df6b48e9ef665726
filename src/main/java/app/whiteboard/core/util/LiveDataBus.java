/*
 * Keeps one MutableLiveData per key in a lazily filled map, shared through Holder.INSTANCE.
 */
package app.whiteboard.core.util;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称共享的 LiveData，每个名称一个
 */
public class LiveDataBus {
    public final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    public static class Holder {
        public static final LiveDataBus INSTANCE = new LiveDataBus();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key) {
        if (!bus.containsKey(key)) {
            bus.put(key, new MutableLiveData<>());
        }
        return (MutableLiveData<T>) bus.get(key);
    }
}
