/*
 * Draws a segmented-style radio button that renders normally when unchecked. When checked, it
 * paints a rounded block in the radio color with the label cut out as transparent text. The
 * position attribute picks which side gets rounded corners. Each checked draw builds a mask
 * bitmap, a text bitmap and a composite bitmap, all at the view's current size.
 */
package com.torlaza.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.torlaza.R;

public class CustomRadioButton extends AppCompatRadioButton {
    private String position = "left";
    private float cornerRadius;
    private int color;

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attribute is read with no namespace, so when it is absent this returns null and
        // replaces the "left" default.
        position = attrs.getAttributeValue(null, "position");
        cornerRadius = getResources().getDimension(R.dimen.corner_radius);
        color = ContextCompat.getColor(context, R.color.radio_color);
    }

    private Bitmap createRoundedMask() {
        Bitmap shape = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so "left"
        // rounds the two left corners and "right" the two right ones. Any other position keeps
        // null, which RoundRectShape draws with square corners.
        float[] corners = null;

        if ("left".equals(position)) {
            corners = new float[] { cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius };
        } else if ("right".equals(position)) {
            corners = new float[] { 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0 };
        }

        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(corners, null, null));
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.getPaint().setAntiAlias(true);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.getPaint().setColor(color);
        drawable.draw(new Canvas(shape));

        return shape;
    }

    private void drawMaskedBitmap(Bitmap shape, Bitmap text, Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(false);

        tempCanvas.drawBitmap(shape, 0, 0, paint); // Draw shape (rounded bg)
        // DST_OUT clears the shape wherever the text bitmap is opaque, which leaves the label as a
        // see-through hole in the filled background.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        tempCanvas.drawBitmap(text, 0, 0, paint); // Cut away text in the shape
        paint.setXfermode(null);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
    }

    private Bitmap createTextBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        // The label is centered at half the width with CENTER alignment and placed on the view's
        // own baseline.
        new Canvas(bitmap).drawText(getText().toString(), getWidth() / 2f, getBaseline(), paint);

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isChecked()) {
            drawMaskedBitmap(createRoundedMask(), createTextBitmap(), canvas);
        }

        else {
            super.onDraw(canvas);
        }
    }
}
