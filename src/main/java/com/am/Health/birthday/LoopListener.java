/*
 * Declares the single callback that receives the index of a selected item.
 */
package com.am.Health.birthday;

public interface LoopListener {
    void onItemSelect(int item);
}
