/*
 * Lets the user drag one child, the view with id fplayer, around inside this FrameLayout with a
 * ViewDragHelper, and on release slides it to the left or right padded edge. onFinishInflate finds
 * that child. Touches pass through onInterceptTouchEvent and onTouchEvent into the helper, which
 * asks MyCallback which view it may capture and where to clamp it. Each move writes the child's
 * new bounds into the static fields through the Companion, and onLayout lays the child out at
 * those bounds so a later layout pass keeps the dragged position. After release, computeScroll
 * steps the settle animation frame by frame. moveView must be set by inflation before any layout,
 * touch or callback reads it.
 */
package vn.torletix.mobile.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import kotlin.jvm.internal.Intrinsics;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.R;

public final class DraggableContainter extends FrameLayout {
    /**
     * Holds the setters MyCallback uses to write the shared bounds.
     */
    public static final DraggableContainter.Companion Companion = new DraggableContainter.Companion();
    /**
     * The bounds are static, so every instance shares them and they outlive any single view;
     * laidOut is per instance, so each new container records them on its own first layout. top and
     * bottom are public for the Kotlin callers, which cannot reach the Companion field past the
     * nested class of the same name.
     */
    private static int left;
    public static int top;
    private static int right;
    public static int bottom;
    private boolean laidOut;
    /**
     * Assigned in onFinishInflate and read everywhere through a check that throws Kotlin's
     * uninitialized property exception while it is still null.
     */
    private View moveView;
    private final ViewDragHelper viewDragHelper;

    /**
     * Calls postInvalidateOnAnimation on this view only while continueSettling(true) returns true; the log line runs on
     * every call.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        DebugLog.instance.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        // The settle started in onViewReleased moves the view one step per call. Posting an
        // invalidate on the next animation frame makes the framework call computeScroll again, so
        // the loop ends once the helper reports it has reached its target.
        if (this.viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If the layout has no child with id fplayer, findViewById returns null and the check
        // below throws during inflation instead of at the first layout or touch.
        View view = this.findViewById(R.id.fplayer);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.fplayer)");
        this.moveView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        int action = MotionEventCompat.getActionMasked(ev);
        // For ACTION_UP and ACTION_CANCEL the touch is never intercepted; otherwise viewDragHelper
        // decides.
        if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
            // The helper returns true once it has captured moveView and the touch has passed its
            // slop, after which the rest of the gesture goes to onTouchEvent.
            return this.viewDragHelper.shouldInterceptTouchEvent(ev);
        } else {
            DebugLog.instance.log("herreeererererere");
            // Clears the helper's pointer state so the next gesture starts from a fresh down
            // event.
            this.viewDragHelper.cancel();
            return false;
        }
    }

    // The first layout records the view's bounds; later layouts keep the dragged position.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first layout that reports a change runs FrameLayout's own child layout. Every
        // later pass skips it and positions moveView alone from the stored bounds.
        if (changed && !laidOut) {
            super.onLayout(changed, l, t, r, b);
            View view = this.moveView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moveView");
            }

            // Because the fields are static, a second container's first layout overwrites the
            // bounds the first one recorded.
            left = view.getLeft();
            view = this.moveView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moveView");
            }

            top = view.getTop();
            view = this.moveView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moveView");
            }

            right = view.getRight();
            view = this.moveView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moveView");
            }

            bottom = view.getBottom();
            laidOut = true;
        }

        View view = this.moveView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moveView");
        }

        // After a drag these values come from onViewPositionChanged, so a requestLayout from a
        // child does not snap moveView back to its gravity position.
        view.layout(left, top, right, bottom);
        DebugLog.instance.log("FUCKKkkkkkkkkkkkkkkkk>>>> " + changed);
    }

    // Consumes the touch only when it falls inside the movable view.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        // The helper sees every event before the hit test. If a down event lands outside moveView
        // this returns false, and the framework then sends this view no more events of that
        // gesture.
        this.viewDragHelper.processTouchEvent(ev);
        View view = this.moveView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moveView");
        }

        // Edges count as inside, so with x 100 and width 300, touches from 100 to 400 pass.
        float moveViewLeft = view.getX();
        view = this.moveView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moveView");
        }

        float viewX = view.getX();
        view = this.moveView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moveView");
        }

        float moveViewRight = viewX + view.getWidth();
        float touchX = ev.getX();
        boolean insideX;
        if (touchX >= moveViewLeft && touchX <= moveViewRight) {
            insideX = true;
        } else {
            insideX = false;
        }

        if (!insideX) {
            return false;
        } else {
            view = this.moveView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moveView");
            }

            float moveViewTop = view.getY();
            view = this.moveView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moveView");
            }

            float viewY = view.getY();
            view = this.moveView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moveView");
            }

            float moveViewBottom = viewY + view.getHeight();
            float touchY = ev.getY();
            // For example, with y 200 and height 100, touches from 200 to 300 are consumed and a
            // touch at 301 is not.
            return touchY >= moveViewTop && touchY <= moveViewBottom;
        }
    }

    public DraggableContainter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Sensitivity 1.0 leaves the helper's touch slop at the system value; MyCallback decides
        // capture, clamping and release.
        ViewDragHelper helper = ViewDragHelper.create(this, 1.0F, new MyCallback());
        Intrinsics.checkExpressionValueIsNotNull(helper, "ViewDragHelper.create(this, 1f, MyCallback())");
        this.viewDragHelper = helper;
    }

    public DraggableContainter(Context context, AttributeSet attrs) {
        // Layout inflation calls this two-argument form; defStyleAttr 0 means no default style
        // attribute.
        this(context, attrs, 0);
    }

    /**
     * These static accessors let MyCallback reach the private fields; this one throws if
     * onFinishInflate has not yet set moveView.
     */
    public static final View getMoveView(DraggableContainter container) {
        View view = container.moveView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moveView");
        }

