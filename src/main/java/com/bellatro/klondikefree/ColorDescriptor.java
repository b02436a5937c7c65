package com.bellatro.klondikefree;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Encapsulates information needed to describe a solid color or how to render a
 * linear or radial gradient.
 * <p>
 * Examples:
 * <ul>
 * <li>Solid color:<code>
 *     ColorDescriptor.fromSolidInt(0xff68e830)
 *    </code>
 * <li>Horizontal linear gradient:
 *     <code>ColorDescriptor.fromTwoToneSplit(0xff8d54a4, 0xff8184e5, width, height)</code>
 * </ul>
 */
public class ColorDescriptor {

  /**
   * saveToPreferences stores the ordinal, so reordering or inserting constants changes what
   * previously saved values load as.
   */
  public enum ColorType {
    SOLID, LINEAR_GRADIENT, RADIAL_GRADIENT;

    /**
     * Returns a new array on each call, in declaration order, so callers may modify it without
     * affecting anyone else.
     */
    public static ColorType[] copyValues() {
      return new ColorType[] { SOLID, LINEAR_GRADIENT, RADIAL_GRADIENT };
    }

    /**
     * An out-of-range ordinal falls back to SOLID; for example, a stored 7 loads as SOLID instead
     * of throwing.
     */
    public static ColorType fromOrdinal(int ordinal) {
      return ordinal >= 0 && ordinal < ColorType.values().length ? ColorType.values()[ordinal]
          : SOLID;
    }

  }

  /** Convenience class that holds a color and gradient position */
  public static class ColorStop {
    public final int color;
    public final float position; // from 0f to 1f (gradient positions)

    /**
     * @param color    The ARGB color
     * @param position The position within a gradient (from 0 to 1)
     */
    public ColorStop(int color, float position) {
      this.color = color;
      this.position = position;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o)
        return true;
      if (o == null || getClass() != o.getClass())
        return false;
      ColorStop colorStop = (ColorStop) o;
      // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
      // the boxed Float hashing in hashCode.
      return color == colorStop.color && Float.compare(colorStop.position, position) == 0;
    }

