package com.talvario.gemini.viewmodel;

public abstract class VideoRequestsViewModelName {
  /**
   * Class name of the view model, used as its binding key.
   */
  public static String getClassName() {
    // Literal must match the view model's fully qualified name; a rename leaves it stale.
    return "com.talvario.gemini.viewmodel.VideoRequestsViewModel";
  }
}
