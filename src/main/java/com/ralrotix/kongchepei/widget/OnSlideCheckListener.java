package com.ralrotix.kongchepei.widget;

/**
 * Told when a SlidCheckBox is slid to the other state.
 */
public interface OnSlideCheckListener {
  void onCheckChanged(boolean checked);
}
