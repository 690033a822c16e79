package kg.paymentpage.msdk.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "kg.paymentpage.msdk.ui";
  public static final String BUILD_TYPE = "release";
  public static final String API_HOST = "sdk.payments.example";
  public static final Boolean IS_TIME_TRAVEL = false;
  public static final String SDK_VERSION_NAME = "3.8.8";
  public static final String WS_API_HOST = "paymentpage.payments.example";
}
