/*
 * Performs addition, subtraction, multiplication, division and rounding on doubles by passing each
 * operand through its Double.toString form into BigDecimal. The arithmetic therefore works on the
 * short decimal a double prints as, not its binary expansion, and the result is converted back to
 * double.
 */
package ooo0o0o;

import java.math.BigDecimal;

/**
 * A Basic Decimal math class
 */
public class DecimalMath {
    private static final int  DEFAULT_SCALE           = 10;
    private DecimalMath() {
    }

    /**
     * Adds two doubles
     */
    public static double add(double v1, double v2) {

        // The string form matters: 0.1 enters as exactly 0.1, so add(0.1, 0.2) gives 0.3 instead
        // of 0.30000000000000004. A NaN or infinite input makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Subtracts two doubles
     */
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * Multiplies two doubles
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Divides two doubles to the default decimal place
     */
    public static double divide(double v1, double v2) {
        return divide(v1, v2, DEFAULT_SCALE);
    }

    /**
     * Divides two doubles to the specified scale precision
     */
    public static double divide(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                          "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A zero divisor throws ArithmeticException; otherwise the quotient is rounded half up to
        // scale digits, so divide(2, 3, 2) gives 0.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Rounds a double to the specified scale precision
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                "The scale must be a positive integer or zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        // Dividing by one serves only to apply the scale and rounding: round(2.345, 2) keeps 2.345
        // as an exact decimal and yields 2.35.
        return b.divide(BigDecimal.ONE, scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

}
