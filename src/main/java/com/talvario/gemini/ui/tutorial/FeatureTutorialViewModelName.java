package com.talvario.gemini.ui.tutorial;

/**
 * Binding key for the tutorial view model; the literal must be edited by hand if the class is
 * renamed or moved.
 */
public abstract class FeatureTutorialViewModelName {
  /**
   * Class name of the view model, used as its binding key.
   */
  public static String getClassName() {
    return "com.talvario.gemini.ui.tutorial.FeatureTutorialViewModel";
  }
}
