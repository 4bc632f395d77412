/*
 * Hosts the app's main screen: six tab fragments in a ViewPager, plus overlay panels for
 * notifications, post likes, comments, video categories and event attendees that animate in over
 * the tabs. Fragments call the public methods here, which start an AsyncTask that sends a ksoap2
 * request, parses the JSON reply with Gson into a shared list and then opens the matching panel
 * through updateData, updateData2 or updateData3. The static Webservice.open_dialog flag records
 * that a panel is open and steers what the back key does. Each resume compares the installed
 * version name with one scraped from the store page and may show an update prompt. Search results
 * and notification items are routed to a tab's fragment through loadSearchData.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.Management.activity.ManagementActivity;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.fragment.EventFragment;
import com.ixdatix.PDMalaviyaCollege.fragment.HomeFragment;
import com.ixdatix.PDMalaviyaCollege.fragment.MoreFragment;
import com.ixdatix.PDMalaviyaCollege.fragment.ResultFragment;
import com.ixdatix.PDMalaviyaCollege.fragment.StudyTubeFragmentNew;
import com.ixdatix.PDMalaviyaCollege.fragment.YourTubeFragment;
import com.ixdatix.PDMalaviyaCollege.liveeducation.activities.LiveEducationActivity;
import com.ixdatix.PDMalaviyaCollege.nearme.Activity.NearByCategoryActivity;
import com.ixdatix.PDMalaviyaCollege.newspaper.DisplayNewsActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.CategoryAdapterVideo;
import com.ixdatix.adapter.CommentUserAdapter;
import com.ixdatix.adapter.EventUserAdapter;
import com.ixdatix.adapter.NotificationAdapter;
import com.ixdatix.adapter.PostUserAdapter;
import com.ixdatix.adapter.VideoCommentAdapter;
import com.ixdatix.bean.CommentBean;
import com.ixdatix.bean.EventUser;
import com.ixdatix.bean.NotifiBean;
import com.ixdatix.bean.VideoCatBean;
import com.ixdatix.preference.EventPreference;
import com.ixdatix.preference.LoginPreference;
import com.ixdatix.preference.NotiPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.NetworkPolicy;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Views are bound in three passes during onCreate (init_component, initView, initLikeComment), and
 * several fields are looked up more than once. Each repeated lookup uses the same resource id, so
 * the last assignment refers to the same view as the first.
 */
