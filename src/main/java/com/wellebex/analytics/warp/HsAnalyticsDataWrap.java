package com.wellebex.analytics.warp;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One log line waiting in the storage queue: the file it goes to and its content. The queue is a
 * priority queue, so entries are ordered by the order they were made in (first made, first
 * written).
 */
public class HsAnalyticsDataWrap implements Comparable<HsAnalyticsDataWrap> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final long sequence;
    private final String name;
    private final String content;

    public HsAnalyticsDataWrap(String name, String content) {
        this.name = name;
        this.content = content;
        this.sequence = SEQUENCE.getAndIncrement();
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int compareTo(HsAnalyticsDataWrap another) {
        return sequence < another.sequence ? -1 : (sequence == another.sequence ? 0 : 1);
    }
}
