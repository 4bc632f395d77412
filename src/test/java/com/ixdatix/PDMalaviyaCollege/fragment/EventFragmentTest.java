/*
 * Tests the Event tab of the student's main screen: its list, the interested and not-interested
 * buttons, the double tap on an event's image, the panel of who is going, and an event picked in
 * the search. Each test starts the service and signs in first, and stops the service after. Counts
 * are often checked again on a newly built main screen, so what the server returns is checked and
 * not only what the open list changed. eventTab and eventList are not private, so other tests in
 * the package can reach the tab too.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.PDMalaviyaCollege.activity.SearchActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Event tab of the student's main screen, signed in as Asha Verma (student 1). */
@RunWith(RobolectricTestRunner.class)
public class EventFragmentTest {

    /**
     * Started in start() and stopped in stop(); one test stops it early so the server can't be
     * reached.
     */
    private CollegeWebService service;

    @Before
    public void start() throws Exception {
        service = Device.startService();
        Device.signIn(RuntimeEnvironment.getApplication());
        Device.drawAsTimeGoesOn();
    }

    @After
    public void stop() {
        service.stop();
    }

    @Test
    public void listsTheStudentsEventsWithTheirInterest() throws Exception {
        // Four events, in the order the service lists them.
        RecyclerView events = eventTab(main());
        assertEquals(Arrays.asList("Annual Youth Festival", "Commerce Quiz", "Open day", "Science exhibition"),
                Device.texts(events, R.id.tvTitle));
        // tvInter holds each event's interest count: 2 for the festival and 0 for the rest.
        assertEquals(Arrays.asList("2", "0", "0", "0"), Device.texts(events, R.id.tvInter));
        View festival = Device.items(events).get(0);
        // tvCreate shows the organiser after a bullet.
        assertEquals("\u2022 Cultural Committee", text(festival, R.id.tvCreate));
        // Asha is going to the festival: it offers "not interested"; the quiz offers "interested".
        assertEquals(View.VISIBLE, festival.findViewById(R.id.tvNotIntersted).getVisibility());
        assertEquals(View.VISIBLE, Device.items(events).get(1).findViewById(R.id.tvIntersted).getVisibility());
    }

