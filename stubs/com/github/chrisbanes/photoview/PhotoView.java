// Stand-in for PhotoView (not served): an ImageView that reports a tap as fractions 0..1 of the
// drawable's shown rect. It has no pinch zoom: the zoom matrix is only kept for the app.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final Matrix mSuppMatrix = new Matrix();
    private OnPhotoTapListener mOnPhotoTapListener;

    public PhotoView(Context context) {
        super(context);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    public void getSuppMatrix(Matrix matrix) {
        matrix.set(mSuppMatrix);
    }

    public void setSuppMatrix(Matrix matrix) {
        mSuppMatrix.set(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getDrawable() != null && mOnPhotoTapListener != null) {
            RectF shown = new RectF(getDrawable().getBounds());
            getImageMatrix().mapRect(shown);
            float x = (event.getX() - getPaddingLeft() - shown.left) / shown.width();
            float y = (event.getY() - getPaddingTop() - shown.top) / shown.height();
            if (x >= 0 && x <= 1 && y >= 0 && y <= 1) {
                mOnPhotoTapListener.onPhotoTap(this, x, y);
            }
        }
        return true;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }
}
