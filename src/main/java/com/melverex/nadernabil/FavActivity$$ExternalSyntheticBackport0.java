/*
 * Declares an empty final class with no fields or methods.
 */
package com.melverex.nadernabil;

public final class FavActivity$$ExternalSyntheticBackport0 {
}