    @Test
    public void interestedAndNotInterestedChangeTheCountAndWhatTheServerHolds() throws Exception {
        RecyclerView events = eventTab(main());
        // Interested on the quiz raises its count from 0 to 1 at once and swaps in its
        // not-interested button.
        Device.items(events).get(1).findViewById(R.id.tvIntersted).performClick();
        View quiz = Device.items(events).get(1);
        assertEquals("1", text(quiz, R.id.tvInter));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.tvNotIntersted).getVisibility());
        // A newly built screen shows the quiz at 1 too, so the change reached the server.
        assertEquals(Arrays.asList("2", "1", "0", "0"), Device.texts(eventTab(main()), R.id.tvInter));

        // Not interested on the festival takes it from 2 down to 1.
        Device.items(events).get(0).findViewById(R.id.tvNotIntersted).performClick();
        assertEquals("1", text(Device.items(events).get(0), R.id.tvInter));
        RecyclerView again = eventTab(main());
        assertEquals(Arrays.asList("1", "1", "0", "0"), Device.texts(again, R.id.tvInter));
        // The festival now offers interested again.
        assertEquals(View.VISIBLE, Device.items(again).get(0).findViewById(R.id.tvIntersted).getVisibility());

        // The server can't be reached: the count and the button go back.
        service.stop();
        // With the service stopped, the quiz's count first drops from 1 to 0 and then goes back to
        // 1 once the request fails.
        Device.items(again).get(1).findViewById(R.id.tvNotIntersted).performClick();
        assertEquals("0", text(Device.items(again).get(1), R.id.tvInter));
        Device.waitFor(() -> text(Device.items(again).get(1), R.id.tvInter).equals("1"));
        // The not-interested button comes back along with the count.
        assertEquals(View.VISIBLE, Device.items(again).get(1).findViewById(R.id.tvNotIntersted).getVisibility());
    }

    @Test
    public void aDoubleTapOnTheImageMarksInterestAndNeverRemovesIt() throws Exception {
        RecyclerView events = eventTab(main());
        View quizImage = Device.items(events).get(1).findViewById(R.id.ivEventLogo);
        // Two taps with a second of looper time between them don't mark interest: the count stays
        // 0.
        quizImage.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        quizImage.performClick();
        assertEquals("0", text(Device.items(events).get(1), R.id.tvInter));

        // This tap follows the one before with no time between them, so the pair marks interest: 0
        // becomes 1, ivLike shows, and not-interested is offered.
        quizImage.performClick();
        View quiz = Device.items(events).get(1);
        assertEquals("1", text(quiz, R.id.tvInter));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ivLike).getVisibility());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.tvNotIntersted).getVisibility());

        View festivalImage = Device.items(events).get(0).findViewById(R.id.ivEventLogo);
        // Two quick taps on the festival, already marked, leave it at 2 on a newly built screen.
        festivalImage.performClick();
        festivalImage.performClick();
        assertEquals(Arrays.asList("2", "1", "0", "0"), Device.texts(eventTab(main()), R.id.tvInter));
    }

    @Test
    public void theCountOpensWhoIsGoingAndNobodyGoingSaysSo() throws Exception {
        AllMainActivity main = main();
        RecyclerView events = eventTab(main);
        // Tapping the festival's count opens the going panel on the main screen; the panel shows
        // only after its request answers, hence the wait.
        Device.items(events).get(0).findViewById(R.id.tvInter).performClick();
        View panel = main.findViewById(R.id.cvEvent);
        Device.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        RecyclerView going = main.findViewById(R.id.rcGoing);
        // tvNo numbers the people going from 1.
        assertEquals(Arrays.asList("1", "2"), Device.texts(going, R.id.tvNo));
        assertEquals(Arrays.asList("Asha Verma", "Rahul Patel"), Device.texts(going, R.id.tvName));

        // Tapping the quiz's tvInterT, with no one going, gives a toast instead of the panel.
        Device.items(events).get(1).findViewById(R.id.tvInterT).performClick();
        assertEquals("No data available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEventPickedInTheSearchShowsAloneWithItsDetail() throws Exception {
        AllMainActivity main = main();
        main.findViewById(R.id.IvSearch).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("quiz");
        RecyclerView found = search.findViewById(R.id.RvSearch);
        // The old adapter is kept, so the wait ends when the event tab's answer has replaced it.
        RecyclerView.Adapter<?> before = found.getAdapter();
        search.findViewById(R.id.tvEvent).performClick();
        Device.waitFor(() -> found.getAdapter() != before);
        Device.items(found).get(0).findViewById(R.id.tvComm).performClick();
        // The search's result is handed back to the main screen by hand, as the system would do on
        // return.
        shadowOf(main).receiveResult(opened, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // Index 3 is the Event tab, which the picked event selects.
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
        // The tab then lists the picked event alone; the list may not exist yet, hence the null
        // check.
        Device.waitFor(() -> eventList(main) != null
                && Device.texts(eventList(main), R.id.tvTitle).equals(Collections.singletonList("Commerce Quiz")));
        View quiz = Device.items(eventList(main)).get(0);
        assertEquals("An inter-class quiz on accounts, economics and business news, in teams of three.", text(quiz, R.id.tvDesc));
        assertEquals("\u2022 Commerce Department", text(quiz, R.id.tvCreate));
        assertEquals("0", text(quiz, R.id.tvInter));
    }

    static AllMainActivity main() {
        // setup() takes the activity to resumed, so its tabs exist when eventTab selects one.
        return Robolectric.buildActivity(AllMainActivity.class).setup().get();
    }

    /** Taps the Event tab and gives its list once the events have come. */
    static RecyclerView eventTab(AllMainActivity main) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        // The wait ends only at exactly four rows, the count the service lists, so a tab showing a
        // single picked event would not satisfy it.
        Device.waitFor(() -> eventList(main) != null && Device.items(eventList(main)).size() == 4);
        return eventList(main);
    }

    /** The Event tab's list, once the tab is made. */
    public static RecyclerView eventList(AllMainActivity main) {
        // The first EventFragment in the fragment manager whose view exists is used; null means
        // the tab isn't made yet, which the callers' waits check for.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EventFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.rcvEvent);
            }
        }
        return null;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
