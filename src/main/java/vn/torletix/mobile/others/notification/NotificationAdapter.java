/*
 * Binds a list of notifications to RecyclerView rows. Each row shows a title and description,
 * picks an icon from the notification's icon string, and shows or hides a highlight view from its
 * read flag. Clicks are passed to an ItemClickListener as the notification id, item id and item
 * type. The list is kept by reference, so removeItem edits the caller's list and then notifies the
 * view so positions stay in step. The view holder exposes its foreground layout so
 * SwipeToDeleteCallback can slide that layer during a swipe.
 */
package vn.torletix.mobile.others.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import vn.torletix.mobile.R;
import vn.torletix.mobile.ViewExtensionsKt;

public final class NotificationAdapter extends RecyclerView.Adapter {
   private final ArrayList<Notification> notifications;
   private final ItemClickListener clickListener;

   public NotificationAdapter(ArrayList<Notification> notifications, ItemClickListener clickListener) {
      super();
      this.notifications = notifications;
      this.clickListener = clickListener;
      // Stable ids let RecyclerView track rows across changes; they depend on getItemId returning
      // a distinct value for each notification.
      this.setHasStableIds(true);
   }

   public NotificationAdapter.NotificationViewHolder createNotificationViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
      return new NotificationAdapter.NotificationViewHolder(view);
   }

   /**
    * The list is changed before notifying, so the item count already matches when RecyclerView
    * asks; an out-of-range position throws from ArrayList.remove.
    */
   public final void removeItem(int position) {
      this.notifications.remove(position);
      this.notifyItemRemoved(position);
   }

   /**
    * Rows are recycled, so state set here carries into later binds: the content line is shown on
    * every bind and hidden again only for the money icon.
    */
   public void bindViewHolder(NotificationAdapter.NotificationViewHolder holder, int position) {
      final Notification notification = this.notifications.get(position);
      View itemView = holder.itemView;
      TextView textView = (TextView)itemView.findViewById(R.id.tvTitle);
      textView.setText(notification.getTitle());
      TextView contentView = (TextView)itemView.findViewById(R.id.tvContent);
      contentView.setText(notification.getDescription());
      textView = (TextView)itemView.findViewById(R.id.tvContent);
      ViewExtensionsKt.show(textView);
      String icon = notification.getIcon();
      if(icon != null) {
         ImageView iconView;
         // Switching on hashCode and then checking equals in each case matches the icon string
         // exactly; "money" reaches its case and passes equals, while strings other than the four
         // names set no icon here.
         switch(icon.hashCode()) {
         case 96891546:
            if(!icon.equals("event")) {
               break;
            }

            iconView = (ImageView)itemView.findViewById(R.id.imgNoti);
            iconView.setBackgroundResource(R.drawable.icon_noti_event);
            break;
         case 103668165:
            if(!icon.equals("match")) {
               break;
            }

            iconView = (ImageView)itemView.findViewById(R.id.imgNoti);
            iconView.setBackgroundResource(R.drawable.icon_noti_game);
            break;
         case 104079552:
            if(!icon.equals("money")) {
               break;
            }

            // Money notifications hide the description line that was shown above.
            textView = (TextView)itemView.findViewById(R.id.tvContent);
            ViewExtensionsKt.hide(textView);
            iconView = (ImageView)itemView.findViewById(R.id.imgNoti);
            iconView.setBackgroundResource(R.drawable.icon_noti_coin);
            break;
         case 112202875:
            if(icon.equals("video")) {
               iconView = (ImageView)itemView.findViewById(R.id.imgNoti);
               iconView.setBackgroundResource(R.drawable.icon_noti_video);
            }
         }
      }

      // The listener captures this bound notification; id, item id and item type must all be
      // non-null, or the click throws NullPointerException instead of calling the listener.
      itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            ItemClickListener listener = NotificationAdapter.this.clickListener;
            Integer id = notification.getId();
            if(id == null) {
               throw new NullPointerException();
            }

            int notificationId = id.intValue();
            Integer itemId = notification.getItemId();
            if(itemId == null) {
               throw new NullPointerException();
            }

            int itemIdValue = itemId.intValue();
            String itemType = notification.getItemType();
            if(itemType == null) {
               throw new NullPointerException();
            }

            listener.onItemClick(notificationId, itemIdValue, itemType);
         }
      });
      // Unread (0) shows the highlight view and read (1) hides it; null or any other value leaves
      // the view as the recycled row had it.
      Integer read = notification.getRead();
      if(read != null && read.intValue() == 0) {
         View background = itemView.findViewById(R.id.viewBG);
         ViewExtensionsKt.show(background);
      } else if(read != null && read.intValue() == 1) {
         View background = itemView.findViewById(R.id.viewBG);
         ViewExtensionsKt.hide(background);
      }

   }

   @Override
   public int getItemCount() {
      return this.notifications.size();
   }

   @Override
   public long getItemId(int position) {
      // The Integer id is widened to long; a null id throws, so every notification needs an id
      // before it is shown.
      Integer id = this.notifications.get(position).getId();
      if(id == null) {
         throw new NullPointerException();
      }

      return id.intValue();
   }

   /**
    * RecyclerView calls these untyped entry points, which delegate to the typed methods; the cast
    * holds because onCreateViewHolder creates only NotificationViewHolder instances.
    */
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindViewHolder((NotificationAdapter.NotificationViewHolder)holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createNotificationViewHolder(parent, viewType);
   }

   public interface ItemClickListener {
      void onItemClick(int id, int itemId, String itemType);
   }

   /**
    * Looks up the foreground layout once at creation so the swipe callback can move it on every
    * frame without searching the view tree.
    */
   public final class NotificationViewHolder extends RecyclerView.ViewHolder {
      private ConstraintLayout foregroundLayout;

      public NotificationViewHolder(View view) {
         super(view);
         View foreground = view.findViewById(R.id.view_foreground);
         this.foregroundLayout = (ConstraintLayout)foreground;
      }

      public final ConstraintLayout getForegroundLayout() {
         return this.foregroundLayout;
      }
   }
}
