/*
 * A ViewPager whose side pages peek in from the edges and are scaled around a centre anchor,
 * optionally faded as they move away. The constructor pads the pager, turns off clipping and
 * registers the pager as its own page transformer. transformPage reads the shared pageMargin,
 * animationEnabled, fadeEnabled and fadeFactor fields, so the setters change the effect on the
 * next scroll or layout pass.
 */
package vn.torletix.mobile.others.minigame;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class KKViewPager extends ViewPager implements ViewPager.PageTransformer {
   private float anchorOffset = 0.0F;
   private boolean animationEnabled = true;
   private boolean fadeEnabled = false;
   private float fadeFactor = 0.5F;
   private int pageMargin;

   public KKViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setClipChildren(false);
      this.setClipToPadding(false);
      this.setOverScrollMode(View.OVER_SCROLL_NEVER);
      // The false argument keeps pages drawn in their normal order.
      this.setPageTransformer(false, this);
      // Keeps three pages on each side attached so the pages seen in the padding are laid out.
      this.setOffscreenPageLimit(3);
      // A 40dp padding on every side leaves room for the side pages to show.
      this.pageMargin = this.dpToPx(context.getResources(), 40);
      int margin = this.pageMargin;
      this.setPadding(margin, margin, margin, margin);
   }

   public int dpToPx(Resources resources, int value) {
      return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics());
   }

   // The first fractional position seen becomes the anchor; pages are scaled up by it and shrink as they move away.
   @Override
   public void transformPage(View page, float position) {
      int margin = this.pageMargin;
      // With a margin of 0, or animation off, pages are left untransformed.
      if (margin > 0 && this.animationEnabled) {
         // Insets each page's content by a third of the margin on every call.
         page.setPadding(margin / 3, margin / 3, margin / 3, margin / 3);
         // If no position in (0, 1) is ever seen, the anchor stays 0 and pages keep scale 1.
         if (this.anchorOffset == 0.0F && position > 0.0F && position < 1.0F) {
            this.anchorOffset = position;
         }

         float offset = position - this.anchorOffset;
         float distance = Math.abs(offset);
         // Example with anchor 0.2: position 0.7 gives offset 0.5, scale 0.2 * 0.5 + 1 = 1.1 and
         // alpha max(0.5, 0.5) = 0.5; position 1.2 gives offset 1.0 and only the fade alpha.
         if (!(offset <= -1.0F) && !(offset >= 1.0F)) {
            if (offset == 0.0F) {
               page.setScaleX(1.0F + this.anchorOffset);
               page.setScaleY(1.0F + this.anchorOffset);
               page.setAlpha(1.0F);
            } else {
               float anchor = this.anchorOffset;
               position = 1.0F - distance;
               page.setScaleX(anchor * position + 1.0F);
               page.setScaleY(anchor * position + 1.0F);
               if (this.fadeEnabled) {
                  page.setAlpha(Math.max(this.fadeFactor, position));
               }
            }
         } else if (this.fadeEnabled) {
            page.setAlpha(this.fadeFactor);
         }

      }
   }

   public void setAnimationEnabled(boolean enabled) {
      this.animationEnabled = enabled;
   }

   public void setFadeEnabled(boolean enabled) {
      this.fadeEnabled = enabled;
   }

   public void setFadeFactor(float factor) {
      this.fadeFactor = factor;
   }

   @Override
   public void setPageMargin(int margin) {
      this.pageMargin = margin;
      this.setPadding(margin, margin, margin, margin);
   }
}
