/*
 * Holds one fixed table of int values as a public static array.
 */
package app.res.attrs;

public abstract class ThemeAttrs {
  public static final int[] attrs = {16842948, 16842993, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809,
      2130968874, 2130968996, 2130969019, 2130969025};
}
