/*
 * explode() takes a snapshot of a view into a bitmap, records where the view sits relative to this
 * overlay, and runs a 0-to-1 animator. onDraw reads that animator's progress to draw an 8×8 grid
 * of slices that spread outward and fade. Several explosions can run at once in the list. Each one
 * is removed, and its bitmap recycled, when its own animator ends. The overlay adds itself to the
 * decor view on the first call.
 */
package com.cylalin.forum.activity.Forum.explosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent layer over the activity's window that breaks a view's picture into pieces flying
 * outward and fading, over 450 ms. The view itself is left as it is.
 */
public class ExplosionField extends View {

    /**
     * Slices per side, so each explosion draws 64 slices.
     */
    private static final int PIECES = 8;
    private static final long DURATION = 450;

    private final Activity activity;
    private final List<Explosion> explosions = new ArrayList<>();
    private final Paint paint = new Paint();

    public ExplosionField(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void explode(View view) {
        // Attached on first use, after the activity has set its content.
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The view must be laid out with a nonzero size, because createBitmap throws for a width
        // or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] viewLocation = new int[2];
        int[] fieldLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        getLocationInWindow(fieldLocation);
        // Subtracting the overlay's own window position turns the view's position into overlay
        // coordinates, in case the overlay does not start at the window origin.
        final Explosion explosion = new Explosion(bitmap, viewLocation[0] - fieldLocation[0], viewLocation[1] - fieldLocation[1]);
        explosions.add(explosion);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(a -> {
            explosion.progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The explosion is taken out of the list before its bitmap is recycled, so onDraw
                // never draws a recycled bitmap.
                explosions.remove(explosion);
                explosion.bitmap.recycle();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Explosion explosion : explosions) {
            int w = explosion.bitmap.getWidth();
            int h = explosion.bitmap.getHeight();
            // Alpha falls from 255 to 0. For example, progress 0.5 gives 127.
            paint.setAlpha((int) (255 * (1 - explosion.progress)));
            // Each piece moves away from the centre by up to its own distance from it.
            for (int i = 0; i < PIECES; i++) {
                for (int j = 0; j < PIECES; j++) {
                    // Integer division splits the bitmap without gaps. For w = 100, column 0 spans
                    // 0..12 and column 1 spans 12..25, so slices differ by at most a pixel.
                    Rect src = new Rect(i * w / PIECES, j * h / PIECES, (i + 1) * w / PIECES, (j + 1) * h / PIECES);
                    // For w = 80, column 0 has centre 5, which is 35 left of the middle 40. At
                    // progress 1 that slice has moved 35 px left.
                    int dx = (int) ((src.centerX() - w / 2) * explosion.progress);
                    int dy = (int) ((src.centerY() - h / 2) * explosion.progress);
                    Rect dst = new Rect(src);
                    dst.offset(explosion.left + dx, explosion.top + dy);
                    canvas.drawBitmap(explosion.bitmap, src, dst, paint);
                }
            }
        }
    }

    /**
     * The snapshot, its top-left corner in overlay coordinates, and the progress written by its
     * animator.
     */
    private static class Explosion {
        final Bitmap bitmap;
        final int left;
        final int top;
        float progress;

        Explosion(Bitmap bitmap, int left, int top) {
            this.bitmap = bitmap;
            this.left = left;
            this.top = top;
        }
    }
}
