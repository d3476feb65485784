/*
 * Callbacks for a row's tap and long press, each with the view, the file entry and its position.
 */
package com.soltazo.music.ui.folder.tree;

import android.view.View;

import com.soltazo.music.data.models.FileInfo;

/**
 * Row callbacks of the folder browser.
 */
public interface FileItemListener {
    void onFileClick(View view, FileInfo info, int position);

    void onFileLongClick(View view, FileInfo info, int position);
}
