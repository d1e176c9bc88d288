/*
 * Resolves the graph host once, when the class is initialized, and exposes it; isGraphEnabled
 * returns true unconditionally.
 */
package com.dalnera.layout.transition;

import com.dalnera.common.net.HostResolver;

public abstract class ServerConfig {
    private final static String graphHost = HostResolver.
            resolve("graph.service.example");

    public static boolean isGraphEnabled() {
        return true;
    }

    public static String getGraphHost() {
        return graphHost;
    }
}
