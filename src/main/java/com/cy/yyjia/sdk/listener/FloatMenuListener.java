package com.cy.yyjia.sdk.listener;

/**
 * Listener of the float ball menu; the menu reports no events to it yet.
 */
public interface FloatMenuListener {
}
