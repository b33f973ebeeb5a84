/*
 * Row holder for a category without videos; the adapter gives it the invisible layout and never
 * binds it.
 */
package vn.torletix.mobile.main.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
   final View view;

   EmptyViewHolder(View view, View itemView) {
      super(itemView);
      this.view = view;
   }
}
