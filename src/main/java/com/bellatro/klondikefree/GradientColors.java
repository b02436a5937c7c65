/*
 * Holds two-stop colour gradients as shared static lists, each running from its first colour at
 * position 0.0 to its second at 1.0. It also builds linear gradient descriptors from five of those
 * lists. The lists use the raw List type, so callers get no element type checking. The descriptors
 * are instance fields, so each GradientColors object builds its own, all with the same coordinates
 * 0, 0, 0, 100.
 */
package com.bellatro.klondikefree;

import java.util.Arrays;
import java.util.List;

public class GradientColors
{
   /**
    * Arrays.asList gives a fixed-size list: adding or removing stops throws, though a stop may
    * still be replaced with set.
    */
   public final static List whiteToBlue = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFFFFFFFF, 0.0f),
      new ColorDescriptor.ColorStop(0xFF6495ED, 1.0f));

   /**
    * Uses the same two colours as whiteToBlue with the stops reversed.
    */
   public final static List blueToWhite = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFF6495ED, 0.0f),
      new ColorDescriptor.ColorStop(0xFFFFFFFF, 1.0f));

   public final static List whiteToGreen = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFFFFFFFF, 0.0f),
      new ColorDescriptor.ColorStop(0xFF355E3B, 1.0f));

   public final static List whiteToPink = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFFFFFFFF, 0.0f),
      new ColorDescriptor.ColorStop(0xFFFFB6C1, 1.0f));

   public final static List whiteToGray = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFFFFFFFF, 0.0f),
      new ColorDescriptor.ColorStop(0xFFA0A0A0, 1.0f));

   public final static List whiteToTan = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFFFFFFFF, 0.0f),
      new ColorDescriptor.ColorStop(0xFFD2B48C, 1.0f));

   public final static List blueToCyan = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFF6495ED, 0.0f),
      new ColorDescriptor.ColorStop(0xFF00FFFF, 1.0f));

   public final static List orangeToCoral = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFFFFA500, 0.0f),
      new ColorDescriptor.ColorStop(0xFFF08080, 1.0f));

   public final static List indigoToLavender = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFF1A237E, 0.0f),
      new ColorDescriptor.ColorStop(0xFFB39DDB, 1.0f));

   public final static List whiteToIndigo = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFFFFFFFF, 0.0f),
      new ColorDescriptor.ColorStop(0xFF1A237E, 1.0f));

   public final static List paleBlueToBlue = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFFB0E0E6, 0.0f),
      new ColorDescriptor.ColorStop(0xFF0288D1, 1.0f));

   public final static List peachToBurgundy = Arrays.asList(
      new ColorDescriptor.ColorStop(0xFFFFDAB9, 0.0f),
      new ColorDescriptor.ColorStop(0xFF800020, 1.0f));

   // preshared objects

   public final ColorDescriptor whiteToBlueDescriptor =
      ColorDescriptor.fromLinearGradient(whiteToBlue,
         0.0f, 0.0f, 0.0f, 100.0f);

   /**
    * Built when an instance is created, after all static lists are set, so the list passed here is
    * never null.
    */
   public final ColorDescriptor whiteToGreenDescriptor =
      ColorDescriptor.fromLinearGradient(whiteToGreen,
         0.0f, 0.0f, 0.0f, 100.0f);

   public final ColorDescriptor whiteToPinkDescriptor =
      ColorDescriptor.fromLinearGradient(whiteToPink,
         0.0f, 0.0f, 0.0f, 100.0f);

   public final ColorDescriptor whiteToGrayDescriptor =
      ColorDescriptor.fromLinearGradient(whiteToGray,
         0.0f, 0.0f, 0.0f, 100.0f);

   public final ColorDescriptor whiteToTanDescriptor =
      ColorDescriptor.fromLinearGradient(whiteToTan,
         0.0f, 0.0f, 0.0f, 100.0f);
}
