package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aWordShowsThePostTheEventAndTheVideoItIsFoundInUnderTheirTabs() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            ((EditText) search.findViewById(R.id.etSearch)).setText("annual");
            assertEquals(Collections.singletonList("annual day"), found(search, R.id.tvPost));
            assertEquals(Collections.singletonList("annual youth festival"), found(search, R.id.tvEvent));
            assertEquals(Collections.singletonList("annual sports day highlights"), found(search, R.id.tvVideo));
        } finally {
            service.stop();
        }
    }

    /** Taps a tab and gives the titles it lists, once the search has answered. */
    private static List<String> found(Activity search, int tab) throws InterruptedException {
        RecyclerView list = search.findViewById(R.id.RvSearch);
        RecyclerView.Adapter<?> before = list.getAdapter();
        search.findViewById(tab).performClick();
        Device.waitFor(() -> list.getAdapter() != before);
        return Device.texts(list, R.id.tvComm);
    }
}
