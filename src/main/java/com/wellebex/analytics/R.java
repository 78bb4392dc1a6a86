package com.wellebex.analytics;

public final class R {}
