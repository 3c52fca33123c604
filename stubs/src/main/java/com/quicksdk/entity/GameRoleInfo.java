// QuickSDK stand-in (channel sign-in and payment service): the game role the game reports.
package com.quicksdk.entity;

public class GameRoleInfo {
}
