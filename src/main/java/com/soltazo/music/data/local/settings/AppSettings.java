/*
 * Reads and writes the player's user settings as static calls over the SharedPreference utility,
 * each under its own fixed key, with a default returned when nothing is stored. Most values are
 * plain booleans, ints and longs. The tab list is kept as a bracketed text list and parsed back,
 * and sort choices are kept as enum constant names. The current song is kept as Gson JSON and
 * checked against the file system on read, falling back to the playback manager's default song.
 * The class itself holds no state.
 */
package com.soltazo.music.data.local.settings;

import android.content.Context;

import com.soltazo.music.data.models.Song;
import com.soltazo.music.data.models.sorts.AlbumSort;
import com.soltazo.music.data.models.sorts.ArtistSort;
import com.soltazo.music.data.models.sorts.PlaylistSort;
import com.soltazo.music.data.models.sorts.SongSort;
import com.soltazo.music.pservices.PlaybackManager;
import com.creator.musicplayer.winamp.R;
import com.google.gson.GsonBuilder;
import com.utility.SharedPreference;

import java.io.File;
import java.util.Arrays;

public class AppSettings {
    /**
     * Stores the indexes of the shown tabs as a string like "[0, 1, 2]".
     */
    public static void setTabsShowed(Context context,Integer[] arrTab){
        // Arrays.toString separates entries with a comma and a space, for example [0, 2, 5];
        // getTabsShowed trims each piece, so both this form and the spaceless default parse.
        SharedPreference.setString(context,"com.soltazo.music.mp3.musicplayerTAB_SHOWED",Arrays.toString(arrTab));
    }

    public static Integer[] getTabsShowed(Context context){
        // Parses the stored list back into sorted numbers. Example: stored [5, 0, 2] becomes 5, 0,
        // 2 once the brackets go, splits and trims into 5, 0 and 2, and sorts to [0, 2, 5]. The
        // default lists tabs 0 to 5.
        String strTab = SharedPreference.getString(context,"com.soltazo.music.mp3.musicplayerTAB_SHOWED","[0,1,2,3,4,5]");
        strTab = strTab.replace("[","");
        strTab = strTab.replace("]","");
        // An empty list stored as [] leaves an empty string, which splits into one empty piece, so
        // Integer.parseInt throws NumberFormatException; any non-numeric entry does the same.
        String arrTabString[] = strTab.split(",");
        Integer arrTab[] = new Integer[arrTabString.length];
        for (int i =0; i<arrTab.length;i++){
            arrTab[i] = Integer.parseInt(arrTabString[i].trim());
        }
        // Because of this sort, the returned order is always ascending, whatever order was saved.
        Arrays.sort(arrTab);
        return arrTab;
    }

    public static void setFirstAppOpened(Context context,boolean b){
        SharedPreference.setBoolean(context,"com.soltazo.music.mp3.musicplayerFIRST_APP_OPENED",b);
    }

    public static boolean isFirstAppOpened(Context context){
        // Defaults to true, so this reads true until setFirstAppOpened writes false.
        return SharedPreference.getBoolean(context,"com.soltazo.music.mp3.musicplayerFIRST_APP_OPENED",true);
    }

    public static void setSongSort(Context context,SongSort songSort){
        // The sort is stored as its toString text; getSongSort turns it back with valueOf, which
        // only accepts the exact constant name.
        SharedPreference.setString(context,"com.soltazo.music.mp3.musicplayerSONG_SORT_BY",songSort.toString());
    }

    public static SongSort getSongSort(Context context){
        String strSort = SharedPreference.getString(context,"com.soltazo.music.mp3.musicplayerSONG_SORT_BY",SongSort.NAME.toString());
        // Enum.valueOf throws IllegalArgumentException if the stored text matches no SongSort
        // constant; with nothing stored, the value falls back to NAME.
        SongSort songSort = SongSort.valueOf(strSort);
        return songSort;
    }

    public static void setAlbumSort(Context context,AlbumSort albumSort){
        SharedPreference.setString(context,"com.soltazo.music.mp3.musicplayerALBUM_SORT_BY",albumSort.toString());
    }

    public static AlbumSort getAlbumSort(Context context){
        // Same round trip as the song sort: text from toString, read back with valueOf, defaulting
        // to NAME. The artist and playlist sorts below follow the same pattern.
        String strSort = SharedPreference.getString(context,"com.soltazo.music.mp3.musicplayerALBUM_SORT_BY",AlbumSort.NAME.toString());
        AlbumSort songSort = AlbumSort.valueOf(strSort);
        return songSort;
    }

