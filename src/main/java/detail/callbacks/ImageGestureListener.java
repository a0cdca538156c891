/*
 * Gesture listener shared by three kinds of target. The target is stored as Object and cast
 * according to the mode inside each callback. onScroll and onDoubleTap act only in mode 2, and
 * onFling acts only in modes 0 and 1; every other combination falls back to the default
 * SimpleOnGestureListener behaviour. A target whose type does not match its mode throws
 * ClassCastException when the gesture arrives.
 */
package detail.callbacks;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.yalantis.ucrop.view.GestureCropImageView;

// mode 0: cheer bar swipe analytics, 1: dialog fling dismissal, 2: crop image gestures
public final class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Unlike target this field is not final, so the mode can be reassigned after construction.
     */
    public int mode;
    public final Object target;

    /**
     * Convenience constructor for crop views that fixes the mode at 2.
     */
    public ImageGestureListener( GestureCropImageView imgView )
    {
        this( imgView, 2 );
    }

    public ImageGestureListener(final Object target, final int mode )
    {
        super();
        this.mode =  mode;
        this.target = target;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, float distanceX, float distanceY) {

        switch ( mode )
        {
            case 2:
                GestureCropImageView target = (GestureCropImageView)this.target;
                // The distances are negated because the detector reports the opposite of the
                // finger's movement. For example, a finger moving right by 10 px gives distanceX
                // -10, and the image then moves by +10.
                target.postTranslate(-distanceX, -distanceY);
                return true;
        }

        return super.onScroll(e1, e2, distanceX, distanceY);

    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        switch ( mode )
        {
            case 2:
                GestureCropImageView target;
                target = (GestureCropImageView)this.target;
                // Zooms to the crop view's double-tap scale, centred on the tap point, over 200
                // ms, and still returns the superclass result.
                target.zoomImageToPosition(target.getDoubleTapTargetScale(), e.getX(), e.getY(), 200);
                return super.onDoubleTap(e);
        }

        return super.onDoubleTap(e);
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        FullScreenContainerDialog target;
        switch ( mode )
        {
            case 1:
                target = (FullScreenContainerDialog) this.target;
                boolean result = false;
                int mMaximumVelocity = ViewConfiguration.get(target.getContext()).getScaledMaximumFlingVelocity();
                float swipeDown;
                float swipeUp;
                float swipeVelocity = Math.abs(velocityY);
                // Only vertical speed counts, and only a fling faster than 11% of the system
                // maximum dismisses the dialog. For example, with a maximum of 8000 px/s, 900 px/s
                // passes (0.1125) and 800 px/s does not (0.1). Slower flings return false, so the
                // fling is not consumed.
                if (swipeVelocity / mMaximumVelocity > 0.11F) {

                    // The first event can be null, so the dialog's recorded touchDownY serves as
                    // the start position instead.
                    if (e1 != null) {
                        swipeDown = e1.getRawY();
                    } else {
                        swipeDown = target.touchDownY;
                    }

                    swipeUp = e2.getRawY();
                    int direction;
                    // A fling that ends above its start is upward and gives direction 1; ending
                    // level with or below the start gives -1.
                    if (swipeUp < swipeDown) {
                        direction = 1;
                    } else {
                        direction = -1;
                    }

                    target.dismissInDirection( direction, false );

                    result = true;
                }
                return result;

            case 0:
                // Mode 0 only logs the swipe and returns false, leaving the fling unconsumed.
                LegacyAnalytics.sendGAEvent("user_gesture_interaction", "swipe", "post_face_pile");
                return false;

        }

        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
