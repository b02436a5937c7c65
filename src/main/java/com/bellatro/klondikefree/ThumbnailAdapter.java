/*
 * Feeds a RecyclerView from a list of ThumbnailItem. Each holder inflates item_thumbnail, and
 * binding loads the item's thumbnail URL into the ImageView and makes a tap call the listener with
 * that item. The list is held by reference, not copied, so its current size and contents drive
 * getItemCount and binding.
 */
package com.bellatro.klondikefree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ThumbnailAdapter
   extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>
{
   public final List<ThumbnailItem> items;
   public final ThumbnailAdapter.OnThumbnailClickListener listener;

   public interface OnThumbnailClickListener
   {
      void onThumbnailClick(ThumbnailItem item);
   }

   public static class ThumbnailViewHolder
      extends RecyclerView.ViewHolder
   {
      public final ImageView thumbnailView;

      public ThumbnailViewHolder(View itemView)
      {
         super(itemView);

         thumbnailView =
            itemView.findViewById(R.id.thumbnail_image_view);
      }
   }

   public ThumbnailAdapter(List<ThumbnailItem> items,
      ThumbnailAdapter.OnThumbnailClickListener listener)
   {
      this.items = items;
      this.listener = listener;
   }

   @Override
   public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
   {
      // attachToRoot is false because RecyclerView attaches the item view itself.
      View view = LayoutInflater.from(parent.getContext())
         .inflate(R.layout.item_thumbnail, parent, false);

      return new ThumbnailViewHolder(view);
   }

   @Override
   public void onBindViewHolder(ThumbnailViewHolder holder, int pos)
   {
      bindThumbnail(holder, pos);
   }

   public void bindThumbnail(ThumbnailViewHolder holder, int pos)
   {
      ThumbnailItem item = items.get(pos);

      ImageFetcher.loadImageFromUrl(item.getThumbnailUrl(), holder.thumbnailView);

      // The lambda captures the item, not the position, and rebinding a recycled holder replaces
      // the listener, so a tap reports the item last bound to that row.
      holder.itemView.setOnClickListener(v ->
      {
         listener.onThumbnailClick(item);
      });
   }

   @Override
   public int getItemCount()
   {
      return items.size();
   }
}
