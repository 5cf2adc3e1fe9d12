/*
 * Marker interface that adds nothing beyond Refreshable's refresh() to its implementers.
 */
package com.altevia.starcredit.global;

public interface AuthStepHost extends Refreshable {
}
