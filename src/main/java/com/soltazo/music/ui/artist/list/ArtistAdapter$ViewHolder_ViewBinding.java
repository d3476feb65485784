/*
 * Binds the four views of an artist list row to the holder's fields by layout id, and clears them
 * on unbind. The constructor does the binding, and unbind may run only once.
 */
package com.soltazo.music.ui.artist.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.creator.musicplayer.winamp.R;

public class ArtistAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ArtistAdapter.ViewHolder holder;

  public ArtistAdapter$ViewHolder_ViewBinding(ArtistAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup fails if the id is missing from the inflated row or has a different view type,
    // so the row layout and these four fields must stay in step.
    holder.ivItemArtistArt = Utils.findRequiredViewAsType(source, R.id.iv_item_artist_art, "field 'ivItemArtistArt'", ImageView.class);
    holder.tvItemArtistName = Utils.findRequiredViewAsType(source, R.id.tv_item_artist_name, "field 'tvItemArtistName'", TextView.class);
    holder.tvItemArtistInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_artist_info, "field 'tvItemArtistInfo'", TextView.class);
    holder.ibItemArtistMore = Utils.findRequiredViewAsType(source, R.id.ib_item_artist_more, "field 'ibItemArtistMore'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ArtistAdapter.ViewHolder holder = this.holder;
    // A second call finds the holder already null and throws instead of clearing again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivItemArtistArt = null;
    holder.tvItemArtistName = null;
    holder.tvItemArtistInfo = null;
    holder.ibItemArtistMore = null;
  }
}