public class AllMainActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private ViewPagerAdapter frag_adapter;
    private TabLayout tabLayout;


    /**
     * Notifications from the last successful displayNotification reply. The list is cleared and
     * refilled on each success, then handed to a new NotificationAdapter in updateData.
     */
    private List<NotifiBean> sdpList;
    private RecyclerView rvData;
    private NotificationAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ConnectionDetector detector;
    /**
     * Tiles in the main layout. setListener sends live education, live TV, news, diary and near-me
     * to their screens, while lnrNotification is the notification panel that updateData and
     * handleBackEvent slide in and out.
     */
    private LinearLayout lnrliveEducation, lnrliveTv,
            lnrNews, lnrDiary, lnrNearme, lnrNotification,
            lnrMainTab;
    private ImageView IvSearch;
    private EventPreference eventPreference;
    private LoginPreference loginPreference;
    private NotiPreference notiPreference;
    /**
     * Request code for the search screen started from IvSearch. onActivityResult matches it to
     * route the picked item, and request code 2 is the only other code it handles.
     */
    static final int SEARCH_DATA = 1;
    /**
     * post_id holds the post whose comments were last requested through filterDataCommnet. It is
     * passed back to HomeFragment when a comment is edited or deleted.
     */
    private String post_id, stu_post_id;
    /**
     * Like and comment panels. closeCatDialog hides only the first visible one, checking cvLike,
     * then cvComment, then cvcategory, then cvEvent.
     */
    private LinearLayout cvLike, cvComment;
    private RecyclerView rvPostLike, rvPostComment, rvcategory;
    private LinearLayoutManager linearLayoutManager1, linearLayoutManager2;
    private PostUserAdapter postUserAdapter;
    /**
     * Shared by the post-likes task and the event-attendees task. Each task clears and refills it
     * on success, so the list holds whichever reply arrived last.
     */
    private List<EventUser> EventUserList;
    private CommentUserAdapter commentUserAdapter;
    /**
     * Comments for either a post or a video, filled by displayGoingCommnent or
     * displayVideoCommnent. The comment adapters in updateData3 are built over this same list
     * object.
     */
    private List<CommentBean> sdpComment;
    private ImageView ivUserProfile;
    private CategoryAdapterVideo categoryAdapterVideo;
    private ImageView ivCloseLike, iv_back_category, ivNotification, ivCloseComment,
            ivloader, ivSend, img_menu, iv_closeevent, ivclosecategory;
    /**
     * Bound by initView to the same ids as ivclosecategory and iv_closeevent. The click handlers
     * in setLikeComment are attached through the lowercase fields.
     */
    protected ImageView ivClosecategory, ivCloseevent, cvClocse;
    /**
     * Two animations whose end listeners in onCreate start each other, giving tvBadge a repeating
     * grow-and-shrink.
     */
    private Animation zoomin;
    private Animation zoomout;
    private TextView tvCname, tvName, tvCity, tvProfileEdit, tvFavorite, tvFavoriteVideo, tvFavoriteSVideo,
            tvNoti;
    protected TextView tvBadge;
    private EditText etComment;
    private RecyclerView rcGoing;
    private LinearLayout cvcategory, lnrCpwd, lnrProfile, lnrSettings,
            lnrSetting, lnrLogout, cvEvent;
    /**
     * Set to 0 when the likes panel, the home-tab comment panel or the category panel opens.
     */
    public int vco = 1;
    /**
     * Set to 1 by ivSend while a home-tab comment is being sent. A later comment load reaching
     * updateData3 with 1 then rebinds the list inside the already open panel without replaying its
     * opening animation, and resets the value to 0. closeCatDialog also resets it to 0 when the
     * comment, category or event panel closes.
     */
    int cco = 0;

    /**
     * Returns the installed version name, or an empty string when the package lookup fails.
     */
    private String appVersion() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Shows a non-cancelable dialog titled "Exit" with only an OK button. OK opens the app's store
     * listing and then closes the dialog.
     */
    protected void confirmDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.custom_file_confirmation_dialog, null);
        builder.setView(dialoglayout);
        final TextView tvMsg = (TextView) dialoglayout.findViewById(R.id.tvMsg);
        final TextView tvCancel = (TextView) dialoglayout.findViewById(R.id.tvCancel);
        final TextView tvOk = (TextView) dialoglayout.findViewById(R.id.tvOk);

        final TextView tvtitle = (TextView) dialoglayout.findViewById(R.id.tvtitle);

        tvtitle.setText("Exit");
        // With Cancel hidden, the Cancel listener below is never reached through this dialog, and
        // OK is the only way to close it.
        tvCancel.setVisibility(View.GONE);
        tvMsg.setText(message);
        builder.setCancelable(false);
        final AlertDialog b = builder.create();
        b.show();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName();
                // The market: scheme opens the store app. If no app handles it,
                // ActivityNotFoundException falls back to the web listing in a browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                b.cancel();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.cancel();

            }
        });

    }

    /**
     * Starts a fresh version check every time the activity returns to the foreground. This
     * includes the resume right after onCreate, which has already filled currentVersion by then.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetVersionCode getVersionCode = new GetVersionCode();
        getVersionCode.execute();
    }


    /**
     * Reads the version name shown on the store page in the background. Back on the UI thread, it
     * prompts for an update when that name differs from the installed one. An AsyncTask can run
     * only once, so onResume creates a new instance each time.
     */
    class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // Fetches the English store page for this package with a 30 second timeout, a
                // desktop browser user agent and a referrer header. Any network or HTTP failure
                // throws IOException, which is printed and leaves newVersion null.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + activity.getPackageName()
                        + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("https://www.google.com")
                        .get();
                if (document != null) {
                    // Scans every element whose own text contains "Current Version" and reads the
                    // text of its sibling elements. The inner loop overwrites newVersion on each
                    // pass, so the last sibling of the last match is returned. For a label with
                    // one sibling holding "2.4", the result is "2.4". If the page has no such
                    // label, null is returned.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("NEW Version", "doInBackground: " + newVersion);
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // A null or empty value, from a failed fetch or a page without the label, shows
            // nothing.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // The two names are compared as plain text. Any mismatch shows the prompt, whether
                // the store value is higher or lower, and no numeric ordering is applied.
                if (!currentVersion.equals(onlineVersion)) {
                    // A dialog from an earlier resume is dismissed first, so repeated resumes
                    // replace the prompt instead of stacking copies.
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                    }
                    final Dialog dialogBuilder = new Dialog(activity);
                    dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View dialogView = inflater.inflate(R.layout.custom_exit, null);
                    TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
                    TextView tvOk = (TextView) dialogView.findViewById(R.id.tvOk);
                    TextView tvtitle = (TextView) dialogView.findViewById(R.id.tvtitle);
                    TextView tvNever = (TextView) dialogView.findViewById(R.id.tvNever);
                    tvtitle.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                    // Reuses the exit layout: the title and Cancel are hidden, OK is relabelled
                    // "Update", and the message view holds the announcement text.
                    tvOk.setText("Update");
                    tvNever.setText("The New " + getResources().getString(R.string.app_name) + " is here! with " +
                            "enhanced experience , get the power of new features in your hands");

                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the same store-app-then-browser fallback as confirmDialog. The
                            // dialog is not dismissed here, so it stays up after returning from
                            // the store until a later check dismisses it.
                            final String appPackageName = getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    });

                    dialogBuilder.setContentView(dialogView);
                    // Not cancelable, so back presses and outside taps leave the prompt on screen.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    dialogBuilder.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
                    dialogBuilder.show();
                    // Kept so the next onPostExecute can dismiss it before showing another.
                    updateDialog = dialogBuilder;
                }
            }
            Log.d("update", "Current version " + currentVersion + " playstore version " + onlineVersion);
        }
    }

    /**
     * Installed version name, filled in onCreate. It stays null if the package lookup there fails.
     */
    private String currentVersion;

    /**
     * The update prompt currently shown, if any.
     */
    private Dialog updateDialog;

    /**
     * Alias of this activity used as the Context in listeners, inner tasks and dialogs, where a
     * bare this would refer to the inner object.
     */
    private Activity activity = this;

    /**
     * Disconnects the Play services client that enableLoc creates on first use. The client is null
     * if enableLoc never ran.
     */
    @Override
    protected void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }


    /**
     * Order matters here. init_component and initView bind the views that initVariables needs
     * (viewPager for addTabs, tvNoti for the badge). setListener and setLikeComment attach
     * handlers to views bound earlier, so moving a later call up would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_main);
        init_component();
        initView();
        initVariables();
        setListener();
        initLikeComment();
        setLikeComment();

        // Same lookup as appVersion, but a failure here leaves currentVersion null rather than
        // empty. GetVersionCode compares against this stored name.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            currentVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        zoomin = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_infinite);
        zoomout = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_infinite);


        // The second setAnimation replaces the first, so zoomout is the animation attached to
        // tvBadge. The listeners below then start zoomin whenever zoomout ends, and zoomout
        // whenever zoomin ends, so the badge keeps alternating.
        tvBadge.setAnimation(zoomin);
        tvBadge.setAnimation(zoomout);

        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                tvBadge.startAnimation(zoomout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvBadge.startAnimation(zoomin);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Marks notifications as read by storing "0" and hiding the count. It then grows
     * lnrNotification in horizontally over 300 ms: X scale goes from 0 to 1 around the right edge
     * (pivot 1.0 of width) at mid-height (pivot 0.5), so the panel unfolds leftward from the right
     * side. A new adapter is bound each time over the refreshed sdpList.
     */
    private void updateData() {

        notiPreference.setNotification("0");
        tvNoti.setVisibility(View.GONE);
        ScaleAnimation scale = new ScaleAnimation(0.0f,
                1.0f,
                1.0f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                .5f);
        scale.setDuration(300);
        lnrNotification.startAnimation(scale);
        lnrNotification.setVisibility(View.VISIBLE);
        adapter = new NotificationAdapter(activity, sdpList);
        rvData.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        handleBackEvent();
    }

    /**
     * Handles back in priority order. An open notification panel is collapsed first. Otherwise, on
     * the Home tab an open overlay (open_dialog 1) is closed, and with none open the exit dialog
     * appears only if HomeFragment.getCurrentItem() returns true. On tabs 1 to 3 an open overlay
     * is closed. On any non-Home tab with no overlay open, the pager returns to Home. With
     * open_dialog 1 on tab 4 or 5, no branch matches.
     */
    private void handleBackEvent() {
        if (lnrNotification.getVisibility() == View.VISIBLE) {

            // Reverse of updateData's animation: X scale goes from 1 to 0 toward the right edge
            // over 300 ms.
            ScaleAnimation scale = new ScaleAnimation(1.0f,
                    0.0f,
                    1.0f,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f);
            scale.setDuration(300);
            lnrNotification.startAnimation(scale);
            lnrNotification.setVisibility(View.GONE);
        } else {
            // Tab indices follow addTabs: 0 Home, 1 Video, 2 StudyTube, 3 Event.
            if (viewPager.getCurrentItem() == 0) {
                if (Webservice.open_dialog == 1) {

                    closeCatDialog();
                } else {
                    if (((HomeFragment) frag_adapter.getItem(0)).getCurrentItem())
                        openExitDialog();
                }
            } else {
                if (Webservice.open_dialog == 1) {
                    // All three inner branches call closeCatDialog, which itself picks the visible
                    // panel to close.
                    if (viewPager.getCurrentItem() == 1) {
                        if (cvComment.getVisibility() == View.VISIBLE) {
                            closeCatDialog();
                        } else if (cvcategory.getVisibility() == View.VISIBLE) {
                            closeCatDialog();
                        } else {
                            closeCatDialog();
                        }
                    } else if (viewPager.getCurrentItem() == 2) {
                        closeCatDialog();
                    } else if (viewPager.getCurrentItem() == 3) {
                        closeCatDialog();
                    }
                } else {

                    viewPager.setCurrentItem(0);

                }
            }
        }

    }

    /**
     * Hides the soft keyboard using the focused view's window token. With nothing focused, a new
     * unattached View stands in so the call still receives a view.
     */
    public void hideKeyboardFrom(Context context) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View view = ((Activity) activity).getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Clears open_dialog and hides the keyboard first. It then closes only the first visible panel
     * in the order likes, comments, categories, events, so if several are visible, each needs its
     * own call. Closing the comment panel also clears the typed text and its error.
     */
    public void closeCatDialog() {
        Webservice.open_dialog = 0;

        hideKeyboardFrom(activity);
        if (cvLike.getVisibility() == View.VISIBLE) {
            // Y scale goes from 1 to 0 pivoted on the bottom edge, so the panel collapses downward
            // over 300 ms. updateData2, updateData3 and DisplayCategory open these panels with the
            // reverse animation.
            ScaleAnimation scale = new ScaleAnimation(1.0f,
                    1.0f,
                    1.0f,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f);
            scale.setDuration(300);
            cvLike.startAnimation(scale);
            cvLike.setVisibility(View.GONE);
        } else if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation scale = new ScaleAnimation(1.0f,
                    1.0f,
                    1.0f,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f);
            scale.setDuration(300);
            etComment.setError(null);
            etComment.setText("");
            cvComment.startAnimation(scale);
            cvComment.setVisibility(View.GONE);
            cco = 0;
        } else if (cvcategory.getVisibility() == View.VISIBLE) {
            ScaleAnimation scale = new ScaleAnimation(1.0f,
                    1.0f,
                    1.0f,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f);
            scale.setDuration(300);
            cvcategory.startAnimation(scale);
            cvcategory.setVisibility(View.GONE);
            cco = 0;

        } else if (cvEvent.getVisibility() == View.VISIBLE) {

            ScaleAnimation scale = new ScaleAnimation(1.0f,
                    1.0f,
                    1.0f,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f);
            scale.setDuration(300);
            cvEvent.startAnimation(scale);
            cvEvent.setVisibility(View.GONE);
            cco = 0;
        }

    }

    /**
     * Opens the likes panel. It sets open_dialog so back will close it, grows the panel up from
     * the bottom edge over 300 ms, and binds a new PostUserAdapter over EventUserList as filled by
     * displayGoingInterested.
     */
    private void updateData2() {
        Webservice.open_dialog = 1;
        ScaleAnimation scale = new ScaleAnimation(1.0f,
                1.0f,
                0.0f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f);
        scale.setDuration(300);
        cvLike.startAnimation(scale);
        vco = 0;
        cvLike.setVisibility(View.VISIBLE);
        postUserAdapter = new PostUserAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);

    }

    /**
     * Exit confirmation: Cancel just closes the dialog, while OK closes it and calls
     * finishAffinity. finishAffinity finishes this activity and those below it in the task that
     * share its affinity.
     */
    private void openExitDialog() {
        final Dialog dialogBuilder = new Dialog(activity);
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.custom_exit, null);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tvOk);
        TextView tvtitle = (TextView) dialogView.findViewById(R.id.tvtitle);
        tvtitle.setText("Exit");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.cancel();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.cancel();
                ActivityCompat.finishAffinity(AllMainActivity.this);
            }
        });
        dialogBuilder.setContentView(dialogView);
        // Not cancelable, so back presses or outside taps don't dismiss it, and one of the two
        // buttons must be pressed.
        dialogBuilder.setCancelable(false);
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialogBuilder.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
        dialogBuilder.show();
    }

    /**
     * Click handlers for the header icons and shortcut tiles. Most just start another activity,
     * while near-me, search and notifications carry extra checks.
     */
    private void setListener() {
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, ProfilenewActivity.class));
            }
        });

        lnrNearme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no GPS provider, a toast is shown but the code carries on. With GPS present
                // but switched off, enableLoc asks to turn it on and nothing opens. Otherwise (GPS
                // on, or absent), the near-me screen opens if the device is online. Example: a
                // device without GPS gets the toast and then still reaches NearByCategoryActivity
                // when connected.
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                if (!hasGPSDevice(activity)) {
                    Toast.makeText(activity, "Gps not supported", Toast.LENGTH_SHORT).show();
                }
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(activity)) {
                    enableLoc();

                } else {
                    if (detector.isConnectingToInternet()) {
                        // Writes the session before opening the screen. Compared with the session
                        // written in initVariables, the fourth and sixth arguments change from "0"
                        // to "1".
                        eventPreference.setSession("0", "0", "0", "1", "hits", "1");
                        Intent intent = new Intent(activity, NearByCategoryActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

        lnrDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, ManagementActivity.class);
                startActivity(intent);
            }
        });
        lnrliveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LiveTvActivity.class);
                startActivity(intent);
            }
        });
        lnrNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DisplayNewsActivity.class);
                startActivity(intent);
            }
        });

        IvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                // Started for a result, so the chosen item comes back to onActivityResult under
                // SEARCH_DATA.
                startActivityForResult(intent, SEARCH_DATA);
            }
        });
        ivNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle. With the panel open, the tap goes through onBackPressed, whose
                // first branch collapses it. Otherwise notifications are fetched, and a successful
                // reply opens the panel via updateData.
                if (lnrNotification.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                } else {
                    if (detector.isConnectingToInternet()) {
                        new displayNotification().execute("0");
                    } else {
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
        lnrliveEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LiveEducationActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Creates the shared lists before any task can fill them, builds the tabs and writes a default
     * session. It must run after init_component, because addTabs needs viewPager and the badge
     * check needs tvNoti.
     */
    private void initVariables() {
        sdpList = new ArrayList<>();
        sdpComment = new ArrayList<>();
        EventUserList = new ArrayList<>();


        catList = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        eventPreference = new EventPreference(activity);
        notiPreference = new NotiPreference(activity);
        eventPreference.setSession("0", "0", "0", "0", "hits", "0");
        detector = new ConnectionDetector(activity);
        addTabs(viewPager);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept created.
        viewPager.setOffscreenPageLimit(0);
        // The stored count is a string. Any value other than "0" is shown as-is on the badge; for
        // example, "3" shows "3".
        if (notiPreference.getNotification().equals("0")) {
            tvNoti.setVisibility(View.GONE);
        } else {
            tvNoti.setVisibility(View.VISIBLE);
            tvNoti.setText(notiPreference.getNotification());
        }
    }

    /**
     * Binds header, tile and notification views. rvData gets its layout manager here, plus the
     * adapter field, which is still null at this point; updateData later binds a real
     * NotificationAdapter.
     */
    private void init_component() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ivProfile = findViewById(R.id.ivProfile);
        tvCname = findViewById(R.id.tvCname);
        tvNoti = findViewById(R.id.tvNoti);
        tvName = findViewById(R.id.tvName);
        lnrliveEducation = (LinearLayout) findViewById(R.id.lnrliveEducation);
        lnrliveTv = (LinearLayout) findViewById(R.id.lnrliveTv);
        lnrNews = (LinearLayout) findViewById(R.id.lnrNews);
        lnrDiary = (LinearLayout) findViewById(R.id.lnrDiary);
        lnrNearme = (LinearLayout) findViewById(R.id.lnrNearme);
        lnrNotification = (LinearLayout) findViewById(R.id.lnrNotification);
        rvData = findViewById(R.id.rvData);
        linearLayoutManager = new LinearLayoutManager(activity);
        rvData.setLayoutManager(linearLayoutManager);
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);
        ivNotification = findViewById(R.id.ivNotification);
        IvSearch = findViewById(R.id.IvSearch);
        ivloader = findViewById(R.id.ivloader);
        img_menu = findViewById(R.id.img_menu);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        lnrMainTab = (LinearLayout) findViewById(R.id.lnrMainTab);
        // Linked to the pager before addTabs in initVariables sets the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Other code relies on this tab order. getItem(0), getItem(1) and getItem(3) are cast to
     * HomeFragment, YourTubeFragment and EventFragment, and handleBackEvent and updateData3 branch
     * on indices 0 to 3. Reordering or inserting tabs breaks those casts and branches.
     */
    private void addTabs(ViewPager viewPager) {
        frag_adapter = new ViewPagerAdapter(getSupportFragmentManager());
        frag_adapter.addFrag(new HomeFragment(), "Home");
        frag_adapter.addFrag(new YourTubeFragment(), "Video");
        frag_adapter.addFrag(new StudyTubeFragmentNew(), "StudyTube");
        frag_adapter.addFrag(new EventFragment(), "Event");
        frag_adapter.addFrag(new ResultFragment(), "Result");
        frag_adapter.addFrag(new MoreFragment(), "More");
        viewPager.setAdapter(frag_adapter);
    }

    /**
     * Returns the fragment instances it was given rather than creating new ones, so getItem hands
     * the activity the same objects on which it calls loadSearchData and the comment methods.
     * Fragments and titles live in two parallel lists that addFrag appends in step, so index i
     * matches in both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Fetches notifications. A loader animation covers the screen from onPreExecute until
     * onPostExecute hides it, whatever the outcome.
     */
    private class displayNotification extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            // Glide plays the raw loader resource into ivloader.
            Glide.with(activity)
                    .load(R.raw.splash_loader)

                    .into(ivloader);
        }

        @Override
        protected String doInBackground(String... params) {

            String resTxt = null;
            // Unlike the other tasks here, this request carries only a token property and no
            // AuthUser header.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayNotification);

            PropertyInfo pcountry_id = new PropertyInfo();
            pcountry_id.setName("token");
            pcountry_id.setValue(Webservice.Token);
            pcountry_id.setType(String.class);
            request.addProperty(pcountry_id);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the body the way .NET SOAP services expect. The
            // SOAPAction used below is the namespace followed by the method name.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // IOException and XmlPullParserException are only printed. Any later failure in
                // reading or casting the response is caught too and leaves _response null, so the
                // task returns null.
                transport.call(Webservice.NAMESPACE + Webservice.displayNotification, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive _response = null;
            try {
                _response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_response != null) {
                resTxt = _response.toString();
            }

            // The transport is reset and its connection closed after every call, whether or not it
            // succeeded.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String _response) {


            ivloader.setVisibility(View.GONE);
            // Null (a network or SOAP failure) and "[]" are both treated as nothing to show: the
            // loader is already hidden and no panel opens.
            if (_response == null || _response.equals("[]")) {

            } else {
                try {
                    JSONObject jobj = new JSONObject(_response);

                    // Only a "Success" value of "1" rebuilds the list; any other value shows a
                    // toast. A reply without "Success" throws JSONException before the list is
                    // touched, and the exception is printed.
                    if (jobj.getString("Success").equals("1")) {
                        if (sdpList.size() > 0) {
                            sdpList.clear();
                        }
                        JSONArray jsonArray = jobj.getJSONArray("result");
                        Gson gson = new Gson();

                        // The initial bean is replaced on the first pass. Each array item is
                        // turned back into JSON text and deserialized on its own by Gson.
                        NotifiBean bean = new NotifiBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), NotifiBean.class);
                            sdpList.add(bean);
                        }
                        updateData();
                    } else {
                        Toast.makeText(activity, "No more notification", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(_response);
        }
    }

    /**
     * Shared by the post-comment, video-comment and event-attendee tasks, and it decides what to
     * show from the current tab, not from which task called it. The profile photo beside the
     * comment box is reloaded first with NetworkPolicy.NO_CACHE, so Picasso fetches it from the
     * network. An empty stored image is passed as null, which shows the default image.
     */
    private void updateData3() {
        Picasso.with(activity)
                .load("".equals(loginPreference.getImage()) ? null : loginPreference.getImage())
                .fade(100)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .into(ivUserProfile);

        if (viewPager.getCurrentItem() == 0) {
            // When cco is 1 the comment panel is already open from sending, so only the list is
            // rebound. For example, after a comment is sent, the panel refreshes in place instead
            // of replaying the grow animation.
            if (cco == 0) {
                Webservice.open_dialog = 1;
                ScaleAnimation scale = new ScaleAnimation(1.0f,
                        1.0f,
                        0.0f,
                        1.0f,
                        Animation.RELATIVE_TO_SELF,
                        1.0f,
                        Animation.RELATIVE_TO_SELF,
                        1.0f);
                scale.setDuration(300);
                cvComment.startAnimation(scale);
                vco = 0;
                cvComment.setVisibility(View.VISIBLE);

            }
            cco = 0;
            commentUserAdapter = new CommentUserAdapter(activity, sdpComment, loginPreference.getId(), "s");
            rvPostComment.setAdapter(commentUserAdapter);
        } else if (viewPager.getCurrentItem() == 1) {
            Webservice.open_dialog = 1;
            ScaleAnimation scale = new ScaleAnimation(1.0f,
                    1.0f,
                    0.0f,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f);
            scale.setDuration(300);
            cvComment.startAnimation(scale);
            cvComment.setVisibility(View.VISIBLE);

            videoCommentAdapter = new VideoCommentAdapter(activity, sdpComment, loginPreference.getId(), "s");
            rvPostComment.setAdapter(videoCommentAdapter);
        } else if (viewPager.getCurrentItem() == 3) {
            Webservice.open_dialog = 1;
            ScaleAnimation scale = new ScaleAnimation(1.0f,
                    1.0f,
                    0.0f,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f);
            scale.setDuration(300);
            cvEvent.startAnimation(scale);
            cvEvent.setVisibility(View.VISIBLE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
            rcGoing.setLayoutManager(mLayoutManager);
            EventUserAdapter adapter = new EventUserAdapter(activity, EventUserList);
            rcGoing.setAdapter(adapter);
        }
    }

    /**
     * The close icons go through onBackPressed, so they follow the same rules as the back key in
     * handleBackEvent. The empty click listeners on cvComment and cvLike make those panels
     * clickable, so taps on blank areas are consumed instead of reaching the tab content beneath.
     */
    private void setLikeComment() {
        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivclosecategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_closeevent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so whitespace-only text counts as empty and shows the error.
                // On the Home tab, cco is set to 1 before the fragment inserts the comment using
                // the post id and position saved by filterDataCommnet. On the Video tab, the video
                // id and position saved by displayVideoComment are used. Other tabs ignore the
                // tap.
                String msg = etComment.getText().toString().trim();
                if (!msg.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        if (viewPager.getCurrentItem() == 0) {
                            cco = 1;
                            ((HomeFragment) frag_adapter.getItem(0)).insertComment(cid, msg, poss);
                        } else if (viewPager.getCurrentItem() == 1) {
                            ((YourTubeFragment) frag_adapter.getItem(1)).insertComment(video_id, msg, video_pos);
                        }
                    } else {
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    etComment.setError("Enter comment");
                }
            }
        });
    }

    /**
     * Binds the like, comment, category and event panel views and gives the like and comment lists
     * their layout managers. postUserAdapter is still null here; updateData2 later binds a real
     * one.
     */
    private void initLikeComment() {
        rvPostLike = (RecyclerView) findViewById(R.id.rvPostLike);
        rvPostComment = (RecyclerView) findViewById(R.id.rvPostComment);
        rvcategory = (RecyclerView) findViewById(R.id.rvcategory);
        rcGoing = (RecyclerView) findViewById(R.id.rcGoing);
        cvLike = (LinearLayout) findViewById(R.id.cvLike);
        cvComment = (LinearLayout) findViewById(R.id.cvComment);
        cvcategory = (LinearLayout) findViewById(R.id.cvcategory);
        cvEvent = (LinearLayout) findViewById(R.id.cvEvent);
        ivCloseLike = (ImageView) findViewById(R.id.ivCloseLike);
        iv_closeevent = (ImageView) findViewById(R.id.iv_closeevent);
        ivclosecategory = (ImageView) findViewById(R.id.iv_closecategory);
        ivCloseComment = (ImageView) findViewById(R.id.ivCloseComment);

        ivSend = (ImageView) findViewById(R.id.ivSend);
        etComment = (EditText) findViewById(R.id.etComment);

        ivUserProfile = (ImageView) findViewById(R.id.ivUserProfile);

        linearLayoutManager2 = new LinearLayoutManager(activity);
        linearLayoutManager1 = new LinearLayoutManager(activity);

        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setFocusable(false);
    }


    /**
     * SEARCH_DATA expects an Intent with "action" and "id" extras. The actions "post", "video" and
     * "event" select tabs 0, 1 and 3. global_search is set to 1 before the fragment loads the
     * item. "channel" opens the live player with the id taken from the URL in "id" and "title".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_DATA) {
            if (resultCode == Activity.RESULT_OK) {
                // Precondition: with RESULT_OK, the Intent and its "action" extra must be present,
                // because equals is called on the extra directly.
                if (data.getStringExtra("action").equals("post")) {
                    Webservice.global_search = 1;
                    // The tab is switched before loadSearchData runs on the fragment instance held
                    // by frag_adapter.
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                    ((HomeFragment) frag_adapter.getItem(0)).loadSearchData(data.getStringExtra("id"));

                } else if (data.getStringExtra("action").equals("video")) {
                    Webservice.global_search = 1;
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1);
                    }
                    ((YourTubeFragment) frag_adapter.getItem(1)).loadSearchData(data.getStringExtra("id"));

                } else if (data.getStringExtra("action").equals("channel")) {
                    openChannel(data);
                } else if (data.getStringExtra("action").equals("event")) {
                    Webservice.global_search = 1;
                    if (viewPager.getCurrentItem() != 3) {
                        viewPager.setCurrentItem(3);
                    }
                    ((EventFragment) frag_adapter.getItem(3)).loadSearchData(data.getStringExtra("id"));

                }

            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            tvName.setText(loginPreference.getFull_name());
            tvCity.setText(loginPreference.getMobile());
            Picasso.with(activity)
                    .load("".equals(loginPreference.getImage()) ? null : loginPreference.getImage())
                    .fade(100)
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user)
                    .into(ivProfile);
        }
    }

    /**
     * A second binding pass over many of the same ids as init_component and initLikeComment. It
     * also binds tvBadge, which onCreate animates, and cvClocse, ivClosecategory and ivCloseevent,
     * which only this pass sets.
     */
    private void initView() {

        tvCname = (TextView) findViewById(R.id.tvCname);
        ivNotification = (ImageView) findViewById(R.id.ivNotification);
        tvNoti = (TextView) findViewById(R.id.tvNoti);
        IvSearch = findViewById(R.id.IvSearch);

        lnrMainTab = (LinearLayout) findViewById(R.id.lnrMainTab);
        lnrNearme = (LinearLayout) findViewById(R.id.lnrNearme);
        lnrDiary = (LinearLayout) findViewById(R.id.lnrDiary);
        lnrNews = (LinearLayout) findViewById(R.id.lnrNews);

        tvBadge = (TextView) findViewById(R.id.tvBadge);

        lnrliveEducation = (LinearLayout) findViewById(R.id.lnrliveEducation);
        lnrliveTv = (LinearLayout) findViewById(R.id.lnrliveTv);
        rvData = (RecyclerView) findViewById(R.id.rvData);
        lnrNotification = (LinearLayout) findViewById(R.id.lnrNotification);
        ivCloseLike = (ImageView) findViewById(R.id.ivCloseLike);
        rvPostLike = (RecyclerView) findViewById(R.id.rvPostLike);
        cvLike = (LinearLayout) findViewById(R.id.cvLike);

        ivCloseComment = (ImageView) findViewById(R.id.ivCloseComment);
        rvPostComment = (RecyclerView) findViewById(R.id.rvPostComment);
        ivUserProfile = (CircularImageView) findViewById(R.id.ivUserProfile);
        etComment = (EditText) findViewById(R.id.etComment);
        ivSend = (ImageView) findViewById(R.id.ivSend);
        cvComment = (LinearLayout) findViewById(R.id.cvComment);
        ivClosecategory = (ImageView) findViewById(R.id.iv_closecategory);
        rvcategory = (RecyclerView) findViewById(R.id.rvcategory);
        cvClocse = findViewById(R.id.cvClocse);
        cvcategory = (LinearLayout) findViewById(R.id.cvcategory);

        ivCloseevent = (ImageView) findViewById(R.id.iv_closeevent);
        rcGoing = (RecyclerView) findViewById(R.id.rcGoing);
        cvEvent = (LinearLayout) findViewById(R.id.cvEvent);

        ivloader = findViewById(R.id.ivloader);


    }


    /**
     * Loads the users who liked a post; a successful reply opens the likes panel through
     * updateData2. Offline, only a toast is shown. The overload that also takes a title filters
     * the video tab instead.
     */
    public void filterData(String id) {
        if (detector.isConnectingToInternet()) {

            new displayGoingInterested().execute(id);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Remembers the video id and list position for ivSend, then loads that video's comments.
     * Offline, the values are not stored and only a toast appears.
     */
    public void displayVideoComment(String video_id, int i) {
        if (detector.isConnectingToInternet()) {
            this.video_id = video_id;
            this.video_pos = i;
            new displayVideoCommnent().execute(video_id);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private String video_id;
    private VideoCommentAdapter videoCommentAdapter;
    private int video_pos;

    /**
     * Loads a video's comments for the current user and hands them to updateData3.
     */
    private class displayVideoCommnent extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String resTxt = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoComment);
            SoapSerializationEnvelope envelope;
            // SOAP header with the service credentials
            org.kxml2.kdom.Element[] auth = new org.kxml2.kdom.Element[1];
            // Builds an AuthUser SOAP header element with three children, username, password and
            // token, whose element names and values come from Webservice constants. auth[0] holds
            // the element, and envelope.headerOut sends it. The later tasks build the same header.
            org.kxml2.kdom.Element user = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, "AuthUser");
            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, username);
            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, password);
            org.kxml2.kdom.Element apikey = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            apikey.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, apikey);
            auth[0] = user;

            // Body parameters: the session token, the video id passed to execute, and the
            // logged-in user's id.
            request.addProperty("token", Webservice.Token);
            request.addProperty("video_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());

            Log.e("request Display video=", params[0]);
            envelope = new SoapSerializationEnvelope
                    (SoapEnvelope.VER11);
            envelope.headerOut = auth;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.displayVideoComment, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive _response = null;
            try {
                _response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_response != null) {
                resTxt = _response.toString();
            }

            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String _response) {


            // Null or "[]" leaves the panel as it was. Any other parseable reply ends in
            // updateData3: a success refills sdpComment and anything else empties it, so the panel
            // opens with an empty list rather than stale comments.
            if (_response == null || _response.equals("[]")) {

            } else {
                try {
                    Log.e("Display Video Comment", "--" + _response);
                    JSONObject jobj = new JSONObject(_response);

                    if (jobj.getString("Success").equals("1")) {
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                        JSONArray jsonArray = jobj.getJSONArray("result");
                        Gson gson = new Gson();

                        CommentBean bean = new CommentBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), CommentBean.class);
                            sdpComment.add(bean);
                        }
                        updateData3();
                    } else {
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                        updateData3();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(_response);
        }
    }

    /**
     * Post id and position string from the last filterDataCommnet call, passed to
     * HomeFragment.insertComment when a comment is sent.
     */
    private String cid;
    private String poss;

    /**
     * Saves the post's id, its position string and its list index before the network check, so
     * these values are updated even when offline. It then loads the comments.
     */
    public void filterDataCommnet(String id, String poss, int post_pos) {
        this.cid = id;
        this.poss = poss;
        this.post_pos = post_pos;
        post_id = id;
        if (detector.isConnectingToInternet()) {
            new displayGoingCommnent().execute(id);

        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Index of the post in the home list, passed back to HomeFragment on edit and delete.
     */
    private int post_pos;

    /**
     * Loads a post's comments. Unlike the video variant, the body carries no token, only post_id
     * and user_id.
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String resTxt = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostComment);
            SoapSerializationEnvelope envelope;
            // SOAP header with the service credentials
            org.kxml2.kdom.Element[] auth = new org.kxml2.kdom.Element[1];
            org.kxml2.kdom.Element user = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, "AuthUser");
            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, username);
            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, password);
            org.kxml2.kdom.Element apikey = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            apikey.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, apikey);
            auth[0] = user;

            // The body carries post_id and user_id, with the same AuthUser header as the video
            // comment task.
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());

            Log.e("request_display_comment", request.toString());
            envelope = new SoapSerializationEnvelope
                    (SoapEnvelope.VER11);
            envelope.headerOut = auth;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.dislpayPostComment, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive _response = null;
            try {
                _response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_response != null) {
                resTxt = _response.toString();
            }

            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String _response) {


            if (_response == null || _response.equals("[]")) {

            } else {
                try {
                    Log.e("Display Comment", "--" + _response);
                    JSONObject jobj = new JSONObject(_response);

                    // As with video comments, both branches lead to updateData3, so a reply with
                    // no comments still opens the panel with an empty list.
                    if (jobj.getString("Success").equals("1")) {
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                        JSONArray jsonArray = jobj.getJSONArray("result");
                        Gson gson = new Gson();

                        CommentBean bean = new CommentBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), CommentBean.class);
                            sdpComment.add(bean);
                        }
                    } else {
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                    }
                    updateData3();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(_response);
        }
    }

    /**
     * Takes the id of the removed comment. On the Home tab, an emptied list gets a fresh adapter
     * so the panel redraws empty, and HomeFragment is then given the stored post id, post position
     * and comment id. The Video tab branch does nothing.
     */
    public void updateDeletedComment(String id) {
        if (viewPager.getCurrentItem() == 0) {
            if (sdpComment.size() <= 0) {
                commentUserAdapter = new CommentUserAdapter(activity, sdpComment, loginPreference.getId(), "s");
                rvPostComment.setAdapter(commentUserAdapter);
            }
            ((HomeFragment) frag_adapter.getItem(0)).updateDeleteComment(post_id, post_pos, id);
        } else if (viewPager.getCurrentItem() == 1) {

        }
    }

    /**
     * Loads the users who liked a post. Only a "Success" of "1" refills the list and opens the
     * likes panel; any other reply leaves the panel closed and the list unchanged.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String resTxt = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostLike);
            SoapSerializationEnvelope envelope;
            // SOAP header with the service credentials
            org.kxml2.kdom.Element[] auth = new org.kxml2.kdom.Element[1];
            org.kxml2.kdom.Element user = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, "AuthUser");
            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, username);
            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, password);
            org.kxml2.kdom.Element apikey = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            apikey.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, apikey);
            auth[0] = user;

            // Only the post id goes in the body.
            request.addProperty("post_id", params[0]);
            Log.e("request_displaylike", request.toString());
            envelope = new SoapSerializationEnvelope
                    (SoapEnvelope.VER11);
            envelope.headerOut = auth;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.dislpayPostLike, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive _response = null;
            try {
                _response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_response != null) {
                resTxt = _response.toString();
            }

            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String _response) {


            if (_response == null || _response.equals("[]")) {

            } else {
                try {
                    Log.e("dispaly like--", "--" + _response);
                    JSONObject jobj = new JSONObject(_response);

                    if (jobj.getString("Success").equals("1")) {
                        if (EventUserList.size() > 0) {
                            EventUserList.clear();
                        }
                        JSONArray jsonArray = jobj.getJSONArray("result");
                        Gson gson = new Gson();

                        EventUser bean = new EventUser();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), EventUser.class);
                            EventUserList.add(bean);
                        }

                        updateData2();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(_response);
        }
    }

    /**
     * Forwards an edited comment's id and new text to HomeFragment, along with the stored post id
     * and position. On other tabs nothing happens.
     */
    public void updateEditedComment(String id, String text) {

        if (viewPager.getCurrentItem() == 0) {
            ((HomeFragment) frag_adapter.getItem(0)).updateEditedComment(post_id, post_pos, id, text);
        }
    }

    /**
     * Opens the category panel right away, before any data arrives, then fetches categories.
     * Offline, the panel stays open with whatever adapter it already had, alongside a toast.
     */
    public void DisplayCategory(YourTubeFragment yourtubeFragment) {
        Webservice.open_dialog = 1;
        ScaleAnimation scale = new ScaleAnimation(1.0f,
                1.0f,
                0.0f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f);
        scale.setDuration(300);
        cvcategory.startAnimation(scale);
        vco = 0;
        cvcategory.setVisibility(View.VISIBLE);

        if (detector.isConnectingToInternet()) {
            new AsyncCatList(yourtubeFragment).execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Video categories; after a successful load the list starts with the local "Home" entry.
     */
    private ArrayList<VideoCatBean> catList;

    /**
     * Holds the video fragment so the category adapter built in onPostExecute receives it.
     */
    private class AsyncCatList extends AsyncTask<String, String, String> {
        YourTubeFragment fragment;

        public AsyncCatList(YourTubeFragment yourtubeFragment) {
            this.fragment = yourtubeFragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String resTxt = null;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoCategory);
            // SOAP header with the service credentials
            org.kxml2.kdom.Element[] auth = new org.kxml2.kdom.Element[1];
            org.kxml2.kdom.Element user = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, "AuthUser");
            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, username);
            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, password);
            org.kxml2.kdom.Element apikey = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            apikey.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, apikey);
            auth[0] = user;

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                    (SoapEnvelope.VER11);
            envelope.headerOut = auth;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.displayVideoCategory, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive _response = null;
            try {
                _response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_response != null) {
                resTxt = _response.toString();
            }

            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String _response) {

            if (_response == null || _response.equals("[]")) {

            } else {
                try {
                    Log.e("Video Category==", _response);
                    JSONObject jobj = new JSONObject(_response);

                    if (jobj.getString("Success").equals("1")) {
                        if (catList.size() > 0) {
                            catList.clear();
                        }
                        // A fixed ("0", "Home") entry goes first, so server categories start at
                        // index 1. For example, three categories from the server give a list of
                        // four.
                        catList.add(new VideoCatBean("0", "Home"));

                        JSONArray jsonArray = jobj.getJSONArray("result");
                        Gson gson = new Gson();

                        VideoCatBean bean = new VideoCatBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), VideoCatBean.class);
                            catList.add(bean);
                        }

                        rvcategory.setLayoutManager(new LinearLayoutManager(activity));
                        categoryAdapterVideo = new CategoryAdapterVideo(activity, catList, fragment);
                        rvcategory.setAdapter(categoryAdapterVideo);
                    } else {
                        if (catList.size() > 0) {
                            catList.clear();
                        }
                        rvcategory.setLayoutManager(new LinearLayoutManager(activity));
                        categoryAdapterVideo = new CategoryAdapterVideo(activity, catList, fragment);
                        rvcategory.setAdapter(categoryAdapterVideo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(_response);
        }
    }

    /**
     * Closes the open panel, then asks the video fragment to filter by the chosen category id and
     * title.
     */
    public void filterData(String id, String video_title) {
        closeCatDialog();
        Log.e("Video Id===", id);
        ((YourTubeFragment) frag_adapter.getItem(1)).filterData(id, video_title);
    }

    /**
     * Extracts a video id from a link. For short youtu.be links, it takes the text after the last
     * slash and cuts it at the first ?, & or #, so a link ending in /abc123?t=5 gives abc123.
     * Otherwise, the pattern takes the text after watch?v=, /videos/ or embed/ up to the next #, &
     * or ?, so watch?v=XYZ&list=L gives XYZ. No match returns null, and a null argument throws.
     */
    public String getYoutubeVideoIdFromUrl(String inUrl) {
        String VIDEO_ID = null;
        if (inUrl.toLowerCase().contains("youtu.be")) {
            VIDEO_ID = inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];
        } else {
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(inUrl);
            if (matcher.find()) {
                VIDEO_ID = matcher.group();
            }
        }
        return VIDEO_ID;
    }

    /**
     * Hides the notification panel at once, without animation, then routes the Intent the same way
     * as a search result. Post, video and event ids go to tabs 0, 1 and 3 with global_search set
     * to 1, and channel links open the live player. An unknown action does nothing, and a missing
     * one throws.
     */
    public void notificationRedirection(Intent data) {
        lnrNotification.setVisibility(View.GONE);
        if (data.getStringExtra("action").equals("post")) {
            Webservice.global_search = 1;
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
            }
            ((HomeFragment) frag_adapter.getItem(0)).loadSearchData(data.getStringExtra("id"));

        } else if (data.getStringExtra("action").equals("video")) {
            Webservice.global_search = 1;
            if (viewPager.getCurrentItem() != 1) {
                viewPager.setCurrentItem(1);
            }
            ((YourTubeFragment) frag_adapter.getItem(1)).loadSearchData(data.getStringExtra("id"));
        } else if (data.getStringExtra("action").equals("channel")) {
            openChannel(data);
        } else if (data.getStringExtra("action").equals("event")) {
            Webservice.global_search = 1;
            if (viewPager.getCurrentItem() != 3) {
                viewPager.setCurrentItem(3);
            }
            ((EventFragment) frag_adapter.getItem(3)).loadSearchData(data.getStringExtra("id"));

        }
    }

    /** Opens the live player on the channel whose URL is in "id", titled by "title". */
    private void openChannel(Intent data) {
        Intent intent = new Intent(activity, YoutubeLiveActivity.class);
        // A link in which no id is found puts a null video_id extra.
        intent.putExtra("video_id", getYoutubeVideoIdFromUrl(data.getStringExtra("id")));
        intent.putExtra("VTitle", data.getStringExtra("title"));
        startActivity(intent);
    }

    /**
     * Header photo, bound in init_component and reloaded when request code 2 returns.
     */
    private CircleImageView ivProfile;

    /**
     * Loads the users interested in an event. Offline, only a toast is shown.
     */
    public void filterDataEvent(String id) {
        if (detector.isConnectingToInternet()) {
            new displayInterserdUserEvent().execute(id);

        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Fetches attendees for an event id and shows them through updateData3, which opens the event
     * panel only while the Event tab (index 3) is current.
     */
    private class displayInterserdUserEvent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String resTxt = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayIntUser);

            // SOAP header with the service credentials
            org.kxml2.kdom.Element[] auth = new org.kxml2.kdom.Element[1];
            org.kxml2.kdom.Element user = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, "AuthUser");
            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, username);
            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, password);
            org.kxml2.kdom.Element apikey = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            apikey.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            user.addChild(org.kxml2.kdom.Node.ELEMENT, apikey);
            auth[0] = user;

            // Only the event id goes in the body.
            request.addProperty("event_id", params[0]);

            Log.e("Event Intersted", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                    (SoapEnvelope.VER11);
            envelope.headerOut = auth;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.displayIntUser, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive _response = null;
            try {
                _response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_response != null) {
                resTxt = _response.toString();
            }

            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String _response) {

            if (_response == null || _response.equals("[]")) {

            } else {
                try {
                    Log.e("Intersted User", "--" + _response);
                    JSONObject jobj = new JSONObject(_response);

                    // A failure reply empties the list, and both outcomes reach updateData3, so
                    // the panel shows an empty list rather than the previous event's users.
                    if (jobj.getString("Success").equals("1")) {
                        if (EventUserList.size() > 0) {
                            EventUserList.clear();
                        }
                        JSONArray jsonArray = jobj.getJSONArray("result");
                        Gson gson = new Gson();

                        EventUser bean = new EventUser();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), EventUser.class);
                            EventUserList.add(bean);
                        }

                    } else {
                        EventUserList.clear();
                    }
                    updateData3();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(_response);
        }
    }

    /**
     * Request code passed to startResolutionForResult when the location settings dialog is shown.
     */
    static final int REQUEST_LOCATION = 199;

    private GoogleApiClient googleApiClient;

    /**
     * Creates and connects the Play services client once, then checks whether high-accuracy
     * location settings are met. Everything sits inside the null test, so later calls find the
     * client already set and return without a new check.
     */
    public void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects after a suspension so the client stays usable.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                        }
                    }).build();
            googleApiClient.connect();

            // A high-accuracy request with a 30 second interval and a 5 second fastest interval.
            // Here it only serves to ask which settings must be enabled; no location updates are
            // requested.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            // The settings check is sent right after connect(), without waiting for onConnected;
            // the result arrives through the callback.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        // Only RESOLUTION_REQUIRED acts. Its dialog's outcome comes back to this
                        // activity under REQUEST_LOCATION, and a SendIntentException is ignored.
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied.
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied, but the user can fix them in a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult(activity, REQUEST_LOCATION);

                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied and cannot be fixed from here.
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reports whether a GPS provider exists at all, enabled or not, by searching getAllProviders.
     * A missing LocationManager or provider list counts as no GPS.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }
}
