/*
 * Runs MainActivity's content screens under Robolectric and checks what they show and do.
 * startMain signs in a stored member and waits for the start-up caches; it must run first, because
 * it sets the shared main and application fields. show then adds a screen to the activity's
 * container. From there, tests drive screens with synthetic touches (pull, tap) or EventBus posts
 * and compare the joined visible texts, visibilities and cache contents. The last tests exercise
 * smaller parts directly: slider cards, image slides, coloured pages, pager adapters, the dot
 * indicator and the rounded button's background.
 */
package com.ralritor.punchcard.main.content;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralritor.punchcard.AppTest;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Sponsors;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.interfaces.ActivityCallback;
import com.ralritor.punchcard.login.event.Event1Fragment;
import com.ralritor.punchcard.main.account.AccountEventFragment;
import com.ralritor.punchcard.main.account.FragmentImageSlider;
import com.ralritor.punchcard.main.activity.EventsPagerAdapterSponsor;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.activity.MyRewardsAdapterExtended;
import com.ralritor.punchcard.main.faqs.FragmentFAQs;
import com.ralritor.punchcard.main.guides.FragmentGuides;
import com.ralritor.punchcard.main.my_trip.FragmentMyTrip;
import com.ralritor.punchcard.main.sponsor_2.FragmentSponsors2;
import com.ralritor.punchcard.main.sponsors.FragmentSponsors;
import com.ralritor.punchcard.utils.PagerContainer;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.eventbus.MessageEvent;
import com.ralritor.punchcard.views.CustomButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content screens no page of MainActivity hosts, shown in MainActivity as a host would show them
 * (added to its container) after the member's start-up batch has filled the application's caches.
 */
public class ContentScreensTest extends AppTest {

    /**
     * Titles of the hot deals the test server holds. The start-up batch also leaves them in the
     * application's sponsor cache: FragmentSponsors shows them before its first pull, and they are
     * gone after it.
     */
    private static final String[] HOT_DEALS = {"Two for One Pastries", "Half-Price Refills"};
    /**
     * Questions and answers in server order. An answer is shown only under an opened question, as
     * the texts asserted after each tap show.
     */
    private static final String[] FAQ_TITLES = {"How do I earn stamps?", "How do I claim a reward?"};
    private static final String[] FAQ_ANSWERS = {"Scan the QR code at a booth; each check-in gives one stamp.",
            "Open your punch card, tap a reached reward and scan the booth's QR code."};

    /**
     * Null until startMain runs, so every helper that reaches the activity (show, remove, slides)
     * depends on startMain having been called in the same test.
     */
    private MainActivity main;
    private MyApplication application;

    /**
     * Stores the profile the server returns for that mobile number, then launches the app and
     * waits until the guides cache is set, which is taken as the sign that the start-up batch has
     * finished.
     */
    private void startMain() {
        // The profile is saved before startApp, so the launch opens on MainActivity (its result is
        // cast to it) instead of a sign-in flow.
        new SharedPreferencesUtil(app).saveProfile(new Gson().fromJson(server.customerByMobile("09171234567"), User.class));
        main = (MainActivity) startApp();
        application = (MyApplication) main.getApplication();
        waitFor(() -> application.getGuides() != null);
    }

    /**
     * Adds rather than replaces, so earlier screens stay in the container unless remove is called.
     * commitNow makes the view exist on return. The width wait makes sure layout has run, because
     * pull uses the layout's width and tap uses row bounds.
     */
    private <T extends Fragment> T show(T fragment) {
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        waitFor(() -> fragment.getView().getWidth() > 0);
        return fragment;
    }

