/*
 * Handles swipe gestures on notification rows through ItemTouchHelper. The draw, selection and
 * clear hooks all act on the holder's foreground layout instead of the whole item view, so only
 * that layer moves. A finished swipe is passed to a SwipeListener with the holder, direction and
 * adapter position, leaving removal to the listener. Every holder is cast to
 * NotificationAdapter.NotificationViewHolder, so the callback works only with that adapter's rows.
 */
package vn.torletix.mobile.others.notification;

import android.graphics.Canvas;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
   private final SwipeToDeleteCallback.SwipeListener listener;

   @Override
   public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
      ConstraintLayout foreground = ((NotificationAdapter.NotificationViewHolder)viewHolder).getForegroundLayout();
      ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
   }

   /**
    * Reports each move as accepted without reordering anything; whether dragging starts at all
    * depends on the dragDirs given to the constructor.
    */
   @Override
   public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      return true;
   }

   @Override
   public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
      ConstraintLayout foreground = ((NotificationAdapter.NotificationViewHolder)viewHolder).getForegroundLayout();
      ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
   }

   /**
    * getAdapterPosition can be RecyclerView.NO_POSITION if the holder is no longer bound; the
    * listener receives it unchanged.
    */
   @Override
   public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      this.listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
   }

   @Override
   public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
      // ItemTouchHelper passes null when a selection ends, so the check avoids casting and reading
      // a missing holder.
      if(viewHolder != null) {
         ConstraintLayout foreground = ((NotificationAdapter.NotificationViewHolder)viewHolder).getForegroundLayout();
         ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foreground);
      }

   }

   @Override
   public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      ConstraintLayout foreground = ((NotificationAdapter.NotificationViewHolder)viewHolder).getForegroundLayout();
      ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foreground);
   }

   @Override
   public int convertToAbsoluteDirection(int flags, int layoutDirection) {
      return super.convertToAbsoluteDirection(flags, layoutDirection);
   }

   /**
    * dragDirs and swipeDirs are ItemTouchHelper direction flags; for example, ItemTouchHelper.LEFT
    * as swipeDirs with 0 as dragDirs allows only left swipes.
    */
   public SwipeToDeleteCallback(int dragDirs, int swipeDirs, SwipeToDeleteCallback.SwipeListener listener) {
      super(dragDirs, swipeDirs);
      this.listener = listener;
   }

   public interface SwipeListener {
      void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
   }
}
