package com.altevia.starcredit.entities;

/**
 * Lists the two application kinds: STUDENT and DEGREE.
 */
public enum ApplyType {
    STUDENT, DEGREE
}
