/*
 * Stand-in for CommonAdapter of an outside library that no registry serves: a small BaseAdapter
 * over a cached list, holding only the members this app uses.
 */
package com.lurencun.android.support.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter extends BaseAdapter {
    public Context mContext;
    protected LayoutInflater mInflater;
    protected List mDataCacheList = new ArrayList();

    public CommonAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /** Puts the loaded items in place of the cached ones. */
    public void update(List items) {
        mDataCacheList.clear();
        mDataCacheList.addAll(items);
        notifyDataSetChanged();
    }

    protected abstract View createView(LayoutInflater inflater, Object item, int position,
            View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(mInflater, getItem(position), position, convertView, parent);
    }

    @Override
    public int getCount() {
        return mDataCacheList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataCacheList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
