/*
 * Pairs a horizontal and a vertical placement, each CENTER by default, as a value object whose
 * equals and hashCode compare both enum fields.
 */
package com.bellatro.klondikefree;

public class RelativePosition {

  public enum HorizontalPosition {
    LEFT,
    CENTER,
    RIGHT;

    /**
     * Builds a new array on each call, in declaration order, so callers may change it without
     * affecting the enum.
     */
    public static HorizontalPosition[] copyValues() {
      return new HorizontalPosition[] { LEFT, CENTER, RIGHT };
    }
  }

  public enum VerticalPosition {
    UP,
    CENTER,
    DOWN;

    /**
     * Same as the horizontal copyValues: a new array on each call, in declaration order UP,
     * CENTER, DOWN.
     */
    public static VerticalPosition[] copyValues() {
      return new VerticalPosition[] { UP, CENTER, DOWN };
    }
  }

  private HorizontalPosition horizontalPosition = HorizontalPosition.CENTER;
  private VerticalPosition verticalPosition = VerticalPosition.CENTER;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RelativePosition that = (RelativePosition) o;
    return horizontalPosition == that.horizontalPosition && verticalPosition == that.verticalPosition;
  }

  public HorizontalPosition getHorizontalPosition() {
    return horizontalPosition;
  }

  public VerticalPosition getVerticalPosition() {
    return verticalPosition;
  }

  @Override
  public int hashCode() {
    // A null field hashes as 0, since the setters accept null without a check.
    int result = (horizontalPosition != null ? horizontalPosition.hashCode() : 0);
    result = 31 * result + (verticalPosition != null ? verticalPosition.hashCode() : 0);
    return result;
  }

  public void setHorizontalPosition(HorizontalPosition horizontalPosition) {
    this.horizontalPosition = horizontalPosition;
  }

  public void setVerticalPosition(VerticalPosition verticalPosition) {
    this.verticalPosition = verticalPosition;
  }

  @Override
  public String toString() {
    // For example, RIGHT and DOWN give RIGHT_OF_DOWN.
    return horizontalPosition.toString() + "_OF_" + verticalPosition.toString();
  }

  /** Create relative position of x=50% and y=50% */
  public RelativePosition() {
  }

  /**
   * Copies both enum fields, so later setter calls on either object leave the other unchanged.
   */
  public RelativePosition(RelativePosition source) {
    this.horizontalPosition = source.horizontalPosition;
    this.verticalPosition = source.verticalPosition;
  }
}
