package midelix.mkarmsoft.testsmallmultirep;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
