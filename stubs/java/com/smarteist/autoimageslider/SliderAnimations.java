package com.smarteist.autoimageslider;

/** Stand-in for the image slider's page transforms; the stand-in slider swaps pages plainly. */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
