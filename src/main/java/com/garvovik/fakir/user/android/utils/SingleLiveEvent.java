package com.garvovik.fakir.user.android.utils;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

/**
 * A LiveData for one-off events: each observer gets each event once, and an observer that comes
 * later gets none of the events before it.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private int events = 0;

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<T> observer) {
        final int[] seen = {events};
        super.observe(owner, value -> {
            if (seen[0] < events) {
                seen[0] = events;
                observer.onChanged(value);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(T value) {
        events++;
        super.setValue(value);
    }

    /**
     * Fires the event with no value, from the main thread or, posted to it, from any other.
     */
    public void call() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(null);
        } else {
            postValue(null);
        }
    }
}
