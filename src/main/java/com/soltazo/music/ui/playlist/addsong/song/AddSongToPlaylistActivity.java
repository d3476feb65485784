/*
 * Lets the user tick playlists and add the songs chosen by the launching intent to them, while
 * AddSongToPlaylistPresenter does the loading and saving. onCreate attaches this activity as the
 * presenter's view before passing on the intent's extras, so the presenter's showTitle and
 * showPlaylists callbacks have somewhere to go; onDestroy detaches it. The playlists field mirrors
 * the list view's rows by index, and ticks are always read back as playlist ids, so a refreshed
 * list keeps them. Creating a playlist goes through the presenter once the typed name passes two
 * checks.
 */
package com.soltazo.music.ui.playlist.addsong.song;

import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.ui.base.BaseActivity;
import com.soltazo.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the songs named in the intent's extras (SONG_ID, ALBUM_NAME, ARTIST_NAME, PLAYLIST_ID or
 * FOLDER_ID) to the ticked playlists; a new playlist can be made here too.
 */
public class AddSongToPlaylistActivity extends BaseActivity implements AddSongToPlaylistView {

    @BindView(R.id.tv_add_song_title)
    TextView tvAddSongTitle;
    @BindView(R.id.lv_add_song_playlists)
    ListView lvAddSongPlaylists;
    private AddSongToPlaylistPresenter presenter;
    private final List<Playlist> playlists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_song_to_playlist);
        ButterKnife.bind(this);
        presenter = new AddSongToPlaylistPresenter(this);
        // Attached before loadSongs so that the presenter's first results reach this view.
        presenter.attachView(this);
        presenter.loadSongs(getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showTitle(String title) {
        tvAddSongTitle.setText(title);
    }

    /**
     * Keeps the ticks of the playlists that are still listed.
     */
    @Override
    public void showPlaylists(List<Playlist> newPlaylists) {
        // Read before the list is replaced, because the ticks live in the old adapter's row
        // positions. Example: with B ticked at row 1 and a new list of A, C, B, B ends up ticked
        // at row 2.
        List<Long> ticked = tickedIds();
        playlists.clear();
        // A null list shows an empty list and drops every tick.
        if (newPlaylists != null) {
            playlists.addAll(newPlaylists);
        }
        List<String> names = new ArrayList<>();
        for (Playlist playlist : playlists) {
            names.add(playlist.getShowedPlaylistName());
        }
        // Replacing the adapter resets the list's checks, so the saved ids are applied again
        // below.
        lvAddSongPlaylists.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < playlists.size(); i++) {
            lvAddSongPlaylists.setItemChecked(i, ticked.contains(playlists.get(i).getId()));
        }
    }

    /**
     * Returns the ids of the ticked rows, looked up by row index in playlists; the list is empty
     * when nothing is ticked.
     */
    private List<Long> tickedIds() {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < playlists.size(); i++) {
            if (lvAddSongPlaylists.isItemChecked(i)) {
                ids.add(playlists.get(i).getId());
            }
        }
        return ids;
    }

    @Override
    public void onSongsAdded() {
        finish();
    }

    @OnClick(R.id.btn_add_song_done)
    void onAdd() {
        // The ticked ids are sent as they stand, so an empty list still reaches the presenter.
        presenter.addSongsToPlaylists(tickedIds());
    }

    @OnClick(R.id.btn_add_song_new_playlist)
    void onNewPlaylist() {
        // autoDismiss(false) keeps the dialog open on a rejected name so the user can correct it;
        // only a valid name or Cancel dismisses it.
        new MaterialDialog.Builder(this)
                .title(R.string.add_new_playlist_title)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(getString(R.string.add_new_playlist_hint), "", (dialog, input) -> {
                })
                .negativeText(R.string.msg_cancel)
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive((dialog, which) -> {
                    String name = dialog.getInputEditText().getText().toString().trim();
                    // The name is trimmed first, so a name made only of spaces counts as empty,
                    // and the taken-name check sees the name without its outer spaces.
                    if (name.isEmpty()) {
                        ToastUtils.show(this, R.string.msg_playlist_name_empty);
                    } else if (presenter.isPlaylistNameTaken(name)) {
                        ToastUtils.show(this, R.string.msg_playlist_name_exist);
                    } else {
                        presenter.createPlaylist(name);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
