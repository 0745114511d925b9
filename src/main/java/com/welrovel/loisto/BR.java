/*
 * Integer ids for the bindable variables used by data binding. InnerBrLookup in
 * DataBinderMapperImpl maps the same numbers 0 to 12 back to these names, with _all as 0.
 */
package com.welrovel.loisto;

public class BR {
  public static final int _all = 0;

  public static final int handler = 1;

  public static final int image = 2;

  public static final int key = 3;

  public static final int loading = 4;

  public static final int model = 5;

  public static final int text = 6;

  public static final int title = 7;

  public static final int value = 8;

  public static final int valueBadgeIcon = 9;

  public static final int valueBadgeVisibility = 10;

  public static final int valueTextColor = 11;

  public static final int viewModel = 12;
}
