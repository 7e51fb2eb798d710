package org.pribedor.catanstat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