    /**
     * Used inside loops so that only one screen sits in the container when the next one is shown.
     */
    private void remove(Fragment fragment) {
        main.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    /**
     * A finger pulls the screen down from its top and lets go. The spinner then slides into place; on a
     * phone the draw pass ends that animation with the spinner view's onAnimationEnd, which reports the
     * refresh. Robolectric runs view animations without that call, so it is made here.
     */
    private static void pull(View screen, int swipeId) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) screen.findViewById(swipeId);
        // Every event shares this down time, and each move is stamped 16 ms after the one before.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The finger lands 5 px below the layout's top edge at its horizontal middle; a drag
        // starting at the top is what can start the refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Ten moves of 40 px each take y from 45 to 405, a 400 px drag ending 160 ms after the
        // down.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 5 + i * 40, 0));
        }
        // The lift happens at the last move's y, 200 ms after the down.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 405, 0));
        // Advances the main looper by one second of clock time so the spinner's slide animation
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // onAnimationEnd is declared on View, so the lookup uses View.class, and setAccessible is
        // needed to invoke it on the layout's children.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Every ImageView child of the layout is treated as the spinner and given the call that
        // reports the refresh.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) end.invoke(layout.getChildAt(i));
        }
        // Returns only once the refresh has finished, so callers can assert on the reloaded
        // content right away.
        waitFor(() -> !layout.isRefreshing());
    }

    /** A finger taps the row at that adapter position. */
    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the list, which is the coordinate space its touch
        // events use.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lifting 50 ms later at the same point keeps this a plain click rather than a long press
        // or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    /**
     * Builds sponsor JSON objects and has Gson map them, so the model is filled through the same
     * field names the server's data uses. For example, "Free Cookie" becomes title "Free Cookie"
     * with content "About Free Cookie". No titles give an empty list.
     */
    private static List<Sponsors> sponsors(String... titles) {
        List<JsonObject> list = new ArrayList<>();
        for (String title : titles) {
            JsonObject sponsor = new JsonObject();
            sponsor.addProperty("title", title);
            sponsor.addProperty("content", "About " + title);
            list.add(sponsor);
        }
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds Sponsors objects instead of
        // maps.
        return gson.fromJson(gson.toJson(list), new TypeToken<ArrayList<Sponsors>>() {}.getType());
    }

    /**
     * The host's slider pager, wrapped in the PagerContainer inside rel_events_main.
     */
    private ViewPager slides() {
        return ((PagerContainer) main.findViewById(R.id.pager_container_main)).getViewPager();
    }

    @Test
    public void sponsorsCarouselShowsCacheRefreshesAndFollowsEvents() throws Exception {
        startMain();
        View screen = show(new FragmentSponsors()).getView();
        View empty = screen.findViewById(R.id.lin_no_sponsors);
        // Texts are compared joined by line breaks, so a title followed by its content appears as
        // "title\ncontent".
        assertTrue(texts(screen).contains(HOT_DEALS[0]));
        assertEquals(View.GONE, empty.getVisibility());

        // The pull replaces both the screen's list and the application's sponsor cache with the
        // server's sponsors, as the two following checks show.
        pull(screen, R.id.swipe_refresh_sponsors);
        assertTrue(texts(screen).contains("Bean Roasters Co.\nOur coffee beans are roasted fresh every week."));
        assertFalse(texts(screen).contains(HOT_DEALS[0]));
        assertEquals("Fresh Dairy Farms", application.getSponsors().get(1).getTitle());

        // A MessageEvent tagged with Sponsors.class replaces the shown list without a server call.
        // It is waited for rather than asserted at once.
        EventBus.getDefault().post(new MessageEvent(sponsors("Gold Sponsor"), Sponsors.class));
        waitFor(() -> texts(screen).contains("Gold Sponsor"));
        assertFalse(texts(screen).contains("Bean Roasters Co."));

        // An empty list leaves only the empty-state view, whose message is then the screen's only
        // text.
        EventBus.getDefault().post(new MessageEvent(new ArrayList<Sponsors>(), Sponsors.class));
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No sponsors yet\n", texts(screen));
    }

    /** Pull-to-refresh fills the grid from the server, and a tap opens MainActivity's slider at that item. */
    private void gridRefreshesAndTapOpensSlider(Fragment screen, int swipeId, int gridId, int emptyId, String... titles)
            throws Exception {
        startMain();
        View root = show(screen).getView();
        // These grids are not filled from the start-up cache, so their empty view shows until the
        // first pull.
        assertEquals(View.VISIBLE, root.findViewById(emptyId).getVisibility());
        pull(root, swipeId);
        RecyclerView grid = (RecyclerView) root.findViewById(gridId);
        // One child per expected title, for example two for "Venue Map" and "How to Earn Stamps".
        waitFor(() -> grid.getChildCount() == titles.length);
        assertEquals(String.join("\n", titles) + "\n", texts(grid));
        assertEquals(View.GONE, root.findViewById(emptyId).getVisibility());

        // Tapping row 1 opens the host's slider at item 1, so the tapped position is carried
        // through to the pager.
        tap(grid, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_events_main).getVisibility());
        assertEquals(1, slides().getCurrentItem());
        assertTrue(texts(slides()).contains(titles[1]));
    }

    @Test
    public void hotDealsGridRefreshesAndTapOpensSlider() throws Exception {
        // The hot-deals screen reuses the sponsor swipe-layout id, but it has its own grid and
        // empty-view ids.
        gridRefreshesAndTapOpensSlider(new FragmentSponsors2(), R.id.swipe_refresh_sponsors, R.id.rv_sponsors,
                R.id.tv_no_sponsors, HOT_DEALS);
    }

    @Test
    public void guidesGridRefreshesAndTapOpensSlider() throws Exception {
        gridRefreshesAndTapOpensSlider(new FragmentGuides(), R.id.swipe_refresh_guides, R.id.rv_guides,
                R.id.tv_no_guides, "Venue Map", "How to Earn Stamps");
    }

    @Test
    public void myTripGridRefreshesAndTapOpensSlider() throws Exception {
        gridRefreshesAndTapOpensSlider(new FragmentMyTrip(), R.id.swipe_refresh_my_trip, R.id.rv_my_trip,
                R.id.tv_no_my_trip, "Getting There", "Where to Stay");
    }

    @Test
    public void gridRefreshRefusedByServerShowsItsMessage() throws Exception {
        startMain();
        // the member's number has left the server since the start-up batch
        JsonObject user = new Gson().fromJson(server.customerByMobile("09171234567"), JsonObject.class);
        // Stores a number the server does not know, so each grid's refresh comes back refused with
        // the server's message.
        user.addProperty("mobile_number", "09990000000");
        new SharedPreferencesUtil(app).saveProfile(new Gson().fromJson(user, User.class));
        Fragment[] screens = {new FragmentSponsors2(), new FragmentGuides(), new FragmentMyTrip()};
        int[] swipeIds = {R.id.swipe_refresh_sponsors, R.id.swipe_refresh_guides, R.id.swipe_refresh_my_trip};
        // Each grid's screen is shown, pulled and removed in turn. The refusal dialog is dismissed
        // first, so the next wait sees only the new screen's dialog.
        for (int i = 0; i < screens.length; i++) {
            pull(show(screens[i]).getView(), swipeIds[i]);
            waitFor(() -> dialogText().contains("Mobile number is not registered"));
            ShadowDialog.getLatestDialog().dismiss();
            remove(screens[i]);
        }
    }

    /** The FAQ list loads from the server; a tapped question opens and the one open before closes. */
    private void faqsLoadAndOneQuestionOpens(Fragment faqs) throws Exception {
        startMain();
        View screen = show(faqs).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_faqs).getVisibility());
        pull(screen, R.id.swipe_refresh_faqs);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_faqs);
        // The server holds two questions, so the list is complete at two rows.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(FAQ_TITLES[0] + "\n" + FAQ_TITLES[1] + "\n", texts(list));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_faqs).getVisibility());

        // Opening question 0 adds its answer under it. Tapping question 1 then closes question 0
        // and opens 1, so at most one answer shows at a time.
        tap(list, 0);
        assertEquals(FAQ_TITLES[0] + "\n" + FAQ_ANSWERS[0] + "\n" + FAQ_TITLES[1] + "\n", texts(list));
        tap(list, 1);
        assertEquals(FAQ_TITLES[0] + "\n" + FAQ_TITLES[1] + "\n" + FAQ_ANSWERS[1] + "\n", texts(list));
    }

    @Test
    public void faqsLoadAndTapOpensOneQuestion() throws Exception {
        faqsLoadAndOneQuestionOpens(new FragmentFAQs());
    }

    @Test
    public void inviteCopyOfFaqsShowsTheSameList() throws Exception {
        // The same checks run against the invite package's own FragmentFAQs.
        faqsLoadAndOneQuestionOpens(new com.ralritor.punchcard.main.invite.FragmentFAQs());
    }

    @Test
    public void partsNothingCreatesShowTheirContent() {
        startMain();
        // a card with a close button that closes the host's slider
        main.showHotDeals(0);
        View card = show(AccountEventFragment.newInstance("Fresh every week", server.baseUrl() + "/images/a.png",
                "Bean Roasters", 3)).getView();
        // The card shows its title above its content, the reverse of the argument order given to
        // newInstance.
        assertEquals("Bean Roasters\nFresh every week\n", texts(card));
        card.findViewById(R.id.img_event_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rel_events_main).getVisibility());
        // With false passed in this overload, the close button is hidden.
        View plain = show(AccountEventFragment.newInstance("d", "", "t", false, 3)).getView();
        assertEquals(View.GONE, plain.findViewById(R.id.img_event_close).getVisibility());

        int[] tapped = {-1};
        // The tap listener receives the number given to newInstance, here 3.
        View slide = show(FragmentImageSlider.newInstance(server.baseUrl() + "/images/b.png", 3, p -> tapped[0] = p)).getView();
        ImageView image = (ImageView) slide.findViewById(R.id.img_event);
        // the placeholder fades into the picture loaded from the url
        waitFor(() -> image.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) image.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
        image.performClick();
        assertEquals(3, tapped[0]);

        // The number passed to Event1Fragment picks its background colour: 1 gives 0xFF222222 and
        // 2 gives 0xFFF44336.
        assertEquals(0xFF222222, ((ColorDrawable) show(Event1Fragment.newInstance(1)).getView().getBackground()).getColor());
        assertEquals(0xFFF44336, ((ColorDrawable) show(Event1Fragment.newInstance(2)).getView().getBackground()).getColor());

        // pagers in the host's slider container
        main.findViewById(R.id.rel_events_main).setVisibility(View.VISIBLE);
        PagerContainer container = (PagerContainer) main.findViewById(R.id.pager_container_main);
        ViewPager pager = container.getViewPager();
        EventsPagerAdapterSponsor sponsorPages = new EventsPagerAdapterSponsor(main, main.getSupportFragmentManager(),
                container, pager, EventsPagerAdapterSponsor.PagerType.IMAGE_SLIDER_WITH_CONTENTS);
        pager.setAdapter(sponsorPages);
        // Fed from the application's sponsor cache, which still holds the start-up data, including
        // HOT_DEALS[1].
        sponsorPages.reload(application.getSponsors());
        waitFor(() -> texts(pager).contains(HOT_DEALS[1]));

        MyRewardsAdapterExtended rewards = new MyRewardsAdapterExtended(main, main.getSupportFragmentManager(), null);
        // Rebuilding the same container with the rewards adapter replaces the sponsor pages, so
        // HOT_DEALS[1] is no longer shown afterwards.
        new PagerContainer.Builder().with(container).with(rewards).rebuild();
        rewards.reloadRewards(new ArrayList<>(sponsors("Free Cookie", "Free Latte")));
        waitFor(() -> texts(pager).contains("Free Cookie\nAbout Free Cookie\n"));
        assertTrue(texts(pager).contains("Free Latte"));
        assertFalse(texts(pager).contains(HOT_DEALS[1]));
    }

    @Test
    public void settingsButtonOpensSettingsPanel() {
        startMain();
        Fragment[] screens = {new FragmentSponsors(), new FragmentSponsors2(), new FragmentGuides(), new FragmentMyTrip(),
                new FragmentFAQs()};
        // The hot-deals screen uses the same settings panel id as the sponsors screen.
        int[] panels = {R.id.frame_layout_settings_sponsors, R.id.frame_layout_settings_sponsors,
                R.id.frame_layout_settings_guides, R.id.frame_layout_settings_my_trip, R.id.frame_layout_settings_faqs};
        for (int i = 0; i < screens.length; i++) {
            View panel = show(screens[i]).getView().findViewById(panels[i]);
            assertEquals(View.GONE, panel.getVisibility());
            // what the toolbar's settings button calls on the screen it serves
            ((ActivityCallback) screens[i]).onSettingsClick();
            waitFor(() -> true);
            assertTrue(texts(panel).contains("Edit Profile\n"));
            assertEquals("SETTINGS", ((TextView) main.findViewById(R.id.tv_toolbar_text)).getText().toString());
            assertEquals(View.VISIBLE, main.findViewById(R.id.img_toolbar_back).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.img_toolbar_settings).getVisibility());
            remove(screens[i]);
        }
    }

    /** After the pager's pages are reloaded, its dots still follow the page shown. */
    @Test
    public void pagerIndicatorFollowsPagesAfterReload() {
        startMain();
        main.findViewById(R.id.rel_events_main).setVisibility(View.VISIBLE);
        PagerContainer container = (PagerContainer) main.findViewById(R.id.pager_container_main);
        CircleIndicator indicator = new CircleIndicator(main);
        MyRewardsAdapterExtended rewards = new MyRewardsAdapterExtended(main, main.getSupportFragmentManager(), null);
        // The indicator is attached through the builder before the reload, so the check shows it
        // keeps following the pager after the pages change.
        new PagerContainer.Builder().with(container).with(rewards).with(indicator).rebuild();
        rewards.reloadRewards(new ArrayList<>(sponsors("Free Cookie", "Free Latte")));
        container.setSelectedPosition(1);
        // Selecting page 1 makes dot 1 fully opaque and leaves dot 0 at half opacity.
        waitFor(() -> indicator.getChildAt(1).getAlpha() == 1f);
        assertEquals(0.5f, indicator.getChildAt(0).getAlpha(), 0f);
    }

    /** Pressing one rounded button colours its own background, not that of the others from the same drawable. */
    @Test
    public void pressingOneRoundedButtonLeavesTheOthersColour() {
        // Both buttons are built from the same strokeType attribute, so both start from the same
        // rounded background drawable.
        AttributeSet rounded = Robolectric.buildAttributeSet().addAttribute(R.attr.strokeType, "1").build();
        CustomButton pressed = new CustomButton(app, rounded), other = new CustomButton(app, rounded);
        // The other button's colour is read before the press, then compared after it.
        int colour = ((GradientDrawable) other.getBackground()).getColor().getDefaultColor();
        pressed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(colour, ((GradientDrawable) other.getBackground()).getColor().getDefaultColor());
    }
}
