package com.briredex.judicial.redress.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list the caller keeps: items and count come straight from that list, so a change
 * to it shows after notifyDataSetChanged. Subclasses build each row in setView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected List<T> list;
    protected LayoutInflater inflater;

    public MyBaseAdapter(Context context, List<T> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setView(position, convertView, parent);
    }

    /**
     * Builds or refills the row at position; view is the recycled row or null.
     */
    protected abstract View setView(int position, View view, ViewGroup parent);
}
