/*
 * Robolectric tests that start the launcher and the older one-screen activities, tap words in
 * their grids, and check the translation shown and the sound handed to the media player. They also
 * drive the Tapjoy points flow that unlocks the Gaul words. setUp records every media data source
 * and player. The helpers idle the main looper after each step so that posted work runs before the
 * checks. State reaches the app through the SUNDA_PREFERENCES file and the stub's static point
 * balance.
 */
package com.solnotra.sunda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class SundaTest {

	/**
	 * URI prefix of the app's raw resources; assertTapShows appends a sound name to it and
	 * compares the result with the last data source played.
	 */
	private static final String RAW = "android.resource://com.solnotra.sunda/raw/";
	/**
	 * Text the tests expect in textView_word while the Gaul words are still locked.
	 */
	private static final String HINT = "Silahkan buka Tab Tambah untuk keterangan lebih lanjut";
	/**
	 * Data sources in the order the media info provider was asked for them, so the last entry is
	 * the latest sound. JUnit builds a new instance per test, so both lists start empty.
	 */
	private final List<DataSource> played = new ArrayList<DataSource>();
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() {
		// Stands in for the phone's audio: every data source is playable, and each is recorded.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			played.add(dataSource);
			return new ShadowMediaPlayer.MediaInfo();
		});
		// Keeps each new player's shadow in creation order, so index 0 is the first player made in
		// the test.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Test
	public void startShowsFourTitledTabs() {
		ViewPager pager = (ViewPager) start().findViewById(R.id.pager);
		String[] titles = {"Dasar", "Angka", "Gaul", "Tambah"};
		assertEquals(titles.length, pager.getAdapter().getCount());
		for (int tab = 0; tab < titles.length; tab++) {
			assertEquals(titles[tab], pager.getAdapter().getPageTitle(tab));
		}
	}

	@Test
	public void basicTabTapShowsTranslationAndPlaysSound() {
		assertTapShows(tab(start(), 0).getView(), 2, "Punten", "Permisi", "punten");
	}

	@Test
	public void numberTabTapShowsTranslationAndPlaysSound() {
		assertTapShows(tab(start(), 1).getView(), 2, "Tilu", "Tiga", "tilu");
	}

	@Test
	public void gaulTabIsHiddenUntilOpenIsStored() {
		// Nothing is stored under SUNDA_PREFERENCES_OPEN yet, so the grid is expected to be gone
		// and the hint shown.
		View page = tab(start(), 2).getView();
		assertEquals(View.GONE, page.findViewById(R.id.gridview_number).getVisibility());
		assertEquals(HINT, text(page, R.id.textView_word));

		// commit writes synchronously, so the new launcher started below builds its Gaul page
		// after the value is stored.
		prefs().edit().putString(SundaAddFragment.SUNDA_PREFERENCES_OPEN, "open").commit();
		assertTapShows(tab(start(), 2).getView(), 1, "Wios", "Tidak apa-apa", "wios");
	}

	@Test
	public void spendPointsWithTheUnpaidStandInLeavesGaulLocked() {
		TapjoyConnect.setTapPointsForTest(0);
		View page = tab(start(), 3).getView();
		click(page, R.id.SpendPointsButton);

		assertTrue(text(page, R.id.PointsTextView).endsWith("Maaf, point tidak mencukupi.Pastikan Anda sudah mendownload, install dan menjalankan game/aplikasi nya."));
		// With the empty default, this passes only if "close" was actually written.
		assertEquals("close", prefs().getString(SundaAddFragment.SUNDA_PREFERENCES_OPEN, ""));
	}

	@Test
	public void spendPointsWithTwelvePointsSpendsTenAndOpens() {
		TapjoyConnect.setTapPointsForTest(12);
		View page = tab(start(), 3).getView();
		click(page, R.id.SpendPointsButton);

		assertTrue(text(page, R.id.tv_info_open).startsWith("Terima kasih."));
		assertFalse(page.findViewById(R.id.SpendPointsButton).isEnabled());
		assertEquals("open", prefs().getString(SundaAddFragment.SUNDA_PREFERENCES_OPEN, ""));
		// 12 points minus the 10 spent leaves 2 on the stub's balance.
		assertEquals(2, balance());
	}

	@Test
	public void failedPointsLookupShowsTheErrorText() {
		SundaAddFragment fragment = (SundaAddFragment) tab(start(), 3);
		// Calls the failure callback directly, then idles so any UI change it posts to the main
		// thread runs before the checks.
		fragment.getUpdatePointsFailed("no connection");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Unable to retrieve points from server.Pls try again and make sure you have internet connection.",
				text(fragment.getView(), R.id.PointsTextView));
		assertTrue(fragment.getView().findViewById(R.id.SpendPointsButton).isEnabled());
	}

	@Test
	public void tambahTabOpensWithSpendingDisabledOnceOpen() {
		prefs().edit().putString(SundaAddFragment.SUNDA_PREFERENCES_OPEN, "open").commit();
		View page = tab(start(), 3).getView();

		assertFalse(page.findViewById(R.id.SpendPointsButton).isEnabled());
	}

	@Test
	public void downloadButtonShowsTheOffers() {
		click(tab(start(), 3).getView(), R.id.OffersButton);

		// One log line under the stub's tag shows that showOffers was reached; the stub logs only
		// while TapjoyLog logging is enabled.
		assertEquals(1, ShadowLog.getLogsForTag("TapjoyConnect").size());
	}

	@Test
	public void olderWordScreensTranslateATap() {
		assertTapShows(screen(SundaBasicActivity.class).get().getWindow().getDecorView(), 4, "Mangga", "Silakan", "mangga");
		assertTapShows(screen(SundaNumberActivity.class).get().getWindow().getDecorView(), 3, "Opat", "Empat", "opat");
	}

	@Test
	public void olderGaulScreenOpensOnResumeOnceOpenIsStored() {
		ActivityController<SundaGaulActivity> controller = screen(SundaGaulActivity.class);
		View screen = controller.get().getWindow().getDecorView();
		assertEquals(HINT, text(screen, R.id.textView_word));
		assertEquals(0, ((GridView) screen.findViewById(R.id.gridview_number)).getChildCount());

		prefs().edit().putString(SundaGaulActivity.SUNDA_PREFERENCES_OPEN, "open").commit();
		// Cycles the same activity through pause and resume without recreating it, so the words
		// must appear from the resume path alone.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTapShows(screen, 3, "Keur naon?", "Lagi apa?", "keur_naon");
	}

	@Test
	public void olderAddScreenOpensWithEnoughPoints() {
		// Exactly 10 points: the stub refuses only when the amount exceeds the balance, so this
		// spend goes through and leaves 0.
		TapjoyConnect.setTapPointsForTest(10);
		View screen = screen(SundaAddActivity.class).get().getWindow().getDecorView();
		click(screen, R.id.SpendPointsButton);

		assertFalse(screen.findViewById(R.id.SpendPointsButton).isEnabled());
		assertEquals("open", prefs().getString(SundaAddActivity.SUNDA_PREFERENCES_OPEN, ""));
		assertEquals(0, balance());
	}

	@Test
	public void soundPausesWithItsScreenAndIsReleasedOnDestroy() {
		ActivityController<SundaBasicActivity> controller = screen(SundaBasicActivity.class);
		((GridView) controller.get().findViewById(R.id.gridview_number)).getChildAt(0).performClick();
		ShadowMediaPlayer player = players.get(0);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		controller.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		controller.stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void everyWordNamesARawSound() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (int list : new int[] {R.xml.sunda, R.xml.number, R.xml.gaul}) {
			XmlResourceParser words = context.getResources().getXml(list);
			int count = 0;
			for (int event = words.next(); event != XmlPullParser.END_DOCUMENT; event = words.next()) {
				if (event == XmlPullParser.START_TAG && words.getName().equals("word")) {
					String file = words.getAttributeValue(null, "file");
					// getIdentifier gives 0 when no raw resource has that name; the file name
					// serves as the assertion message.
					assertNotEquals(file, 0, context.getResources().getIdentifier(file, "raw", context.getPackageName()));
					count++;
				}
			}
			assertTrue(count > 0);
		}
	}

	/**
	 * setup takes the activity through create, start and resume, and makes it visible.
	 */
	private static SundaActivity start() {
		return Robolectric.buildActivity(SundaActivity.class).setup().get();
	}

	/**
	 * Selects the tab, idles so pending fragment transactions run, then finds the page by its
	 * pager tag; a page not yet made gives null.
	 */
	private static Fragment tab(SundaActivity activity, int tab) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
	}

	/**
	 * Returns the controller so tests can drive pause, resume and destroy.
	 */
	private static <T extends Activity> ActivityController<T> screen(Class<T> type) {
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(SundaBasicFragment.SUNDA_PREFERENCES, Context.MODE_PRIVATE);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Idles after the click so that callbacks and UI updates posted to the main thread have run
	 * before the caller checks.
	 */
	private static void click(View parent, int id) {
		parent.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the grid's word at position and checks the word, its translation and its sound. */
	private void assertTapShows(View parent, int position, String word, String translation, String file) {
		// getChildAt counts the grid's current child views, which match adapter positions only
		// while the grid shows its first item at the top.
		Button button = (Button) ((GridView) parent.findViewById(R.id.gridview_number)).getChildAt(position);
		assertEquals(word, button.getText().toString());
		button.performClick();
		assertEquals(translation, text(parent, R.id.textView_word));
		// Throws if no data source has been recorded since the test began.
		assertEquals(DataSource.toDataSource(RAW + file), played.get(played.size() - 1));
		assertTrue(players.stream().anyMatch(player -> player.getState() == ShadowMediaPlayer.State.STARTED));
	}

	private static int balance() {
		// A one-element array lets the anonymous callback write the result; -1 stays if no
		// callback runs before the return.
		final int[] points = {-1};
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
			public void getUpdatePoints(String currencyName, int pointTotal) {
				points[0] = pointTotal;
			}

			public void getUpdatePointsFailed(String error) {
			}
		});
		// The stub answers getTapPoints synchronously, so the value is already set here.
		return points[0];
	}
}
