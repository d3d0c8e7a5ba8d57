/*
 * Stand-in for the Baidu search SDK's planned route: its two end points, length and time.
 */
package com.baidu.mapapi.search.core;

public class RouteLine {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;
    private final int duration;

    public RouteLine(RouteNode starting, RouteNode terminal, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
