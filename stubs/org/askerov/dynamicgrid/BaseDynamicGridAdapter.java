// Stand-in for org.askerov.dynamicgrid (the DynamicGrid library, not served by a registry):
// the adapter base keeps its own copy of the items and moves one when the grid reorders it.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Object> items = new ArrayList<>();
    private final int columnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.items.addAll(items);
        this.columnCount = columnCount;
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Takes the item at from out and puts it back at to; the items between shift by one. */
    public void reorderItems(int from, int to) {
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }
}
