/*
 * Holds one mutable static int counter shared across the whole process.
 */
package com.altevia.starcredit.global;

public class AppState {
    public static int count = 0;
}
