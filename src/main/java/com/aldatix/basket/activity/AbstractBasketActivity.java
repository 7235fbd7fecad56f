/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.aldatix.basket.activity;

public abstract class AbstractBasketActivity {
}
