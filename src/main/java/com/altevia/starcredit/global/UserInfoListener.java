/*
 * Reload callback; MainFragmentActivity calls it when the already-shown tab is tapped again.
 */
package com.altevia.starcredit.global;

public interface UserInfoListener {
    void reload();
}
