/**
 * Automatically generated file. DO NOT MODIFY
 */
package norbevel.novi.sportsbook;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "norbevel.novi.sportsbook";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 458;
  public static final String VERSION_NAME = "3.13.00.458";
  // Field from build type: release
  public static final Boolean HIDE_CASINO = true;
}
