/*
 * Receives each picked photo's local path, together with its sender.
 */
package com.brilevel.fumes.ui.view.pop;

public interface PhotoPopListener {
    void onGetPhoto(Object sender, String localPath);
}
