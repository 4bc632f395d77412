/*
 * Pinch gestures feed a ScaleGestureDetector whose scale callbacks multiply one shared matrix
 * around the gesture's focus point and apply it to the image.
 */
package com.ixdatix.PDMalaviyaCollege.PdfViewer.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that a pinch zooms in and out around the fingers, starting from the image as the
 * layout fits it.
 */
public class ZoomImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors compound across callbacks: two steps of 1.1 give 1.21 times.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On the first touch the fitted matrix the layout computed is copied before switching to
        // MATRIX, so zoom starts from the image as shown rather than its raw size; later touches
        // skip this.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        return scaleDetector.onTouchEvent(event);
    }
}