    public static void setArtistSort(Context context,ArtistSort artistSort){
        SharedPreference.setString(context,"com.soltazo.music.mp3.musicplayerARTIST_SORT_BY",artistSort.toString());
    }

    public static ArtistSort getArtistSort(Context context){
        String strSort = SharedPreference.getString(context,"com.soltazo.music.mp3.musicplayerARTIST_SORT_BY",ArtistSort.NAME.toString());
        ArtistSort artistSort = ArtistSort.valueOf(strSort);
        return artistSort;
    }

    public static void setPlaylistSort(Context context,PlaylistSort playlistSort){
        SharedPreference.setString(context,"com.soltazo.music.mp3.musicplayerPLAYLIST_SORT_BY",playlistSort.toString());
    }

    public static PlaylistSort getPlaylistSort(Context context){
        String strSort = SharedPreference.getString(context,"com.soltazo.music.mp3.musicplayerPLAYLIST_SORT_BY",PlaylistSort.NAME.toString());
        PlaylistSort playlistSort = PlaylistSort.valueOf(strSort);
        return playlistSort;
    }

    public static void setSongSortAscending(Context context,boolean isAscending){
        SharedPreference.setBoolean(context,"com.soltazo.music.mp3.musicplayerSONG_SORT_ASCENDING",isAscending);
    }

    /**
     * All four ascending flags default to true, so each reads true until set otherwise.
     */
    public static boolean isSongSortAscending(Context context){
        return SharedPreference.getBoolean(context,"com.soltazo.music.mp3.musicplayerSONG_SORT_ASCENDING",true);

    }

    public static void setAlbumSortAscending(Context context,boolean isAscending){
        SharedPreference.setBoolean(context,"com.soltazo.music.mp3.musicplayerALBUM_SORT_ASCENDING",isAscending);
    }

    public static boolean isAlbumSortAscending(Context context){
        return SharedPreference.getBoolean(context,"com.soltazo.music.mp3.musicplayerALBUM_SORT_ASCENDING",true);
    }

    public static void setArtistSortAscending(Context context,boolean isAscending){
        SharedPreference.setBoolean(context,"com.soltazo.music.mp3.musicplayerARTIST_SORT_ASCENDING",isAscending);
    }

    public static boolean isArtistSortAscending(Context context){
        return SharedPreference.getBoolean(context,"com.soltazo.music.mp3.musicplayerARTIST_SORT_ASCENDING",true);

    }

    public static void setPlaylistSortAscending(Context context,boolean isAscending){
        SharedPreference.setBoolean(context,"com.soltazo.music.mp3.musicplayerPLAYLIST_SORT_ASCENDING",isAscending);
    }

    public static boolean isPlaylistSortAscending(Context context){
        return SharedPreference.getBoolean(context,"com.soltazo.music.mp3.musicplayerPLAYLIST_SORT_ASCENDING",true);

    }
    public static int getDefaultBackgroundPlayingPlayer(Context context) {
        // Stores a drawable resource id; with nothing saved, this returns the id of
        // R.drawable.bg5.
        return SharedPreference.getInt(context, "com.soltazo.music.mp3.musicplayerDEFAULT_BACKGROUND_PLAYING_PLAYER", R.drawable.bg5);
    }

    public static void setDefaultBackgroundPlayingPlayer(Context context, int defBackground) {
        SharedPreference.setInt(context, "com.soltazo.music.mp3.musicplayerDEFAULT_BACKGROUND_PLAYING_PLAYER", defBackground);
    }

    public static long getTimerSong(Context context) {
        // Defaults to 0 when no timer has been saved.
        return SharedPreference.getLong(context, "com.soltazo.music.mp3.musicplayerTIMER_SONG", 0);
    }

    public static void setTimerSong(Context context, long timerSong) {
        SharedPreference.setLong(context, "com.soltazo.music.mp3.musicplayerTIMER_SONG", timerSong);
    }

    public static boolean isGridAlbum(Context context) {
        return SharedPreference.getBoolean(context, "com.soltazo.music.mp3.musicplayerGRID_ALBUM", false);
    }

    public static void setGridAlbum(Context context, boolean gridAlbum) {
        SharedPreference.setBoolean(context, "com.soltazo.music.mp3.musicplayerGRID_ALBUM", gridAlbum);
    }

    /**
     * The hide-song, fade-volume, shake and lock-screen switches all default to off.
     */
    public static void setOnOffHideSong(Context context, boolean onOffHideSong) {
        SharedPreference.setBoolean(context, "com.soltazo.music.mp3.musicplayerON_OFF_HIDE_SONG", onOffHideSong);
    }

