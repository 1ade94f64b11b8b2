/*
 * Stand-in for the design-system icon set (com.salesforce.designsystem.Icons), which is not
 * served. Written from the app's calls: getBitmap/getDrawable(context, icon, sizePx, color) and
 * the UtilityIcons constants the app names. Each icon is one plain shape in the colour asked.
 */
package com.salesforce.designsystem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class Icons {

    public enum UtilityIcons {
        UtilityDown, UtilityUser, UtilityFavorite, UtilityNotification, UtilityCheck, UtilityClose,
        UtilityRight, UtilityBan, UtilityError, UtilitySearch, UtilityChevronright,
        UtilityChevronleft, UtilityEvent
    }

    private Icons() {
    }

    /**
     * Draws the icon as a square bitmap of sizePx pixels on a transparent background.
     */
    public static Bitmap getBitmap(Context context, UtilityIcons icon, int sizePx, int color) {
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float s = sizePx;
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(color);
        fill.setStyle(Paint.Style.FILL);
        Paint stroke = new Paint(fill);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(s / 8f);
        stroke.setStrokeCap(Paint.Cap.SQUARE);

        switch (icon) {
            case UtilityUser:          // filled circle
                canvas.drawCircle(s / 2f, s / 2f, s * 0.4f, fill);
                break;
            case UtilityEvent:         // filled square
                canvas.drawRect(s * 0.15f, s * 0.15f, s * 0.85f, s * 0.85f, fill);
                break;
            case UtilityNotification:  // filled diamond
                canvas.drawPath(polygon(s, 0.5f, 0.1f, 0.9f, 0.5f, 0.5f, 0.9f, 0.1f, 0.5f), fill);
                break;
            case UtilityFavorite:      // five-pointed star
                canvas.drawPath(star(s), fill);
                break;
            case UtilityDown:          // triangle pointing down
                canvas.drawPath(polygon(s, 0.1f, 0.25f, 0.9f, 0.25f, 0.5f, 0.75f), fill);
                break;
            case UtilityError:         // triangle pointing up
                canvas.drawPath(polygon(s, 0.5f, 0.1f, 0.9f, 0.85f, 0.1f, 0.85f), fill);
                break;
            case UtilityChevronright:  // narrow triangle pointing right
                canvas.drawPath(polygon(s, 0.3f, 0.1f, 0.7f, 0.5f, 0.3f, 0.9f), fill);
                break;
            case UtilityChevronleft:   // narrow triangle pointing left
                canvas.drawPath(polygon(s, 0.7f, 0.1f, 0.3f, 0.5f, 0.7f, 0.9f), fill);
                break;
            case UtilityRight:         // arrow pointing right: shaft and head
                canvas.drawPath(polygon(s, 0.1f, 0.4f, 0.5f, 0.4f, 0.5f, 0.15f, 0.9f, 0.5f,
                        0.5f, 0.85f, 0.5f, 0.6f, 0.1f, 0.6f), fill);
                break;
            case UtilityClose:         // cross of two diagonal bars
                canvas.drawLine(s * 0.2f, s * 0.2f, s * 0.8f, s * 0.8f, stroke);
                canvas.drawLine(s * 0.8f, s * 0.2f, s * 0.2f, s * 0.8f, stroke);
                break;
            case UtilityCheck:         // tick of two bars
                canvas.drawPath(polyline(s, 0.15f, 0.55f, 0.4f, 0.8f, 0.85f, 0.2f), stroke);
                break;
            case UtilitySearch:        // ring
                canvas.drawCircle(s / 2f, s / 2f, s * 0.35f, stroke);
                break;
            case UtilityBan:           // ring crossed by one diagonal bar
                canvas.drawCircle(s / 2f, s / 2f, s * 0.35f, stroke);
                canvas.drawLine(s * 0.25f, s * 0.25f, s * 0.75f, s * 0.75f, stroke);
                break;
        }
        return bitmap;
    }

    public static Drawable getDrawable(Context context, UtilityIcons icon, int sizePx, int color) {
        return new BitmapDrawable(context.getResources(), getBitmap(context, icon, sizePx, color));
    }

    /** Closed path through points given as fractions of the size (x0, y0, x1, y1, ...). */
    private static Path polygon(float s, float... xy) {
        Path path = polyline(s, xy);
        path.close();
        return path;
    }

    private static Path polyline(float s, float... xy) {
        Path path = new Path();
        path.moveTo(xy[0] * s, xy[1] * s);
        for (int i = 2; i < xy.length; i += 2) {
            path.lineTo(xy[i] * s, xy[i + 1] * s);
        }
        return path;
    }

    private static Path star(float s) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = (i % 2 == 0 ? 0.45f : 0.18f) * s;
            float x = s / 2f + (float) (r * Math.cos(angle));
            float y = s / 2f + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
