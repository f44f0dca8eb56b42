/*
 * Declares an empty class with no fields or methods, so only its type can carry meaning.
 */
package com.alnelor.gamecenter.fbgift.fblike.bus;

public class BusEventLoginStatusUpdated {
}
