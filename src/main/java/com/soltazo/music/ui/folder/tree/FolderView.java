/*
 * Receives a finished listing: the folder's path and its entries, folders first.
 */
package com.soltazo.music.ui.folder.tree;

import com.soltazo.music.data.models.FileInfo;
import com.soltazo.music.ui.base.FragmentView;

import java.util.List;

public interface FolderView extends FragmentView {
    void onFolderLoaded(String path, List<FileInfo> files);
}
