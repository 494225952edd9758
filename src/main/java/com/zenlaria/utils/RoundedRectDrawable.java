/*
 * Draws a rectangle whose four corners each have their own radius, filled and outlined as
 * configured. setBounds builds the path from the current radii, so setCornerRadii only takes
 * effect on the next setBounds, and draw renders that path with a single shared Paint. Alpha and
 * color filters are ignored, and the opacity is always reported as translucent.
 */
package com.zenlaria.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RoundedRectDrawable extends Drawable
{
  private int bottomLeftRadius;
  private int bottomRightRadius;
  private int boundsBottom;
  private int boundsLeft;
  private int boundsRight;
  private int boundsTop;
  private int fillColor;
  private boolean insetStroke;
  private Paint paint;
  private Path path;
  private int strokeColor;
  private int strokeWidth;
  private int topLeftRadius;
  private int topRightRadius;

  /**
   * A fill colour of 0 draws no fill and a stroke width of 0 no outline; insetStroke keeps the
   * outline inside the bounds.
   */
  public RoundedRectDrawable(int fillColor, int strokeColor, int strokeWidth, boolean insetStroke)
  {
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    this.insetStroke = insetStroke;
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  @Override
  public final void setAlpha(int alpha)
  {
  }

  @Override
  public final void setColorFilter(ColorFilter colorFilter)
  {
  }

  @Override
  public final int getOpacity()
  {
    return PixelFormat.TRANSLUCENT;
  }

  public final void setCornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight)
  {
    this.topLeftRadius = topLeft;
    this.topRightRadius = topRight;
    this.bottomLeftRadius = bottomLeft;
    this.bottomRightRadius = bottomRight;
  }

  @Override
  public final void setBounds(int left, int top, int right, int bottom)
  {
    super.setBounds(left, top, right, bottom);
    this.boundsLeft = left;
    this.boundsTop = top;
    this.boundsRight = right;
    this.boundsBottom = bottom;
    if (this.insetStroke)
    {
      // The stroke is centred on the path, so moving edges in by half its width keeps it inside
      // the bounds: width 4 on 0..100 puts the path at 2..98; odd widths lose the remainder, so
      // width 5 also insets by 2.
      int halfStroke = this.strokeWidth / 2;
      left += halfStroke;
      top += halfStroke;
      right -= halfStroke;
      bottom -= halfStroke;
    }
    this.path = new Path();
    // Runs clockwise from the end of the top-left corner; each corner is a quarter arc in a square
    // twice its radius, starting at -90, 0, 90 and 180 degrees.
    this.path.moveTo(left + this.topLeftRadius, top);
    this.path.lineTo(right - this.topRightRadius, top);
    this.path.arcTo(new RectF(right - 2 * this.topRightRadius, top, right, top + 2 * this.topRightRadius), -90.0F, 90.0F);
    this.path.lineTo(right, bottom - this.bottomRightRadius);
    this.path.arcTo(new RectF(right - 2 * this.bottomRightRadius, bottom - 2 * this.bottomRightRadius, right, bottom), 0.0F, 90.0F);
    this.path.lineTo(left + this.bottomLeftRadius, bottom);
    this.path.arcTo(new RectF(left, bottom - 2 * this.bottomLeftRadius, left + 2 * this.bottomLeftRadius, bottom), 90.0F, 90.0F);
    this.path.lineTo(left, top + this.topLeftRadius);
    this.path.arcTo(new RectF(left, top, left + 2 * this.topLeftRadius, top + 2 * this.topLeftRadius), 180.0F, 90.0F);
    this.path.close();
  }

  @Override
  public final void draw(Canvas canvas)
  {
    // Fill is drawn before the stroke so the outline sits on top of the fill's edge.
    if (this.fillColor != 0)
    {
      this.paint.setColor(this.fillColor);
      this.paint.setStyle(Paint.Style.FILL);
      canvas.drawPath(this.path, this.paint);
    }
    if (this.strokeWidth > 0)
    {
      this.paint.setColor(this.strokeColor);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeJoin(Paint.Join.MITER);
      this.paint.setStrokeWidth(this.strokeWidth);
      canvas.drawPath(this.path, this.paint);
    }
  }
}
