package unnamed;

public class SunTimes {

    /**
     * Date fields start at 0, outside the ranges the setters accept, so year, month and day must
     * all be set before any time is computed.
     */
    private float latitude = 0.0F;
    private float longitude = 0.0F;
    private double timeZone = 0.0D;

    private int year = 0;
    private int month = 0;
    private int day = 0;




    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        if (Math.abs(latitude) > 90.0f) {
            throw new IllegalArgumentException(Messages.get(1090));
        }
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        if (Math.abs(longitude) > 180.0) {
            throw new IllegalArgumentException(Messages.get(1090));
        }
        this.longitude = longitude;
    }

    public void setTimeZone(double timeZone) {
        if (Math.abs(timeZone) > 13) {
            throw new IllegalArgumentException(Messages.get(1090));
        }
        this.timeZone = timeZone;
    }

    public void setYear(int year) {
        if (year < 1500 || year > 3000) {
            throw new IllegalArgumentException(Messages.get(1090));
        }
        this.year = year;
    }

    public void setMonth(int month) {
        if (month < 1 || month > 12) {
            throw new IllegalArgumentException(Messages.get(1090));
        }
        this.month = month;
    }

    /**
     * Only 1..31 is checked. The day count in julianDay is linear in day, so an overflowing day
     * such as February 30 lands in the following month.
     */
    public void setDay(int day) {
        if (day < 1 || day > 31) {
            throw new IllegalArgumentException(Messages.get(1090));
        }
        this.day = day;
    }




    /**
     * Returns the Julian day number of the date, less 2400000.5.
     *
     * @return the Julian day number minus 2400000.5
     */
    private double julianDay() {
        final double adjust = 2400000.5;
        int monthShift;
        int shiftedYear;
        int monthDays;

        // Integer division truncates toward zero, so this is -1 for January and February and 0
        // otherwise. Those two months are counted at the end of the previous year.
        monthShift = (month - 14) / 12;

        shiftedYear = 4800 + year + monthShift;

        monthDays = 367 * (month - 2 - 12 * monthShift) / 12;

        // Example: 2000-01-01 gives 2451545, so the method returns 51544.5.
        return (1461 * shiftedYear) / 4 - (3 * ((year + 4900 + monthShift) / 100)) / 4 + day + monthDays - 32075 - adjust;
    }




    /**
     * Computes the sine of the Sun's altitude at the given time
     * for the place, time zone and date set.
     *
     * @param hour     the time in hours
     * @return the sine of the Sun's altitude
     */
    private double altitudeAt(double hour) {

        float lat = latitude;
        double sunRA;
        double sunDec;
        double hourAngle;

        double[] sunPos = sunPosition(hour);  // {declination, right ascension}
        sunDec = sunPos[0];
        sunRA = sunPos[1];
        hourAngle = 15 * (siderealTime(hour) - sunRA);
        return sinDeg(lat) * sinDeg(sunDec)
                + cosDeg(lat) * cosDeg(sunDec) * cosDeg(hourAngle);
    }




    /**
     * Computes the local sidereal time in hours.
     *
     * @param hour the time in hours
     */
    private double siderealTime(double hour) {

        double lng = longitude;
        double zone = timeZone;
        // The floor of julianDay is the day number at 0h. Subtracting the zone turns the local
        // hour into universal time.
        double days = Math.floor(julianDay()) - zone / 24.0 + hour / 24.0;
        double gmstjd = Math.floor(days);
        double gmstdhr = (days - gmstjd) * 24.0;
        // Julian centuries since J2000.0
        double centuries = (gmstjd - 51544.5) / 36525.0;

        // Mean sidereal time at 0h UT plus 1.0027379093 sidereal hours per solar hour. Longitude
        // in degrees divided by 15 adds the local offset, and the fractional part wraps the result
        // into [0, 24).
        return 24.0 * fractionalPart(
                (6.697374558 + 1.0027379093 * gmstdhr + (8640184.812866 + (0.093104 - 0.0000062 * centuries) * centuries) * centuries / 3600.0
                        + lng / 15.0) / 24.0
        );
    }




    /**
     * Computes the Sun's declination in degrees and right ascension in hours.
     *
     * @param hour the time in hours
     * @return {declination, right ascension}
     */
    public double[] sunPosition(double hour) {

        double zone = timeZone;
        // Cosine and sine of the obliquity of the ecliptic, about 23.44 degrees.
        double cosObliquity = 0.91748;
        double sinObliquity = 0.39778;
        double[] sunDeclRigh = new double[2];

        // Julian centuries since J2000.0
        double centuries = (Math.floor(julianDay()) - zone / 24.0 + hour / 24.0 - 51544.5) / 36525.0;

        double meanAnomaly = Math.PI * 2 * fractionalPart(0.993133 + 99.997361 * centuries);
        // Angles here are in revolutions. The correction terms are in arcseconds, and dividing by
        // 1296000 arcseconds per turn converts them.
        double eclipticLongitude = Math.PI * 2 * fractionalPart(0.7859453 + meanAnomaly / (Math.PI * 2)
                + (6191.2 * centuries + (6893.0 * Math.sin(meanAnomaly) + 72.0 * Math.sin(2 * meanAnomaly)))
                / 1296000);

        double sinLongitude = Math.sin(eclipticLongitude);
        double cosLongitude = Math.cos(eclipticLongitude);

        double equatorY = cosObliquity * sinLongitude;
        double sinDeclination = sinObliquity * sinLongitude;
        // This equals the length of (cosLongitude, equatorY), so the half-angle form below yields
        // half the right ascension, hence 24/π rather than 12/π.
        double cosDeclination = Math.sqrt(1.0 - sinDeclination * sinDeclination);
        // Sun's declination
        sunDeclRigh[0] = 180.0 / Math.PI * GeoMath.arcTan(sinDeclination, cosDeclination);
        // Sun's right ascension
        sunDeclRigh[1] = 24.0 / Math.PI * GeoMath.arcTan(equatorY, cosLongitude + cosDeclination);
        // Shifts a negative result into [0, 24).
        if (sunDeclRigh[1] < 0.0) {
            sunDeclRigh[1] += 24.0;
        }
        return sunDeclRigh;
    }




    private boolean isFinite(double d) { return (d != Double.POSITIVE_INFINITY && d != Double.NEGATIVE_INFINITY); }

    /**
     * Computes the times of rise and set for the given altitude in degrees.
     * Where the event does not happen, the time is infinite.
     *
     * @param alt the altitude in degrees
     * @return {rise, set} in hours
     */
    public double[] riseAndSet(double alt) {

        double[] result = new double[2];
        double rising;
        double setting;

        double h = sinDeg(alt);
        double y0 = altitudeAt(0.0) - h;

        // Both times start infinite, meaning no event. The sign records whether the Sun is above
        // (+) or below (-) the altitude at midnight.
        if (y0 > 0.0) {
            rising = Double.POSITIVE_INFINITY;
            setting = Double.POSITIVE_INFINITY;
        } else {
            rising = Double.NEGATIVE_INFINITY;
            setting = Double.NEGATIVE_INFINITY;
        }

        double hour;
        // Each pass fits a parabola to samples at hour - 1, hour and hour + 1. Windows centred on
        // 1, 3, ..., 23 cover the whole day with x in [-1, 1].
        for (hour = 1.0; hour <= 24.0; hour += 2.0) {
            double y1 = altitudeAt(hour) - h;
            double y2 = altitudeAt(hour + 1.0) - h;
            double z1 = 0.0;
            double z2 = 0.0;
            int root_count = 0;

            // Parabola through the samples at hour - 1, hour and hour + 1
            double a = 0.5 * (y0 + y2) - y1;
            double b = 0.5 * (y2 - y0);
            double c = y1;
            // xe and ye are the parabola's extreme point and its value there.
            double xe = -b / (2.0 * a);
            double ye = (a * xe + b) * xe + c;

            double discriminant = b * b - 4.0 * a * c;

            if (discriminant >= 0.0) {
                // Dividing by |a| keeps z1 <= z2 whatever the sign of a.
                double dx = (0.5 * Math.sqrt(discriminant)) / Math.abs(a);
                z1 = xe - dx;
                z2 = xe + dx;

                if (Math.abs(z1) <= 1.0) {
                    root_count++;
                }
                if (Math.abs(z2) <= 1.0) {
                    root_count++;
                }
                // With only one root inside the window, this makes z1 that root.
                if (z1 < -1.0) {
                    z1 = z2;
                }
            }

            switch (root_count) {
                case 1:
                    // One crossing: starting below the altitude means the Sun rises through it,
                    // otherwise it sets.
                    if (y0 < 0.0) {
                        rising = hour + z1;
                    } else {
                        setting = hour + z1;
                    }
                    break;
                case 2:
                    // Two crossings: a minimum below the altitude means setting at z1 and rising
                    // again at z2.
                    if (ye < 0.0) {
                        rising = hour + z2;
                        setting = hour + z1;
                    } else {
                        rising = hour + z1;
                        setting = hour + z2;
                    }
                    break;
                default:
                    break;
            }

            // Stops once both events are found. Otherwise a later crossing overwrites an earlier
            // one of the same kind.
            if (isFinite(rising) && isFinite(setting)) {
                break;
            }

            // The last sample becomes the first of the next window, so each pass computes only two
            // new altitudes.
            y0 = y2;

        }

        // hour + z lies in [0, 24], so 24.0 is folded to 0.0.
        if (isFinite(rising)) {
            rising = positiveModulo(rising, 24.0);
        }
        if (isFinite(setting)) {
            setting = positiveModulo(setting, 24.0);
        }

        result[0] = rising;
        result[1] = setting;
        return result;
    }


    /**
     * Brings the value into bounds, making it positive.
     *
     * @param     hh  the value
     * @param     mod the modulus
     * @return  the value modulo mod in [0,mod)
     */
    private double positiveModulo(double hh, double mod) {
        // Java % keeps the dividend's sign, so -1 % 24 is -1, which is returned as 23.
        double myfm = hh % mod;
        return (myfm < 0.0) ? myfm + mod : myfm;
    }


    /**
     * Returns the fractional part of a decimal number, always positive:
     * 4.25 --> 0.25, -0.4 --> 0.6.
     */
    private double fractionalPart(double frc) {
        frc = frc - truncate(frc);
        return (frc < 0.0) ? frc + 1.0 : frc;
    }


    /**
     * @param     value the value to truncate
     * @return   the integer part of the value
     */
    private int truncate(double value)
    {
        // Rounds toward zero, so -2.7 gives -2.
        int val = (int) Math.floor(Math.abs(value));
        if (value < 0.0) {
            return -val;
        }
        return val;
    }


    /**
     * Sine of an angle in degrees.
     *
     * @param     arc Angle in degrees.
     * @return    sine value.
     */
    private double sinDeg(double arc) {
        // The factor is π/180.
        return Math.sin(arc * 0.017453292519943295);
    }


    /**
     * Cosine of an angle in degrees.
     *
     * @param     arc Angle in degrees.
     * @return    cosine value.
     */
    private double cosDeg(double arc) {
        return Math.cos(arc * 0.017453292519943295);
    }

    public String toString() {
        // Rise and set of the Sun at -50 arcminutes
        double[] riseSet = riseAndSet(-0.8333333333333334);

        StringBuffer strb = new StringBuffer();
        strb.append(Messages.get(1092)).append(latitude).append(";")
                .append(Messages.get(1093)).append(longitude).append(";")
                .append(Messages.get(1096)).append(timeZone).append(";")
                .append(Messages.get(1091)).append(year).append(".").append(month).append(".").append(day).append(";")
                .append(Messages.get(1094)).append(formatTime(riseSet[0])).append(";").append(Messages.get(1095)).append(formatTime(riseSet[1])).append(";");
        return strb.toString();
    }


    /**
     * @param     value time in hours
     * @return  the string representation of the time in format hh:mm,
     *          or --:-- where the event does not happen
     */
    public String formatTime(double value)
    {
        if (!isFinite(value)) {
            return "--:--";
        }
        // For example, 6.5 formats as "06:30". Minutes are truncated, not rounded.
        int h = truncate(value);      // Hours.
        value = fractionalPart(value);
        int m = (int) (value * 60); // minutes
        if (m == 60) {
            h++;
            m = 0;
        }
        return
                (h > 9 ? "" + h : "0" + h) + ":" + (m > 9 ? "" + m : "0" + m);
    }
}
