/*
 * Declares no fields or methods, so every instance carries no data.
 */
package com.talvavia.ivy.model;

public class Empty {
}
