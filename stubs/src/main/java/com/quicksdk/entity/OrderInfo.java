// QuickSDK stand-in (channel sign-in and payment service): the order the game asks to pay.
package com.quicksdk.entity;

public class OrderInfo {
}
