// Stand-in for AndroidAutoSize's marker: an activity that implements it keeps its own sizes.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
