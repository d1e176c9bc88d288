package com.dalnera.common.ui.widget.touchfeedback;

/**
 * Handles the click that a touch feedback listener recognised.
 */
public interface ClickHandler {
  /**
   * @return whether the click was handled.
   */
  boolean handleClick();
}
