package com.wellebex.agora;

public final class R {}
