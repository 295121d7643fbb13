/*
 * Builds string-backed input fields for six number types: Integer, Long, BigInteger, Float, Double
 * and BigDecimal. Each factory returns an anonymous subclass of the private NumberFieldFromString
 * whose tryGetValue calls the matching JDK parser. Every type has two factories: one passes an
 * initial input string to the superclass constructor, the other starts with no input.
 * NumberFieldFromString wraps a FreeField built from the optional flag, label and help string, and
 * hands it to InputFieldFromStringAdapter.
 */
package fr.syronex.mad.userinput;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 *
 * Creation of various number types from a String
 *
 * Convenience class which provides static factory methods
 * building input fields whose values are numbers parsed from their
 * string representation.
**/
public class NumberFieldsFromString {
  // ***********************************************************************
  // *                    Factory members and classes
  // ***********************************************************************
  // ***********************************************************************
  // *                    Integer, Long, BigInteger
  // ***********************************************************************
  /** Returns a Number field whose values are {@link Integer}  */
  public static InputField<String, Integer> makeIntegerField(boolean optional, String label, String input, String helpString) {
    // The initial input is handed to the superclass constructor together with the wrapped field,
    // so it goes through the conversion set up there.
    return new NumberFieldFromString<Integer>(optional, label, input, helpString) {
      @Override
      protected Integer tryGetValue(String stringValue)
            throws IllegalArgumentException {
        // Integer.parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
        // so a bad string fits the declared throws clause. For example, "12" gives 12, but " 12"
        // fails because parseInt does not trim, and "2147483648" fails because it overflows int.
        return Integer.parseInt(stringValue);
      }
    };
  }
  /**
   * Same field as above but built with no initial input, so the field starts without a value until
   * one is set.
   */
  public static InputField<String, Integer> makeIntegerField(boolean optional, String label, String helpString) {
    return new NumberFieldFromString<Integer>(optional, label, helpString) {
      @Override
      protected Integer tryGetValue(String stringValue)
            throws IllegalArgumentException {
        return Integer.parseInt(stringValue);
      }
    };
  }
  /** Returns a Number field whose values are {@link Long}  */
  public static InputField<String, Long> makeLongField(boolean optional, String label, String input, String helpString) {
    return new NumberFieldFromString<Long>(optional, label, input, helpString) {
      @Override
      protected Long tryGetValue(String stringValue)
            throws IllegalArgumentException {
        // Long.parseLong accepts values up to 9223372036854775807; "9223372036854775808" throws
        // NumberFormatException instead of wrapping around.
        return Long.parseLong(stringValue);
      }
    };
  }
  public static InputField<String, Long> makeLongField(boolean optional, String label, String helpString) {
    return new NumberFieldFromString<Long>(optional, label, helpString) {
      @Override
      protected Long tryGetValue(String stringValue)
            throws IllegalArgumentException {
        return Long.parseLong(stringValue);
      }
    };
  }
  /** Returns a Number field whose values are {@link BigInteger}  */
  public static InputField<String, BigInteger> makeBigIntegerField(boolean optional, String label, String input, String helpString) {
    return new NumberFieldFromString<BigInteger>(optional, label, input, helpString) {
      @Override
      protected BigInteger tryGetValue(String stringValue)
            throws IllegalArgumentException {
        // BigInteger has no size limit, so "99999999999999999999" parses. A decimal point fails,
        // so "1.0" throws NumberFormatException.
        return new BigInteger(stringValue);
      }
    };
  }
  public static InputField<String, BigInteger> makeBigIntegerField(boolean optional, String label, String helpString) {
    return new NumberFieldFromString<BigInteger>(optional, label, helpString) {
      @Override
      protected BigInteger tryGetValue(String stringValue)
            throws IllegalArgumentException {
        return new BigInteger(stringValue);
      }
    };
  }
  // ***********************************************************************
  // *                    Float, BigDecimal, Double
  // ***********************************************************************
  /** Returns a Number field whose values are {@link Float}  */
  public static InputField<String, Float> makeFloatField(boolean optional, String label, String input, String helpString) {
    return new NumberFieldFromString<Float>(optional, label, input, helpString) {
      @Override
      protected Float tryGetValue(String stringValue)
            throws IllegalArgumentException {
        // Unlike the integer parsers, Float.parseFloat ignores surrounding whitespace and accepts
        // forms such as "1e3" (1000.0) and "NaN". Out-of-range input does not fail: "1e39" gives
        // Infinity.
        return Float.parseFloat(stringValue);
      }
    };
  }
  public static InputField<String, Float> makeFloatField(boolean optional, String label, String helpString) {
    return new NumberFieldFromString<Float>(optional, label, helpString) {
      @Override
      protected Float tryGetValue(String stringValue)
            throws IllegalArgumentException {
        return Float.parseFloat(stringValue);
      }
    };
  }
  /** Returns a Number field whose values are {@link Double}  */
  public static InputField<String, Double> makeDoubleField(boolean optional, String label, String input, String helpString) {
    return new NumberFieldFromString<Double>(optional, label, input, helpString) {
      @Override
      protected Double tryGetValue(String stringValue)
            throws IllegalArgumentException {
        // Double.parseDouble follows the same rules as the float parser with a wider range:
        // "1e308" parses, while "1e309" gives Infinity rather than an error.
        return Double.parseDouble(stringValue);
      }
    };
  }
  public static InputField<String, Double> makeDoubleField(boolean optional, String label, String helpString) {
    return new NumberFieldFromString<Double>(optional, label, helpString) {
      @Override
      protected Double tryGetValue(String stringValue)
            throws IllegalArgumentException {
        return Double.parseDouble(stringValue);
      }
    };
  }
  /** Returns a Number field whose values are {@link BigDecimal}  */
  public static InputField<String, BigDecimal> makeBigDecimalField(boolean optional, String label, String input, String helpString) {
    return new NumberFieldFromString<BigDecimal>(optional, label, input, helpString) {
      @Override
      protected BigDecimal tryGetValue(String stringValue)
            throws IllegalArgumentException {
        // BigDecimal keeps the scale written in the string. "1.50" has unscaled value 150 and
        // scale 2, so it is not equals() to the value parsed from "1.5". Surrounding whitespace is
        // rejected with NumberFormatException.
        return new BigDecimal(stringValue);
      }
    };
  }
  public static InputField<String, BigDecimal> makeBigDecimalField(boolean optional, String label, String helpString) {
    return new NumberFieldFromString<BigDecimal>(optional, label, helpString) {
      @Override
      protected BigDecimal tryGetValue(String stringValue)
            throws IllegalArgumentException {
        return new BigDecimal(stringValue);
      }
    };
  }
  /**
   * Input field from a string whose values are numbers
   *
   * Subclasses simply add the parsing strategy from string
   **/
  private abstract static class NumberFieldFromString<N> 
        extends InputFieldFromStringAdapter<N> {
    /**
     * The constructors are private, so only code inside this class can subclass it, which is what
     * the anonymous classes in the factories do. The optional flag, label and help string are
     * stored in the wrapped FreeField, not in this class.
     */
    private NumberFieldFromString(	boolean optional, String label,
                                                    String input, String helpString) {
      super(new FreeField<>(optional, label, helpString), input);
    }
    /**
     * Variant with no initial input, used by the three-argument factories.
     */
    private NumberFieldFromString(	boolean optional, String label, String helpString) {
      super(new FreeField<>(optional, label, helpString));
    }
  }
}
