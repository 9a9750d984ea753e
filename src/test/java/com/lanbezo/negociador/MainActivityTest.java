/*
 * Exercises MainActivity's two-case game under Robolectric by clicking buttons and asserting
 * backgrounds, visibility, the case fields, the turn and sound state. Setup launches the activity
 * with faked media info. Small helpers find views, read which drawable resource a background was
 * built from, and check whether a player is started. Tests that need a known outcome overwrite
 * caja1 and caja2 after the start click, because that click is what sets them.
 */
package com.lanbezo.negociador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // Every data source reports a 300 ms duration with no preparation delay, so the activity's
        // players can be built and started without real audio.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // setup() drives the activity through create, start and resume, so views and players exist
        // before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private int shown(int id) {
        // Compares resource ids rather than pixels: the shadow remembers which R.drawable id the
        // background was inflated from.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private boolean started(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private void click(int id) {
        view(id).performClick();
    }

    @Test
    public void startsWithButtonsBannerAndSounds() {
        assertNotNull(view(R.id.button_empezarPartida));
        assertNotNull(view(R.id.button_valora));
        assertEquals(R.drawable.maletin1, shown(R.id.button_caja1));
        assertEquals(R.drawable.maletin2, shown(R.id.button_caja2));
        assertNotNull(view(R.id.adView));
        assertNotNull(activity.sonidoGanar);
        assertNotNull(activity.sonidoPerder);
        assertNotNull(activity.sonidoAbrir);

        // Destroying the activity must leave all three players in END, which shows that teardown
        // releases each one.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.sonidoGanar).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.sonidoPerder).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.sonidoAbrir).getState());
    }

    @Test
    public void newGameHidesPrizeInOneCase() {
        click(R.id.button_empezarPartida);
        // Exactly one field holds the prize (1) and the other holds 0, so their sum is 1.
        assertEquals(1, activity.caja1 + activity.caja2);
        assertEquals(R.drawable.maletin_nomirar1, shown(R.id.button_caja1));
        assertEquals(R.drawable.maletin2, shown(R.id.button_caja2));
        assertEquals(R.drawable.replay, shown(R.id.button_empezarPartida));
        assertEquals(View.GONE, view(R.id.button_empezarPartida).getVisibility());
        assertEquals(View.GONE, view(R.id.button_valora).getVisibility());
    }

    @Test
    public void peekShowsCase2AndTapAgainHidesIt() {
        click(R.id.button_empezarPartida);
        click(R.id.button_caja2);
        assertEquals(activity.caja2 == 1 ? R.drawable.maletinlleno2 : R.drawable.maletinvacio2, shown(R.id.button_caja2));
        assertEquals(R.drawable.maletin_nomirar1, shown(R.id.button_caja1));
        assertEquals(true, started(activity.sonidoAbrir));

        // Pausing first lets the next check show that tapping case 1 during the peek neither
        // changes it nor restarts the open sound.
        activity.sonidoAbrir.pause();
        click(R.id.button_caja1);
        assertEquals(R.drawable.maletin_nomirar1, shown(R.id.button_caja1));
        assertEquals(false, started(activity.sonidoAbrir));

        click(R.id.button_caja2);
        assertEquals(R.drawable.maletin1, shown(R.id.button_caja1));
        assertEquals(R.drawable.maletin2, shown(R.id.button_caja2));
        // The second tap on case 2 closes the peek, restores both plain cases and moves the game
        // to turn 2.
        assertEquals(2, activity.turno);
        assertEquals(true, started(activity.sonidoAbrir));
    }

    /**
     * Forces the prize location after the start click. For example, caja1 = 0 gives caja2 = 1. The
     * two taps on case 2 then peek and close it, reaching turn 2.
     */
    private void roundWithPrizeIn(int caja1) {
        click(R.id.button_empezarPartida);
        activity.caja1 = caja1;
        activity.caja2 = 1 - caja1;
        click(R.id.button_caja2);
        click(R.id.button_caja2);
    }

    @Test
    public void firstCaseOpenedDecidesWinOrLose() {
        roundWithPrizeIn(0);
        // With the prize in case 2, opening case 2 first shows it full and plays the win sound.
        // The next tap on it leaves the rate button hidden.
        click(R.id.button_caja2);
        assertEquals(R.drawable.maletinlleno2, shown(R.id.button_caja2));
        assertEquals(true, started(activity.sonidoGanar));
        click(R.id.button_caja2);
        assertEquals(View.GONE, view(R.id.button_valora).getVisibility());
        // Opening the remaining case after a win shows it empty without the lose sound, and brings
        // back the start and rate buttons.
        click(R.id.button_caja1);
        assertEquals(R.drawable.maletin_vacio1, shown(R.id.button_caja1));
        assertEquals(false, started(activity.sonidoPerder));
        assertEquals(View.VISIBLE, view(R.id.button_empezarPartida).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.button_valora).getVisibility());

        roundWithPrizeIn(0);
        // Opening the empty case 1 first plays the lose sound.
        click(R.id.button_caja1);
        assertEquals(true, started(activity.sonidoPerder));
        click(R.id.button_caja1);
        assertEquals(View.GONE, view(R.id.button_valora).getVisibility());
    }

    @Test
    public void rateOpensStorePage() {
        click(R.id.button_valora);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link carries the app's package name as its id query parameter.
        assertEquals("com.lanbezo.negociador", intent.getData().getQueryParameter("id"));
    }
}
