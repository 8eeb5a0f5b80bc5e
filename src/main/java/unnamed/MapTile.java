package unnamed;

import java.util.Vector;

/**
 * Bounds follow isInside: left and top are the minimums, right and bottom the maximums.
 */
public abstract class MapTile {

	public float right, left, bottom, top;

	public float anchorX,anchorY;
    
	public int flags = 0;
	
	public byte priority = 0;
	
	/**
	 * render this tile
	 * @param view where to render
	 * @param layer what layer
	 */
	public abstract void render(Viewport view,byte layer);
	
	/**
	 * render this tile
	 * @param view where to render
	 * @param direction direction value
	 */
	public abstract void renderAt(Viewport view,int direction);
	
	/**
	 * test what item was hit, if any
	 * @param left in world coords
	 * @param top in world coords
	 * @param radius of interest
	 */
	public abstract int hitTest(float left,float top,short radius);
	
	/**
	 * true if this tile accepts the given type
	 * @param tileType
	 */
	public abstract boolean acceptsType(int tileType);	
 
	/**
	 * checks the tile bounds against the given area
	 */
	public boolean isInside(Area area) {
		// The rectangle is used when present; otherwise the area's min and max points are used.
		Rect rect = area.getRect(); 
		if(rect == null) {
			if (left < area.min.x) return false;
			if (top < area.min.y) return false;
			if (right > area.max.x) return false;
			if (bottom > area.max.y) return false;
		} else {
			if (left < rect.getMinX()) return false;
			if (top < rect.getMinY()) return false;
			if (right > rect.getMaxX()) return false;
			if (bottom > rect.getMaxY()) return false;
		}
		return true;
	}

	/**
	 * checks the tile bounds, widened by a radius, against a point
	 * @param x
	 * @param y
	 * @param areaRadius of interest
	 */
	boolean overlaps(float x, float y, float areaRadius) {
		// A point exactly radius away from an edge still counts as overlapping.
		if (right+areaRadius < x) return false;
		if (bottom +areaRadius < y) return false;
		if (left -areaRadius > x) return false;
		if (top -areaRadius > y) return false;
		return true;
	}

	/**
	 * fill coord with center of tile
	 * @param coord
	 */
	public void computeCenter(GeoPoint coord) {
		coord.x = (left + right) / 2;
		coord.y = (top + bottom) / 2;
	}
	
	/**
     * base implementation; prints a warning and returns an empty vector
     * @param includeNames
     * @param category
     * @param x around what center to query
     * @param y
     * @param radius how large radius to search for
     * @param filter
     * @return empty vector
     */
    public Vector getNearestPoi(boolean includeNames, short category, float x, float y, float radius, SearchFilter filter){
    	// Subclasses that support queries override this. Callers always get a non-null, empty
    	// vector here.
    	System.out.println("getNearestPoi: We shouldn't be in this base function "+this);
    	return new Vector();
    }
	
	public String toString() {
		// Bounds are printed in the order right, bottom, then left, top.
		return "Tile "+getClass().getName()+" "+right+","+bottom+"/"+left+","+top;
	}
}
