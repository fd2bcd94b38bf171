/*
 * Empty class with no fields or methods and no parent beyond Object.
 */
package com.am.Health.bean;

public class Bean {
}
