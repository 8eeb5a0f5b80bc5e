/*
 * Holds the route nodes, per-node edge chains and per-node links for one id range, read lazily
 * from two streams keyed by fileId. The constructor reads only bounds and ids; getNode, getEdge,
 * getLinks and findNearest load data on demand and reset idleCount, and countdown frees it again
 * once the layer has sat idle long enough. Node data comes in a base part plus an optional
 * following part, and dirty stays true while only the base part is loaded. Links depend on the
 * node array, so loadNodes always discards them and they are rebuilt afterwards. draw renders
 * nodes, links coloured by direction, and edge labels with waypoints.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class RouteLayer extends Layer
{
    /**
     * Indexed by id minus firstId; holds only the base part after a base-only load, else the base
     * part followed by the following part.
     */
    RouteNode[] nodes = null;
    /**
     * Kept in file order; an edge whose owning node matches the previous edge is linked through
     * next, so the first match for a node heads its chain.
     */
    Edge[] edges = null;
    /**
     * One array per entry of nodes, sharing its index; rebuilt by loadLinks and set to null
     * whenever loadNodes runs.
     */
    Link[][] links = null;

    /**
     * True until a full read; while true, needsReload asks for a reload unless Routing.baseOnly is
     * set, and loadLinks keeps only modified links.
     */
    boolean dirty = true;
    /**
     * Node count of the base part alone, from the file header; findNearest scans only this many
     * when Routing.baseOnly is set.
     */
    short nodeCount = 0;

    /**
     * Shared zero-length result for nodes with no active link, so no array is allocated per such
     * node.
     */
    private final static Link[] emptyLinks = new Link[0];

    private static final Logger log = Logger.getLogger(RouteLayer.class, 3);

    /**
     * Reads only the bounding box, the inclusive id range firstId..lastId and the file number;
     * nodes stay null, so the first access loads them.
     */
    public RouteLayer(DataInputStream dis, int id, byte type)
            throws IOException
    {
        minX    = dis.readFloat();
        maxX    = dis.readFloat();
        minY    = dis.readFloat();
        maxY    = dis.readFloat();
        firstId = dis.readInt();
        lastId  = dis.readInt();
        fileId  = dis.readInt();
    }

    /**
     * Returns true only when this call released the loaded data. Example: with limit 3, an
     * idleCount of 3 frees the arrays, while 2 is raised to 3 and false is returned. A permanent
     * layer is kept for any positive limit; a limit of zero or less frees it as soon as idleCount
     * reaches it.
     */
    public boolean countdown(int dirtyLimit)
    {
        if (nodes != null)
        {
            if (dirtyLimit > 0 && permanent)
                return false;
            if (idleCount >= dirtyLimit)
            {
                nodes = null;
                links = null;
                edges = null;
                dirty = true;
                return true;
            }
            else
            {
                idleCount++;
            }
        }
        return false;
    }

    /**
     * A reload is needed with no nodes, or when only the base part is loaded and full data is
     * wanted because Routing.baseOnly is off.
     */
    public boolean needsReload()
    {
        return (nodes == null || (dirty && !Routing.baseOnly));
    }

    /**
     * Draws only when the link or label setting is on and the layer's bounds are visible. It first
     * loads nodes, and links when they are drawn, and on a read error logs and abandons the whole
     * draw.
     */
    public void draw(Viewport viewport, byte dirtyLimit)
    {
        if (viewport == null)
            return;

        boolean drawLinks  = Settings.isFlagSet((short)31);
        boolean drawLabels = Settings.isFlagSet((short)51);

        if (!drawLinks && !drawLabels)
            return;

        // Layer fetched from the manager; it resolves link targets and edge nodes that lie outside
        // this layer's id range.
        Layer ttLayer = (Layer) LayerManager.getInstance().getLayer((byte) 4);
        boolean drawCosts = Settings.isFlagSet((short)7);

        if (isVisible(viewport))
        {
            // Loads with baseOnly false, which reads both parts, clears dirty and discards any
            // links.
            if (nodes == null || dirty)
            {
                try {
                    loadNodes(false, -1);
                }
                catch (IOException ioe)
                {
                    log.error(Messages.get(985), ioe);
                    return;
                }
            }
            if (drawLinks && links == null)
            {
                try {
                    // When the setting read here is on, each link's cost holds its distance
                    // instead of the active weight's cost.
                    loadLinks(!Settings.isFlagSet((short)136));
                }
				catch (IOException ioe)
                {
                    log.error(Messages.get(984), ioe);
                    return;
                }
            }

            Graphics g = viewport.graphics;

            // Only nodes inside the projection are drawn. viewport.point receives each node's
            // screen position and is later overwritten as scratch by the waypoint loop.
            for (int i = 0; i < nodes.length; i++)
            {
                if (viewport.getProjection().contains(nodes[i].x, nodes[i].y))
                {
                    viewport.getProjection().toScreen(nodes[i].x, nodes[i].y, viewport.point);

                    if (drawLinks)
                    {
                        // Every visible node gets a 5x5 box centred on it in the current colour;
                        // modified nodes also get an outer 7x7 box and an inner 3x3 box.
                        g.drawRect(viewport.point.x - 2,
                                   viewport.point.y - 2,
                                   5, 5);

                        if (nodes[i].isModified())
                        {
                            g.setColor(0xFF0000);
                            g.drawRect(viewport.point.x - 3,
                                       viewport.point.y - 3,
                                       7, 7);
                            g.setColor(0x00FF00);
                            g.drawRect(viewport.point.x - 1,
                                       viewport.point.y - 1,
                                       3, 3);
                        }

                        // links[i] belongs to nodes[i], because both arrays use the
                        // id-minus-firstId index.
                        for (int l = 0; l < links[i].length; l++)
                        {
                            Link link = links[i][l];
                            Link[] targetLinks = null;

                            // A target outside this layer is looked up in the other layer; if it
                            // is missing there too, a filled circle of diameter 10 marks the
                            // dangling link at the source node.
                            RouteNode node = getNode(link.targetId);
                            if (node == null)
                            {
                                node = ttLayer.getNode(link.targetId);
                                if (node != null)
                                    targetLinks = ttLayer.getLinks(node.id, ttLayer, !Settings.isFlagSet((short)136));
                                else
                                {
                                    g.setColor(255, 70, 70);
                                    int RADIUS = 10;
                                    g.fillArc(viewport.point.x - (RADIUS / 2),
                                               viewport.point.y - (RADIUS / 2),
                                               RADIUS, RADIUS, 0, 359);
                                }
                            }
                            else
                            {
                                targetLinks = getLinks(node.id, this, true);
                            }

                            if (node != null)
                            {
                                // A link counts as one-way unless some link of the target points
                                // back to node i, found by turning targetId into a local index.
                                // Example: with firstId 1000 and i 5, a back link with targetId
                                // 1005 gives 5 and marks the pair two-way.
                                boolean singleDirectional = true;
                                for (int li = 0; li < targetLinks.length; li++)
                                {
                                    if (targetLinks[li].targetId - firstId == i)
                                        singleDirectional = false;
                                }

                                // One-way links use a red shade and two-way links a blue shade,
                                // each lighter when the link is modified.
                                if (singleDirectional)
                                {
                                	if (link.isModified())
                                		g.setColor(255, 200, 200);
                                	else
                                		g.setColor(255, 50, 50);
                                }
                                else
                                {
                                	if (link.isModified())
                                		g.setColor(100, 200, 255);
                                	else
                                		g.setColor(0, 50, 200);
                                }

                                viewport.getProjection().toScreen(node.x, node.y, viewport.otherPoint);
                                    g.drawLine(viewport.point.x, viewport.point.y,
                                               viewport.otherPoint.x, viewport.otherPoint.y);

                                    g.setColor(0, 0, 0);
                                // With costs shown, the link's cost is written at the midpoint of
                                // the segment, anchored top-right.
                                if (drawCosts)
                                    g.drawString(Integer.toString(link.getCost()),
                                             (viewport.point.x + viewport.otherPoint.x) / 2,
                                             (viewport.point.y + viewport.otherPoint.y) / 2,
                                             Graphics.TOP | Graphics.RIGHT);
                            }
                        }
                    }

                    if (drawLabels)
                    {
                        // Nodes with edges get a filled marker, and each edge in the chain is
                        // labelled one font line lower than the one before.
                        if (nodes[i].hasEdges())
                        {
                            // Copies the node position because the waypoint loop below overwrites
                            // viewport.point.
                            ScreenPoint nLocation = new ScreenPoint();
                            nLocation.set(viewport.point);

                            g.setColor(0xD00000);
                            g.fillRect(nLocation.x - 3, nLocation.y - 2, 3 + 4, 3 + 4);

                            // getEdge returns the head of the node's chain; the loop follows next
                            // until it reaches null.
                            Edge nextEdge = getEdge(nodes[i].id);
                            int edgeNumber = 0;
                            RouteNode edgeNode;

                            while (nextEdge != null)
                            {
                                g.setColor(0x000000);
                                g.drawString(nextEdge.getLabel(),
                                             nLocation.x, nLocation.y + edgeNumber*g.getFont().getHeight(),
                                             Graphics.TOP | Graphics.HCENTER);

                                // Joins the node to the edge's start node with a solid line,
                                // brighter when the edge is active. Each later edge is shifted
                                // down edgeNumber pixels so overlapping lines stay apart.
                                edgeNode = ttLayer.getNode(nextEdge.startNodeId);
                                if (edgeNode != null)
                                {
                                    if (nextEdge.isActive())
                                        g.setColor(0x00ff00);
                                    else
                                        g.setColor(0xff0000);

                                    viewport.getProjection().toScreen(edgeNode.x, edgeNode.y, viewport.otherPoint);
                                    g.setStrokeStyle(Graphics.SOLID);
                                    g.drawLine(nLocation.x, nLocation.y + edgeNumber,
                                               viewport.otherPoint.x, viewport.otherPoint.y + edgeNumber);
                                }

                                // Waypoints are walked from last to first, drawing white segments
                                // back from the node marker, with otherPoint carrying the previous
                                // point. Unresolved waypoints are skipped, so the chain bridges
                                // across them.
                                if (nextEdge.hasWaypoints())
                                {
                                    viewport.otherPoint.set(nLocation);

                                    for (int j = nextEdge.waypoints.length - 1; j >= 0; j--)
                                    {
                                        edgeNode = ttLayer.getNode(nextEdge.waypoints[j]);
                                        if (edgeNode == null)
                                            continue;

                                        viewport.getProjection().toScreen(edgeNode.x, edgeNode.y, viewport.point);
                                        g.setStrokeStyle(Graphics.SOLID);
                                        g.setColor(0xffffff);
                                        g.drawLine(viewport.point.x, viewport.point.y + edgeNumber,
                                                   viewport.otherPoint.x, viewport.otherPoint.y + edgeNumber);

                                        viewport.otherPoint.set(viewport.point);

                                        // Index 0, the waypoint walked last, gets a filled box and
                                        // the others get outlined boxes.
                                        if (j == 0)
                                        {
                                            g.setColor(0xd0);
                                            g.fillRect(viewport.point.x - 3, viewport.point.y - 2, 3 + 4, 3 + 4);
                                        }
                                        else
                                        {
                                            g.setColor(0xffffff);
                                            g.drawRect(viewport.point.x - 3, viewport.point.y - 2, 3 + 4, 3 + 4);
                                        }
                                    }
                                }

                                // The dotted line to the end node starts at viewport.point, which
                                // is the last waypoint drawn in the loop, or the node itself when
                                // none resolved.
                                edgeNode = ttLayer.getNode(nextEdge.endNodeId);
                                if (edgeNode != null)
                                {
                                    if (nextEdge.isActive())
                                        g.setColor(0x008000);
                                    else
                                        g.setColor(0x800000);

                                    viewport.getProjection().toScreen(edgeNode.x, edgeNode.y, viewport.otherPoint);
                                    g.setStrokeStyle(Graphics.DOTTED);
                                    g.drawLine(viewport.point.x, viewport.point.y + edgeNumber,
                                               viewport.otherPoint.x, viewport.otherPoint.y + edgeNumber);
                                }
                                nextEdge = nextEdge.next;
                                edgeNumber++;
                            }
                        }
                    }
                }
            }
            // Drawing a visible layer counts as use, so countdown starts again from zero.
            idleCount = 0;
        }
    }

    /**
     * Returns null outside firstId..lastId. Inside it, the layer reloads when needed or when the
     * id lies past a base-only array, and passing the id makes loadNodes read the following part.
     * Example: firstId 1000 and a base-only nodeCount of 50 turn id 1060 into a full read. A read
     * failure returns null.
     */
    public RouteNode getNode(int nodeId)
    {
        if (firstId <= nodeId && lastId >= nodeId)
        {
            idleCount = 0;
            if (needsReload() || nodeId - firstId >= nodes.length)
            {
                try {
                    loadNodes(Routing.baseOnly, nodeId);
                }
				catch (IOException e)
				{
                    e.printStackTrace();
                    return null;
                }
            }
            // The reload above always leaves nodes long enough here, because an id past the base
            // part forces a full read.
            return nodes[nodeId - firstId];
        }
        return null;
    }

    /**
     * Reads a header of four shorts, then the base nodes and edges, then the following nodes and
     * edges unless base-only. Each node is two floats and a flag byte, and its id is its array
     * index plus firstId.
     */
    private void loadNodes(boolean baseOnly, int desiredIndex)
            throws IOException
    {
        // Links index into the node array being replaced, so they are dropped and loadLinks must
        // run again.
        links = null;
        RouteNode node;

        DataInputStream dis = new DataInputStream(Settings.openStream("/t4/" + fileId + ".d"));

        nodeCount = dis.readShort();
        short followingNodeCount = dis.readShort();
        short edgeCount    = dis.readShort();
        short followingEdgeCount = dis.readShort();

        // An id beyond the base part forces a full read even when base-only was requested.
        if (desiredIndex != -1 && desiredIndex - firstId >= nodeCount)
            baseOnly = false;

        int TIMES = 1;
        int ALLNODES = nodeCount + followingNodeCount;
        int ALLEDGES = edgeCount + followingEdgeCount;

        // only the base part of the file is read in this case
        if (baseOnly)
        {
            // With TIMES at 0 the loop below runs once, for the base part only.
            TIMES        = 0;
            ALLNODES     = nodeCount;
            ALLEDGES     = edgeCount;
        }
        else
        {
            // Only a full read clears dirty; a base-only read leaves it unchanged.
            dirty = false;
        }

        short  partNodeCount    = nodeCount;
        short  partEdgeCount    = edgeCount;
        short  nodeOffset    = 0;
        short  edgeOffset    = 0;

        nodes = new RouteNode[ALLNODES];
        edges     = new Edge[ALLEDGES];

        // Pass 0 fills the arrays from offset 0 and pass 1 continues at offsets nodeCount and
        // edgeCount. Example: 50+20 nodes and 80+30 edges fill nodes 0..69 and edges 0..109.
        for (int i = 0; i <= TIMES; i++)
        {
            for (short j = 0; j < partNodeCount; j++)
            {
                node = new RouteNode();

                node.x = dis.readFloat();
                node.y = dis.readFloat();
                node.setFlags(dis.readByte());
                node.id    = j + nodeOffset + firstId;

                nodes[j + nodeOffset] = node;
            }

            readEdges(dis, edgeOffset, partEdgeCount);

            partNodeCount = followingNodeCount;
            nodeOffset   += nodeCount;

            partEdgeCount = followingEdgeCount;
            edgeOffset    += edgeCount;
        }

        dis.close();
    }

    /**
     * Each record holds three ints (owning node, end node, start node), then kind and flag bytes.
     * An edge with waypoints adds a count and that many waypoint ids. edgeOffset is the write
     * position and advances per edge.
     */
    private void readEdges(DataInputStream dis, short edgeOffset, short edgeCount)
            throws IOException
    {
        for (short j = 0; j < edgeCount; j++)
        {
            Edge edge = new Edge();
            edge.nodeId = dis.readInt();
            edge.endNodeId     = dis.readInt();
            edge.startNodeId     = dis.readInt();
            edge.kind     = dis.readByte();
            edge.flags   = dis.readByte();

            // consecutive edges of the same node are chained
            if (edgeOffset > 0 && edge.nodeId == edges[edgeOffset - 1].nodeId)
                edges[edgeOffset - 1].next = edge;

            if (edge.hasWaypoints())
            {
                // The count is read unsigned, allowing 0 to 255 waypoints.
                int nodeCount = MathUtil.toUnsigned(dis.readByte());
                int[] waypoints = new int[nodeCount];

                for (int k = 0; k < nodeCount; k++)
                    waypoints[k] = dis.readInt();

                edge.waypoints = waypoints;
            }

            edges[edgeOffset++] = edge;
        }
    }

    /**
     * Returns the node closest to (x,y) that beats cand, or cand unchanged, and searches only when
     * the layer's bounds are near the point. A tolerance below 0.00001 accepts only nodes within
     * 0.0000005 on each axis, while a larger one accepts any closer node.
     */
    public RouteNode findNearest(RouteNode cand, float tolerance, float x, float y)
    {
        if (isNear(x, y, tolerance))
        {
            if (needsReload())
            {
                try {
                    loadNodes(Routing.baseOnly, -1);
                }
				catch (IOException e)
				{
                    e.printStackTrace();
                    return null;
                }
            }

            // With a candidate found elsewhere, only a strictly closer node here replaces it.
            int bestDist = Integer.MAX_VALUE;
            if (cand != null)
                bestDist = GeoMath.distance(cand.x, cand.y, x, y);
            int dist = 0;

            RouteNode node;
            // When Routing.baseOnly is set, only base nodes are scanned, even if the full array is
            // loaded.
            int max = Routing.baseOnly ? (int)nodeCount : nodes.length;
            for (int i = 0; i < max; i++)
            {
                node = nodes[i];
                if ((dist = GeoMath.distance(node.x, node.y, x, y)) < bestDist &&
                    ((tolerance < 0.00001f &&
                     MathUtil.approxEquals(node.x, x, 0.000000500f) && MathUtil.approxEquals(node.y, y, 0.000000500f)) ||
                     tolerance >= 0.00001f))
                {
                    cand = node; bestDist  = dist;
                }
            }

            idleCount = 0;
        }
        return cand;
    }

    /**
     * Uses the same range check and reload as getNode, then a linear scan returns the first edge
     * owned by nodeId, which heads that node's chain, or null.
     */
    public Edge getEdge(int nodeId)
    {
        if (firstId <= nodeId && lastId >= nodeId)
        {
            idleCount = 0;
            if (needsReload() || nodeId - firstId >= nodes.length)
            {
                try {
                    loadNodes(Routing.baseOnly, nodeId);
                }
				catch (IOException e)
				{
                    e.printStackTrace();
                    return null;
                }
            }

            if (edges != null)
            {
                for (int i = 0; i < edges.length; i++)
                {
                    if (edges[i].nodeId == nodeId)
                    {
                        return edges[i];
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Finding the node here makes the layer permanent, so countdown keeps it for positive limits,
     * and the holder is pointed at this layer.
     */
    public RouteNode resolveNode(int nodeId, LayerHolder layer)
    {
        RouteNode tn = getNode(nodeId);
        if (tn != null)
        {
            permanent = true;
            layer.layer = this;
        }
        return tn;
    }

    /**
     * Loads nodes and links as needed, records the node and whether it has edges on source as a
     * side effect, and returns that node's active links. addDirty matters only when links are not
     * yet loaded, and an IO failure returns null.
     */
    public Link[] getLinks(int nodeId, Layer source, boolean addDirty)
    {
        if (firstId <= nodeId && lastId >= nodeId)
        {
            idleCount = 0;
            try {
                if (needsReload() || nodeId - firstId >= nodes.length)
                    loadNodes(Routing.baseOnly, nodeId);

                if (links == null)
                    loadLinks(addDirty);

                source.lastNodeHasEdges = nodes[nodeId - firstId].hasEdges();
                source.lastNode = nodes[nodeId - firstId];
                return links[nodeId - firstId];
            }
			catch (IOException e)
			{
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the link file in node order, taking each node's link count from its flags, so nodes
     * must already be loaded. A leading int gives the first link id, which increases by one per
     * link.
     */
    private void loadLinks(boolean addDirty)
            throws IOException
    {
        int maxWeight = CostTypes.getAll().length;
        int activeWeight = Settings.getWeightIndex();

        links = new Link[nodes.length][];

        DataInputStream dis = new DataInputStream(Settings.openStream("/c/" + fileId + ".d"));
        int linkId = dis.readInt();

        for (int i = 0; i < nodes.length; i++)
        {
            RouteNode node = nodes[i];
            int activeLinkCount = 0;
            byte linkCount = node.getLinkCount();
            Link[] nodeLinks = new Link[linkCount];
            for (int j = 0; j < linkCount; j++)
            {
                Link link = new Link();

                if (node.isModified())
                    link.markModified();

                link.id = linkId++;
                link.targetId = dis.readInt();
                link.costMask = dis.readByte();
                // The extra byte is present only when the link's flags call for it.
                if (link.hasExtra())
                    link.extra = dis.readByte();

                int activeCost = 0;

                // Bit k of costMask means a cost for weight k follows; costs appear in increasing
                // k.
                for (int k = 0; k < maxWeight; k++)
                {
                    if ((link.costMask & (1 << k)) != 0)
                    {
                        // negative shorts announce a 32-bit value
                        int theCost = dis.readShort();
                        // A negative short is the high half and the next short the low half; the
                        // combined value is negated.
                        if (theCost < 0)
                            theCost = -1 * ((0xffFF & theCost) << 16 | (0xffFF & dis.readShort()));
                        // Only the active weight's cost counts toward activeLinkCount, and while
                        // dirty only modified links qualify.
                        if (k == activeWeight)
                        {
                            if (!dirty || (dirty && link.isModified()))
                            {
                                activeCost  = theCost;
                                activeLinkCount++;
                            }
                        }
                    }
                }

                int distance = dis.readShort();
                if (distance < 0)
                    distance = -1 * ((0xffFF & distance) << 16 | (0xffFF & dis.readShort()));

                if (addDirty)
                {
                    link.setCost(activeCost);
                }
                else
                {
                    link.setCost(distance);
                }

                link.setActiveCost(activeCost);

                link.direction = dis.readByte();
                link.category = dis.readByte();

                nodeLinks[j] = link;
            }

            // When all links are active the read array is reused, and when none are the shared
            // empty array is used. Otherwise a filtered copy keeps the links with the active
            // weight's bit that also pass the dirty rule.
            if (activeLinkCount == 0)
            {
                links[i] = emptyLinks;
            }
            else if (activeLinkCount == linkCount)
            {
                links[i] = nodeLinks;
            }
            else
            {
                Link[] activeLinks = new Link[activeLinkCount];
                int linkNext = 0;
                for (int j = 0; j < linkCount; j++)
                {
                    if ((nodeLinks[j].costMask & (1 << activeWeight)) != 0 &&
                        (!dirty || (dirty && nodeLinks[j].isModified())))
                    {
                        activeLinks[linkNext] = nodeLinks[j];
                        linkNext++;
                    }
                }
                links[i] = activeLinks;
            }
        }

        // The end marker is checked only after a full load; when dirty only the base nodes' links
        // are read, so the end of the stream is never reached. A mismatch logs a warning and
        // throws.
        if (!dirty)
        {
            int fileEnd = dis.readInt();
            if (fileEnd != 0xDEADBEAF)
            {
                log.warn(Messages.get(987));
                throw new IOException(Messages.get(986) + fileEnd + " but expected " + 0xDEADBEAF);
            }
        }

        dis.close();
    }

    /**
     * Shows the file id, idle count and permanence for logging.
     */
    public String toString()
    {
        return "RT-"+fileId+":"+idleCount+(permanent ? " perm" : "");
    }

	/**
	 * Appends link to the array of the node with matching id by copying into an array one longer,
	 * loading links first if absent. A node not found in this layer leaves the arrays unchanged.
	 */
	public void addLink(RouteNode node, Link link, boolean addDirty)
	{
		int pos = -1;
		for (int i = 0; i < nodes.length; i++)
		{
			if (node.id == nodes[i].id)
			{
				pos = i;
				break;
			}
		}

		if (links == null)
        {
			try {
				loadLinks(addDirty);
			} catch (IOException ioe)
            {
				ioe.printStackTrace();
			}
        }

		if (pos >= 0)
		{
			Link[] old = links[pos];
			Link[] old2 = new Link[old.length + 1];
			System.arraycopy(old, 0, old2, 0, old.length);
			old2[old.length] = link;
			links[pos] = old2;
		}
	}
}
