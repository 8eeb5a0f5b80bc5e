/*
 * Static helpers with no shared state; log and pow build their results from plain multiplication
 * and division.
 */
package unnamed;

/**
 * Arithmetic that CLDC's Math lacks.
 */
public final class MathUtil {
    /**
     * Masking drops sign extension, so (byte) -1 gives 255.
     */
    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    public static boolean approxEquals(float a, float b, float epsilon) {
        return Math.abs(a - b) <= epsilon;
    }

    /**
     * Natural logarithm.
     */
    public static float log(float x) {
        if (x <= 0) {
            return x == 0 ? Float.NEGATIVE_INFINITY : Float.NaN;
        }
        // x = m * 2^k with m in [1, 2)
        int k = 0;
        while (x >= 2) {
            x /= 2;
            k++;
        }
        while (x < 1) {
            x *= 2;
            k--;
        }
        // ln m = 2 atanh((m - 1) / (m + 1))
        double z = (x - 1) / (x + 1);
        double z2 = z * z;
        double term = z;
        double sum = 0;
        for (int n = 1; n < 24; n += 2) {
            sum += term / n;
            term *= z2;
        }
        // Adding k times ln 2 restores the power of two split off above. For example, x = 8 gives
        // m = 1 and k = 3, so the result is about 3 * 0.693 = 2.079.
        return (float) (k * 0.6931471805599453 + 2 * sum);
    }

    public static float pow(float base, int exponent) {
        float result = 1;
        int e = exponent < 0 ? -exponent : exponent;
        // This uses square-and-multiply. For 3^5, the bits 101 multiply in 3 and 81, giving 243.
        while (e != 0) {
            if ((e & 1) != 0) {
                result *= base;
            }
            base *= base;
            e >>>= 1;
        }
        return exponent < 0 ? 1 / result : result;
    }
}
