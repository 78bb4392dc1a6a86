package com.wellebex.map;

public final class R {}
