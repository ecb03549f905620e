package com.talvario.gemini.ui;

/**
 * This interface allows the caller to know the selected item.
 */
public interface ItemSelectionListener {
    /**
     * The position is passed through as given. This interface sets no range for it.
     */
    void onItemSelected(final int position);
}
