/*
 * Checks RouteLayer against tile files written here in its binary format: a node file with a base
 * part, a modified part and an edge list, and a links file of cost records closed by an end
 * marker. A layer is made from a small header stream naming its bounds, its id range and its file
 * id. It reads the files on first node access and can drop them again under countdown unless a
 * node was resolved from it. It draws links in colours chosen by settings flags. Settings and
 * Routing.baseOnly are static, so the @After method resets every one the tests change.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class RouteLayerTest {
    /** Map data files go to the test class path, where Settings.openStream finds them. */
    private static DataOutputStream file(String name) throws Exception {
        // getResource("/") is the root of the class path, so files written under it open as
        // resources with the same relative names.
        File f = new File(new File(RouteLayerTest.class.getResource("/").toURI()), name);
        f.getParentFile().mkdirs();
        return new DataOutputStream(new FileOutputStream(f));
    }

    private static void node(DataOutputStream d, float x, float y, int flags) throws IOException {
        d.writeFloat(x);
        d.writeFloat(y);
        d.writeByte(flags);
    }

    /**
     * An edge record is the node id, two ints (end and end + 1), then the kind and flag bytes.
     */
    private static void edge(DataOutputStream d, int nodeId, int end, int kind, int flags) throws IOException {
        d.writeInt(nodeId);
        d.writeInt(end);
        d.writeInt(end + 1);
        d.writeByte(kind);
        d.writeByte(flags);
    }

    /**
     * A link record is the target node id and the mask byte, then an extra byte 9 when mask bit
     * 0x80 is set, then the costs, a short distance and two trailing bytes.
     */
    private static void link(DataOutputStream d, int target, int mask, int[] costs, int distance) throws IOException {
        d.writeInt(target);
        d.writeByte(mask);
        if ((mask & 0x80) != 0) {
            d.writeByte(9);
        }
        for (int i = 0; i < costs.length; i++) {
            // a 32-bit cost starts with a negative short
            if (costs[i] > Short.MAX_VALUE) {
                // Writing -cost as an int puts a negative short first: -70000 is 0xFFFEEE90, whose
                // high short 0xFFFE is -2. Costs up to 32767 stay a single non-negative short.
                d.writeInt(-costs[i]);
            } else {
                d.writeShort(costs[i]);
            }
        }
        d.writeShort(distance);
        d.writeByte(1);
        d.writeByte(2);
    }

    /**
     * Tile fileId: nodes 100 (two links, edges), 101 (one link back), 102 (none)
     * and, in the modified part, 103 (one link to 100).
     */
    static void writeTile(int fileId, int endMarker) throws Exception {
        DataOutputStream d = file("t4/" + fileId + ".d");
        // Holds four 16-bit counts, high to low: 3 base nodes, 1 modified node, 2 edges and 0 in
        // the last field.
        d.writeLong(0x0003000100020000L); // nodes 3 + 1, edges 2 + 0
        // The flag bytes 0x12, 0x01, 0x00 and 0x21 have low four bits 2, 1, 0 and 1, matching the
        // number of links written for nodes 100 to 103.
        node(d, 0.0010f, 0.0010f, 0x12);
        node(d, 0.0012f, 0.0010f, 0x01);
        node(d, 0.0010f, 0.0012f, 0x00);
        edge(d, 100, 101, 3, 0x01);
        edge(d, 100, 102, 4, 0x02);
        // A count of 2 followed by waypoint ids, read back as the second edge's waypoints.
        d.writeByte(2);
        d.writeInt(101);
        d.writeInt(102);
        node(d, 0.0014f, 0.0014f, 0x21);
        d.close();

        d = file("c/" + fileId + ".d");
        // 500 is read back as the first link's id.
        d.writeInt(500);
        // Links in node order: two for 100, one (with the extra byte) for 101, none for 102 and
        // one for 103. The link to 200 points into tile 903.
        link(d, 101, 0x03, new int[] {70000, 20}, 30);
        link(d, 200, 0x01, new int[] {15}, 40);
        link(d, 100, 0x81, new int[] {5}, 30);
        link(d, 100, 0x01, new int[] {8}, 50);
        // Tile 901 gets the marker the reader accepts; tile 902's different marker makes its links
        // unreadable.
        d.writeInt(endMarker);
        d.close();
    }

    static RouteLayer layer(float minX, float maxX, float minY, float maxY, int firstId, int lastId, int fileId) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeFloat(minX);
        d.writeFloat(maxX);
        d.writeFloat(minY);
        d.writeFloat(maxY);
        d.writeInt(firstId);
        d.writeInt(lastId);
        d.writeInt(fileId);
        // The header holds the bounds, the first and last node ids and the file id, in that order.
        return new RouteLayer(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 0, (byte) 0);
    }

    static RouteLayer tile901() throws IOException {
        return layer(0.0009f, 0.0015f, 0.0009f, 0.0015f, 100, 103, 901);
    }

    @BeforeClass
    public static void writeFiles() throws Exception {
        writeTile(901, 0xDEADBEAF);
        writeTile(902, 0x12345678);
        // tile 903: node 200 without links
        DataOutputStream d = file("t4/903.d");
        // Only the top 16-bit count is set, giving one base node and nothing else.
        d.writeLong(1L << 48);
        node(d, 0.0014f, 0.0010f, 0);
        d.close();
        d = file("c/903.d");
        d.writeInt(600);
        d.writeInt(0xDEADBEAF);
        d.close();
    }

    @After
    public void defaults() {
        Routing.baseOnly = false;
        Settings.setWeightIndex(0);
        Settings.setFlag((short) 31, false);
        Settings.setFlag((short) 51, false);
        Settings.setFlag((short) 7, false);
    }

    @Test
    public void readsNodesAndEdgesAndFindsNodes() throws IOException {
        RouteLayer tile = tile901();
        assertEquals(901, tile.fileId);
        RouteNode node = tile.getNode(101);
        // Node ids start at 100, so 101 is the second record, at x 0.0012.
        assertEquals(0.0012f, node.x, 0);
        assertEquals(101, node.id);
        // Node 103 comes from the modified part.
        assertTrue(tile.getNode(103).isModified());
        assertNull(tile.getNode(99));

        Edge edge = tile.getEdge(100);
        // getEdge(100) gives the first edge written, whose kind 3 is also its label. Its
        // startNodeId reads 102, the third int of that record.
        assertEquals("3", edge.getLabel());
        assertTrue(edge.isActive());
        assertEquals(102, edge.startNodeId);
        // Both edges written for node 100 are chained through next.
        assertEquals(4, edge.next.kind);
        assertArrayEquals(new int[] {101, 102}, edge.next.waypoints);
        assertNull(tile.getEdge(101));

        // findNearest(start, radius, x, y) returns the node within radius of the point, which here
        // is 0.00001 off.
        assertSame(node, tile.findNearest(null, 0.001f, 0.00121f, 0.00101f));
        // A zero radius needs an exact position; otherwise the given start, here null, comes back.
        assertNull(tile.findNearest(null, 0, 0.00121f, 0.00101f));
        assertSame(node, tile.findNearest(null, 0, 0.0012f, 0.0010f));
        RouteNode far = new RouteNode();
        // When no node lies within reach, the passed-in node is returned.
        assertSame(far, tile.findNearest(far, 0.0001f, 0.01f, 0.01f));

        LayerHolder holder = new LayerHolder();
        // An unknown id returns null and leaves the layer not permanent.
        assertNull(tile.resolveNode(99, holder));
        assertFalse(tile.permanent);
        assertSame(node, tile.resolveNode(101, holder));
        // Resolving a node pins the layer and records it in the holder.
        assertTrue(tile.permanent);
        assertSame(tile, holder.layer);
    }

    @Test
    public void linksKeepTheActiveCostType() throws IOException {
        RouteLayer tile = tile901();
        // Node 100 has two links, and the 32-bit cost 70000 survives its negative-short encoding.
        Link[] links = tile.getLinks(100, tile, true);
        assertEquals(2, links.length);
        assertEquals(500, links[0].id);
        assertEquals(101, links[0].targetId);
        assertEquals(70000, links[0].getCost());
        assertEquals(15, links[1].getCost());
        // getLinks remembers the last node it looked up and whether that node has edges.
        assertSame(tile.getNode(100), tile.lastNode);
        assertTrue(tile.lastNodeHasEdges);
        assertEquals(9, tile.getLinks(101, tile, true)[0].extra);
        assertTrue(tile.getLinks(103, tile, true)[0].isModified());

        // Node 102 had no links, so adding one gives it exactly one.
        tile.addLink(tile.getNode(102), new Link(), true);
        assertEquals(1, tile.getLinks(102, tile, true).length);

        // countdown(0) drops the loaded data, so the next call rereads the links under weight
        // index 1.
        tile.countdown(0);
        Settings.setWeightIndex(1);
        links = tile.getLinks(100, tile, false);
        // Under weight index 1, only links whose mask has bit 0x02 remain: the link from 100 to
        // 101 stays, while the link to 200 and node 101's link go.
        assertEquals(1, links.length);
        assertEquals(30, links[0].getCost());
        assertEquals(0, tile.getLinks(101, tile, false).length);

        RouteLayer broken = layer(0.0009f, 0.0015f, 0.0009f, 0.0015f, 100, 103, 902);
        // A wrong end marker makes getLinks return null.
        assertNull(broken.getLinks(100, broken, true));
        // File 904 was never written, so no node is found.
        assertNull(layer(0, 1, 0, 1, 100, 103, 904).getNode(100));
    }

    @Test
    public void countdownDropsIdleDataAndBaseOnlyLoadsTheBasePart() throws IOException {
        RouteLayer tile = tile901();
        // A fresh layer has nothing loaded.
        assertTrue(tile.needsReload());
        // With nothing loaded, there is nothing to drop.
        assertFalse(tile.countdown(2));
        tile.getNode(100);
        assertFalse(tile.needsReload());
        assertFalse(tile.countdown(2));
        assertFalse(tile.countdown(2));
        // The third idle countdown after loading drops the data.
        assertTrue(tile.countdown(2));
        assertTrue(tile.needsReload());

        tile.resolveNode(100, new LayerHolder());
        for (int i = 0; i < 5; i++) {
            // A pinned layer survives any number of countdown(2) calls, but countdown(0) still
            // drops it.
            assertFalse(tile.countdown(2));
        }
        assertTrue(tile.countdown(0));

        Routing.baseOnly = true;
        tile.getNode(100);
        // With baseOnly set, only the 3 base nodes load; asking for 103 then loads the modified
        // part too.
        assertEquals(3, tile.nodes.length);
        assertFalse(tile.needsReload());
        assertEquals(0.0014f, tile.getNode(103).x, 0);
        assertEquals(4, tile.nodes.length);
        tile.countdown(0);
        tile.getNode(100);
        Routing.baseOnly = false;
        // Data loaded base-only counts as needing a reload once full data is wanted again.
        assertTrue(tile.needsReload());
    }

    private static Image draw(RouteLayer tile) {
        Image image = Host.canvas(240, 240);
        Viewport vp = new Viewport();
        vp.graphics = image.getGraphics();
        vp.width = 240;
        vp.height = 240;
        // Centred between the nodes at 0.05 px/m, so every node of the tile fits on the 240 × 240
        // image.
        vp.projection = new FlatShape(new GeoPoint(0.0012f, 0.0012f, true), 0.05f, 240, 240);
        tile.draw(vp, (byte) 0);
        return image;
    }

    @Test
    public void drawsLinksCostsAndEdgeLabels() throws IOException {
        RouteLayer other = layer(0.0013f, 0.0015f, 0.0009f, 0.0011f, 200, 200, 903);
        // Registering tile 903 in slot 4 lets the link to node 200 find its target.
        LayerManager.getInstance().setLayer((byte) 4, other);
        RouteLayer tile = tile901();
        // Flag 31 is off, so no link is drawn.
        assertNull(Host.find(draw(tile), 0x0032C8));

        Settings.setFlag((short) 31, true);
        Image links = draw(tile);
        assertNotNull("both ways", Host.find(links, 0x0032C8));
        assertNotNull("one way to the other tile", Host.find(links, 0xFF3232));
        assertNotNull("one way, modified", Host.find(links, 0xFFC8C8));
        // Colour 0xD00000 appears only once flag 51 is set.
        assertNull(Host.find(links, 0xD00000));

        // cost texts hang below the links' midpoints
        Settings.setFlag((short) 7, true);
        // With flag 7 set, cost texts are drawn and the lowest black pixel moves down.
        assertTrue(Host.find(draw(tile), 0)[3] > Host.find(links, 0)[3]);

        Settings.setFlag((short) 51, true);
        assertNotNull(Host.find(draw(tile), 0xD00000));
    }

    @Test
    public void reloadWaitsForOtherWorkersThenDropsLoadedData() throws Exception {
        Host.install();
        RouteLayer tile = RouteLayerTest.tile901();
        // Pins the layer, so only the reload, not countdown, drops its data.
        tile.resolveNode(100, new LayerHolder());
        LayerManager.getInstance().setLayer((byte) 1, tile);
        DebugLines.addLine(0, 0, 1, 1, 0, "line");
        Image cached = ImageCache.createSolidImage(0xFF00FF00, 3, 3);

        GameCanvas worker = new GameCanvas();
        GameCanvas canvas = new GameCanvas();
        // A second busy canvas makes the shutdown task wait.
        GameCanvas.setBusy(worker, true);
        Thread reload = new Thread(new ShutdownTask(canvas));
        reload.start();
        // Gives the task time to start and block; nothing is cleared until the worker is freed.
        Thread.sleep(300);
        assertTrue(canvas.busy);
        assertEquals(2, GameCanvas.getRunningCount());
        assertNotNull(DebugLines.lines);
        assertFalse(tile.needsReload());

        GameCanvas.setBusy(worker, false);
        // Once the worker is idle the task finishes, leaving the canvases idle and clearing the
        // debug lines, the layer data and the cached images.
        reload.join(5000);
        assertFalse(canvas.busy);
        assertEquals(0, GameCanvas.getRunningCount());
        assertNull(DebugLines.lines);
        assertTrue(tile.needsReload());
        assertNotSame(cached, ImageCache.createSolidImage(0xFF00FF00, 3, 3));
    }
}
