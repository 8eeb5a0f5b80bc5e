/*
 * Tests for the sunrise and sunset calculator, where a helper sets place and date through the
 * setters and each test checks hours, formatting, the summary string, setter range checks or the
 * polar cases.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SunTimesTest {
    private static SunTimes at(float lat, float lng, double zone, int year, int month, int day) {
        SunTimes sun = new SunTimes();
        sun.setLatitude(lat);
        sun.setLongitude(lng);
        sun.setTimeZone(zone);
        sun.setYear(year);
        sun.setMonth(month);
        sun.setDay(day);
        return sun;
    }

    @Test
    public void berlinAtMidsummer() {
        SunTimes sun = at(52.52f, 13.40f, 1, 2026, 6, 21);
        // Results are decimal hours, so 3.72 is about 03:43 and 20.55 about 20:33.
        double[] riseSet = sun.riseAndSet(-0.8333);
        assertEquals(3.72, riseSet[0], 0.05);
        assertEquals(20.55, riseSet[1], 0.05);
        assertEquals("05:30", sun.formatTime(5.5));
        assertEquals(23.44, sun.sunPosition(12)[0], 0.05);
        // The summary joins labelled fields with semicolons and reuses formatTime for both times.
        assertEquals("Latitude: 52.52;Longitude: 13.4;Time zone: 1.0;Date: 2026.6.21;"
                + "Sunrise: " + sun.formatTime(riseSet[0]) + ";Sunset: " + sun.formatTime(riseSet[1]) + ";",
                sun.toString());
    }

    @Test
    public void settersRejectValuesOutOfRange() {
        SunTimes sun = new SunTimes();
        // fail throws an AssertionError, which the catch does not take, so a setter that accepts
        // its value ends the test.
        for (int i = 0; i < 6; i++) {
            try {
                switch (i) {
                    case 0: sun.setLatitude(90.5f); break;
                    case 1: sun.setLongitude(-181); break;
                    case 2: sun.setTimeZone(14); break;
                    case 3: sun.setYear(1499); break;
                    case 4: sun.setMonth(13); break;
                    default: sun.setDay(0);
                }
                fail("setter " + i + " took a value out of range");
            } catch (IllegalArgumentException e) {
                assertEquals(Messages.get(1090), e.getMessage());
            }
        }
    }

    @Test
    public void polarDayAndNightGiveInfinities() {
        // At 80 degrees north the sun stays up at midsummer, giving positive infinity for both
        // hours, and stays down at midwinter, giving negative infinity.
        double[] day = at(80, 15, 1, 2026, 6, 21).riseAndSet(-0.8333);
        assertEquals(Double.POSITIVE_INFINITY, day[0], 0);
        assertEquals(Double.POSITIVE_INFINITY, day[1], 0);
        // An infinite hour formats as dashes, even on an instance with nothing set.
        assertEquals("--:--", new SunTimes().formatTime(day[1]));
        double[] night = at(80, 15, 1, 2026, 12, 21).riseAndSet(-0.8333);
        assertEquals(Double.NEGATIVE_INFINITY, night[0], 0);
        assertEquals(Double.NEGATIVE_INFINITY, night[1], 0);
    }
}
