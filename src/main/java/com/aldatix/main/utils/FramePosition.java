package com.aldatix.main.utils;

import com.aldatix.customer.MAESTRAL.R;

public enum FramePosition {
    Left("left"),
    Right("right"),
    /**
     * Full shares the side name "left", so getSide cannot tell it apart from Left.
     */
    Full("left");

    private final String frameName;

    FramePosition(String frameName) {
        this.frameName = frameName;
    }

    public final String getSide() {
        return frameName;
    }

    // Only Right uses the right frame; Left and Full both use the left one.
    public final int getFrameId() {
        return this == FramePosition.Right ? R.id.rightFrame : R.id.leftFrame;
    }
}
