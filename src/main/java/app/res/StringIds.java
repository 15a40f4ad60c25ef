/*
 * Holds one int constant, larger than every value in DrawableIds.
 */
package app.res;

public abstract class StringIds {
  public static final int mtrl_badge_content_description = 2131820556;
}
