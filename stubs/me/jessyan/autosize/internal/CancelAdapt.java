package me.jessyan.autosize.internal;

/**
 * Stand-in for AndroidAutoSize's marker: an activity that implements it keeps its own sizes.
 */
public interface CancelAdapt {
}
