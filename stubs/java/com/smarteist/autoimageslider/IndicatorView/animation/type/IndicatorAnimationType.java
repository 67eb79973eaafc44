package com.smarteist.autoimageslider.IndicatorView.animation.type;

/** Stand-in for the image slider's indicator animations. */
public enum IndicatorAnimationType {
    DROP
}
