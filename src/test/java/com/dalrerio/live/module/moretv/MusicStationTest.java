/*
 * Opens the music program list on the mv_station site and drives the small player window with keys
 * sent through pressApart. The playing song is read from the mv_pop_name view. The station is
 * found from that song rather than fixed, so the next song can be derived from the station's
 * order. The collect table is queried directly to check what collecting stored, and the screen
 * text shows whether the favourites site lists it.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine.KEY_APPDATA;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.DomainPool;
import com.quadarix.module.storage.DBHelper;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.ScalePlayView;
import com.quadarix.viewmodule.mv.CustomButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.content.ContentServer;

/**
 * The MV stations of the music program list: a station's song plays in the small window, next
 * plays the following song, collect stores it so the music favourites list it, and the window
 * goes full screen and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class MusicStationTest {

    @Before
    public void freshData() {
        DomainPool.setBaseUrl(ContentServer.start());
        // Shared data outlives a test: start without cached answers and favourites.
        for (KEY_APPDATA key : new KEY_APPDATA[] {KEY_APPDATA.KEY_PROGSITE_LIST, KEY_APPDATA.KEY_PROGSITE_SECONDTAG,
                KEY_APPDATA.KEY_MVSTATION_PROG, KEY_APPDATA.KEY_MVSTATION_INFO}) {
            StaticFunction.getGeneralData().clearData(key);
        }
        // The cache table is emptied too, so no stored answer from an earlier test is reused.
        DBHelper.getInstance().getWritableDatabase().delete("cache", null, null);
        // The collect table is emptied so the favourites hold only what this test adds.
        DBHelper.getInstance().getWritableDatabase().delete("collect", null, null);
    }

    private static String song(PageDriver page) {
        TextView song = page.view(com.dalrerio.live.base.R.id.mv_pop_name);
        // Returns "" while the view is absent, so the waits can call this before the window
        // exists.
        return song == null ? "" : song.getText().toString();
    }

    /** The list of the station that has the song. */
    private static List<CommonDefine.INFO_BASEITEM> stationOf(String song) {
        // Tries the first three stations of mv_station in order, loading each one's programme list
        // by code and index, and returns the first list with a song of that title; a station whose
        // list is null is skipped.
        for (int station = 0; station < 3; station++) {
            String code = StaticFunction.getGeneralData().getSecondSiteByTagCode("mv_station").get(station).code;
            List<CommonDefine.INFO_BASEITEM> list = StaticFunction.getGeneralData().getMVStationProgramList(code, station);
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).title.equals(song)) {
                    return list;
                }
            }
        }
        // Fails the test when none of the three stations has the song.
        throw new AssertionError("no station plays " + song);
    }

    private static int indexOf(List<CommonDefine.INFO_BASEITEM> list, String song) {
        // Returns the first index with a matching title, or -1 if there is none.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).title.equals(song)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aStationPlaysGoesToTheNextSongAndCollectsItIntoTheFavourites() {
        PageDriver page = new PageDriver(R.string.page_id_program_list, "contentType", "mv", "siteCode", "mv_station");
        page.settleUntil(() -> !song(page).isEmpty() && BasePlaySupport.getInstance().getIsPlaying());
        List<CommonDefine.INFO_BASEITEM> station = stationOf(song(page));
        int playing = indexOf(station, song(page));

        // Into the station list, across to the window, down to play/pause, right to next.
        page.pressApart("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_RIGHT", "ENTER");
        // The following song wraps to the start: when the last of 5 is playing, (4 + 1) % 5 = 0.
        CommonDefine.INFO_BASEITEM next = station.get((playing + 1) % station.size());
        page.settleUntil(() -> next.title.equals(song(page)) && BasePlaySupport.getInstance().getIsPlaying());
        assertEquals(next.title, song(page));

        // Right to collect: the song is stored in the favourites.
        page.pressApart("DPAD_RIGHT", "ENTER");
        // The row is looked up by the song's sid; its stored title and the type "mv" are then
        // checked.
        try (Cursor row = DBHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT title, type FROM collect WHERE sid = ?", new String[] {next.sid})) {
            assertTrue(row.moveToFirst());
            assertEquals(next.title, row.getString(0));
            assertEquals("mv", row.getString(1));
        }

        // Up to the window: ENTER fills the screen, BACK returns to the window.
        ScalePlayView player = page.view(com.dalrerio.live.base.R.id.player_view);
        page.pressApart("DPAD_UP", "ENTER");
        assertTrue(player.isLargeMode());
        // In large mode layout_play is INVISIBLE rather than GONE; after BACK it must be VISIBLE
        // again and the pause button still selected.
        assertEquals(View.INVISIBLE, page.view(com.dalrerio.live.base.R.id.layout_play).getVisibility());
        page.pressApart("BACK");
        assertFalse(player.isLargeMode());
        assertEquals(View.VISIBLE, page.view(com.dalrerio.live.base.R.id.layout_play).getVisibility());
        assertTrue(((CustomButton) page.view(com.dalrerio.live.base.R.id.player_view_pause)).isMSelected());

        // Left out of the window and the stations, up the site list to the favourites.
        page.pressApart("DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT");
        // The wait is on the favourites heading text, so the site is on screen before the song
        // title is looked for.
        page.pressApart("DPAD_UP", "DPAD_UP").settleUntil(() -> page.screen().contains("Favourites\n/"));
        assertTrue(page.screen(), page.screen().contains(next.title));
    }

    @Test
    public void rightFromTheLastStationOfAnOddListGoesToTheWindow() {
        PageDriver page = new PageDriver(R.string.page_id_program_list, "contentType", "mv", "siteCode", "mv_station");
        page.settleUntil(() -> !song(page).isEmpty() && BasePlaySupport.getInstance().getIsPlaying());
        ScalePlayView player = page.view(com.dalrerio.live.base.R.id.player_view);
        // Three stations: down to the third, whose right-hand slot is empty.
        page.pressApart("DPAD_RIGHT", "DPAD_DOWN", "DPAD_RIGHT", "ENTER");
        assertTrue(player.isLargeMode());
    }
}
