/*
 * View contract that receives loaded artists and also takes the row-listener and fragment-view
 * callbacks.
 */
package com.soltazo.music.ui.artist.list;

import com.soltazo.music.data.models.Artist;
import com.soltazo.music.ui.base.FragmentView;

import java.util.List;

public interface ArtistListView extends ArtistListener, FragmentView {

    void onArtistsLoaded(List<Artist> artists);

}
