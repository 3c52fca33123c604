/*
 * A plain HorizontalScrollView subclass with no behaviour of its own; both constructors pass
 * straight to the superclass.
 */
package com.cy.yyjia.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The web page screen's horizontal scroll view.
 */
public class CenterShowHorizontalScrollView extends HorizontalScrollView {
    public CenterShowHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
