package com.dalnera.common.net;

public final class HostResolver {
  private HostResolver() {
  }

  /**
   * The host name that requests for host go to.
   */
  public static String resolve(String host) {
    // The host is returned unchanged.
    return host;
  }
}
