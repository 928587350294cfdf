// Stand-in for Google Play services' DataBuffer: a released-once list of results with a Status.
package com.google.android.gms.common.data;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public abstract class DataBuffer<T> implements Result {

    private final Status status;
    private List<T> items;

    protected DataBuffer(Status status, List<T> items) {
        this.status = status;
        this.items = new ArrayList<>(items);
    }

    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T get(int position) {
        if (items == null) {
            throw new IllegalStateException("The buffer has been released");
        }
        return items.get(position);
    }

    public void release() {
        items = null;
    }
}
