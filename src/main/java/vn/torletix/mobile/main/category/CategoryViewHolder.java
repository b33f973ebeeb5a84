/*
 * Row holder for a category that has videos; it keeps the inflated row in a field and also passes
 * it on as itemView.
 */
package vn.torletix.mobile.main.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
   final View view;

   CategoryViewHolder(View view, View itemView) {
      super(itemView);
      this.view = view;
   }
}
