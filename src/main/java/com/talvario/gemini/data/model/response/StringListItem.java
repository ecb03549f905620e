/*
 * List entry model with public mutable fields, built by one of three constructors. The first two
 * take an int title and a destination, with no click action. The third takes a Spannable title and
 * a Runnable action instead.
 */
package com.talvario.gemini.data.model.response;

import android.text.Spannable;

/**
 * A list entry with a title, detail, destination and right-side drawable.
 */
public class StringListItem {
    public enum DrawableRight {
        NON,
        ARROW_RIGHT,
        CHECK,
        UNCHECK
    }

    public final int title;
    public Spannable spannableTitle;
    public int detail;
    public int destId;
    public DrawableRight drawableRight = DrawableRight.NON;
    public String value;
    public boolean highlight = false;

    public final Runnable runnable;

    /**
     * Leaves spannableTitle null and highlight false.
     */
    public StringListItem(int title, int detail, int destId, String value, DrawableRight drawableRight) {
        this.title = title;
        this.value = value;
        this.detail = detail;
        this.destId = destId;
        this.runnable = null;
        this.drawableRight = drawableRight;
    }


    /**
     * Same as above, but value stays null.
     */
    public StringListItem(int title, int detail, int dest, DrawableRight drawableRight) {
        this.title = title;
        this.detail = detail;
        this.destId = dest;
        this.runnable= null;
        this.drawableRight = drawableRight;

    }

    /**
     * title becomes -1 and destId becomes -2 because neither is passed; drawableRight keeps its
     * NON default.
     */
    public StringListItem(Spannable spannableTitle, int detail, Runnable runnable){
        this.title = -1;
        this.spannableTitle = spannableTitle;
        this.detail = detail;
        this.destId = -2;
        this.runnable = runnable;
    }
}
