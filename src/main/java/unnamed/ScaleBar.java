/*
 * ScaleBar arranges a fixed set of 28 Element widgets inside its layout area, chaining them by
 * anchors and offsets, and draws four special element types itself: a distance scale, a circle
 * label and two image slots. The constructor creates the slots and widgets, then layout picks a
 * compact or wide arrangement from the area's proportions, and applyStyles sizes fonts from the
 * static largeText flag and the compact field. updateScale has to run against a viewport with a
 * projection before drawScale has a useful tick width and label, since both start at zero. The
 * drawing and width methods share cached font measures and the scale state.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScaleBar extends ElementList {

	/** the widgets of this layout */
	public Element[] widgets = new Element[28];

	/**
	 * Static, so one setCompact call changes the text size for every ScaleBar.
	 */
	public static boolean largeText = false;
	
	/**
	 * Pixel length of the scale bar, written by updateScale and read by drawScale and
	 * getSpecialElementWidth.
	 */
	private int tickWidth = 0;
	// the scale length in meters
	private float scaleMeters;

	// cached font sizes and text size
	private int digitWidth = 0;
	private int textHeight = 0;
	private int iconSize = 0;
	/**
	 * Only its length is compared in textWidth, as the key for the cached measures.
	 */
	private String lastText = "";

	private boolean compact = true;

	/**
	 * Indexed by slot 0 or 1; filled by setImage and read by drawImageSlot.
	 */
	ImageSlot[] imageSlots = new ImageSlot[2];

	public ScaleBar(LayoutArea loc) {
		super(loc.getMinX(), loc.getMinY(), loc.getMaxX(), loc.getMaxY(), Theme.values[2]);
		imageSlots[0] = new ImageSlot(this);
		imageSlots[1] = new ImageSlot(this);

		// Every widget must exist before layout, which reads them by index and anchors them to
		// each other.
		for (int i = 0; i < 28; ++i) {
			widgets[i] = new Element(this);
		}
		
		layout(fitsWidth());
		
		refreshAll();
	}
	
	public boolean fitsWidth() {
		// Integer arithmetic; an area 240 wide and 320 tall gives 240 < 480, so the compact
		// layout; 400 by 240 gives 400 < 360, false, so the wide one.
		return ((maxX - minX) < (((maxY - minY) * 3) / 2));
	}

	private void layout(boolean compact) {
		// Stored first because applyStyles, called at the end, reads it.
		this.compact = compact;
		Element widget = widgets[0];
		setupWidget(widget, 8585236);
		widget.setColor(Theme.values[5]);
		widget.setFontStyle(Theme.values[6]);
		widget.setTag(50);
	
		widget = widgets[1];
		setupWidget(widget, 8389633);
		widget.setOffsetX(10);
		widget.setOffsetY(8);
		widget.setAnchor(widgets[0]);
		widget.setSpecialType((byte) 1);
		widget.setTag(14);

		// Images sit 5 pixels from the scale in areas at least 320 tall, else 30.
		int imageOffset = (maxY - minY) >= 320 ? 5 : 30;
		widget = widgets[25];
		setupWidget(widget, 4195329);
		widget.setAnchor(widgets[1]);
		widget.setOffsetX(imageOffset);
		widget.setOffsetY(3);
		widget.setSpecialType((byte) 3); // shows image 0

		widget = widgets[26];
		setupWidget(widget, (compact ? 1 : (1 << 13)) | 1024 | 4194304);
		widget.setOffsetY(3);
		// Compact places the second image after the first; otherwise it anchors to the scale and
		// side-anchors to the first image.
		if (compact) {
			widget.setAnchor(widgets[25]);
			widget.setOffsetX(imageOffset);
		} else {
			widget.setAnchor(widgets[1]);
			widget.setSideAnchor(widgets[25]);
			widget.setOffsetX(3);
		}
		widget.setSpecialType((byte) 4); // shows image 1

		widget = widgets[2];
		setupWidget(widget, 10552324);
		widget.setAnchor(widgets[0]);
		widget.setFontStyle(Theme.values[32]);
		widget.setColor(Theme.values[31]);
		widget.setTag(4069910);

		widget = widgets[3];
		setupWidget(widget, 10552322);
		widget.setFontStyle(Theme.values[8]);
		widget.setColor(Theme.values[7]);
		widget.setOffsetX(-1);
		widget.setAnchor(widgets[0]);
		widget.setTag(3816192);

		widget = widgets[4];
		setupWidget(widget, 4264960);
		widget.setFontStyle(Theme.values[88]);
		widget.setColor(Theme.values[87]);
		widget.setOffsetX(-8);
		widget.setSideAnchor(widgets[3]);
		widget.setAnchor(widgets[0]);

		widget = widgets[5];
		setupWidget(widget, 10552322);
		widget.setColor(Theme.values[18]);
		widget.setOffsetX(-1);
		widget.setAnchor(widgets[3]);
		widget.setTag(1900544);

		widget = widgets[6];
		setupWidget(widget, 8389634);
		widget.setOffsetX(-1);
		widget.setAnchor(widgets[5]);

		widget = widgets[7];
		setupWidget(widget, 10486786);
		widget.setOffsetX(-1);
		widget.setAnchor(widgets[6]);

		widget = widgets[8];
		setupWidget(widget, 10698820);
		widget.setFontStyle(Theme.values[10]);
		widget.setColor(Theme.values[9]);
		widget.setTag(50);

		widget = widgets[9];
		setupWidget(widget, 42140164);
		widget.setAnchor(widgets[8]);

		widget = widgets[10];
		setupWidget(widget, 42140164);
		widget.setAnchor(widgets[9]);

		widget = widgets[11];
		setupWidget(widget, 10551809);
		widget.setColor(Theme.values[43]);
		widget.setFontStyle(Theme.values[44]);
		widget.setAnchor(widgets[10]);
		widget.setTag(3164426);

		widget = widgets[12];
		setupWidget(widget, 8454657);
		widget.setColor(Theme.values[3]);
		widget.setFontStyle(Theme.values[4]);
		widget.setAnchor(widgets[11]);

		widget = widgets[13];
		setupWidget(widget, 10551810);
		widget.setColor(Theme.values[68]);
		widget.setFontStyle(Theme.values[69]);
		widget.setOffsetX(1);
		widget.setAnchor(widgets[10]);
		widget.setTag(1515288);

		widget = widgets[14];
		setupWidget(widget, 8458752);
		widget.setColor(Theme.values[45]);
		widget.setFontStyle(Theme.values[46]);
		widget.setAnchor(widgets[10]);
		widget.setSideAnchor(widgets[13]);
		widget.setOffsetX(-2);

		widget = widgets[15];
		setupWidget(widget, 4194818);
		widget.setFontStyle(Theme.values[47]);
		widget.setAnchor(widgets[13]);

		widget = widgets[27];
		setupWidget(widget, 4194818);
		widget.setFontStyle(Theme.values[47]);
		widget.setAnchor(widgets[15]);
		widget.setTag(75);

		widget = widgets[16];
		setupWidget(widget, 319586570);
		widget.setFontStyle(Theme.values[30]);
		widget.setColor(Theme.values[29]);
		widget.setTag(21);

		widget = widgets[17];
		setupWidget(widget, 319586826);
		widget.setAnchor(widgets[16]);
		widget.setOffsetY(-2);
		widget.setFontStyle(Theme.values[30]);
		widget.setColor(Theme.values[29]);
		widget.setTag(20);

		widget = widgets[18];
		setupWidget(widget, 319586569);
		widget.setFontStyle(Theme.values[30]);
		widget.setColor(Theme.values[29]);
		widget.setTag(852022);

		widget = widgets[19];
		setupWidget(widget, 319586825);
		widget.setAnchor(widgets[18]);
		widget.setOffsetY(-2);
		widget.setFontStyle(Theme.values[30]);
		widget.setColor(Theme.values[29]);
		widget.setTag(15390);

		widget = widgets[20];
		setupWidget(widget, (compact ? 1 : (1 << 13)) | 8 |
			(1 << 10) | (1 << 24) | (1 << 25) | (1 << 15) |
			(1 << 28) | (1 << 18) | (1 << 19));
		// In the wide layout widgets 20 and 21 swap anchors between 18 and 19 and gain a side
		// anchor on 19.
		if (compact) {
			widget.setAnchor(widgets[18]);
		} else {
			widget.setAnchor(widgets[19]);
			widget.setSideAnchor(widgets[19]);
			widget.setOffsetX(2);
		}
		widget.setOffsetY(2);
		widget.setFontStyle(Theme.values[30]);
		widget.setColor(Theme.values[29]);
		widget.setTag(1835015);
		
		widget = widgets[21];
		setupWidget(widget, (compact ? 1 : (1 << 13)) | 8 | (1 << 9) | (1 << 24) | (1 << 25) | (1 << 15) |
			(1 << 28) | (1 << 18) | (1 << 19));
		if (compact) {
			widget.setAnchor(widgets[19]);
		} else {
			widget.setAnchor(widgets[18]);
			widget.setSideAnchor(widgets[19]);
			widget.setOffsetX(2);
		}
		widget.setOffsetY(-2);
		widget.setFontStyle(Theme.values[30]);
		widget.setColor(Theme.values[29]);
		widget.setTag(395563);

		widget = widgets[22];
		setupWidget(widget, 16777729);
		widget.setSpecialType((byte) 2); // circle label
		widget.setOffsetY(-5);
		widget.setAnchor(widgets[12]);

		widget = widgets[23];
		setupWidget(widget, 16778241);
		widget.setOffsetY(5);
		widget.setAnchor(widgets[1]);

		widget = widgets[24];
		setupWidget(widget, 10555904);
		widget.setColor(Theme.values[68]);
		widget.setFontStyle(Theme.values[69]);
		widget.setAnchor(widgets[10]);
		widget.setSideAnchor(widgets[14]);
		widget.setOffsetX(-2);
		widget.setTag(4653123);
		// Must follow the widget setup, as it adds flags and font sizes to the widgets configured
		// above.
		applyStyles();
	}
	
	/**
	 * Sets the static largeText flag, not the compact field, and reapplies styles without redoing
	 * the layout.
	 */
	public void setCompact(boolean large) {
		
		largeText = large;
		applyStyles();
	}

	private void applyStyles() {
		float scale;
		int scaledFontFlags, fontFlags;
		int fontSize;
		if (largeText) {
			scale = 1.5f;
			fontFlags = 16777216;
			scaledFontFlags = fontFlags | (1 << 25);
			fontSize = 125;
		} else {
			scale = 1.0f;
			fontFlags = 8388608;
			scaledFontFlags = fontFlags;
			fontSize = 100;
		}
		// Number fields get 12 in the wide layout or 8 in the compact one, times 1.5 for large
		// text, giving 12, 8, 18 or 12 after truncation.
		int size = (int) (12f * scale);
		if (compact)
			size = (int) (8f * scale);
		
		int[] numberFields = new int[]{ 17, 16, 18, 19, 20, 21};
		for (int i = 0; i < numberFields.length; ++i) {
			Element w = widgets[numberFields[i]];
			w.setMinSize(size);
			w.setFontSize(size);
			w.addFlags(scaledFontFlags);
		}
		int[] normalScaledLabels = new int[] { 2, 3, 5 };
		for (int i = 0; i < normalScaledLabels.length; ++i) {
			Element w = widgets[normalScaledLabels[i]];
			w.addFlags(scaledFontFlags);
			w.setFontSize(fontSize);
		}
		int[] normalLabels = new int[] { 13, 24, 11, 8 };
		for (int i = 0; i < normalLabels.length; ++i) {
			Element w = widgets[normalLabels[i]];
			w.addFlags(fontFlags);
			w.setFontSize(fontSize);
		}
		widgets[1].addFlags(scaledFontFlags);
	}
	
	protected void drawSpecialElement(Graphics g, byte type, String text, int x, int y) {
		// Types come from setSpecialType in layout; any other type draws nothing.
		switch (type) {
		case 1:
			drawScale(g, x, y);
			break;
		case 2:
			drawCircleLabel(g, text, x, y);
			break;
		case 3:
			drawImageSlot(g, 0, x, y);
			break;
		case 4:
			drawImageSlot(g, 1, x, y);
			break;
		}
	}

	protected int getSpecialElementWidth(byte type, String text, Font font) {
		switch (type) {
		case 1:
			return tickWidth + 1;
		case 2:
			return textWidth(font, text);
		case 3:
		case 4:
			// Image slots are square, so width equals height.
			return getSpecialElementHeight(type, 0);
		}
		return 0;
	}

	protected int getSpecialElementHeight(byte type, int width) {
		switch (type) {
		case 1:
			return 4 + width;
		case 2:
			return iconSize;
		case 3:
		case 4:
			// For an area 320 tall in the compact layout, 320 * 12 / 100 = 38; with a font height
			// of 15 the three-line minimum 45 wins because the area is at least 160 tall.
			int size = ((maxY - minY) * (compact ? 12 : 22)) / 100;
			// images are at least three text lines high
			if ((size < (widgets[25].getFontHeight() * 3)) && ((maxY - minY) >= 160)) {
				size = widgets[25].getFontHeight() * 3;
			}
			return size;
		}
		return 0;
	}

	public void drawScale(Graphics g, int x, int y) {
		g.setColor(Theme.values[28]);
		g.setStrokeStyle(Graphics.SOLID);
		g.drawLine(x, y + 2, x + tickWidth, y + 2);
		g.drawLine(x, y + 3, x + tickWidth, y + 3);
		g.drawLine(x, y, x, y + 5);
		g.drawLine(x + tickWidth, y, x + tickWidth, y + 5);
		String label = null;
		// flag 60 selects metric units
		if (!Settings.isFlagSet((short) 60)) {
			// updateScale gives at most 2500 yd or at least 2.5 mi
			if (scaleMeters > 2 * 1609.344) {
				label = tenthsLabel((int) ((scaleMeters / 160.9344f) + 0.5), "mi");
			} else {
				label = Integer.toString((int) ((scaleMeters / 0.9144) + 0.5f))
						+ "yd";
			}
		} else {
			// Metric uses tenths of a kilometre above 1000 m, e.g. 2500 m gives 25 and "2.5km";
			// otherwise whole metres such as "500m".
			if (scaleMeters > 1000) {
				label = tenthsLabel((int) (scaleMeters / 100f), "km");
			} else {
				label = Integer.toString((int) scaleMeters) + "m";
			}
		}
		g.drawString(label, x + tickWidth / 2, y + 4, Graphics.TOP
				| Graphics.HCENTER);
	}

	/** The tenths as a number of units, with a decimal only where it is not zero. */
	private static String tenthsLabel(int tenths, String unit) {
		// 25 gives "2" + ".5" + unit; 50 gives "5" + unit with no decimal.
		return Integer.toString(tenths / 10)
				+ (tenths % 10 == 0 ? "" : "." + tenths % 10) + unit;
	}

	/**
	 * Measures the ground distance across one seventh of the view width on row 10, rounds it up to
	 * 2.5, 5 or 10 times a power of ten in the chosen unit, then scales the pixel width to match.
	 */
	public void updateScale(Viewport view) {
		if (view.getProjection() == null)
			return;
		try {
			GeoPoint coord1 = new GeoPoint();
			GeoPoint coord2 = new GeoPoint();
			int x = (view.width) / 7;
			int y = 10;
			view.getProjection().toGeoPoint(10, y, coord1);
			view.getProjection().toGeoPoint(10 + x, y, coord2);
			float distPixels = GeoMath.distance(coord1.x, coord1.y, coord2.x, coord2.y);
			float t;
			if (!Settings.isFlagSet((short) 60)) {
				// Spans longer than a mile are rounded in miles, shorter ones in yards; metric
				// uses one metre.
				if (distPixels > 1609.344) {
					t = 1609.344f;
				} else {
					t = 0.9144f;
				}
			} else {
				t = 1;
			}
			// round the scale to 2.5, 5 or 10 times a power of ten
			int exp = (int) (MathUtil.log(distPixels / t) / MathUtil.log(10));
			if ((distPixels / t) < (2.5 * MathUtil.pow(10, exp))) {
				scaleMeters = t * (2.5f * MathUtil.pow(10, exp));
			} else if ((distPixels / t) < (5f * MathUtil.pow(10, exp))) {
				scaleMeters = t * (5 * MathUtil.pow(10, exp));
			} else {
				scaleMeters = t *(10 * MathUtil.pow(10, exp));
			}
			// With x = 100 from a 700-pixel view, the example gives 100 * 5000 / 3700 = 135
			// pixels.
			tickWidth = (int) ((x * scaleMeters) / distPixels);
		} catch (Exception ex) {
			// On failure the previous tickWidth and scaleMeters stay in use.
			ex.printStackTrace();
		}
	}

	/**
	 * Computes the width of the circle label for the given text. The font
	 * measures are only updated when the length of the text changes.
	 */
	private int textWidth(Font font, String text) {
		// Text of the same length but different characters reuses the old width.
		if (text.length() != lastText.length()) {
			iconSize = font.stringWidth(text);
			digitWidth = font.charWidth('0');
			textHeight = font.getHeight();
			// Four digit widths of padding; this width is also the circle's diameter and the label
			// height.
			iconSize += (digitWidth * 4);
			lastText = text;
		}
		return iconSize;
	}

	private void drawCircleLabel(Graphics g, String text, int x, int y) {
		g.setColor(Theme.values[33]);
		// An outer disc and an inner disc inset by one digit width on each side form a ring around
		// the text.
		g.fillArc(x, y, iconSize, iconSize, 0, 360);
		g.setColor(Theme.values[34]);
		g.fillArc(x + digitWidth, y + digitWidth, iconSize - (digitWidth * 2),
				iconSize - (digitWidth * 2), 0, 360);
		g.setColor(Theme.values[35]);
		g.drawString(text, x + (iconSize / 2), y + (iconSize / 2)
				- (textHeight / 2), Graphics.TOP | Graphics.HCENTER);
	}

	public void setImage(int slot, Image img, int number, int distance) {
		imageSlots[slot].image = img;
		imageSlots[slot].number = number;
		imageSlots[slot].distance = distance;
		// Setting text on widget 25 or 26 gives it content so it is laid out and drawn; slot must
		// be 0 or 1.
		widgets[25 + slot].setText(" ");
	}
	
	private boolean isWide() {
		// Same 160 threshold that getSpecialElementHeight uses for its three-line minimum.
		return (maxY - minY) >= 160;
	}
	
	private void drawImageSlot(Graphics g, int slot, int x, int y) {
		ImageSlot slotData = imageSlots[slot];
		if (slotData.image != null) {
			int imageSize = this.getSpecialElementHeight((byte) 3, 0);
			Element widget = widgets[25];
			if (isWide()) {
				// In tall areas one text line is taken from the image size to leave room for the
				// distance row below it.
				imageSize -= widget.getFontHeight();
			}
			g.drawImage(ImageCache.get(slotData.image, imageSize, imageSize), x, y, Graphics.TOP
				| Graphics.LEFT);
			if (slotData.number != 0) {
				String text = "" + slotData.number;
				Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
					Font.SIZE_LARGE);
				g.setFont(font);
				int textHeight = font.getHeight();
				g.setColor(16777215);
				g.drawString(text, x + (imageSize / 2), y + (imageSize / 2)
					- (textHeight / 2), Graphics.TOP | Graphics.HCENTER);
			}
			// The distance row is drawn only in tall areas, always for slot 1 and for slot 0 only
			// when its distance exceeds 1; the background is as wide as the larger of text and
			// image, and narrower text is centred under the image.
			if (((slot == 1)||(slotData.distance > 1))&&isWide()) {
				g.setColor(Theme.values[1]);
				String distanceText = Formatter.formatDistance(slotData.distance);
				int distanceWidth = widget.getFont().stringWidth(distanceText);
				g.drawImage(ImageCache.createSolidImage(-1056964609, distanceWidth > imageSize ? distanceWidth : imageSize, widget.getFontHeight()),
					x, y + imageSize, Graphics.TOP | Graphics.LEFT);
				g.setFont(widget.getFont());
				g.drawString(distanceText, distanceWidth > imageSize ? x : x + ((imageSize - distanceWidth) / 2),
					y + imageSize, Graphics.TOP | Graphics.LEFT);
			}
		}

	}
}
