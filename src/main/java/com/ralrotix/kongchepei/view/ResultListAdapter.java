/*
 * The list adapter for ShakeRefreshListActivity. It keeps every loaded item in items and shows
 * only the subset kept by the activity's search. applyFilter rebuilds that subset after each
 * change and notifies the list. Row views come from inflated layouts, with holders caching child
 * views by id, and rows are recycled only when their layout matches.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class ResultListAdapter extends BaseAdapter {
   final ShakeRefreshListActivity outer;
   private final LayoutInflater inflater;
   List items;
   /**
    * The displayed subset; applyFilter always rebuilds it from items.
    */
   private final List filteredItems;
   private final int itemHeight;
   /**
    * Stores the layout id each inflated row was built with; weak keys let discarded rows drop out.
    */
   private final WeakHashMap<View, Integer> rowLayouts = new WeakHashMap<View, Integer>();

   public ResultListAdapter(ShakeRefreshListActivity baseListActivity, Context context, int itemHeight) {
      this.outer = baseListActivity;
      this.inflater = LayoutInflater.from(context);
      this.items = new ArrayList();
      this.filteredItems = new ArrayList();
      this.itemHeight = itemHeight;
   }

   /**
    * An item is kept when search is off, the text is null or empty, or matchesSearch accepts it;
    * for example, empty text keeps every item.
    */
   public void applyFilter() {
      this.filteredItems.clear();
      Iterator iterator = this.items.iterator();

      while(true) {
         while(true) {
            Object item;
            if(!iterator.hasNext()) {
               this.notifyDataSetChanged();
               return;
            }

            item = iterator.next();
            if(this.outer.isSearchEnabled()) {
               String searchText = this.outer.getSearchText();
               if(searchText != null && searchText.length() > 0 && !this.outer.matchesSearch(searchText, item)) {
                  continue;
               }
            }

            this.filteredItems.add(item);
         }
      }
   }

   /**
    * position indexes the filtered list; out-of-range positions are ignored, and the first equal
    * element is removed from items.
    */
   public void removeItem(int position) {
      if(position >= 0 && position < this.filteredItems.size()) {
         Object item = this.filteredItems.get(position);
         this.filteredItems.remove(position);
         this.items.remove(item);
      }

   }

   /**
    * Appends to items and then refilters, so new items show only if they pass the current search.
    */
   public void addItems(List list) {
      if(this.items != null) {
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            Object item = iterator.next();
            this.items.add(item);
         }
      }

      this.applyFilter();
   }

   public int getCount() {
      return this.filteredItems == null?0:this.filteredItems.size();
   }

   public Object getItem(int position) {
      return this.filteredItems.get(position);
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      ListItemHolder holder = null;
      // With an extra header each item has its own row layout; a recycled row of another layout
      // is not reused.
      Integer rowLayout = this.outer.hasExtraHeader() ? Integer.valueOf(this.outer.getItemViewType(this.filteredItems.get(position))) : null;
      if(convertView != null && rowLayout != null && !rowLayout.equals(this.rowLayouts.get(convertView))) {
         convertView = null;
      }

      if(convertView == null) {
         // With an extra header, the resource returned by getItemViewType for that item is
         // inflated; otherwise, the one returned by getViewTypeCount is used.
         convertView = this.outer.hasExtraHeader()?this.inflater.inflate(this.outer.getItemViewType(this.filteredItems.get(position)),(ViewGroup)null):this.inflater.inflate(this.outer.getViewTypeCount(),(ViewGroup)null);
         holder = this.outer.createViewCache();
         SparseArray views = holder.getViews();

         // fill the holder's id slots with the inflated child views
         int j;
         for(j = 0; j < views.size(); ++j) {
            Integer id = (Integer)views.keyAt(j);
            View child = convertView.findViewById(id.intValue());
            // Putting an existing key only replaces its value, so the size and key order stay
            // fixed during the loop; an id not found in the row stores null.
            views.put(id.intValue(), child);
         }

         convertView.setTag(holder);
         if(rowLayout != null) {
            this.rowLayouts.put(convertView, rowLayout);
         }
      } else {
         Object tag = convertView.getTag();
         holder = (ListItemHolder)tag;
      }

      // When hasMore is set, each row gets the fixed height given at construction and full width.
      if(this.outer.hasMore) {
         convertView.setLayoutParams(new AbsListView.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.itemHeight)));
      }

      // Binding runs for both new and recycled rows.
      this.outer.bindViewHolder(holder, position, this.filteredItems.get(position));
      return convertView;
   }
}