        return view;
    }

    public static final ViewDragHelper getViewDragHelper(DraggableContainter container) {
        return container.viewDragHelper;
    }

    /**
     * Only top and bottom can be read here, while all four bounds can be written;
     * onViewPositionChanged is the writer.
     */
    public static final class Companion {
        public final int getTop() {
            return DraggableContainter.top;
        }

        public final void setLeft(int value) {
            DraggableContainter.left = value;
        }

        public final int getBottom() {
            return DraggableContainter.bottom;
        }

        public final void setRight(int value) {
            DraggableContainter.right = value;
        }

        public final void setTop(int value) {
            DraggableContainter.top = value;
        }

        public final void setBottom(int value) {
            DraggableContainter.bottom = value;
        }

        private Companion() {
        }
    }

    private final class MyCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            Intrinsics.checkParameterIsNotNull(child, "p0");
            // Only moveView can be captured, so dragging any other child does nothing.
            return Intrinsics.areEqual(child, getMoveView(DraggableContainter.this));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            Intrinsics.checkParameterIsNotNull(child, "child");
            // A range above zero lets the helper count horizontal motion as a drag. With a 1080
            // wide container and a 400 wide view the range is 680. Unlike the clamp below, it
            // ignores padding.
            return DraggableContainter.this.getWidth() - getMoveView(DraggableContainter.this).getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            Intrinsics.checkParameterIsNotNull(child, "child");
            return DraggableContainter.this.getHeight() - getMoveView(DraggableContainter.this).getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            Intrinsics.checkParameterIsNotNull(child, "child");
            int minLeft = DraggableContainter.this.getPaddingLeft();
            int maxLeft = DraggableContainter.this.getWidth() - getMoveView(DraggableContainter.this).getWidth() - DraggableContainter.this.getPaddingRight();
            // With width 1080, view width 400 and 16 padding on both sides, maxLeft is 664, so a
            // proposed left of 700 becomes 664 and -5 becomes 16.
            return Math.min(Math.max(left, minLeft), maxLeft);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            Intrinsics.checkParameterIsNotNull(child, "child");
            int minTop = DraggableContainter.this.getPaddingTop();
            // Applies the same clamp on the vertical axis, keeping the view between the top and
            // bottom padding.
            int maxTop = DraggableContainter.this.getHeight() - getMoveView(DraggableContainter.this).getHeight() - DraggableContainter.this.getPaddingBottom();
            return Math.min(Math.max(top, minTop), maxTop);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            Intrinsics.checkParameterIsNotNull(releasedChild, "releasedChild");
            super.onViewReleased(releasedChild, xvel, yvel);
            DebugLog.instance.log("releasedChild = [" + releasedChild.getX() + " , " + releasedChild.getY() + ']');
            ViewDragHelper helper;
            int finalLeft;
            // Any rightward fling speed sends the view to the clamp's maxLeft at the right edge,
            // while zero or leftward speed sends it to the left padding. The vertical position
            // stays where it was released.
            if (xvel > 0) {
                helper = getViewDragHelper(DraggableContainter.this);
                finalLeft = DraggableContainter.this.getWidth() - getMoveView(DraggableContainter.this).getWidth() - DraggableContainter.this.getPaddingRight();
                int finalTop = releasedChild.getTop();
                helper.settleCapturedViewAt(finalLeft, finalTop);
            } else {
                helper = getViewDragHelper(DraggableContainter.this);
                finalLeft = DraggableContainter.this.getPaddingLeft();
                int finalTop = releasedChild.getTop();
                helper.settleCapturedViewAt(finalLeft, finalTop);
            }

            // The invalidate triggers the first computeScroll, which keeps the settle animation
            // running.
            DraggableContainter.this.invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            Intrinsics.checkParameterIsNotNull(changedView, "changedView");
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Stores the new bounds in the static fields so the next onLayout places moveView
            // here.
            DraggableContainter.Companion.setLeft(changedView.getLeft());
            DraggableContainter.Companion.setBottom(changedView.getBottom());
            DraggableContainter.Companion.setRight(changedView.getRight());
            DraggableContainter.Companion.setTop(changedView.getTop());
        }

        public MyCallback() {
        }
    }
}