    @Override
    public int hashCode() {
      return Objects.hash(color, position);
    }
  }

  /**
   * These are suffixes appended to a caller-supplied keyBase, so each stored descriptor needs its
   * own keyBase to avoid overwriting another's eight entries.
   */
  private static final String KEY_TYPE = "_type";
  private static final String KEY_SOLID_COLOR = "_solid_color";
  private static final String KEY_START_X = "_startX";
  private static final String KEY_START_Y = "_startY";
  private static final String KEY_END_X = "_endX";
  private static final String KEY_END_Y = "_endY";
  private static final String KEY_RADIUS = "_radius";
  private static final String KEY_GRADIENT_STOPS_STRING = "_gradient_stops_str";

  /**
   * Neither Integer nor Float string forms contain a comma, so a stop splits into exactly two
   * fields.
   */
  private static final String VALUE_DELIMITER = ",";
  /**
   * This is a regex metacharacter, which is why loading escapes it before calling split.
   */
  private static final String STOP_DELIMITER = "|";

  /** Create a default color description for drawing solid black. */
  public static ColorDescriptor defaultSolid() {
    return new ColorDescriptor();
  }

  /**
   * Creates a ColorDescriptor for linear or radial gradient.
   *
   * @param gradientParams in order: type, color_start, color_end, angle. Currently,
   *                       only two colors are supported.
   * @param width          of the bounded area to use with the gradient.
   * @param height         of the bounded area to use with the gradient.
   * @return color description for the gradient, or solid black if the
   *         parameters are invalid
   */
  public static ColorDescriptor fromGradientArray(int[] gradientParams, float width, float height) {

    // Validate the gradient parameters
    if (gradientParams == null || gradientParams.length != 4) {
      // The array must hold exactly four entries; any other length, or null, gives solid black.
      return ColorDescriptor.fromSolidInt(Color.BLACK);
    }

    int gradientType = gradientParams[0];
    int startColor = gradientParams[1];
    int endColor = gradientParams[2];

    // The angle is in degrees.
    int angle = gradientParams[3];

    ColorDescriptor result = null;
    List<ColorStop> stops = new ArrayList<>(2);
    stops.add(new ColorStop(startColor, 0f));
    stops.add(new ColorStop(endColor, 1f));

    // x0,y0 -> x1,y1 (startX, startY, endX, endY
    float x0, y0, x1, y1;
    // Only codes 2001 and 2002 produce gradients; any other code gives solid black.
    if (gradientType == 2001) { // linear gradient
      double radAngle = (float) Math.toRadians(angle);

      // Check for horizontal or vertical
      if (angle == 90 || angle == 270) {
        int factor = (angle == 90) ? 1 : -1;
        x0 = width / 2;
        y0 = (factor == 1) ? 0 : height;
        x1 = width / 2;
        y1 = (factor == 1) ? height : 0;
      } else if (angle == 0 || angle == 180) {
        int factor = (angle == 0) ? 1 : -1;
        x0 = (factor == 1) ? 0 : width;
        y0 = height / 2;
        x1 = (factor == 1) ? width : 0;
        y1 = height / 2;
      } else {

        // Coordinates for the angled calculation
        float centerX = width / 2;
        float centerY = height / 2;

        // These deltas are used only by the multiple-of-90 branch below.
        float deltaX = centerX * (1 - (float) Math.cos(radAngle));
        float deltaY = centerY * (1 - (float) Math.sin(radAngle));

        // This is reached only for multiples of 90 outside 0, 90, 180 and 270, such as 360 or -90.
        // For example, 360 on 200x100 gives (0, ~50) to (200, ~50). Every other angle, including
        // 45 and 30, goes from the top-left corner to the bottom-right corner.
        if (angle != 45 && angle % 90 == 0) {
          x0 = deltaX;
          y0 = deltaY;
          x1 = centerX * ((float) Math.cos(radAngle) + 1);
          y1 = centerY * ((float) Math.sin(radAngle) + 1);
        } else { // corner to corner
          x0 = 0;
          y0 = 0;
          x1 = width;
          y1 = height;
        }
      }
      result = fromLinearGradient(stops, x0, y0, x1, y1);
    } else if (gradientType == 2002) { // radial gradient
      // The angle is ignored here. For example, 300x200 gives center (150, 100) and radius 100.
      result = fromRadialGradient(stops, width / 2, height / 2, Math.min(width, height) / 2);
    } else {
      result = ColorDescriptor.fromSolidInt(Color.BLACK);
    }

    return result;
  }

  /**
   * Creates a linear gradient color descriptor. Positions and colors list, if
   * provided, are coordinated with LinearGradient constructor.
   */
  public static ColorDescriptor fromLinearGradient(List<ColorStop> sortedColorStops, float startX, float startY,
      float endX, float endY) {
    // The list is stored as given, not copied, so later changes by the caller show through. Stops
    // are expected in ascending position order.
    ColorDescriptor result = new ColorDescriptor();
    result.type = ColorType.LINEAR_GRADIENT;
    result.gradientStops = sortedColorStops;
    result.startX = startX;
    result.startY = startY;
    result.endX = endX;
    result.endY = endY;
    return result;
  }

  /**
   * Creates a radial gradient color descriptor. Positions and colors list, if
   * provided, are coordinated with RadialGradient constructor.
   */
  public static ColorDescriptor fromRadialGradient(List<ColorStop> sortedColorStops, float centerX, float centerY,
      float radius) {
    // The list is stored as given. endX and endY are left at 0 because a radial gradient does not
    // use them.
    ColorDescriptor result = new ColorDescriptor();
    result.type = ColorType.RADIAL_GRADIENT;
    result.gradientStops = sortedColorStops;
    result.startX = centerX;
    result.startY = centerY;
    result.radius = radius;
    return result;
  }

  /**
   * Creates a solid color using a packed integer ARGB value obtained from: <br>
   * <code>| (alpha << 24) | (red << 16) | (green << 8) | blue;</code>
   */
  public static ColorDescriptor fromSolidInt(int solidColor) {
    // gradientStops stays null.
    ColorDescriptor result = new ColorDescriptor();
    result.type = ColorType.SOLID;
    result.solidColor = solidColor;
    return result;
  }

  /**
   * Creates a horizontal linear gradient that is split evenly between the two
   * colors.
   *
   * @param width  The bounding width that the gradient should cover.
   * @param height The bounding height that the gradient should cover.
   * @return A descriptor that may be used to render the linear gradient.
   */
  public static ColorDescriptor fromTwoToneSplit(int color1, int color2, float width,
      float height) {
    // The repeated 0.5 position makes a hard edge instead of a blend. For example, at width 200,
    // color1 fills x 0 to 100 and color2 fills x 100 to 200.
    List<ColorStop> stops = new ArrayList<>();
    stops.add(new ColorStop(color1, 0f));
    stops.add(new ColorStop(color1, .5f));
    stops.add(new ColorStop(color2, .5f));
    stops.add(new ColorStop(color2, 1f));
    float y = height / 2f;
    return fromLinearGradient(stops, 0f, y, width, y);
  }

  /**
   * Load a color descriptor from the SharedPreferences.
   */
  public static ColorDescriptor loadFromPreferences(SharedPreferences preferences, String keyBase) {
    // Load the color descriptor state from shared preferences
    int colorDescriptorTypeOrdinal = preferences.getInt(keyBase + KEY_TYPE, ColorType.SOLID.ordinal());
    ColorDescriptor.ColorType colorDescriptorType = ColorDescriptor.ColorType.fromOrdinal(colorDescriptorTypeOrdinal);

    ColorDescriptor colorDescriptor = new ColorDescriptor();
    colorDescriptor.type = colorDescriptorType;
    // Every field is read whatever the type; missing keys default to black and to zero.
    colorDescriptor.solidColor = preferences.getInt(keyBase + KEY_SOLID_COLOR, Color.BLACK);
    colorDescriptor.startX = preferences.getFloat(keyBase + KEY_START_X, 0f);
    colorDescriptor.startY = preferences.getFloat(keyBase + KEY_START_Y, 0f);
    colorDescriptor.endX = preferences.getFloat(keyBase + KEY_END_X, 0f);
    colorDescriptor.endY = preferences.getFloat(keyBase + KEY_END_Y, 0f);
    colorDescriptor.radius = preferences.getFloat(keyBase + KEY_RADIUS, 0f);
    String stopsString = preferences.getString(keyBase + KEY_GRADIENT_STOPS_STRING, "");
    // A SOLID type ignores any stored stops and leaves gradientStops null.
    if (!stopsString.isEmpty() && colorDescriptorType != ColorType.SOLID) {
      try {
        colorDescriptor.gradientStops = new ArrayList<>();
        String[] stopDefs = stopsString.split("\\" + STOP_DELIMITER);
        for (String stopDef : stopDefs) {
          String[] stopArray = stopDef.split(VALUE_DELIMITER);
          // Entries that do not have exactly two fields are skipped silently instead of failing
          // the whole load.
          if (stopArray.length == 2) {
            int color = Integer.parseInt(stopArray[0]);
            float pos = Float.parseFloat(stopArray[1]);
            colorDescriptor.gradientStops.add(new ColorDescriptor.ColorStop(color, pos));
          }
        }
      } catch (Exception e) {
        System.err.println("Error parsing gradient stops from SharedPreferences: " + e.getMessage());
        // Any parse error discards all stops, and the check below then turns the result into
        // default black.
        colorDescriptor.gradientStops = null; // Reset to null
      }
    }

    // A gradient shader needs at least two colors, so a gradient with fewer loaded stops becomes
    // solid black.
    if ((colorDescriptorType == ColorType.LINEAR_GRADIENT || colorDescriptorType == ColorType.RADIAL_GRADIENT)
        && (colorDescriptor.gradientStops == null || colorDescriptor.gradientStops.size() < 2)) {
      colorDescriptor = ColorDescriptor.defaultSolid();
    }

    return colorDescriptor;
  }

  private ColorType type;
  private int solidColor;
  /**
   * This is not saved to preferences and is not part of equals or hashCode.
   */
  private int secondaryColor;

  /** Linear gradient starting X, radial gradient center X. */
  float startX;
  /** Linear gradient starting Y, radial gradient center Y. */
  float startY;
  /** Linear gradient end X. */
  float endX;
  /** Linear gradient end Y. */
  float endY;
  /** Radial gradient radius. */
  float radius;
  private List<ColorStop> gradientStops; // null for solid color

  /**
   * Encapsulates information needed to describe the way a background will be
   * colored.
   *
   * @param type           Color type.
   * @param primaryColor   Solid color or starting gradient color.
   * @param secondaryColor Ending gradient color.
   */
  public ColorDescriptor(ColorType type, int primaryColor, int secondaryColor) {
    // A gradient runs from primaryColor at 0 to secondaryColor at 1; SOLID leaves gradientStops
    // null. All coordinates stay at zero until set.
    this.type = type;
    this.solidColor = primaryColor;
    this.secondaryColor = secondaryColor;
    if (type != ColorType.SOLID) {
      this.gradientStops = new ArrayList<>(2);
      this.gradientStops.add(new ColorStop(primaryColor, 0f));
      this.gradientStops.add(new ColorStop(secondaryColor, 1f));
    }
  }

  public ColorDescriptor(ColorDescriptor source) {
    this.type = source.type;
    this.solidColor = source.solidColor;
    this.secondaryColor = source.secondaryColor;
    this.startX = source.startX;
    this.startY = source.startY;
    this.endX = source.endX;
    this.endY = source.endY;
    this.radius = source.radius;
    if (source.gradientStops != null) {
      // ColorStop fields are final, so copying the list alone gives an independent copy.
      this.gradientStops = new ArrayList<>(source.gradientStops);
    } else {
      this.gradientStops = null;
    }
  }

  public ColorType getColorType() {
    return type;
  }

  /**
   * Returns 0 for a gradient with no stops.
   */
  public int getFirstColorInt() {
    int result;

    if (type == ColorType.SOLID) {
      result = solidColor;
    } else if (type == ColorType.LINEAR_GRADIENT || type == ColorType.RADIAL_GRADIENT) {
      if (gradientStops != null && !gradientStops.isEmpty()) {
        result = gradientStops.get(0).color;
      } else {
        result = 0;
      }
    } else {
      result = 0;
    }
    return result;
  }

  /**
   * Returns a read-only view of the live list, and returns null for SOLID even if stops are
   * present.
   */
  public List<ColorStop> getGradientStops() {
    if (type == ColorType.SOLID) {
      return null;
    }
    return gradientStops != null ? Collections.unmodifiableList(gradientStops) : null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    ColorDescriptor that = (ColorDescriptor) o;
    // Only the fields that matter for the type are compared; for example, two SOLID descriptors
    // with different startX values are equal.
    if (this.type != that.type)
      return false;
    switch (this.type) {
      case SOLID:
        return this.solidColor == that.solidColor;
      case LINEAR_GRADIENT:
        return Float.compare(that.startX, startX) == 0
            && Float.compare(that.startY, startY) == 0
            && Float.compare(that.endX, endX) == 0
            && Float.compare(that.endY, endY) == 0
            && Objects.equals(this.gradientStops, that.gradientStops);
      case RADIAL_GRADIENT:
        return Float.compare(that.startX, startX) == 0
            && Float.compare(that.startY, startY) == 0
            && Float.compare(that.radius, radius) == 0
            && Objects.equals(this.gradientStops, that.gradientStops);

      default:
        // Should not happen
        return false;
    }
  }

  @Override
  public int hashCode() {
    // Hashes the same per-type fields that equals compares, so equal descriptors hash alike.
    int result = Objects.hash(type);
    switch (type) {
      case SOLID:
        result = 31 * result + Objects.hash(solidColor);
        break;
      case LINEAR_GRADIENT:
        result = 31 * result + Objects.hash(gradientStops, startX, startY, endX, endY);
        break;
      case RADIAL_GRADIENT:
        result = 31 * result + Objects.hash(gradientStops, startX, startY, radius);
        break;
      default:
        // Should not happen
        break;
    }
    return result;
  }

  /** Save the color descriptor to the SharedPreferences. */
  public void saveToPreferences(SharedPreferences preferences, String keyBase) {
    // All eight keys are written whatever the type, so values left over from an earlier type are
    // overwritten. apply updates memory at once and writes to disk in the background.
    SharedPreferences.Editor editor = preferences.edit();

    // Save color descriptor state to shared preferences
    editor.putInt(keyBase + KEY_TYPE, this.type.ordinal());
    editor.putInt(keyBase + KEY_SOLID_COLOR, this.solidColor);
    editor.putFloat(keyBase + KEY_START_X, this.startX);
    editor.putFloat(keyBase + KEY_START_Y, this.startY);
    editor.putFloat(keyBase + KEY_END_X, this.endX);
    editor.putFloat(keyBase + KEY_END_Y, this.endY);
    editor.putFloat(keyBase + KEY_RADIUS, this.radius);
    // This is an empty string when there are no stops, which loading treats as none.
    editor.putString(keyBase + KEY_GRADIENT_STOPS_STRING, stopsString());

    editor.apply();
  }

  /**
   * Sets the center and radius used by a radial gradient.
   *
   * @param startX The x position of the radial gradient.
   * @param startY The y position of the radial gradient.
   * @param radius The radius of the radial gradient.
   */
  public void setRadialGradientParams(int startX, int startY, int radius) {
    // The int arguments widen to float, so this setter cannot give sub-pixel values. It does not
    // change the type.
    this.startX = startX;
    this.startY = startY;
    this.radius = radius;
  }

  /**
   * Sets the start and end points used by a linear gradient.
   *
   * @param startX       Starting x
   * @param startY       Starting y
   * @param endX         Ending x
   * @param endY         Ending y
   */
  public void setLinearGradientParams(int startX, int startY, int endX, int endY) {
    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;
  }

  /**
   * Sets up the paint with either a solid color or a linear/radial gradient
   * shader. To produce gradient colors with a sharp transition, provide the
   * same color at a given position more than once. For example "position,
   * color" pairs of 0:red, .5:red, .5:blue, 1.0:blue split evenly between red
   * and blue.
   */
  public void setupPaintShader(Paint paint) {
    // Reset paint and set the appropriate color or gradient
    paint.setShader(null);

    // Gradient types need gradientStops to be non-null with at least two entries before this is
    // called.
    if (type == ColorType.SOLID) {
      paint.setColor(solidColor);
    } else {

      if (type == ColorType.LINEAR_GRADIENT) {

        int[] colors = new int[gradientStops.size()];
        float[] positions = new float[gradientStops.size()];

        for (int i = 0; i < gradientStops.size(); i++) {
          colors[i] = gradientStops.get(i).color;
          positions[i] = gradientStops.get(i).position;
        }

        Shader linearGradient = new LinearGradient(
            startX, startY, endX, endY,
            colors, positions,
            Shader.TileMode.CLAMP);

        paint.setShader(linearGradient);

      } else if (type == ColorType.RADIAL_GRADIENT) {

        int[] colors = new int[gradientStops.size()];
        float[] positions = new float[gradientStops.size()];

        for (int i = 0; i < gradientStops.size(); i++) {
          colors[i] = gradientStops.get(i).color;
          positions[i] = gradientStops.get(i).position;
        }

        Shader radialGradient = new RadialGradient(
            startX, startY,
            radius,
            colors, positions,
            Shader.TileMode.CLAMP);

        paint.setShader(radialGradient);
      }
    }
  }

  /**
   * Default is solid black with null stops.
   */
  private ColorDescriptor() {
    this.type = ColorType.SOLID;
    this.solidColor = Color.BLACK;
  }

  /**
   * Returns the color stops as "color,position" pairs delimited by "|".
   */
  private String stopsString() {

    if (gradientStops == null || gradientStops.isEmpty()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    for (ColorStop stop : gradientStops) {
      // Colors are written as signed decimals; for example, black to white gives
      // "-16777216,0.0|-1,1.0".
      sb.append(stop.color).append(VALUE_DELIMITER).append(stop.position).append(STOP_DELIMITER);
    }

    // Remove the trailing delimiter
    sb.setLength(sb.length() - 1);

    return sb.toString();
  }
}
