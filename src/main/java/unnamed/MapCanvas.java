/*
 * MapCanvas turns stored squared pixel distances into distances and keeps many public, mostly
 * volatile fields for other code to read and write. Each measure method reads one float slot
 * (heading, maxDistance or minDistance) and treats 3.402823E38F as "unset", returning
 * Integer.MAX_VALUE. When inverted is set, it instead measures from referencePoint to the point
 * GeoMath.closestPoint finds for one pair of stored coordinates. Otherwise it hands the slot to
 * distanceInPixels, which uses the projection and the inherited scale.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapCanvas extends Viewport
{
	/**
	 * The instance initializers below run before this body, so the arrays, points and cache
	 * already exist when the viewport and projection are assigned.
	 */
	public MapCanvas(Projection a_projection, Viewport a_viewport) { viewport = a_viewport; projection = a_projection; state = 0; }


	/**
	 * The argument is a squared pixel length, so its square root gives the pixel count.
	 */
	public int distanceInPixels(float a_distance)
	{                                                                       // Convert a squared pixel distance
		// 3.402823E38F is the "unset" marker shared with the measure methods, and it yields
		// Integer.MAX_VALUE.
		if (a_distance != 3.402823E38F)                                     // If a distance is set
		if (getProjection().isGeographic())                                 // If the projection is geographic
		{ final GeoPoint start = new GeoPoint();                            // Temporary geographic start point
		  final GeoPoint end = new GeoPoint();                              // Temporary geographic end point
		  // Projects screen (0,0) and a point the pixel length along x, then lets GeoMath measure
		  // between the two geographic points.
		  getProjection().toGeoPoint(0, 0, start);                          // Project screen origin
		  getProjection().toGeoPoint((int)(Math.sqrt(a_distance)), 0, end); // Project point at the distance
		  return GeoMath.distance(start.x, start.y, end.x, end.y);          // Determine on geographic grid
		}
		else                                                                // Otherwise
			return (int)(Math.sqrt(a_distance) / scale);                    // Determine linearly
		else                                                                // Otherwise
			return Integer.MAX_VALUE;                                       // No distance set
	}

	/**
	 * Here heading holds a squared distance, not an angle; inverted mode uses points A and B and
	 * needs referencePoint to be set first.
	 */
	public int measureFirst() { if   (heading == 3.402823E38F) return Integer.MAX_VALUE; if (inverted) { GeoPoint closest = GeoMath.closestPoint(new GeoPoint(pointAx, pointAy, true), new GeoPoint(pointBx, pointBy, true), referencePoint); return GeoMath.distance(closest.x, closest.y, referencePoint.x, referencePoint.y); } else return distanceInPixels(heading); }
	/**
	 * Same as measureFirst, but reads maxDistance and, when inverted, points C and D.
	 */
	public int measureSecond(){ if   (maxDistance == 3.402823E38F)  return Integer.MAX_VALUE; if (inverted) { GeoPoint closest = GeoMath.closestPoint(new GeoPoint(pointCx, pointCy, true), new GeoPoint(pointDx, pointDy, true), referencePoint); return GeoMath.distance(closest.x, closest.y, referencePoint.x, referencePoint.y); } else return distanceInPixels(maxDistance); }
	/**
	 * Same as measureFirst, but reads minDistance and, when inverted, points E and F.
	 */
	public int measureThird() { if   (minDistance == 3.402823E38F)  return Integer.MAX_VALUE; if (inverted) { GeoPoint closest = GeoMath.closestPoint(new GeoPoint(pointEx, pointEy, true), new GeoPoint(pointFx, pointFy, true), referencePoint); return GeoMath.distance(closest.x, closest.y, referencePoint.x, referencePoint.y); } else return distanceInPixels(minDistance); }

	public String toString() { return new StringBuffer().append("PC c:").append(count).append(" s:").append(size).append(" w:").append(width).append(" h:").append(height).toString(); }

    public volatile byte state;
    public byte kind;
    public Point2 position;
    public Point2 offset;
    public Point2 origin;
    public Point2 lastPosition;
    public Viewport viewport;
    public byte mode;
    public boolean busy;
    public volatile Buffer cache;
    public volatile int tickCount;
    public volatile Transform transform;
    public volatile float startAngle;
    public volatile float endAngle;
    public volatile float centerX;
    public volatile float centerY;
    public volatile short frameWidth;
    public volatile int cellX;
    public volatile int cellY;
    public volatile Contour leftAnchor;
    public volatile Contour rightAnchor;
    public volatile int cellCount;
    public volatile Contour topAnchor;
    public volatile int cellSize;
    public volatile short lineWidth;
    public volatile short lineHeight;
    public volatile byte colorIndex;
    public volatile byte opacity;
    public volatile byte alphaLevel;
    public volatile byte priority;
    public volatile float zoomLevel;
    public volatile short gridSize;
    public volatile boolean dirty;

    public volatile byte[] rawBytes;
    public volatile short[] shortBuffer;

    public volatile int frameIndex;
    public volatile boolean[] selectionFlags;

    /**
     * These three slots and heading hold squared pixel lengths, or the 3.402823E38F marker, for
     * the measure methods.
     */
    public float minDistance;
    public float maxDistance;
    public float speed;
    public float heading;
    public int pixelX;
    public int pixelY;
    public Point2 extent;

    public int          pointIndex;
    /**
     * Starts as null and is only read in inverted mode, where it is the place that every measure
     * method measures from.
     */
    public GeoPoint     referencePoint;
    public                   boolean inverted;
    public float pointAy;
    public float pointAx;

    public float pointBy;
    public float pointBx;

    public float pointCy;
    public float pointCx;

    public float pointDy;
    public float pointDx;

    public float pointEy;
    public float pointEx;

    public float pointFy;
    public float pointFx;

     { rawBytes = new byte[8]; selectionFlags = new boolean[8]; shortBuffer = new short[8]; origin = new Point2(0, 0); position = new Point2(0, 0); offset = new Point2(0, 0); }
    {cache = new Buffer();}

    {
        extent          = new Point2(); referencePoint = null;
        inverted = false;
    }



}
