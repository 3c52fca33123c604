package com.cy.yyjia.sdk.listener;

/**
 * Listener a game may register for extra SDK events; the SDK holds it and defines no events yet.
 */
public interface ExtraListener {
}
