/*
 * Keeps an in-memory list of typed items that grows page by page through addItems and is emptied
 * with clearItems; getView picks one of two row kinds from each item's type. Category rows are
 * plain padded TextViews; group rows are inflated from the group layout once and then reused
 * through a GroupListItemHolder kept in the view's tag.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a category: its sub-categories by title, and its groups as group rows.
 */
public final class CategoryListAdapter extends BaseAdapter {
    private final Context context;
    private final List<TypedItem> items = new ArrayList<TypedItem>();

    public CategoryListAdapter(Context context) {
        this.context = context;
    }

    /**
     * No notifyDataSetChanged here; the list learns of the change on the next addItems.
     */
    public void clearItems() {
        items.clear();
    }

    public void addItems(List<TypedItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public TypedItem getListItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are cleared and reloaded.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Kind 1 for items typed group and 0 for anything else, such as a category; values must
        // stay below getViewTypeCount.
        return "group".equals(getListItem(position).type) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TypedItem item = getListItem(position);
        if (getItemViewType(position) == 0) {
            // A recycled view here is always a TextView, since the list only recycles rows of the
            // same kind.
            final TextView row = convertView != null ? (TextView) convertView : new TextView(context);
            row.setPadding(24, 24, 24, 24);
            row.setText(((PublicCategoryValue) item.value).getTitle());
            return row;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CommunityVTable.createGroupList(), null);
            convertView.setTag(new GroupListItemHolder(convertView));
        }
        final GroupDetailValue group = (GroupDetailValue) item.value;
        final GroupListItemHolder holder = (GroupListItemHolder) convertView.getTag();
        holder.icon.loadImage(group.getIcon());
        holder.name.setText(group.getName());
        holder.description.setText(TextFormatter.format(group.getDescription()));
        holder.memberCount.setText(String.valueOf(group.getMemberCount()));
        return convertView;
    }
}
