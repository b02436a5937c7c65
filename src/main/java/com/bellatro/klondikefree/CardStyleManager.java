/*
 * Keeps user-made card styles and a most-recently-used list of style ids in SharedPreferences as
 * JSON, and defines CardStyle and CardElement, the data that describe how a card face is drawn.
 * The constructor loads both stores once; addCardStyle and recordStyleUsage change the in-memory
 * copy and then rewrite the whole preference entry. getCardStyle sends ids below
 * CUSTOM_STYLE_START to CardStyleFactory and all other ids to the saved map. The static encode and
 * decode helpers pack two 7-bit values plus a flag bit into one int, either per-orientation
 * margins or a two-part size, and CardElement unpacks them against the current DisplayConfig
 * orientation and CardLayout card size. Paints and the renderer are never written out, so after
 * loading they stay null until their setters and createRenderer are called.
 */
package com.bellatro.klondikefree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class CardStyleManager {

    /**
     * Element type codes; isNumberElement and isSuitElement compare CardElement.type against these
     * two values.
     */
    static final int NUMBER = 50001;
    static final int SUIT = 50002;

    /**
     * The range of suit card styles
     */
    static final int STANDARD = 50104;
    /**
     * Together with STANDARD these are values stored per suit in CardElement.suitTypes; the
     * CardElement constructor fills every suit slot with STANDARD.
     */
    static final int INNER = 50107;
    static final int SHADOW = 50109;
    static final int RG_HALO = 50110;
    static final int TWO_TONE = 50111;

    static final int INVERSE = 50201;
    static final int ALT = 50202;
    static final int COMPLIMENT = 50203;

    /**
     * Horizontal location codes, matched by the CardElement constructor to choose a
     * RelativePosition alignment.
     */
    static final int LEFT = 50011;
    static final int RIGHT = 50012;

    /**
     * CENTER is accepted both as a horizontal and as a vertical location code.
     */
    static final int CENTER = 50013;
    static final int TOP = 50014;
    static final int BOTTOM = 50015;
    static final int TOP_QUARTER = 50016;
    static final int BOTTOM_QUARTER = 50017;
    static final int LEFT_QUARTER = 50020;
    static final int RIGHT_QUARTER = 50021;

    /**
     * Vertical location codes tied to the card stack or to the previous element; the CardElement
     * constructor maps each one to UP or DOWN alignment.
     */
    public static final int TOP_VISIBLE_IN_STACK = 50022;
    public static final int CENTER_BELOW_VISIBLE_STACK = 50023;
    static final int UNDER_TOP = 50024;
    static final int ABOVE_BOTTOM = 50025;
    static final int LAST_EL_LEFT = 50026;
    static final int CENTER_BELOW_LAST_EL = 50027;

    static final int SCALE_TO_FIT_VISIBLE_STACK_OFFSET = 50051;
    static final int SCALE_TO_FIT_BELOW_OFFSET = 50052;

    /**
     * Values for CardStyle.suitStyle; new styles start with CLASSIC_SUIT_STYLE.
     */
    static final int CLASSIC_SUIT_STYLE = 50041;
    static final int CURVED_SUIT_STYLE = 50042;

    /**
     * Holds only saved custom styles keyed by id; it mirrors the JSON stored under KEY_CARD_STYLES
     * and is rewritten to preferences on each addCardStyle.
     */
    private final Map<Integer, CardStyle> cardStylesById;
    /**
     * Most recent id first; recordStyleUsage keeps it free of duplicates and at most
     * MAX_RECENT_STYLES long. It must stay a mutable list because entries are inserted at index 0
     * and removed.
     */
    private final List<Integer> recentStyleIds;
    private final Gson gson;
    private final SharedPreferences sharedPreferences;

    static final int MAX_RECENT_STYLES = 12;

    // Preference keys
    private static final String KEY_CARD_STYLES = "cardStyles2";
    private static final String KEY_RECENT_STYLES = "recentCardStyles2";

    private static final String TAG = "CSTM";

    private static final boolean DEBUG = false;

    /**
     * Bit 30 marks a margin holding separate portrait and landscape values; bit 31, the sign bit,
     * marks a size holding two values, so flagged sizes are negative ints. MASK keeps 7 bits, so
     * each packed value must lie in 0..127.
     */
    private static final int MARGIN_ORIENTATION_FLAG = 0x40000000;
    private static final int HEIGHT_AND_WIDTH_FLAG = 0x80000000;
    private static final int MASK = 0x7F;
    /**
     * Ids below this come from CardStyleFactory themes; ids from here up are custom styles looked
     * up in cardStylesById.
     */
    private static final int CUSTOM_STYLE_START = 1000;

    /**
     * Loading happens once here; later changes go only through the add and record methods, which
     * write straight back to the same preferences.
     */
    public CardStyleManager(Context context) {
        this.sharedPreferences = GameState.getPrefs(context);
        this.gson = new Gson();
        this.cardStylesById = loadCardStyles();
        this.recentStyleIds = loadRecentStyles();
    }

    /**
     * Rebuilds the id-to-style map from one JSON object whose keys are decimal ids and whose
     * values are style objects. With no stored string the map is empty.
     */
    private Map<Integer, CardStyle> loadCardStyles() {
        String json = sharedPreferences.getString(KEY_CARD_STYLES, null);
        Map<Integer, CardStyle> styles = new HashMap<>();

        if (json != null) {
            try {
                JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                    try {
                        // A key that is not a decimal int, or a numeric field held as a
                        // non-numeric string, raises NumberFormatException and drops just that
                        // entry.
                        int id = Integer.parseInt(entry.getKey());
                        JsonObject styleJson = entry.getValue().getAsJsonObject();
                        CardStyle style = cardStyleFromJson(styleJson);
                        styles.put(id, style);
                    } catch (NumberFormatException e) {
                        // Skip invalid entries
                    }
                }
            } catch (JsonSyntaxException e) {
                // Unparsable data: keep what was loaded so far
            }
        }
        return styles;
    }

    /**
     * Reads the recent id list as a JSON array of ints; with nothing stored, or text that fails to
     * parse, a new empty LinkedList is returned.
     */
    private List<Integer> loadRecentStyles() {
        String json = sharedPreferences.getString(KEY_RECENT_STYLES, null);

        if (json != null) {
            // The anonymous subclass carries the generic argument LinkedList<Integer> into the
            // runtime Type passed to gson. A plain class literal would lose it.
            Type type = new TypeToken<LinkedList<Integer>>(){}.getType();
            try {
                return gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                // Unparsable data: fall back to an empty list
            }
        }
        return new LinkedList<>();
    }

    /**
     * Serialises the whole map every time, so a single change rewrites all saved styles under
     * KEY_CARD_STYLES.
     */
    private void saveCardStyles() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        JsonObject obj = new JsonObject();
        for (Map.Entry<Integer, CardStyle> entry : cardStylesById.entrySet()) {
            JsonElement jsonElement = cardStyleToJson(entry.getValue());
            // Keys are written as decimal strings so that Integer.parseInt in loadCardStyles reads
            // them back as the same ids.
            obj.add(String.valueOf(entry.getKey()), jsonElement);
        }

        String json = obj.toString();
        editor.putString(KEY_CARD_STYLES, json);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * gson writes the id list as a plain JSON array, the same shape loadRecentStyles reads with
     * its TypeToken.
     */
    private void saveRecentStyles() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = gson.toJson(recentStyleIds);
        editor.putString(KEY_RECENT_STYLES, json);
        editor.apply();
    }

    /**
     * Replaces any style already stored under the id; the recent list is not touched, so callers
     * record usage separately.
     */
    public void addCardStyle(int id, CardStyle cardStyle) {
        cardStylesById.put(id, cardStyle);
        saveCardStyles();
    }

    public CardStyle getCardSavedStyle(int id) {
        return cardStylesById.get(id);
    }

    /**
     * Theme styles below 1000 are built fresh by the factory on each call, so changes to a
     * returned theme style are not kept; saved ids return null when nothing is stored for them.
     */
    public CardStyle getCardStyle(int id) {
        return id < CUSTOM_STYLE_START
                ? CardStyleFactory.createThemedStyle(id)
                : getCardSavedStyle(id);
    }

    /**
     * Returns the smallest id at or above 1000 that is not in the recent list. Example: recent ids
     * [1001, 1000, 7] give 1000 taken, 1001 taken, so 1002. Only the recent list is checked, not
     * cardStylesById.
     */
    public int getFreeRecentStyleId() {
        int candidate = CUSTOM_STYLE_START;

        outer:
        while(candidate < Integer.MAX_VALUE) {
            // The list is unsorted, so after each increment the scan starts over from the first
            // entry.
            for (int usedId: recentStyleIds) {
                if (usedId == candidate) {
                    candidate++;

                    continue outer;
                }
            }

            return candidate;
        }

        // Reached only if every candidate from 1000 up to Integer.MAX_VALUE - 1 was found in the
        // list.
        return 1;
    }

    /**
     * Row is a position in the recent list, most recent first; List.get throws
     * IndexOutOfBoundsException for a row outside 0..size-1.
     */
    public int getIdForRecentStyle(int row) {
        return recentStyleIds.get(row);
    }

    /**
     * Theme ids (below 1000) come from CardStyleFactory, so positions line up with the rows of
     * getIdForRecentStyle. Ids with no saved style are skipped.
     */
    public List<CardStyle> getMostRecentStyles() {
        List<CardStyle> result = new LinkedList<>();

        for (int id : recentStyleIds) {
            CardStyle style = getCardStyle(id);
            if (style != null) {
                result.add(style);
            }
        }

        return result;
    }

    /**
     * Moves the id to the front, or inserts it there, and saves. Example: with 12 ids and a new
     * id, the list reaches 13 and the oldest entry at the end is dropped; with an id already
     * present, it is first removed so the size stays the same.
     */
    public void recordStyleUsage(int id) {
        // Boxing to Integer selects remove(Object), which deletes the matching id; remove(int)
        // would instead delete by position.
        recentStyleIds.remove(Integer.valueOf(id));

        // Add the new style ID to the front of the list
        recentStyleIds.add(0, id);

        // Keep the list size within the limit
        if (recentStyleIds.size() > MAX_RECENT_STYLES) {
            recentStyleIds.remove(recentStyleIds.size() - 1);
        }

        saveRecentStyles();
    }

    /**
     * Reads the fields cardStyleToJson writes except edgeWidth, which the constructor fixes at 4.
     * layoutId, cornerRadius, backgroundType and suitStyle are read as required primitives;
     * backgroundType must match a BackgroundType constant name.
     */
    private CardStyle cardStyleFromJson(JsonObject json) {
        int layoutId = json.getAsJsonPrimitive("layoutId").getAsInt();
        int cornerRadiusMw100 = json.getAsJsonPrimitive("cornerRadius").getAsInt();

        ColorDescriptor bgRed = gson.fromJson(json.get("backgroundHeartDiamondColor"), ColorDescriptor.class);
        ColorDescriptor bgBlack = gson.fromJson(json.get("backgroundSpadeClubColor"), ColorDescriptor.class);

        // The constructor sets black edges, NONE background and classic suits; the lines below
        // then overwrite those defaults with the stored values.
        CardStyle cardStyle = new CardStyle(layoutId, bgRed, bgBlack, cornerRadiusMw100);
        cardStyle.setBackgroundType(BackgroundType.valueOf(json.getAsJsonPrimitive("backgroundType").getAsString()));

        ColorDescriptor redEdgeColor = gson.fromJson(json.get("edgeRedColor"), ColorDescriptor.class);
        cardStyle.setEdgeRedColor(redEdgeColor);

        ColorDescriptor blackEdgeColor = gson.fromJson(json.get("edgeBlackColor"), ColorDescriptor.class);
        cardStyle.setEdgeBlackColor(blackEdgeColor);

        cardStyle.setSuitStyle(json.getAsJsonPrimitive("suitStyle").getAsInt());

        List<CardElement> elements = new ArrayList<>();
        // A style without an elements array loads with an empty element list.
        if (json.has("elements")) {
            JsonArray jsonArray = json.getAsJsonArray("elements");

            for (JsonElement jsonElement : jsonArray) {
                JsonObject elementJson = jsonElement.getAsJsonObject();
                CardElement element = cardElementFromJson(elementJson);
                elements.add(element);
            }
        }
        cardStyle.setElements(elements);

        return cardStyle;
    }

    /**
     * Builds the JSON object read by cardStyleFromJson; ColorDescriptor values go through gson's
     * reflection, while Paints and the renderer are left out.
     */
    private JsonObject cardStyleToJson(CardStyle cardStyle) {
        JsonObject json = new JsonObject();

        json.addProperty("layoutId", CardStyle.getLayoutId(cardStyle));
        json.addProperty("backgroundType", CardStyle.getBackgroundType(cardStyle).name());
        json.add("backgroundHeartDiamondColor", gson.toJsonTree(CardStyle.getBackgroundHeartDiamondColor(cardStyle)));
        json.add("backgroundSpadeClubColor", gson.toJsonTree(CardStyle.getBackgroundSpadeClubColor(cardStyle)));
        json.add("edgeRedColor", gson.toJsonTree(CardStyle.getEdgeRedColor(cardStyle)));
        json.add("edgeBlackColor", gson.toJsonTree(CardStyle.getEdgeBlackColor(cardStyle)));
        // edgeWidth is written but cardStyleFromJson does not read it; loaded styles take the
        // constructor's value.
        json.addProperty("edgeWidth", CardStyle.getEdgeWidth(cardStyle));
        json.addProperty("cornerRadius", CardStyle.getCornerRadius(cardStyle));
        json.addProperty("suitStyle", CardStyle.getSuitStyle(cardStyle));

        JsonArray jsonArray = new JsonArray();
        // elements is a raw List, so the cast lets the loop treat each entry as a CardElement.
        for (CardElement element : (List<CardElement>) CardStyle.getElements(cardStyle)) {
            jsonArray.add(cardElementToJson(element));
        }
        json.add("elements", jsonArray);

        return json;
    }

    /**
     * The seven location, size and margin ints go through the constructor because those fields are
     * final; the remaining fields are restored through setters afterwards.
     */
    private CardElement cardElementFromJson(JsonObject json) {
        int type = json.getAsJsonPrimitive("type").getAsInt();
        int verticalLocation = json.getAsJsonPrimitive("verticalLocation").getAsInt();
        int horizontalLocation = json.getAsJsonPrimitive("horizontalLocation").getAsInt();
        int sizePortraitC100 = json.getAsJsonPrimitive("sizePortraitC100").getAsInt();
        int sizeLandscapeC100 = json.getAsJsonPrimitive("sizeLandscapeC100").getAsInt();
        int xMarginW100 = json.getAsJsonPrimitive("xMarginW100").getAsInt();
        int yMarginH100 = json.getAsJsonPrimitive("yMarginH100").getAsInt();

        // The constructor derives relativePosition from the two location codes, so the stored
        // relativePosition is never needed on load.
        CardElement element = new CardElement(type, verticalLocation, horizontalLocation,
                sizePortraitC100, sizeLandscapeC100, xMarginW100, yMarginH100);

        // The stored arrays replace, rather than merge with, the per-suit defaults the constructor
        // filled in.
        int[] suitTypes = gson.fromJson(json.get("suitType"), new TypeToken<int[]>() {}.getType());

        CardElement.setSuitTypes(element, suitTypes);

        int[] suitTypeColorOptions = gson.fromJson(json.get("suitTypeColorOption"), new TypeToken<int[]>() {}.getType());

        CardElement.setSuitTypeColorOptions(element, suitTypeColorOptions);

        ColorDescriptor[] suitColors = gson.fromJson(json.get("suitColor"), new TypeToken<ColorDescriptor[]>() {}.getType());

        CardElement.setSuitColors(element, suitColors);

        // Positions, width and height are layout results computed elsewhere; saving them lets a
        // loaded element keep its last layout.
        element.setXPosition(json.getAsJsonPrimitive("xPosition").getAsInt());
        element.setYPosition(json.getAsJsonPrimitive("yPosition").getAsInt());

        element.setWidth(json.getAsJsonPrimitive("width").getAsInt());
        element.setHeight(json.getAsJsonPrimitive("height").getAsInt());

        element.setTextSize(json.getAsJsonPrimitive("textSize").getAsFloat());

        return element;
    }

    private JsonObject cardElementToJson(CardElement element) {
        JsonObject json = new JsonObject();

        json.addProperty("type", CardElement.getType(element));
        json.addProperty("verticalLocation", CardElement.getVerticalLocation(element));
        json.addProperty("horizontalLocation", CardElement.getHorizontalLocation(element));
        json.addProperty("sizePortraitC100", CardElement.getSizePortraitC100(element));
        json.addProperty("sizeLandscapeC100", CardElement.getSizeLandscapeC100(element));
        json.addProperty("xMarginW100", CardElement.getXMarginW100(element));
        json.addProperty("yMarginH100", CardElement.getYMarginH100(element));

        json.add("suitType", gson.toJsonTree(CardElement.getSuitTypes(element), new TypeToken<int[]>() {}.getType()));
        json.add("suitTypeColorOption", gson.toJsonTree(CardElement.getSuitTypeColorOptions(element), new TypeToken<int[]>() {}.getType()));
        json.add("suitColor", gson.toJsonTree(CardElement.getSuitColors(element), new TypeToken<ColorDescriptor[]>() {}.getType()));

        json.addProperty("xPosition", CardElement.getXPosition(element));
        json.addProperty("yPosition", CardElement.getYPosition(element));

        json.addProperty("width", CardElement.getWidth(element));
        json.addProperty("height", CardElement.getHeight(element));

        // Paints are not stored

        json.addProperty("textSize", element.textSize);

        // Written for completeness; cardElementFromJson rebuilds it from the location codes
        // instead of reading it.
        json.add("relativePosition", gson.toJsonTree(CardElement.getRelativePosition(element)));

        return json;
    }

    /**
     * One card-face design: per-colour backgrounds and edges, a corner radius, a suit style and an
     * ordered list of CardElement items. Colour descriptors are the saved form; the Paint fields
     * and renderer are runtime objects filled in later.
     */
    public static class CardStyle {
        public final int layoutId;
        public BackgroundType backgroundType;
        public ColorDescriptor backgroundHeartDiamondColor;
        public ColorDescriptor backgroundSpadeClubColor;
        public ColorDescriptor edgeRedColor;
        public ColorDescriptor edgeBlackColor;
        /**
         * transient keeps these out of gson reflective serialisation; the manual JSON code also
         * skips them, so they are null after loading until set.
         */
        public transient Paint backgroundHeartDiamondPaint;
        public transient Paint backgroundSpadeClubPaint;
        public transient Paint edgeRedPaint;
        public transient Paint edgeBlackPaint;
        /**
         * Fixed at 4 by the first constructor and only copied by the second.
         */
        public final int edgeWidth;
        /**
         * A percentage of the larger card dimension, turned into pixels by getCornerRadiusPixels.
         */
        public int cornerRadius;
        public int suitStyle;
        /**
         * Raw list holding CardElement objects, as the casts in cardStyleToJson and the copy
         * constructor expect.
         */
        public List elements;
        public transient IconData renderer;

        /**
         * Starts with no background image, black edges for both colours, classic suits and no
         * elements.
         */
        public CardStyle(int layoutId, ColorDescriptor backgroundHeartDiamondColor, ColorDescriptor backgroundSpadeClubColor, int cornerRadius) {
            this.edgeWidth = 4;
            this.layoutId = layoutId;
            this.backgroundType = BackgroundType.NONE;
            this.backgroundHeartDiamondColor = backgroundHeartDiamondColor;
            this.backgroundSpadeClubColor = backgroundSpadeClubColor;
            this.edgeRedColor = ColorDescriptor.fromSolidInt(Color.BLACK);
            this.edgeBlackColor = ColorDescriptor.fromSolidInt(Color.BLACK);
            this.elements = new ArrayList();
            this.cornerRadius = cornerRadius;
            this.suitStyle = CLASSIC_SUIT_STYLE;
        }

        public static int getLayoutId(CardStyle style) {
            return style.layoutId;
        }

        public static BackgroundType getBackgroundType(CardStyle style) {
            return style.backgroundType;
        }

        public static ColorDescriptor getBackgroundHeartDiamondColor(CardStyle style) {
            return style.backgroundHeartDiamondColor;
        }

        public static ColorDescriptor getBackgroundSpadeClubColor(CardStyle style) {
            return style.backgroundSpadeClubColor;
        }

        public static ColorDescriptor getEdgeRedColor(CardStyle style) {
            return style.edgeRedColor;
        }

        public static ColorDescriptor getEdgeBlackColor(CardStyle style) {
            return style.edgeBlackColor;
        }

        public static int getEdgeWidth(CardStyle style) {
            return style.edgeWidth;
        }

        public static int getCornerRadius(CardStyle style) {
            return style.cornerRadius;
        }

        public static int getSuitStyle(CardStyle style) {
            return style.suitStyle;
        }

        public static List getElements(CardStyle style) {
            return style.elements;
        }

        public void setBackgroundHeartDiamondPaint(Paint paint) {
            this.backgroundHeartDiamondPaint = paint;
        }

        public void setBackgroundSpadeClubColor(ColorDescriptor color) {
            this.backgroundSpadeClubColor = color;
        }

        public void setBackgroundSpadeClubPaint(Paint paint) {
            this.backgroundSpadeClubPaint = paint;
        }

        public void setBackgroundType(BackgroundType backgroundType) {
            this.backgroundType = backgroundType;
        }

        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public void setEdgeBlackColor(ColorDescriptor color) {
            this.edgeBlackColor = color;
        }

        public void setEdgeColor(ColorDescriptor color) {
            this.edgeRedColor = color;
            this.edgeBlackColor = color;
        }

        public void setEdgeColors(ColorDescriptor redColor, ColorDescriptor blackColor) {
            this.edgeRedColor = redColor;
            this.edgeBlackColor = blackColor;
        }

        public void setEdgeRedPaint(Paint paint) {
            this.edgeRedPaint = paint;
        }

        public void setEdgePaints(Paint paint) {
            this.edgeBlackPaint = paint;
            this.edgeRedPaint = paint;
        }

        public void setEdgeRedColor(ColorDescriptor color) {
            this.edgeRedColor = color;
        }

        public void setEdgeBlackPaint(Paint paint) {
            this.edgeBlackPaint = paint;
        }

        public void setElements(List list) {
            this.elements = list;
        }

        public void setSuitStyle(int suitStyle) {
            this.suitStyle = suitStyle;
        }

        /**
         * Relies on ColorDescriptor.equals; edgeRedColor must be non-null here.
         */
        public boolean hasSameEdgeColors() {
            return this.edgeRedColor.equals(this.edgeBlackColor);
        }

        public void addElement(CardElement cardElement) {
            this.elements.add(cardElement);
        }

        public ColorDescriptor getBackgroundSpadeClubColor() {
            return this.backgroundSpadeClubColor;
        }

        /**
         * Red cards get the heart/diamond paint, others the spade/club paint; null until the
         * matching setter is called.
         */
        public Paint getBackgroundPaint(Card card) {
            return card.isRed() ? this.backgroundHeartDiamondPaint : this.backgroundSpadeClubPaint;
        }

        public ColorDescriptor getBackgroundHeartDiamondColor() {
            return this.backgroundHeartDiamondColor;
        }

        public BackgroundType getBackgroundType() {
            return this.backgroundType;
        }

        /**
         * Takes cornerRadius percent of the larger card side with integer division. Example: a 200
         * by 300 card with cornerRadius 5 gives 300 * 5 / 100 = 15 pixels.
         */
        public int getCornerRadiusPixels() {
            return Math.max(CardLayout.getCardWidth(), CardLayout.getCardHeight()) * this.cornerRadius / 100;
        }

        public ColorDescriptor getEdgeBlackColor() {
            return this.edgeBlackColor;
        }

        public Paint getEdgePaint(Card card) {
            return card.isRed() ? this.edgeRedPaint : this.edgeBlackPaint;
        }

        public ColorDescriptor getEdgeRedColor() {
            return this.edgeRedColor;
        }

        public int getEdgeWidth() {
            return this.edgeWidth;
        }

        public List getElements() {
            return this.elements;
        }

        public int getSuitStyle() {
            return this.suitStyle;
        }

        /**
         * Builds the renderer from this style's current state; call it again after changing the
         * style if the renderer must reflect the change.
         */
        public void createRenderer() {
            this.renderer = new IconData(this);
        }

        public void setBackgroundColor(ColorDescriptor color) {
            this.backgroundHeartDiamondColor = color;
            this.backgroundSpadeClubColor = color;
        }

        public void setBackgroundColors(ColorDescriptor heartDiamondColor, ColorDescriptor spadeClubColor) {
            this.backgroundHeartDiamondColor = heartDiamondColor;
            this.backgroundSpadeClubColor = spadeClubColor;
        }

        public void setBackgroundHeartDiamondColor(ColorDescriptor color) {
            this.backgroundHeartDiamondColor = color;
        }

        /**
         * Copy constructor: colour descriptors and Paints are shared with the source, while each
         * element is copied through the CardElement copy constructor so edits to the copy's
         * elements do not reach the source.
         */
        public CardStyle(CardStyle cardStyle) {
            this.layoutId = cardStyle.layoutId;
            this.backgroundType = cardStyle.backgroundType;
            this.backgroundHeartDiamondColor = cardStyle.backgroundHeartDiamondColor;
            this.backgroundSpadeClubColor = cardStyle.backgroundSpadeClubColor;
            this.backgroundHeartDiamondPaint = cardStyle.backgroundHeartDiamondPaint;
            this.backgroundSpadeClubPaint = cardStyle.backgroundSpadeClubPaint;
            this.edgeRedPaint = cardStyle.edgeRedPaint;
            this.edgeBlackPaint = cardStyle.edgeBlackPaint;
            this.edgeRedColor = cardStyle.edgeRedColor;
            this.edgeBlackColor = cardStyle.edgeBlackColor;
            this.edgeWidth = cardStyle.edgeWidth;
            this.cornerRadius = cardStyle.cornerRadius;
            this.suitStyle = cardStyle.suitStyle;
            this.elements = new ArrayList();
            Iterator it = cardStyle.elements.iterator();

            while(it.hasNext()) {
                CardElement cardElementClone = new CardElement((CardElement)it.next());
                this.elements.add(cardElementClone);
            }

            // Created last, once every field of the copy, including its elements, is set.
            this.renderer = new IconData(this);
        }
    }

    public static enum BackgroundType {
        NONE,
        IMAGE;

        /**
         * Returns a new array on every call, listing the same two constants as values().
         */
        public static BackgroundType[] getAllTypes() {
            return new BackgroundType[]{NONE, IMAGE};
        }
    }

    /**
     * Without bit 30 the value is returned unchanged for both orientations. With it, portrait
     * takes the low 7 bits and landscape bits 7 to 13. Example: encodeMargins(5, 10) gives
     * 0x40000505; portrait decodes to 5 and landscape to 10.
     */
    public static int decodeMargins(int margin) {
        if ((margin & MARGIN_ORIENTATION_FLAG) != 0) {
            // Margins are separated by orientation
            if (DisplayConfig.isPortrait()) {
                margin &= MASK; // Extract low 7 bits
            } else {
                // The shift also carries the flag bit down to bit 23, which the mask then clears.
                margin = (margin >> 7) & MASK; // Extract high 7 bits
            }
        }

        return margin;
    }

    /**
     * Without bit 31 both entries equal the input. With it, index 0 is the high 7-bit field and
     * index 1 the low field. Example: encodeHeightWidth(60, 40) gives 0x80001E28, which decodes to
     * {60, 40}.
     */
    public static int[] decodeSize(int size) {
        int[] result;
        if ((size & HEIGHT_AND_WIDTH_FLAG) == 0) {
            // A single value stands for both dimensions
            result = new int[] { size, size };
        } else {
            int low = size & MASK;

            // The flagged value is negative, so this arithmetic shift fills with sign bits; the
            // mask on the next line discards them.
            size = size >> 7;
            int high = size & MASK;
            // High bits first, then low bits
            result = new int[] { high, low };
        }

        return result;
    }

    /**
     * Clamps both inputs to 0..100 so each fits in 7 bits, puts the first argument in bits 7 to 13
     * and the second in bits 0 to 6, and sets bit 31. Example: (150, -3) is clamped to (100, 0).
     */
    public static int encodeHeightWidth(int hW100, int wW100) {
        if (hW100 < 0) hW100 = 0;
        else if (hW100 > 100) hW100 = 100;
        if (wW100 < 0) wW100 = 0;
        else if (wW100 > 100) wW100 = 100;

        // height on the left
        int combined = hW100 << 7;
        combined |= HEIGHT_AND_WIDTH_FLAG;
        // width on the right: less significant bits
        combined |= wW100;

        return combined;
    }

    /**
     * No clamping here: each margin is cut to its low 7 bits, so a margin of 130 is stored as 2.
     * The landscape value goes to bits 7 to 13, the portrait value to bits 0 to 6.
     */
    public static int encodeMargins(int portraitMargin, int landscapeMargin) {
        // Landscape margin in the high bits
        int combined = (landscapeMargin & MASK) << 7;
        combined |= MARGIN_ORIENTATION_FLAG;
        // Portrait margin in the low bits
        combined |= portraitMargin & MASK;

        return combined;
    }

    /**
     * Tests only bit 31, the size flag; a margin packed by encodeMargins sets bit 30 and is not
     * detected here.
     */
    public static boolean isEncoded(int size) {
        return (size & HEIGHT_AND_WIDTH_FLAG) != 0;
    }

    /**
     * One item drawn on a card face, a number or a suit symbol, with its anchor codes,
     * per-orientation size and margins, per-suit type, colour option and colour, and layout
     * results filled in later.
     */
    public static class CardElement {
        public final int type;
        /**
         * Per-suit settings, indexed by {@link IndexUtils#toZeroBased(int)}.
         */
        public int[] suitTypes = new int[Suit.values().length];
        /**
         * Same indexing as suitTypes; the constructor also fills it with STANDARD.
         */
        public int[] suitTypeColorOptions = new int[Suit.values().length];
        public final int horizontalLocation;
        public final int verticalLocation;
        /**
         * Layout results, zero until set; the JSON code saves and restores them.
         */
        public int xPosition;
        public int yPosition;
        public int width;
        public int height;
        /**
         * Per-orientation size, either one plain value or two values packed by encodeHeightWidth;
         * read through decodeSize.
         */
        public final int sizeLandscapeC100;
        public final int sizePortraitC100;
        /**
         * Percent of card width or height, either plain or packed per orientation by
         * encodeMargins; read through decodeMargins.
         */
        public final int xMarginW100;
        public final int yMarginH100;
        public ColorDescriptor[] suitColors;
        public transient Paint spadesPaint;
        public transient Paint heartsPaint;
        public transient Paint diamondsPaint;
        public transient Paint clubsPaint;
        public float textSize;

        /**
         * Final, and derived only from the location codes in the constructor; the copy constructor
         * copies it.
         */
        public final RelativePosition relativePosition;

        /**
         * Fills the per-suit arrays with defaults, then maps the two location codes to an
         * alignment. Codes not listed in the switches leave the new RelativePosition unchanged.
         */
        public CardElement(int type, int verticalLocation, int horizontalLocation, int sizePortraitC100, int sizeLandscapeC100, int xMarginW100, int yMarginH100) {
            this.type = type;
            // Default to standard for all suits
            for (int suit = Suit.SPADES.getValue(); suit <= Suit.HEARTS.getValue(); suit++) {
                suitTypes[IndexUtils.toZeroBased(suit)] = STANDARD;
                suitTypeColorOptions[IndexUtils.toZeroBased(suit)] = STANDARD;
            }
            this.horizontalLocation = horizontalLocation;
            this.verticalLocation = verticalLocation;
            // Start out with dummy values, these will be set later
            this.xPosition = 0;
            this.yPosition = 0;
            this.width = 0;
            this.height = 0;
            this.sizePortraitC100 = sizePortraitC100;
            this.sizeLandscapeC100 = sizeLandscapeC100;
            this.xMarginW100 = xMarginW100;
            this.yMarginH100 = yMarginH100;
            this.relativePosition = new RelativePosition();
            this.suitColors = new ColorDescriptor[Suit.values().length];
            // Hearts and diamonds default to solid red, every other suit in the range to solid
            // black.
            for (int suit = Suit.SPADES.getValue(); suit <= Suit.HEARTS.getValue(); suit++) {
                if (suit == Suit.HEARTS.getValue() || suit == Suit.DIAMONDS.getValue()) {
                    this.suitColors[IndexUtils.toZeroBased(suit)] = ColorDescriptor.fromSolidInt(Color.RED);
                } else {
                    this.suitColors[IndexUtils.toZeroBased(suit)] = ColorDescriptor.fromSolidInt(Color.BLACK);
                }
            }

            // LEFT, both quarter codes and LAST_EL_LEFT give RIGHT alignment, RIGHT gives LEFT and
            // CENTER gives CENTER. Example: horizontalLocation RIGHT makes isLeftAligned true.
            switch (horizontalLocation) {
                case LEFT:
                case LEFT_QUARTER:
                case RIGHT_QUARTER:
                case LAST_EL_LEFT:
                    relativePosition.setHorizontalPosition(RelativePosition.HorizontalPosition.RIGHT);
                    break;
                case RIGHT:
                    relativePosition.setHorizontalPosition(RelativePosition.HorizontalPosition.LEFT);
                    break;
                case CENTER:
                    relativePosition.setHorizontalPosition(RelativePosition.HorizontalPosition.CENTER);
                    break;
                default:
                    break;
            }
            // Top, under-top, quarter and below-codes give DOWN; TOP_VISIBLE_IN_STACK,
            // ABOVE_BOTTOM and BOTTOM give UP; CENTER gives CENTER.
            switch (verticalLocation) {
                case CENTER_BELOW_VISIBLE_STACK:
                case CENTER_BELOW_LAST_EL:
                case TOP:
                case TOP_QUARTER:
                case BOTTOM_QUARTER:
                case UNDER_TOP:
                    relativePosition.setVerticalPosition(RelativePosition.VerticalPosition.DOWN);
                    break;
                case TOP_VISIBLE_IN_STACK:
                case ABOVE_BOTTOM:
                case BOTTOM:
                    relativePosition.setVerticalPosition(RelativePosition.VerticalPosition.UP);
                    break;
                case CENTER:
                    relativePosition.setVerticalPosition(RelativePosition.VerticalPosition.CENTER);
                    break;
                default:
                    break;
            }
        }

        public static int getType(CardElement element) {
            return element.type;
        }

        public static int getVerticalLocation(CardElement element) {
            return element.verticalLocation;
        }

        public static int getHorizontalLocation(CardElement element) {
            return element.horizontalLocation;
        }

        public static int getSizePortraitC100(CardElement element) {
            return element.sizePortraitC100;
        }

        public static int getSizeLandscapeC100(CardElement element) {
            return element.sizeLandscapeC100;
        }

        public static int getXMarginW100(CardElement element) {
            return element.xMarginW100;
        }

        public static int getYMarginH100(CardElement element) {
            return element.yMarginH100;
        }

        public static int[] getSuitTypes(CardElement element) {
            return element.suitTypes;
        }

        public static int[] setSuitTypes(CardElement element, int[] suitTypes) {
            element.suitTypes = suitTypes;
            return suitTypes;
        }

        public static int[] getSuitTypeColorOptions(CardElement element) {
            return element.suitTypeColorOptions;
        }

        public static int[] setSuitTypeColorOptions(CardElement element, int[] suitTypeColorOptions) {
            element.suitTypeColorOptions = suitTypeColorOptions;
            return suitTypeColorOptions;
        }

        public static ColorDescriptor[] getSuitColors(CardElement element) {
            return element.suitColors;
        }

        public static ColorDescriptor[] setSuitColors(CardElement element, ColorDescriptor[] suitColors) {
            element.suitColors = suitColors;
            return suitColors;
        }

        public static int getXPosition(CardElement element) {
            return element.xPosition;
        }

        public static int getYPosition(CardElement element) {
            return element.yPosition;
        }

        public static int getWidth(CardElement element) {
            return element.width;
        }

        public static int getHeight(CardElement element) {
            return element.height;
        }

        public static RelativePosition getRelativePosition(CardElement element) {
            return element.relativePosition;
        }

        /**
         * Reads the slot chosen by Suit.getIndex(), whereas the constructor and
         * setRedAndBlackSuitColors write slots chosen by IndexUtils.toZeroBased of the suit value.
         */
        public ColorDescriptor getHeartColor() {
            return suitColors[Suit.HEARTS.getIndex()];
        }

        public Paint getSpadesPaint() {
            return this.spadesPaint;
        }

        public int getHeightValue() {
            return this.height;
        }

        /**
         * Picks the size field for the current orientation and returns index 0 of decodeSize: the
         * high 7-bit field when the size is packed, or the plain value otherwise.
         */
        public int getPortraitWidth() {
            return DisplayConfig.isPortrait()
                    ? decodeSize(selectSize(this.sizePortraitC100))[0]
                    : decodeSize(selectSize(this.sizeLandscapeC100))[0];
        }

        public int getHorizontalLocationValue() {
            return this.horizontalLocation;
        }

        public ColorDescriptor getSpadeColor() {
            return suitColors[Suit.SPADES.getIndex()];
        }

        public Paint getHeartsPaint() {
            return this.heartsPaint;
        }

        public ColorDescriptor getColorOf(Suit suit) {
            return suitColors[suit.getIndex()];
        }

        public int getSuitType(int suit) {
            return suitTypes[IndexUtils.toZeroBased(suit)];
        }

        public int getSuitTypeColorOption(int suit) {
            return suitTypeColorOptions[IndexUtils.toZeroBased(suit)];
        }

        public float getTextSize() {
            return this.textSize;
        }

        public int getTypeValue() {
            return this.type;
        }

        public int getVerticalLocationValue() {
            return this.verticalLocation;
        }

        public int getWidthValue() {
            return this.width;
        }

        /**
         * Same as getPortraitWidth but index 1: the low 7-bit field when packed, or the plain
         * value otherwise.
         */
        public int getPortraitHeight() {
            return DisplayConfig.isPortrait()
                    ? decodeSize(selectSize(this.sizePortraitC100))[1]
                    : decodeSize(selectSize(this.sizeLandscapeC100))[1];
        }

        /**
         * Decodes the margin for the current orientation and takes that percent of card width with
         * integer division. Example: card width 200 and margin 5 give 10 pixels.
         */
        public int getXMarginPixels() {
            int marginPercent = decodeMargins(xMarginW100);
            return (CardLayout.getCardWidth() * marginPercent) / 100;
        }

        public int getXPositionValue() {
            return this.xPosition;
        }

        /**
         * Same as the X margin but against card height. Example: card height 300 and margin 7 give
         * 21 pixels.
         */
        public int getYMarginPixels() {
            int marginPercent = decodeMargins(yMarginH100);
            return (CardLayout.getCardHeight() * marginPercent) / 100;
        }

        public int getYPositionValue() {
            return this.yPosition;
        }

        public boolean isNumberElement() {
            return this.type == NUMBER;
        }

        public boolean isSuitElement() {
            return this.type == SUIT;
        }

        /**
         * True only when the constructor mapped verticalLocation to UP, such as BOTTOM or
         * ABOVE_BOTTOM.
         */
        public boolean isUpAligned() {
            return relativePosition.getVerticalPosition() == RelativePosition.VerticalPosition.UP;
        }

        public boolean isLeftAligned() {
            return relativePosition.getHorizontalPosition() == RelativePosition.HorizontalPosition.LEFT;
        }

        public void setClubColor(ColorDescriptor color) {
            suitColors[Suit.CLUBS.getIndex()] = color;
        }

        public void setClubsPaint(Paint paint) {
            this.clubsPaint = paint;
        }

        /**
         * Writes redColor into the heart and diamond slots and blackColor into the other slots in
         * the suit value range.
         */
        public void setRedAndBlackSuitColors(ColorDescriptor redColor, ColorDescriptor blackColor) {
            for (int suit = Suit.SPADES.getValue(); suit <= Suit.HEARTS.getValue(); suit++) {
                if (suit == Suit.HEARTS.getValue() || suit == Suit.DIAMONDS.getValue()) {
                    suitColors[IndexUtils.toZeroBased(suit)] = redColor;
                } else {
                    suitColors[IndexUtils.toZeroBased(suit)] = blackColor;
                }
            }
        }

        /**
         * Suits outside the four named cases change nothing.
         */
        public void setSuitColor(ColorDescriptor color, Suit suit) {
            switch (suit) {
                case CLUBS:
                    this.setClubColor(color);
                    break;
                case SPADES:
                    this.setSpadeColor(color);
                    break;
                case HEARTS:
                    this.setHeartColor(color);
                    break;
                case DIAMONDS:
                    this.setDiamondColor(color);
                    break;
                default:
            }
        }

        public void setDiamondColor(ColorDescriptor color) {
            suitColors[Suit.DIAMONDS.getIndex()] = color;
        }

        public void setDiamondsPaint(Paint paint) {
            this.diamondsPaint = paint;
        }

        public void setHeartColor(ColorDescriptor color) {
            suitColors[Suit.HEARTS.getIndex()] = color;
        }

        public void setSpadesPaint(Paint paint) {
            this.spadesPaint = paint;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setSpadeColor(ColorDescriptor color) {
            suitColors[Suit.SPADES.getIndex()] = color;
        }

        public void setHeartsPaint(Paint paint) {
            this.heartsPaint = paint;
        }

        public void setAllSuitTypes(int type) {
            // Set all suits to the same type
            for (int suit = Suit.SPADES.getValue(); suit <= Suit.HEARTS.getValue(); suit++) {
                suitTypes[IndexUtils.toZeroBased(suit)] = type;
            }
        }

        public void setSuitType(int suit, int type) {
            suitTypes[IndexUtils.toZeroBased(suit)] = type;
        }

        public void setAllSuitTypeColorOptions(int option) {
            // Set all suits to the same option
            for (int suit = Suit.SPADES.getValue(); suit <= Suit.HEARTS.getValue(); suit++) {
                suitTypeColorOptions[IndexUtils.toZeroBased(suit)] = option;
            }
        }

        public void setSuitTypeColorOption(int suit, int option) {
            suitTypeColorOptions[IndexUtils.toZeroBased(suit)] = option;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setXPosition(int x) {
            this.xPosition = x;
        }

        public void setYPosition(int y) {
            this.yPosition = y;
        }

        /**
         * True when the orientation's size decodes to a zero at index 1; an unpacked size of 0
         * also counts as zero.
         */
        public boolean isZeroHeight() {
            return DisplayConfig.isPortrait()
                    ? decodeSize(this.sizePortraitC100)[1] == 0
                    : decodeSize(this.sizeLandscapeC100)[1] == 0;
        }

        public boolean isZeroWidth() {
            return DisplayConfig.isPortrait()
                    ? decodeSize(this.sizePortraitC100)[0] == 0
                    : decodeSize(this.sizeLandscapeC100)[0] == 0;
        }

        /**
         * Returns its argument unchanged; the size getters call it before decodeSize, while
         * isZeroHeight and isZeroWidth decode the raw field directly.
         */
        public final int selectSize(int size) {
            return size;
        }

        public ColorDescriptor getClubColor() {
            return suitColors[Suit.CLUBS.getIndex()];
        }

        public Paint getClubsPaintValue() {
            return this.clubsPaint;
        }

        /**
         * Returns null only if the suit is none of the four named constants.
         */
        public ColorDescriptor getColorForSuit(Suit suit) {
            switch (suit) {
                case CLUBS:
                    return this.getClubColor();
                case SPADES:
                    return this.getSpadeColor();
                case HEARTS:
                    return this.getHeartColor();
                case DIAMONDS:
                    return this.getDiamondColor();
            }

            return null;
        }

        public ColorDescriptor getDiamondColor() {
            return suitColors[Suit.DIAMONDS.getIndex()];
        }

        public Paint getDiamondsPaintValue() {
            return this.diamondsPaint;
        }

        /**
         * Copies the source element: the int arrays get fresh copies, null arrays stay null, and
         * Paints are duplicated so changing one copy's paint leaves the other unchanged.
         */
        public CardElement(CardElement cardElement) {
            this.type = cardElement.type;
            if (cardElement.suitTypes != null) {
                this.suitTypes = Arrays.copyOf(cardElement.suitTypes, cardElement.suitTypes.length);
            } else {
                this.suitTypes = null;
            }

            if (cardElement.suitTypeColorOptions != null) {
                this.suitTypeColorOptions = Arrays.copyOf(cardElement.suitTypeColorOptions, cardElement.suitTypeColorOptions.length);
            } else {
                this.suitTypeColorOptions = null;
            }

            this.horizontalLocation = cardElement.horizontalLocation;
            this.verticalLocation = cardElement.verticalLocation;
            this.xPosition = cardElement.xPosition;
            this.yPosition = cardElement.yPosition;
            this.width = cardElement.width;
            this.height = cardElement.height;
            this.sizeLandscapeC100 = cardElement.sizeLandscapeC100;
            this.sizePortraitC100 = cardElement.sizePortraitC100;
            this.xMarginW100 = cardElement.xMarginW100;
            this.yMarginH100 = cardElement.yMarginH100;
            this.suitColors = new ColorDescriptor[Suit.values().length];
            if (cardElement.suitColors != null) {
                // Arrays.copyOf gives a new array, but both elements still point at the same
                // ColorDescriptor objects.
                this.suitColors = Arrays.copyOf(cardElement.suitColors, cardElement.suitColors.length);
            } else {
                this.suitColors = null;
            }

            // A fresh RelativePosition built from the source's, so alignment changes on the copy
            // stay local.
            this.relativePosition = new RelativePosition(cardElement.relativePosition);
            this.spadesPaint = cardElement.spadesPaint != null ? new Paint(cardElement.spadesPaint) : null;
            this.heartsPaint = cardElement.heartsPaint != null ? new Paint(cardElement.heartsPaint) : null;
            this.diamondsPaint = cardElement.diamondsPaint != null ? new Paint(cardElement.diamondsPaint) : null;
            this.clubsPaint = cardElement.clubsPaint != null ? new Paint(cardElement.clubsPaint) : null;
            this.textSize = cardElement.textSize;
        }
    }
}
