package uk.co.quavovex;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "uk.co.depotnet.cityfibre.cfh";
  public static final String BUILD_TYPE = "cfhlive";
  public static final String BUILD_SCHEME = "cityfibrehlive";
  public static final int VERSION_CODE = 369;
  public static final String VERSION_NAME = "1.7.57";
  public static final String BASE_URL = "https://mobile-api.example/";
}
