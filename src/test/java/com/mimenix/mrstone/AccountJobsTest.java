/*
 * Drives the account screens end to end against a backend reached through AppRunner: inbox tabs
 * and messaging, VR tour list and search, profile and password changes, and the newest products
 * and ads lists. Each test inserts its own user with the app's sql helper, points the stored
 * account at it, and then starts screens and clicks views. It waits on visible state with
 * AppRunner.waitFor and checks the results against the database read back through rows. Some tests
 * repoint ConstValue.BaseUrl at an unreachable port or a wrong path to force failures, then
 * restore it. The newest-product and newest-ads tests also read the news-count answer through get.
 */
package com.mimenix.mrstone;

import static com.mimenix.mrstone.AppRunner.sql;
import static com.mimenix.mrstone.AppRunner.rows;
import static com.mimenix.mrstone.AppRunner.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mimenix.mrstone.UI.ChangePass.ChangePass;
import com.mimenix.mrstone.UI.VRActivity.VRActivity;
import com.mimenix.mrstone.UI.inbox.InboxActivity;
import com.mimenix.mrstone.UI.inbox.fragment.privateMessage.PrivateMessageFragment;
import com.mimenix.mrstone.UI.inbox.fragment.publicMessage.PublicMessageFragment;
import com.mimenix.mrstone.UI.newAds.NewAdsActivity;
import com.mimenix.mrstone.UI.newestProduct.NewestProductActivity;
import com.mimenix.mrstone.UI.webView.WebViewActivity;
import com.mimenix.mrstone.Utils.ConstValue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Issue 7: inbox, VR tours, profile and password, newest products and ads, from the start. Each test signs in
 * as a user of its own (type 0, password secret123), deleted with its messages and visits afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Database id of this test's user, used in the user lookup and in every cleanup query.
     */
    private String id;
    private String phone;

    @Before
    public void setUp() throws Exception {
        AppRunner.useServer();
        // Gives a fresh 11-character number per run, for example masked nanoTime 12345678:
        // 12345678 % 9000000 = 3345678, plus 1000000 gives 4345678, so phone "09184345678". The
        // added part stays between 1000000 and 9999999.
        phone = "0918" + (1000000 + (System.nanoTime() & 0xFFFFFFF) % 9000000);
        sql("db_connect", "INSERT INTO users (fa_name, en_name, phone, fa_ostan, en_ostan, description, type, password, language)"
                + " VALUES ('کاربر آزمون', 'Test User', '" + phone + "', 'تهران', 'Tehran', 'مشتری', 0, 'secret123', 'fa')");
        // The phone is unique to this run, so the lookup returns exactly the row just inserted.
        id = rows("SELECT id FROM users WHERE phone = '" + phone + "'").getJSONObject(0).getString("id");
        AppRunner.signedIn("persian");
        // Stores the new user's id, number and name as the signed-in account the screens read.
        AppRunner.prefs().edit().putString("id", id).putString("number", phone).putString("name", "کاربر آزمون").commit();
    }

    @After
    public void tearDown() {
        // Rows keyed by user_id go before the user row itself. The failure test deletes the user
        // early, and this DELETE then simply matches nothing.
        sql("db_connect", "DELETE FROM private_messages WHERE user_id = " + id);
        sql("db_connect", "DELETE FROM visits WHERE user_id = " + id);
        sql("db_connect", "DELETE FROM users WHERE id = " + id);
    }

    @Test
    public void inboxShowsBothTabsClearsTheBadgesAndSendsAMessage() throws Exception {
        sql("db_connect", "INSERT INTO private_messages (user_id, message, is_admin, created_at) VALUES"
                + " (" + id + ", 'سلام از مدیر', 1, '2025-06-01 12:30:00'), (" + id + ", 'سلام از من', 0, '2025-06-01 12:40:00')");
        MainActivity main = mainScreen();
        // Only the first of the two messages has is_admin 1, so the badge count the main screen
        // fetches should settle at exactly 1.
        AppRunner.waitFor(() -> AppRunner.prefs().getLong(ConstValue.PREF_KEY_NEW_PRIVATE_MESSAGE, 0) == 1);
        main.onNavigationItemSelected(menu(main).findItem(R.id.nav_msg_box));
        InboxActivity inbox = AppRunner.next(main, InboxActivity.class);
        // Newest public message by the same ordering as the board, so its title proves the public
        // tab has loaded.
        String title = rows("SELECT title FROM public_messages ORDER BY created_at DESC, id DESC").getJSONObject(0).getString("title");
        AppRunner.waitFor(() -> AppRunner.texts(inbox).contains(title) && AppRunner.texts(inbox).contains("سلام از من"));

        RecyclerView chat = list(inbox, PrivateMessageFragment.class);
        assertEquals("یکشنبه 11 خرداد 1404 - 12:30", dateOf(chat, "سلام از مدیر"));
        // The admin's row has no progress bar view at all, while the user's own row has one that
        // is hidden once the message is stored.
        assertNull(row(chat, "سلام از مدیر").findViewById(R.id.progressBar));
        assertEquals(View.GONE, row(chat, "سلام از من").findViewById(R.id.progressBar).getVisibility());
        // Opening the inbox resets both stored counters to 0, which also hides the two badges
        // checked below.
        assertEquals(0, AppRunner.prefs().getLong(ConstValue.PREF_KEY_NEW_PRIVATE_MESSAGE, -1));
        assertEquals(0, AppRunner.prefs().getLong(ConstValue.PREF_KEY_NEW_PUBLIC_MESSAGE, -1));
        assertEquals(View.GONE, inbox.findViewById(R.id.frmPrivate).getVisibility());
        assertEquals(View.GONE, inbox.findViewById(R.id.frmPublic).getVisibility());

        View page = fragment(inbox, PrivateMessageFragment.class).getView();
        ((EditText) page.findViewById(R.id.edtMessage)).setText("پیام آزمون");
        page.findViewById(R.id.linearSendMessageBtn).performClick();
        AppRunner.waitFor(() -> !dateOf(chat, "پیام آزمون").isEmpty());
        JSONObject sent = rows("SELECT is_admin, created_at FROM private_messages WHERE user_id = " + id
                + " AND message = 'پیام آزمون'").getJSONObject(0);
        assertEquals("0", sent.getString("is_admin"));
        // created_at is "yyyy-MM-dd HH:mm:ss", so characters 11 to 16 are "HH:mm". parseInt drops
        // leading zeros, so "09:05" is expected to show as " - 9:5".
        String time = sent.getString("created_at").substring(11, 16);
        assertTrue(dateOf(chat, "پیام آزمون").endsWith(" - " + Integer.parseInt(time.substring(0, 2)) + ":"
                + Integer.parseInt(time.substring(3))));
    }

    @Test
    public void inboxTabsPageOnAndAnEmptyMessageSendsNothing() throws Exception {
        StringBuilder values = new StringBuilder();
        // Seven admin messages, one per day, each padded with five line breaks so a few rows fill
        // the screen and paging needs a scroll.
        for (int i = 1; i <= 7; i++)
            values.append(i > 1 ? "," : "").append("(").append(id).append(", 'پیام ").append(i)
                    .append("\n\n\n\n\n', 1, '2025-06-0").append(i).append(" 10:00:00')");
        sql("db_connect", "INSERT INTO private_messages (user_id, message, is_admin, created_at) VALUES " + values);
        int publicCount = rows("SELECT id FROM public_messages").length();
        try {
            // Three public messages older than any other, so they land on the board's last page.
            sql("db_connect", "INSERT INTO public_messages (title, message, created_at) VALUES ('قدیمی ۱', '-', '2000-01-01 10:00:00'),"
                    + " ('قدیمی ۲', '-', '2000-01-02 10:00:00'), ('قدیمی ۳', '-', '2000-01-03 10:00:00')");
            InboxActivity inbox = AppRunner.start(InboxActivity.class);
            RecyclerView chat = list(inbox, PrivateMessageFragment.class);
            RecyclerView board = list(inbox, PublicMessageFragment.class);
            // Both lists first load a page of five.
            AppRunner.waitFor(() -> chat.getAdapter().getItemCount() == 5 && board.getAdapter().getItemCount() == 5);
            // a page that fails to come (the network is down) comes with the next scroll
            View chatMore = fragment(inbox, PrivateMessageFragment.class).getView().findViewById(R.id.linearProgressBar);
            View boardMore = fragment(inbox, PublicMessageFragment.class).getView().findViewById(R.id.linearProgressBar);
            // Nothing listens on port 1 of the loopback address, so the next page requests fail at
            // once.
            ConstValue.BaseUrl = "http://127.0.0.1:1/api/";
            // The chat asks for its next page on scrolling up, toward older messages, and the
            // board on scrolling down.
            chat.scrollBy(0, -3000);
            board.scrollBy(0, 3000);
            assertTrue(chatMore.getVisibility() == View.VISIBLE && boardMore.getVisibility() == View.VISIBLE);
            AppRunner.waitFor(() -> chatMore.getVisibility() == View.GONE && boardMore.getVisibility() == View.GONE);
            ConstValue.BaseUrl = AppRunner.SERVER;
            // Scrolling back a little and then to the end again gives a fresh scroll that retries
            // the failed pages against the real server.
            chat.scrollBy(0, 100);
            board.scrollBy(0, -100);
            chat.scrollBy(0, -3000);
            board.scrollBy(0, 3000);
            // Chat now holds all 7 messages, and the board holds every earlier public message plus
            // the 3 old ones.
            AppRunner.waitFor(() -> chat.getAdapter().getItemCount() == 7 && board.getAdapter().getItemCount() == publicCount + 3);

            View page = fragment(inbox, PrivateMessageFragment.class).getView();
            // The message field is still empty, so this click must add no row and store no
            // message.
            page.findViewById(R.id.linearSendMessageBtn).performClick();
            AppRunner.waitFor(() -> true);
            assertEquals(7, chat.getAdapter().getItemCount());
            assertEquals(7, rows("SELECT id FROM private_messages WHERE user_id = " + id).length());
        } finally {
            sql("db_connect", "DELETE FROM public_messages WHERE created_at < '2001-01-01'");
        }
    }

    /** Error answers: both lists stop their spinners, and a message the server refuses is taken back. */
    @Test
    public void inboxOnErrorAnswersStopsItsSpinnersAndTakesBackARefusedMessage() throws Exception {
        // Every request now goes to a path the server does not have, so both lists get error
        // answers.
        ConstValue.BaseUrl = AppRunner.SERVER + "missing/";
        InboxActivity broken = AppRunner.start(InboxActivity.class);
        View chatPage = fragment(broken, PrivateMessageFragment.class).getView();
        View boardPage = fragment(broken, PublicMessageFragment.class).getView();
        AppRunner.waitFor(() -> chatPage.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && boardPage.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        ConstValue.BaseUrl = AppRunner.SERVER;
        InboxActivity inbox = AppRunner.start(InboxActivity.class);
        View page = fragment(inbox, PrivateMessageFragment.class).getView();
        AppRunner.waitFor(() -> page.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // the account is removed meanwhile, so the server refuses the message
        sql("db_connect", "DELETE FROM users WHERE id = " + id);
        ((EditText) page.findViewById(R.id.edtMessage)).setText("پیام آزمون");
        page.findViewById(R.id.linearSendMessageBtn).performClick();
        RecyclerView chat = page.findViewById(R.id.rvFeed);
        // The message is shown at once, before the server answers, and then removed when the
        // answer refuses it.
        assertEquals(1, chat.getAdapter().getItemCount());
        AppRunner.waitFor(() -> chat.getAdapter().getItemCount() == 0);
    }

    @Test
    public void vrToursListTheAppsTourFirstSearchAndOpenTheTour() throws Exception {
        AppRunner.prefs().edit().putString("language", "english").commit();
        MainActivity main = mainScreen();
        main.findViewById(R.id.vrIV).performClick();
        VRActivity vr = AppRunner.next(main, VRActivity.class);
        RecyclerView tours = vr.findViewById(R.id.rvFeed);
        // Same filter and order as the tour list, so row i+1 on screen should match entry i here.
        JSONArray live = rows("SELECT en_senfiName, VR FROM ads WHERE status = 1 AND showPhone = 1 AND VR <> '' ORDER BY position, id");
        // The list holds one extra row, the app's own tour at position 0, ahead of every ad's
        // tour.
        AppRunner.waitFor(() -> tours.getAdapter() != null && tours.getAdapter().getItemCount() == live.length() + 1);
        assertEquals(" Mr. Stone's virtual tour", nameAt(tours, 0));
        assertEquals(" " + live.getJSONObject(0).getString("en_senfiName"), nameAt(tours, 1));

        String name = live.getJSONObject(1).getString("en_senfiName");
        ((EditText) vr.findViewById(R.id.searchEt)).setText(name.substring(0, 6));
        // Two rows: the app's own tour, still first, and the single match.
        AppRunner.waitFor(() -> tours.getAdapter().getItemCount() == 2);
        assertEquals(" " + name, nameAt(tours, 1));
        tap(tours, 1);
        WebViewActivity page = AppRunner.next(vr, WebViewActivity.class);
        // The tapped tour's VR address is handed to WebViewActivity, which is expected to load
        // exactly that URL.
        assertEquals(live.getJSONObject(1).getString("VR"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Typing on while a search is on its way, and that last search fails: no earlier results, no spinner. */
    @Test
    public void vrToursShowNoEarlierSearchAfterTheLastFailed() throws Exception {
        AppRunner.prefs().edit().putString("language", "english").commit();
        VRActivity vr = AppRunner.start(VRActivity.class);
        RecyclerView tours = vr.findViewById(R.id.rvFeed);
        AppRunner.waitFor(() -> tours.getAdapter() != null && tours.getAdapter().getItemCount() > 1);
        EditText search = vr.findViewById(R.id.searchEt);
        // This search goes out while the server is still reachable.
        search.setText("Zagros");
        // the network goes down before that answer is in
        ConstValue.BaseUrl = "http://127.0.0.1:1/api/";
        search.setText("Alborz");
        AppRunner.waitFor(() -> vr.getString(R.string.encounteredAProblem).equals(ShadowToast.getTextOfLatestToast()));
        // Waits two more seconds past the failure, long enough for the earlier answer to arrive if
        // it were going to be shown.
        long late = System.currentTimeMillis() + 2000;
        AppRunner.waitFor(() -> System.currentTimeMillis() > late);
        assertEquals(View.GONE, vr.findViewById(R.id.progressBar).getVisibility());
        assertFalse(AppRunner.texts(vr).contains(" Zagros Stone Factory"));
    }

    @Test
    public void vrToursPageOnWithTheAppsTourOnlyFirst() throws Exception {
        try {
            // Gives three more ads a tour address, so the live tours exceed one page.
            sql("db_connect", "UPDATE ads SET VR = CONCAT('http://tour.example/vr/test', id) WHERE id IN (3, 5, 6)");
            int count = rows("SELECT id FROM ads WHERE status = 1 AND showPhone = 1 AND VR <> ''").length();
            VRActivity vr = AppRunner.start(VRActivity.class);
            RecyclerView tours = vr.findViewById(R.id.rvFeed);
            // First page is six rows: the app's tour plus five ads.
            AppRunner.waitFor(() -> tours.getAdapter() != null && tours.getAdapter().getItemCount() == 6);
            tours.scrollBy(0, 3000);
            AppRunner.waitFor(() -> tours.getAdapter().getItemCount() > 6);
            assertEquals(count + 1, tours.getAdapter().getItemCount());
            // From position 1 on, no row may carry the app's tour name, so paging must not add
            // that row a second time.
            for (int i = 1; i < count + 1; i++)
                assertFalse(nameAt(tours, i).contains("آقای سنگ"));
        } finally {
            // Clears the addresses set above even when an assertion fails.
            sql("db_connect", "UPDATE ads SET VR = '' WHERE id IN (3, 5, 6)");
        }
    }

    @Test
    public void profileShowsTheUserSavesItAndChangesThePassword() throws Exception {
        MainActivity main = mainScreen();
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.editIv).performClick();
        ProfileActivity profile = AppRunner.next(main, ProfileActivity.class);
        AppRunner.waitFor(() -> !text(profile, R.id.nameEt).isEmpty());
        assertEquals("کاربر آزمون", text(profile, R.id.nameEt));
        assertEquals("تهران", text(profile, R.id.ostanEt));
        assertEquals(profile.getString(R.string.moshtari), text(profile, R.id.typeEt));

        profile.findViewById(R.id.linChangePass).performClick();
        ChangePass pass = AppRunner.next(profile, ChangePass.class);
        // Old password, new password and its confirmation, then the confirm button.
        fill(pass, "secret123", "newpass99", "newpass99");
        AppRunner.waitFor(pass::isFinishing);
        assertEquals(pass.getString(R.string.chnagePassSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("newpass99", user().getString("password"));
        // the passwords travel in the POST's form, not in its address
        assertNull(new com.mimenix.mrstone.Network.RetrofitProvide().getUserService()
                .changeUserPassword(id, "newpass99", "secret123").request().url().query());

        ((EditText) profile.findViewById(R.id.nameEt)).setText("نام تازه");
        ((EditText) profile.findViewById(R.id.ostanEt)).setText("اصفهان");
        profile.findViewById(R.id.confirmBtn).performClick();
        AppRunner.waitFor(profile::isFinishing);
        JSONObject user = user();
        assertEquals("نام تازه", user.getString("fa_name"));
        assertEquals("اصفهان", user.getString("fa_ostan"));
        // The user's language is Persian, so saving changes only the fa_ fields and leaves en_name
        // as inserted.
        assertEquals("Test User", user.getString("en_name"));
        // The stored display name follows the saved profile.
        assertEquals("نام تازه", AppRunner.prefs().getString("name", ""));
    }

    @Test
    public void profileAndPasswordChecksSendNothing() throws Exception {
        ProfileActivity profile = AppRunner.start(ProfileActivity.class);
        AppRunner.waitFor(() -> !text(profile, R.id.nameEt).isEmpty());
        ((EditText) profile.findViewById(R.id.nameEt)).setText(" ");
        profile.findViewById(R.id.confirmBtn).performClick();
        assertEquals("نام و نام خانوادگی را وارد نمایید", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.nameEt)).setText("نام تازه");
        ((EditText) profile.findViewById(R.id.ostanEt)).setText("");
        profile.findViewById(R.id.confirmBtn).performClick();
        assertEquals("استان را وارد نمایید", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        assertEquals("کاربر آزمون", user().getString("fa_name"));

        ChangePass pass = AppRunner.start(ChangePass.class);
        // Each case trips one check, paired by index with warnings[i]: a bad old password, a bad
        // new one, a bad confirmation, and a mismatch.
        String[][] cases = {{"12345", "newpass99", "newpass99"}, {"secret123", "12345", "12345"},
                {"secret123", "newpass99", "12345"}, {"secret123", "newpass99", "newpass98"}};
        int[] warnings = {R.string.oldPassWarning, R.string.passWarning, R.string.rePassWarning, R.string.compairPassWarning};
        for (int i = 0; i < cases.length; i++) {
            fill(pass, cases[i][0], cases[i][1], cases[i][2]);
            assertEquals(pass.getString(warnings[i]), ShadowToast.getTextOfLatestToast());
            // After each refused case no dialog has been opened.
            assertNull(ShadowDialog.getLatestDialog());
        }
        // Passes every local check, so the server is asked and rejects the wrong old password,
        // leaving the stored password unchanged.
        fill(pass, "wrongpass", "newpass99", "newpass99");
        AppRunner.waitFor(() -> pass.getString(R.string.errorConfirimPass).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pass.isFinishing());
        assertEquals("secret123", user().getString("password"));
    }

    @Test
    public void newestProductsPageOnOpenTheProductAndClearTheCounter() throws Exception {
        AppRunner.prefs().edit().putString("language", "english").commit();
        MainActivity main = mainScreen();
        // The main screen fetches the new-product count; it must be above zero for the menu to
        // open the list.
        AppRunner.waitFor(() -> AppRunner.prefs().getLong(ConstValue.PREF_KEY_NEW_PRODUCT_COUNT, 0) > 0);
        main.onNavigationItemSelected(menu(main).findItem(R.id.nav_newest_product));
        NewestProductActivity products = AppRunner.next(main, NewestProductActivity.class);
        RecyclerView list = products.findViewById(R.id.recycler_view);
        JSONArray newest = rows("SELECT products.id, products.en_name FROM products INNER JOIN ads ON products.ads_id = ads.id"
                + " WHERE ads.status = 1 AND ads.showPhone = 1 ORDER BY products.created_at DESC, products.id DESC");
        // First page of five, newest first.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(newest.getJSONObject(0).getString("en_name"), nameAt(list, 0).trim());
        list.scrollBy(0, 3000);
        // A scroll loads the rest until the list holds every visible product.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == newest.length());

        assertEquals(0, AppRunner.prefs().getLong(ConstValue.PREF_KEY_NEW_PRODUCT_COUNT, -1));
        // Opening the list clears the count both in preferences and on the server.
        assertEquals(0, new JSONObject(get("news-count?user_id=" + id)).getInt("new_product_count"));
        at(list, 0).performClick();
        FProductDetailActivity detail = AppRunner.next(products, FProductDetailActivity.class);
        assertEquals(newest.getJSONObject(0).getString("id"), detail.getIntent().getStringExtra("id"));

        // With the counter now zero, the same menu item only shows a toast and starts no screen.
        MainActivity again = mainScreen();
        again.onNavigationItemSelected(menu(again).findItem(R.id.nav_newest_product));
        assertEquals(again.getString(R.string.noItemFound), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** On a screen that five rows overflow: the next page loads only on a scroll. */
    @Test
    @Config(qualifiers = "h400dp")
    public void newestAdsPageOnOpenTheFactoryAndClearTheCounter() throws Exception {
        MainActivity main = mainScreen();
        AppRunner.waitFor(() -> AppRunner.prefs().getLong(ConstValue.PREF_KEY_NEW_FACTORY_COUNT, 0) > 0);
        main.onNavigationItemSelected(menu(main).findItem(R.id.nav_newest_ads));
        NewAdsActivity ads = AppRunner.next(main, NewAdsActivity.class);
        RecyclerView list = ads.findViewById(R.id.recycler_view);
        JSONArray newest = rows("SELECT id, fa_senfiName FROM ads WHERE status = 1 AND showPhone = 1 ORDER BY created_at DESC, id DESC");
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(newest.getJSONObject(0).getString("fa_senfiName"), nameAt(list, 0).trim());
        list.scrollBy(0, 3000);
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == newest.length());

        JSONObject news = new JSONObject(get("news-count?user_id=" + id));
        // The newest-ads list clears all three counts at once, so their sum must be zero both on
        // the server and in preferences.
        assertEquals(0, news.getInt("new_factory_count") + news.getInt("new_mine_count") + news.getInt("new_storehouse_count"));
        assertEquals(0, AppRunner.prefs().getLong(ConstValue.PREF_KEY_NEW_FACTORY_COUNT, -1)
                + AppRunner.prefs().getLong(ConstValue.PREF_KEY_NEW_MAIN_COUNT, -1)
                + AppRunner.prefs().getLong(ConstValue.PREF_KEY_NEW_STOREHOUSE, -1));
        at(list, 0).performClick();
        FactoryDetailActivity detail = AppRunner.next(ads, FactoryDetailActivity.class);
        assertEquals(newest.getJSONObject(0).getString("id"), detail.getIntent().getStringExtra("id"));

        // Menu items picked from the ads screen itself behave like the main screen's: with nothing
        // new, a toast and no new screen.
        ads.onNavigationItemSelected(menu(ads).findItem(R.id.nav_newest_ads));
        assertEquals(ads.getString(R.string.noItemFound), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ads).getNextStartedActivity());
    }

    /** The main screen as a signed-in user reaches it: FirstActivity goes straight on to it. */
    private static MainActivity mainScreen() {
        // The signed-in account from setUp makes FirstActivity move straight on to MainActivity.
        MainActivity main = AppRunner.next(AppRunner.start(FirstActivity.class), MainActivity.class);
        AppRunner.waitFor(() -> true);
        return main;
    }

    private static Menu menu(android.app.Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    private static Fragment fragment(InboxActivity inbox, Class<? extends Fragment> cls) {
        // Waits until the inbox has attached both of its tab fragments before searching them.
        AppRunner.waitFor(() -> inbox.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment f : inbox.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f))
                return f;
        throw new AssertionError(cls + " not shown");
    }

    private static RecyclerView list(InboxActivity inbox, Class<? extends Fragment> cls) {
        return fragment(inbox, cls).getView().findViewById(R.id.rvFeed);
    }

    /**
     * Searches only the rows currently laid out, so a message scrolled out of view fails the
     * lookup.
     */
    private static View row(RecyclerView list, String message) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (message.equals(((TextView) list.getChildAt(i).findViewById(R.id.txtMessage)).getText().toString()))
                return list.getChildAt(i);
        throw new AssertionError(message + " not shown");
    }

    private static String dateOf(RecyclerView list, String message) {
        return ((TextView) row(list, message).findViewById(R.id.txtDate)).getText().toString();
    }

    /** The row at the position, scrolled into view. */
    private static View at(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout, so the row is looked up once it exists.
        AppRunner.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String nameAt(RecyclerView list, int position) {
        return ((TextView) at(list, position).findViewById(R.id.nameTv)).getText().toString();
    }

    /** A finger's tap on the row, as RecyclerItemClickListener reads it. */
    private static void tap(RecyclerView list, int position) {
        // Aims at the row's centre, so findChildViewUnder in RecyclerItemClickListener resolves
        // the same row.
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 50 ms after it goes down, well before a long press, so the detector
        // reports a single tap up.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(android.app.Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    private static void fill(ChangePass pass, String old, String password, String again) {
        ((EditText) pass.findViewById(R.id.edtOldPass)).setText(old);
        ((EditText) pass.findViewById(R.id.edtPass)).setText(password);
        ((EditText) pass.findViewById(R.id.edtRePass)).setText(again);
        pass.findViewById(R.id.confirmBtn).performClick();
    }

    private JSONObject user() throws Exception {
        // Reads the whole user row fresh from the database on each call.
        return rows("SELECT * FROM users WHERE id = " + id).getJSONObject(0);
    }
}
