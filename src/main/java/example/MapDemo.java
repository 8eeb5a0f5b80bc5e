package example;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.DebugLines;
import unnamed.FactoryKit;
import unnamed.GeoPoint;
import unnamed.LayoutArea;
import unnamed.MapCanvas;
import unnamed.Modes;
import unnamed.Projection;
import unnamed.ScaleBar;
import unnamed.Settings;
import unnamed.SunTimes;

/**
 * A map screen of Berlin: debug lines and the scale bar, with the sun times.
 * Any key steps the projection mode.
 */
public class MapDemo extends MIDlet {
    // the Brandenburg Gate, in degrees
    static final float LAT = 52.5163f;
    static final float LON = 13.3777f;

    private MapScreen screen;

    protected void startApp() {
        if (screen == null) {
            SunTimes sun = sunTimes();
            System.out.println(sun.toString());
            double[] riseSet = sun.riseAndSet(-0.8333);
            screen = new MapScreen("Sunrise " + sun.formatTime(riseSet[0])
                    + "  Sunset " + sun.formatTime(riseSet[1]));
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** Today's sun times in Berlin, in Berlin's time. */
    static SunTimes sunTimes() {
        TimeZone zone = TimeZone.getTimeZone("Europe/Berlin");
        Calendar today = Calendar.getInstance(zone);
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        int offset = zone.getOffset(1, year, month, day, today.get(Calendar.DAY_OF_WEEK), 12 * 3600000);

        SunTimes sun = new SunTimes();
        sun.setLatitude(LAT);
        sun.setLongitude(LON);
        sun.setTimeZone(offset / 3600000.0);
        sun.setYear(year);
        sun.setMonth(month + 1);
        sun.setDay(day);
        return sun;
    }
}

class MapScreen extends Canvas {
    private final String sunText;
    private ScaleBar bar;

    MapScreen(String sunText) {
        this.sunText = sunText;
        Settings.setFlag((short) 60, true); // metric scale
        // a box round the gate, 1.5 km wide and 2.5 km high, and two thick lines
        float x = (float) Math.toRadians(MapDemo.LON);
        float y = (float) Math.toRadians(MapDemo.LAT);
        float d = 0.0002f;
        DebugLines.clear();
        // flags: 1 thick, 2 and 4 a box at the start and at the end
        DebugLines.addLine(x - d, y - d, x + d, y - d, 0, "south");
        DebugLines.addLine(x + d, y - d, x + d, y + d, 0, "east");
        DebugLines.addLine(x + d, y + d, x - d, y + d, 0, "north");
        DebugLines.addLine(x - d, y + d, x - d, y - d, 0, "west");
        DebugLines.addLine(x - d, y - d, x + d, y + d, 1 | 2 | 4, "diagonal");
        DebugLines.addLine(x, y, x - d / 2, y + d * 2, 1 | 4, "north-west");
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        // heading 30 degrees (modes 1-3 turn the map), 0.05 pixels a metre
        GeoPoint center = new GeoPoint((float) Math.toRadians(MapDemo.LON), (float) Math.toRadians(MapDemo.LAT), true);
        Projection projection = FactoryKit.create(center, 30, 0.05f, w, h);
        MapCanvas map = new MapCanvas(projection, null);
        map.graphics = g;
        map.width = w;
        map.height = h;

        if (bar == null) {
            bar = new ScaleBar(new LayoutArea(0, 0, w, h));
            bar.widgets[1].setText(" "); // the scale bar shows only with a text
            bar.widgets[8].setText(sunText);
        }
        bar.widgets[0].setText(Modes.modeNames[FactoryKit.getMode()]);
        bar.widgets[22].setText(Integer.toString(FactoryKit.getMode() + 1));
        bar.updateScale(map);

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        DebugLines.drawLines(map, 0, 0);
        bar.paintElements(g);
    }

    protected void keyPressed(int keyCode) {
        FactoryKit.nextMode();
        repaint();
    }
}
