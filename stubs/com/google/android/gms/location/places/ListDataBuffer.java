// Part of the stand-in for the Google Places SDK (com.google.android.gms.location.places), which no
// registry here serves: a data buffer over a plain list, with the status of the lookup that filled
// it. After release() or close() it holds nothing.
package com.google.android.gms.location.places;

import android.os.Bundle;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class ListDataBuffer<T> implements DataBuffer<T>, Result {

    private final Status status;
    private final List<T> items;
    private boolean closed;

    ListDataBuffer(Status status, List<T> items) {
        this.status = status;
        this.items = new ArrayList<>(items);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Bundle getMetadata() {
        return null;
    }

    @Override
    public T get(int position) {
        return items.get(position);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    @Override
    public Iterator<T> singleRefIterator() {
        return items.iterator();
    }

    @Override
    public void close() {
        release();
    }

    @Override
    public void release() {
        items.clear();
        closed = true;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}
