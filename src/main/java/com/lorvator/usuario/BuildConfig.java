package com.lorvator.usuario;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.lorvator.usuario";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1.0";
  // The backend address; the system property "lorvator.baseUrl" points a run at another backend.
  public static final String BASE_URL = System.getProperty("lorvator.baseUrl", "https://adm.freightservice.example/");
}