    public static boolean isOnOffHideSong(Context context) {
        return SharedPreference.getBoolean(context, "com.soltazo.music.mp3.musicplayerON_OFF_HIDE_SONG", false);
    }

    public static void setDurationHideSong(Context context, long duration) {
        SharedPreference.setLong(context, "com.soltazo.music.mp3.musicplayerDURATION_HIDE_SONG", duration);
    }

    public static long getDurationHideSong(Context context) {
        // Defaults to 3000 when no duration has been saved; the value is stored and returned
        // unchanged.
        return SharedPreference.getLong(context, "com.soltazo.music.mp3.musicplayerDURATION_HIDE_SONG", 3000);
    }

    public static void setOnOffFadeVolume(Context context, boolean onOffFadeVolume) {
        SharedPreference.setBoolean(context, "com.soltazo.music.mp3.musicplayerON_OFF_FADE_VOLUME", onOffFadeVolume);
    }

    public static boolean isOnOffFadeVolume(Context context) {
        return SharedPreference.getBoolean(context, "com.soltazo.music.mp3.musicplayerON_OFF_FADE_VOLUME", false);
    }

    public static void setOnOffShakeHand(Context context, boolean onOffShakeHand) {
        SharedPreference.setBoolean(context, "com.soltazo.music.mp3.musicplayerON_OFF_SHAKE_HAND", onOffShakeHand);
    }

    public static boolean isOnOffShakeHand(Context context) {
        return SharedPreference.getBoolean(context, "com.soltazo.music.mp3.musicplayerON_OFF_SHAKE_HAND", false);
    }

    public static void setOnOffPlayLockscreen(Context context,boolean onOffPlayLockscreen){
        SharedPreference.setBoolean(context, "com.soltazo.music.mp3.musicplayerON_OFF_PLAY_LOCKSCREEN", onOffPlayLockscreen);
    }

    public static boolean isOnOffPlayLockscreen(Context context){
        return SharedPreference.getBoolean(context, "com.soltazo.music.mp3.musicplayerON_OFF_PLAY_LOCKSCREEN", false);
    }

    public static boolean isSmartPlaylistShow(Context context) {
        // The smart playlist is hidden by default; hideSmartPlaylist and showSmartPlaylist write
        // false and true to the same key this reads.
        return SharedPreference.getBoolean(context, "com.soltazo.music.mp3.musicplayerSMART_PLAYLIST_SHOW", false);
    }

    public static void hideSmartPlaylist(Context context) {
        SharedPreference.setBoolean(context, "com.soltazo.music.mp3.musicplayerSMART_PLAYLIST_SHOW", false);
    }

    public static void showSmartPlaylist(Context context) {
        SharedPreference.setBoolean(context, "com.soltazo.music.mp3.musicplayerSMART_PLAYLIST_SHOW", true);
    }

    public static boolean isSavePlayedSong(Context context) {
        // Off unless setSavePlayedSong has stored true.
        return SharedPreference.getBoolean(context, "com.soltazo.music.mp3.musicplayerSAVE_PLAYED_SONG", false);
    }

    public static void setSavePlayedSong(Context context, boolean isSaveSong) {
        SharedPreference.setBoolean(context, "com.soltazo.music.mp3.musicplayerSAVE_PLAYED_SONG", isSaveSong);
    }

    public static void setCurrentSong(Context context, Song song) {
        // A new Gson instance serialises the whole Song to JSON on each call.
        String strSong = new GsonBuilder().create().toJson(song);
        SharedPreference.setString(context, "com.soltazo.music.mp3.musicplayerCURRENT_SONG", strSong);
    }

    public static Song getCurrentSong(Context context) {
        // Null is the default, so a missing entry can be told apart from a stored one.
        String strSong = SharedPreference.getString(context, "com.soltazo.music.mp3.musicplayerCURRENT_SONG", null);
        if (strSong != null) {
            // Gson returns null for empty input and throws JsonSyntaxException for malformed JSON.
            Song song = new GsonBuilder().create().fromJson(strSong, Song.class);
            if (song != null) {
                // song.data is treated as a file path. A saved song whose file no longer exists is
                // replaced by the default song, as are the missing and undecodable cases.
                if (new File(song.data).exists()) {
                    return song;
                } else {
                    return PlaybackManager.getDefaultSong();
                }
            } else {
                return PlaybackManager.getDefaultSong();
            }
        } else {
            return PlaybackManager.getDefaultSong();
        }
    }
}
