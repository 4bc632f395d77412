package com.ixdatix.PDMalaviyaCollege.guestuser.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.LoginSDPActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.adapter.GuestCategoryAdapterVideo;
import com.ixdatix.PDMalaviyaCollege.guestuser.adapter.GuestCommentUserAdapter;
import com.ixdatix.PDMalaviyaCollege.guestuser.fragments.GuestEventFragment;
import com.ixdatix.PDMalaviyaCollege.guestuser.fragments.GuestHomeFragment;
import com.ixdatix.PDMalaviyaCollege.guestuser.fragments.GuestYourTubeFragment;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.EventUserAdapter;
import com.ixdatix.adapter.PostUserAdapter;
import com.ixdatix.adapter.VideoCommentAdapter;
import com.ixdatix.bean.CommentBean;
import com.ixdatix.bean.EventUser;
import com.ixdatix.bean.NotifiBean;
import com.ixdatix.bean.VideoCatBean;

import it.sephiroth.android.library.picasso.NetworkPolicy;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * AsyncTask onPostExecute runs on the main thread, so every task below fills the shared lists and
 * touches the panels' views from the main thread, and no locking guards these fields.
 */
public class GuestUserMainActivity extends AppCompatActivity {

    private TextView tvCname, tvNoti;
    private ImageView ivNotification, imgLogout, IvSearch;
    private LinearLayout lnrMainTab, lnrSend;

    private TabLayout tabs;
    private ViewPager viewpager;
    private ImageView ivloader;
    private RecyclerView rvData;
    private ConnectionDetector detector;
    /**
     * video_id is stored by displayVideoComment and read back by the Send button while the video
     * tab is showing.
     */
    private String user_id, video_id;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2;
    private String TAG = "GuestUserMainActivity";
    /**
     * Position of the video whose comments are open, passed with video_id to the video fragment's
     * insertComment.
     */
    private int video_pos;
    /**
     * The page order fixed in addTabs is relied on everywhere this adapter's getItem result is
     * cast: 0 is GuestHomeFragment, 1 is GuestYourTubeFragment, 2 is GuestEventFragment.
     */
    private ViewPagerAdapter frag_adapter;
    private List<NotifiBean> sdpList;
    private LinearLayout lnrNotification;
    private ImageView ivCloseLike;
    private RecyclerView rvPostLike;
    private LinearLayout cvLike;
    private ImageView ivCloseComment;
    private RecyclerView rvPostComment;
    private PostUserAdapter postUserAdapter;
    private GuestCommentUserAdapter commentUserAdapter;
    private CircularImageView ivUserProfile;
    private EditText etComment;
    private ImageView ivSend;
    private LinearLayout cvComment;
    /**
     * Used as the Context for views, dialogs, adapters and the AsyncTasks, all of which run while
     * this activity is alive.
     */
    private Activity activity = this;
    /**
     * Filled by AsyncCatList; on a successful reply its first entry is always the synthetic
     * category "0" named "Home", followed by the server's categories.
     */
    private ArrayList<VideoCatBean> catList;
    /**
     * Starts at 1; this class only ever writes 0 to it, each time the category, like or
     * post-comment panel opens.
     */
    public int vco = 1;
    /**
     * When a post-comment reload reaches updateData3 while this is 1, the open comment panel is
     * refreshed in place without replaying its opening animation; updateData3 and closeCatDialog
     * reset it to 0.
     */
    int cco = 0;
    /**
     * Shared by the post-comment and video-comment tasks: each clears and refills this same list,
     * and updateData3 hands it to a new adapter by reference.
     */
    private List<CommentBean> sdpComment;
    private GuestCategoryAdapterVideo categoryAdapterVideo;
    private ImageView ivClosecategory;
    private RecyclerView rvcategory;
    private VideoCommentAdapter videoCommentAdapter;
    private String stu_post_id, s_cid, s_poss;
    /**
     * Installed versionName, read once in onCreate and compared as a string with the version
     * scraped by GetVersionCode.
     */
    private String currentVersion;
    private GuestUserPreference preference;
    /**
     * Shared by the likes panel (updateData2) and the event interested-users panel (updateData3 on
     * tab 2); whichever task replied last decides its contents.
     */
    private List<EventUser> EventUserList;
    private ImageView cvClocse;
    private LinearLayout cvcategory;
    private ImageView ivCloseevent;
    private RecyclerView rcGoing;
    private LinearLayout cvEvent;
    /**
     * Set by filterDataCommnet and sent by the Send button when the home tab is showing; cid holds
     * the post id.
     */
    private String cid, poss;
    /**
     * post_pos and post_id, also set by filterDataCommnet, are what updateDeletedComment forwards
     * to the home fragment.
     */
    private int post_pos;
    private String post_id;
    /**
     * Holds the last update dialog shown, so a later resume does not stack a second one while it
     * is still on screen.
     */
    private Dialog updateDialog;


    /**
     * Every return to the foreground starts a fresh store-page fetch; the updateDialog check in
     * onPostExecute keeps repeated resumes from piling up dialogs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new GetVersionCode().execute();
    }

    /**
     * Only the logout icon gets a listener here; the panel close and send listeners are attached
     * in setLikeComment.
     */
    private void setListener() {
        imgLogout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialogLogout();
            }
        } );
    }
    /**
     * Has to run after initView, because addTabs needs the ViewPager found there, and before any
     * fragment calls the entry points, which use detector and preference.
     */
    private void initVariable() {
        detector = new ConnectionDetector(activity);
        preference = new GuestUserPreference(activity);
        catList = new ArrayList<>();
        sdpList = new ArrayList<>();
        sdpComment=new ArrayList<>();
        EventUserList=new ArrayList<>();
        catList = new ArrayList<>();
        // initView already called tabs.setupWithViewPager, and TabLayout follows adapter changes
        // on the pager, so the tab titles appear once addTabs sets the adapter here.
        addTabs(viewpager);
        viewpager.setOffscreenPageLimit(0);

    }

    /**
     * The order matters: views are bound first, then variables and tabs that use those views, then
     * the listeners that reference both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_guest_user_main);
        try {
            // The versionName read here is what GetVersionCode later compares with the store
            // listing's version text.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initView();
        initVariable();
        setListener();
        setLikeComment();

    }

    /**
     * Binds every panel view once; the panels' RecyclerViews get layout managers here, and their
     * adapters are replaced each time a reply arrives.
     */
    private void initView(){
        tvCname = findViewById(R.id.tvCname);
        ivNotification = findViewById(R.id.ivNotification);
        tvNoti = findViewById(R.id.tvNoti);
        IvSearch = findViewById(R.id.IvSearch);
        imgLogout=findViewById(R.id.img_logout);
        lnrMainTab = findViewById(R.id.lnrMainTab);
        lnrSend = findViewById(R.id.lnrSend);
        tabs = findViewById(R.id.tabs);
        viewpager = findViewById(R.id.viewpager);
        ivloader = findViewById(R.id.ivloader);
        rvData = findViewById(R.id.rvData);
        lnrNotification = findViewById(R.id.lnrNotification);
        ivCloseLike = findViewById(R.id.ivCloseLike);
        rvPostLike = findViewById(R.id.rvPostLike);
        cvLike = findViewById(R.id.cvLike);
        rvPostComment = findViewById(R.id.rvPostComment);
        ivUserProfile = findViewById(R.id.ivUserProfile);
        etComment = findViewById(R.id.etComment);
        ivSend = findViewById(R.id.ivSend);
        cvComment = findViewById(R.id.cvComment);
        ivClosecategory = findViewById(R.id.iv_closecategory);
        rvcategory = findViewById(R.id.rvcategory);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        cvClocse = findViewById(R.id.cvClocse);
        cvcategory = findViewById(R.id.cvcategory);
        ivCloseevent = findViewById(R.id.iv_closeevent);
        rcGoing = findViewById(R.id.rcGoing);
        cvEvent = findViewById(R.id.cvEvent);
        // The like list and comment list each get their own manager, because a LayoutManager can
        // serve only one RecyclerView at a time.
        linearLayoutManager2 = new LinearLayoutManager(activity);
        linearLayoutManager1 = new LinearLayoutManager(activity);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        // The comment list is not focusable, so the comment EditText below it keeps focus and the
        // keyboard stays aimed at it.
        rvPostComment.setFocusable(false);
        tabs.setupWithViewPager(viewpager);

    }

    /*setup tabs with fragment*/
    private void addTabs(ViewPager viewPager) {
        // Page indices follow the insertion order here; the casts in filterData,
        // updateDeletedComment, the Send handler, handleBackEvent and updateData3 depend on Home
        // being 0, Video 1 and Event 2.
        frag_adapter = new ViewPagerAdapter(getSupportFragmentManager());
        frag_adapter.addFrag(new GuestHomeFragment(), "Home");
        frag_adapter.addFrag(new GuestYourTubeFragment(), "Video");
        frag_adapter.addFrag(new GuestEventFragment(), "Event");
        viewPager.setAdapter(frag_adapter);
    }


    /*open Logout Dialog Box*/
    private void confirmDialogLogout() {
        // Reuses the custom_exit layout with its title and message texts replaced; Cancel only
        // dismisses, while OK logs the guest out.
        final Dialog dialogBuilder = new Dialog(activity);
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.custom_exit, null);

        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tvOk);
        TextView tvtitle = (TextView) dialogView.findViewById(R.id.tvtitle);
        TextView tvNever= (TextView) dialogView.findViewById(R.id.tvNever);
        tvtitle.setText("Logout");
        tvNever.setText("Are you sure you want to logout from this app?");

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
                // Stored guest data is cleared before the login screen starts, and finish removes
                // this activity so Back cannot return to the guest screen.
                preference.clear();
                Intent i = new Intent(activity, LoginSDPActivity.class);
                startActivity(i);
                activity.finish();

            }
        });

        dialogBuilder.setContentView(dialogView);
        // Not cancelable, so a tap outside or Back leaves the dialog up; only Cancel or OK closes
        // it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialogBuilder.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
        dialogBuilder.show();
    }
    /**
     * Opens a post's likes panel: displayGuestGoingInterested loads the users and, on a success
     * reply, updateData2 shows them.
     */
    public void filterData(String post_id) {
        if (detector.isConnectingToInternet()) {
            new displayGuestGoingInterested().execute(post_id);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once a video category has been picked: the category panel is hidden first, then the
     * choice goes to the video fragment at page 1.
     */
    public void filterData(String cid, String category_name) {
        // closeCatDialog also clears Webservice.open_dialog, so the next Back press is no longer
        // treated as closing a panel.
        closeCatDialog();
        Log.e("Video Id===", cid);
        ((GuestYourTubeFragment) (frag_adapter.getItem(1))).filterData(cid, category_name);

    }

    /**
     * The post id is kept twice: cid with poss for the Send button, post_id with post_pos for
     * updateDeletedComment. These are stored even when offline, before the connectivity check.
     */
    public void filterDataCommnet(String post_id,String poss,int post_pos) {
        this.cid=post_id;
        this.poss=poss;
        this.post_pos=post_pos;
        this.post_id=post_id;
        // Without a connection only a toast appears; the panel stays as it was.
        if (detector.isConnectingToInternet()) {
            new displayGoingCommnent().execute(post_id);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /** A comment deleted in the comment panel comes off the count of the post it was opened for. */
    public void updateDeletedComment(String id) {
        ((GuestHomeFragment) (frag_adapter.getItem(0))).updateDeleteComment(post_id, post_pos, id);
    }
    /**
     * Hides only the first visible panel, checked in the order likes, comments, categories,
     * events, yet always clears Webservice.open_dialog and the keyboard. For example, with the
     * like and comment panels both visible, one call hides only the like panel.
     */
    public void closeCatDialog() {
        Webservice.open_dialog = 0;
        hideKeyboardFrom(activity);
        // The notification panel is not handled here; handleBackEvent closes it separately.
        if (cvLike.getVisibility() == View.VISIBLE) {
            // X scale stays 1 and Y shrinks from 1 to 0 around a pivot at the view's bottom-right
            // corner (1f relative to self), so the panel folds down into its bottom edge over 300
            // ms.
            ScaleAnimation animation = new ScaleAnimation(
                    1, 1, 1, 0,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f);

            animation.setDuration(300);
            cvLike.startAnimation(animation);
            cvLike.setVisibility((View.GONE));
        } else if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation animation = new ScaleAnimation(
                    1, 1, 1, 0,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            // The error and typed text are cleared so the next opened comment panel starts empty.
            etComment.setError(null);
            etComment.setText("");
            cvComment.startAnimation(animation);
            cvComment.setVisibility((View.GONE));
            // Resetting cco here means the next comment load after closing plays the opening
            // animation again.
            cco=0;
        }

        else if(cvcategory.getVisibility()==View.VISIBLE)
        {
            ScaleAnimation animation = new ScaleAnimation(
                    1, 1, 1, 0,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            cvcategory.startAnimation(animation);
            cvcategory.setVisibility((View.GONE));
            cco=0;
        }
        else if(cvEvent.getVisibility()==View.VISIBLE)
        {
            ScaleAnimation animation = new ScaleAnimation(
                    1, 1, 1, 0,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            cvEvent.startAnimation(animation);
            cvEvent.setVisibility((View.GONE));
            cco=0;
        }
    }

    /**
     * Hides the soft keyboard for whatever view has focus in this activity; the Context argument
     * is not read.
     */
    public void hideKeyboardFrom(Context context) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // When nothing has focus, a new unattached View stands in so getWindowToken is called on a
        // non-null view.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The panel is opened with its grow animation before the network check, so without a
     * connection the toast appears over a panel still holding any earlier list.
     */
    public void DisplayCategory(GuestYourTubeFragment guestYourTubeFragment)
    {
        // Marks a panel as open, so the next Back press closes it instead of changing tabs.
        Webservice.open_dialog = 1;
        // Y grows from 0 to 1 around the bottom pivot, so the panel rises from its bottom edge;
        // this mirrors the collapse in closeCatDialog.
        ScaleAnimation animation = new ScaleAnimation(
                1, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        cvcategory.startAnimation(animation);
        vco=0;
        cvcategory.setVisibility((View.VISIBLE));
        // The fragment is handed through to the category adapter, which is how a picked category
        // reaches it.
        if (detector.isConnectingToInternet()) {
            new AsyncCatList(guestYourTubeFragment).execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike filterDataCommnet, the video id and position are stored only when online, so offline
     * the previous values stay.
     */
    public void displayVideoComment(String video_id,int video_pos) {
        // On a reply, displayVideoCommnent fills sdpComment and updateData3 opens the comment
        // panel in its video-tab form.
        if (detector.isConnectingToInternet()) {
            this.video_id=video_id;
            this.video_pos=video_pos;
            new displayVideoCommnent().execute(video_id);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Each panel's close icon goes through onBackPressed, so closing by icon and by the Back key
     * share handleBackEvent's rules.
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
        ivClosecategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivCloseevent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // An empty click listener makes the panel clickable, so taps on it are consumed and never
        // reach the views underneath.
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Sends a comment to the fragment of the tab currently showing; the fragment, not this
        // activity, makes the insert call.
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a comment of only spaces counts as empty and gets the "Enter
                // comment" error.
                String comment = etComment.getText().toString().trim();
                if (!comment.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        // Home uses the cid and poss saved by filterDataCommnet; Video uses
                        // video_id and video_pos saved by displayVideoComment; on the Event tab a
                        // send does nothing.
                        if(viewpager.getCurrentItem()==0)
                        {
                            // Set before the insert, so the comment reload that follows refreshes
                            // the already-open panel without reopening it.
                            cco=1;
                            ((GuestHomeFragment) (frag_adapter.getItem(0))).insertComment(cid, comment, poss);
                        }
                        else if(viewpager.getCurrentItem()==1)
                        {
                            ((GuestYourTubeFragment) (frag_adapter.getItem(1))).insertComment(video_id, comment, video_pos);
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
     * super.onBackPressed is never called, so Back alone never finishes this activity; leaving
     * goes through the exit or logout dialog.
     */
    @Override
    public void onBackPressed() {
        handleBackEvent();
    }

    /**
     * Decides what Back does, first match wins: close the notification panel; on Home, close an
     * open panel or else show the exit dialog when the home fragment's getCurrentItem returns
     * true; on another tab, close an open panel or else switch to Home. Example: on Video with
     * categories open, Back closes the panel, a second Back goes to Home.
     */
    private void handleBackEvent() {
        // The notification panel is checked before open_dialog, so it closes first even when
        // another panel is marked open.
        if (lnrNotification.getVisibility() == View.VISIBLE) {
            // X shrinks from 1 to 0 toward the right edge while Y stays 1, so this panel collapses
            // sideways instead of downward.
            final Animation animation = new ScaleAnimation(
                    1f, 0f,
                    1f, 1f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            lnrNotification.startAnimation(animation);
            lnrNotification.setVisibility((View.GONE));

        } else if (viewpager.getCurrentItem() == 0) {
            // open_dialog is a static field on Webservice, so its value is shared beyond this
            // activity instance.
            if (Webservice.open_dialog == 1) {
                closeCatDialog();
            } else {
                // When the home fragment's getCurrentItem returns false, this Back press does
                // nothing here.
                if (((GuestHomeFragment) (frag_adapter.getItem(0))).getCurrentItem()) {
                    openExitDialog();
                }
            }
        } else {
            // Every branch below calls closeCatDialog, which itself picks the visible panel, so
            // the tab and panel checks do not change the result.
            if (Webservice.open_dialog == 1) {
                if (viewpager.getCurrentItem() == 1) {
                    if (cvComment.getVisibility() == View.VISIBLE) {
                        closeCatDialog();
                    } else if (cvcategory.getVisibility() == View.VISIBLE) {
                        closeCatDialog();
                    } else {
                        closeCatDialog();
                    }
                } else if (viewpager.getCurrentItem() == 2) {
                    closeCatDialog();
                } else if (viewpager.getCurrentItem() == 3) {
                    closeCatDialog();
                }

            } else {
                // Back from Video or Event with no panel open only returns to Home; a further Back
                // then follows the Home rules.
                viewpager.setCurrentItem(0);
            }
        }
    }

    /**
     * Same custom_exit layout as logout, with only the title changed; its message text stays as
     * the layout defines it.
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
                // finishAffinity finishes this activity together with the activities below it in
                // the same task that share its affinity, which closes the app's screens.
                ActivityCompat.finishAffinity(GuestUserMainActivity.this);
            }
        });

        dialogBuilder.setContentView(dialogView);
        // Not cancelable, so another Back while it shows does not dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialogBuilder.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
        dialogBuilder.show();
    }


    /**
     * Loads the users interested in an event; the reply fills EventUserList and, through
     * updateData3, opens the event panel when the Event tab is current.
     */
    public void filterDataEvent(String event_id) {
        if (detector.isConnectingToInternet()) {
            new displayInterserdUserEvent().execute(event_id);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Shared by the post-comment, video-comment and event-interested tasks; the branch follows the
     * tab showing when the reply arrives, not which task fetched it. For example, a post-comment
     * reply that lands while Video is showing gets the video comment adapter.
     */
    private void updateData3() {
        // The profile image beside the comment box is always the default drawable, loaded with
        // NO_CACHE so a cached copy is not used.
        Picasso.with(activity)
                .load(R.drawable.default_user)
                .fade(100)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .into(ivUserProfile);

        // Home tab: comments on a post, with the send row shown.
        if(viewpager.getCurrentItem()==0) {
            // With cco at 0 the panel opens with its grow animation; with cco at 1 (a reload after
            // sending) it is already open and only the list is refreshed.
            if(cco==0) {
                Webservice.open_dialog = 1;
                ScaleAnimation animation = new ScaleAnimation(
                        1, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 1f);
                animation.setDuration(300);
                cvComment.startAnimation(animation);
                vco = 0;
                cvComment.setVisibility((View.VISIBLE));
            }
            // Reset right after use, so only the reload directly after a send skips the animation.
            cco=0;
            // A new adapter wraps sdpComment on every reload, so there is no need to notify the
            // old adapter of the refill.
            commentUserAdapter = new GuestCommentUserAdapter(activity, sdpComment,preference.getId(),"g");

            rvPostComment.setAdapter(commentUserAdapter);
            // Only this branch makes the send row visible; the video branch leaves it as it was.
            lnrSend.setVisibility(View.VISIBLE);
        }
        else if(viewpager.getCurrentItem()==1)
        {
            // Video tab: the panel always replays its opening animation, since cco is not
            // consulted here.
            Webservice.open_dialog = 1;
            ScaleAnimation animation = new ScaleAnimation(
                    1, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            cvComment.startAnimation(animation);
            cvComment.setVisibility((View.VISIBLE));

            // The video comment adapter reads the same sdpComment list as the post comment
            // adapter, just with a different flag argument.
            videoCommentAdapter = new VideoCommentAdapter(activity,sdpComment,preference.getId(),"s");
            rvPostComment.setAdapter(videoCommentAdapter);

        }
        else if(viewpager.getCurrentItem()==2)
        {
            // Event tab: shows the interested users in their own panel instead of the comment
            // panel.
            Webservice.open_dialog = 1;
            ScaleAnimation animation = new ScaleAnimation(
                    1, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            cvEvent.startAnimation(animation);

            cvEvent.setVisibility((View.VISIBLE));
            // A new manager is made on each reply because rcGoing gets no manager in initView.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            rcGoing.setLayoutManager(layoutManager);
            EventUserAdapter eventUserAdapter = new EventUserAdapter(activity, EventUserList);
            rcGoing.setAdapter(eventUserAdapter);
        }

    }

    /**
     * Opens the likes panel with its grow animation and rebinds it to a new adapter over
     * EventUserList; only displayGuestGoingInterested calls this, after a success reply.
     */
    private void updateData2() {
        Webservice.open_dialog = 1;
        ScaleAnimation animation = new ScaleAnimation(
                1, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        cvLike.startAnimation(animation);
        vco=0;
        cvLike.setVisibility((View.VISIBLE));
        // Replaces the adapter set in initView; the like list becomes visible with its data only
        // from this point.
        postUserAdapter = new PostUserAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);

    }

    /**
     * Fetches the comments of one post for the guest: doInBackground makes the SOAP call and
     * returns the raw reply string or null, and onPostExecute fills sdpComment and calls
     * updateData3.
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... str) {
            // The operation name from Webservice both names the request element and, prefixed with
            // the namespace, forms the SOAPAction in the call below.
            final SoapObject request = new SoapObject(
                    Webservice.NAMESPACE, Webservice.dislpayGuestPostComment);
            // One AuthUser header element, in the service namespace, carrying username, password
            // and token children taken from Webservice; the other tasks build the same header.
            org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
            header[0] = new org.kxml2.kdom.Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            org.kxml2.kdom.Element elementUsername = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.USERNAME);
            elementUsername.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.USERNAME_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementUsername);

            org.kxml2.kdom.Element elementPassword = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.PASSWORD);
            elementPassword.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.PASSWORD_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementPassword);

            org.kxml2.kdom.Element elementToken = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.TOKEN);
            elementToken.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.TOKEN_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementToken);

            // str[0] is the post id passed by filterDataCommnet's execute call.
            String post_id=str[0];

            // The guest's id from preference is sent along with the post id.
            request.addProperty("post_id", post_id);
            request.addProperty("user_id", preference.getId());

            Log.e("request_display_comment", request.toString());

            // SOAP 1.1 envelope carrying the AuthUser header built above.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = header;
            // dotNet makes ksoap2 encode the request the way .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // A new transport is made per call and disconnected before returning, so no connection
            // is reused between tasks.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayGuestPostComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // If the call failed or the result is not a SoapPrimitive, response stays null and the
            // task returns null, which onPostExecute ignores.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null reply string means nothing was parsed, and the panel state stays as it was.
            String responseStr = null;
            if (response != null)
                responseStr = response.toString();
            // The transport is reset and its connection closed on both the success and failure
            // paths.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String responseStr) {
            // A null reply or a literal "[]" leaves everything untouched, so the panel neither
            // opens nor refreshes.
            if (responseStr != null && (!responseStr.equals("[]"))) {
                Log.e("Display Comment", "--" + responseStr);
                try {
                    JSONObject job = new JSONObject(responseStr);
                    // Success "1" replaces the list with the parsed result array; any other value
                    // empties it. Either way updateData3 runs, so the panel still opens, empty, on
                    // a non-success reply.
                    if (job.getString("Success").equals("1")) {
                        // Clearing before adding keeps one reply's comments from piling onto the
                        // previous post's.
                        if(sdpComment.size()>0)
                        {
                            sdpComment.clear();
                        }

                        // Each array element is turned back into a JSON string and mapped to a
                        // CommentBean by Gson, one bean per element, in reply order.
                        JSONArray arr = job.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean bean = new CommentBean();
                        for (int i = 0; i < arr.length(); i++) {
                            bean = gson.fromJson(arr.get(i).toString(),
                                    CommentBean.class);
                            sdpComment.add(bean);
                        }


                    } else {
                        if(sdpComment.size()>0)
                        {
                            sdpComment.clear();
                        }
                    }
                    // A JSONException, such as a missing "Success" or "result", skips this call,
                    // so the panel is not shown.
                    updateData3();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(responseStr);
        }
    }


    /**
     * Same flow as displayGoingCommnent but for a video, sending video_id with the guest id; both
     * branches of its reply end in updateData3.
     */
    private class displayVideoCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... str) {
            // Uses the video-comment operation, with the same AuthUser header and transport
            // handling as the post-comment task.
            final SoapObject request = new SoapObject(
                    Webservice.NAMESPACE, Webservice.displayVideoComment);
            org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
            header[0] = new org.kxml2.kdom.Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            org.kxml2.kdom.Element elementUsername = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.USERNAME);
            elementUsername.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.USERNAME_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementUsername);

            org.kxml2.kdom.Element elementPassword = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.PASSWORD);
            elementPassword.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.PASSWORD_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementPassword);

            org.kxml2.kdom.Element elementToken = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.TOKEN);
            elementToken.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.TOKEN_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementToken);

            String video_id=str[0];

            // str[0] is the video id from displayVideoComment.
            request.addProperty("video_id", video_id);
            request.addProperty("user_id", preference.getId());

            Log.e("request Display video=", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String responseStr = null;
            if (response != null)
                responseStr = response.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String responseStr) {
            // As with post comments, a null or "[]" reply leaves the panel unopened.
            if (responseStr != null && (!responseStr.equals("[]"))) {
                Log.e("Display Video Comment","--" + responseStr);
                try {
                    JSONObject job = new JSONObject(responseStr);
                    // Success "1" refills sdpComment; otherwise the list is emptied, and
                    // updateData3 runs in both cases.
                    if (job.getString("Success").equals("1")) {
                        if(sdpComment.size()>0)
                        {
                            sdpComment.clear();
                        }

                        JSONArray arr = job.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean bean = new CommentBean();
                        for (int i = 0; i < arr.length(); i++) {
                            bean = gson.fromJson(arr.get(i).toString(),
                                    CommentBean.class);
                            sdpComment.add(bean);
                        }
                        // updateData3 picks its branch from the current tab, so this reply opens
                        // the video form only while the Video tab is showing.
                        updateData3();

                    } else {
                        if(sdpComment.size()>0)
                        {
                            sdpComment.clear();
                        }
                        updateData3();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(responseStr);
        }
    }


    /**
     * Loads the video category list for the panel opened by DisplayCategory and binds it to an
     * adapter that reports the choice to the given video fragment.
     */
    private class AsyncCatList extends AsyncTask<String, String, String> {
        /**
         * Kept for the adapter built in onPostExecute, the path by which a tapped category gets
         * back to that fragment.
         */
        GuestYourTubeFragment guestYourTubeFragment;

        public AsyncCatList(GuestYourTubeFragment guestYourTubeFragment) {
            this.guestYourTubeFragment=guestYourTubeFragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... str) {
            // The request carries no properties; only the AuthUser header identifies the caller.
            final SoapObject request = new SoapObject(
                    Webservice.NAMESPACE, Webservice.displayVideoCategory);
            org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
            header[0] = new org.kxml2.kdom.Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            org.kxml2.kdom.Element elementUsername = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.USERNAME);
            elementUsername.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.USERNAME_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementUsername);

            org.kxml2.kdom.Element elementPassword = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.PASSWORD);
            elementPassword.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.PASSWORD_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementPassword);

            org.kxml2.kdom.Element elementToken = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.TOKEN);
            elementToken.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.TOKEN_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementToken);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoCategory, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String responseStr = null;
            if (response != null)
                responseStr = response.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String responseStr) {
            // A null or "[]" reply leaves the panel showing whatever list it already had.
            if (responseStr != null && (!responseStr.equals("[]"))) {
                Log.e("Video Category==", responseStr);
                try {
                    JSONObject job = new JSONObject(responseStr);
                    // On success the list becomes "Home" plus the server's categories; otherwise
                    // it is emptied, with no "Home" entry. Example: three categories in the reply
                    // give four rows, the first being ("0","Home").
                    if (job.getString("Success").equals("1")) {
                        if(catList.size()>0)
                        {
                            catList.clear();
                        }
                        // Added before the parsed items, so the synthetic "Home" entry is always
                        // at position 0.
                        catList.add(new VideoCatBean("0","Home"));

                        JSONArray arr = job.getJSONArray("result");
                        Gson gson = new Gson();
                        VideoCatBean bean = new VideoCatBean();
                        for (int i = 0; i < arr.length(); i++) {
                            bean = gson.fromJson(arr.get(i).toString(),
                                    VideoCatBean.class);

                            catList.add(bean);
                        }
                        // A new layout manager and adapter are set on each load, so rvcategory
                        // needs no setup in initView.
                        rvcategory.setLayoutManager(new LinearLayoutManager(activity));
                        categoryAdapterVideo = new GuestCategoryAdapterVideo(activity, catList,guestYourTubeFragment);
                        rvcategory.setAdapter(categoryAdapterVideo);


                    } else {
                        // On a non-success reply an empty adapter still replaces the old one, so
                        // the panel shows an empty list.
                        if(catList.size()>0)
                        {
                            catList.clear();
                        }

                        rvcategory.setLayoutManager(new LinearLayoutManager(activity));
                        categoryAdapterVideo = new GuestCategoryAdapterVideo(activity, catList,guestYourTubeFragment);
                        rvcategory.setAdapter(categoryAdapterVideo);
                    }



                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(responseStr);
        }
    }

    /**
     * Loads the users who liked a post, sending only post_id with no user id; only a success reply
     * fills EventUserList and opens the likes panel through updateData2.
     */
    private class displayGuestGoingInterested extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... str) {
            // Uses the guest post-like operation, with the same header, envelope and transport
            // steps as the other tasks.
            final SoapObject request = new SoapObject(
                    Webservice.NAMESPACE, Webservice.DisplayGuestPostLike);
            org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
            header[0] = new org.kxml2.kdom.Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            org.kxml2.kdom.Element elementUsername = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.USERNAME);
            elementUsername.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.USERNAME_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementUsername);

            org.kxml2.kdom.Element elementPassword = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.PASSWORD);
            elementPassword.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.PASSWORD_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementPassword);

            org.kxml2.kdom.Element elementToken = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.TOKEN);
            elementToken.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.TOKEN_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementToken);

            // str[0] is the post id from filterData(String).
            request.addProperty("post_id", str[0]);

            Log.e(TAG, "doInBackground: " + request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayGuestPostLike, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String responseStr = null;
            if (response != null)
                responseStr = response.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String responseStr) {
            // A null or "[]" reply leaves the like panel closed.
            if (responseStr != null && (!responseStr.equals("[]"))) {
                Log.e("--", "--" + responseStr);
                try {
                    JSONObject job = new JSONObject(responseStr);
                    // Unlike the other tasks there is no else branch: on a non-success reply
                    // EventUserList keeps its previous contents and the panel stays closed.
                    if (job.getString("Success").equals("1")) {
                        if(EventUserList.size()>0)
                        {
                            EventUserList.clear();
                        }

                        JSONArray arr = job.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser bean = new EventUser();
                        for (int i = 0; i < arr.length(); i++) {
                            bean = gson.fromJson(arr.get(i).toString(),
                                    EventUser.class);
                            EventUserList.add(bean);
                        }

                        // Runs only after the list has been refilled, so the new adapter sees the
                        // full reply.
                        updateData2();

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            super.onPostExecute(responseStr);
        }
    }

    /**
     * Loads the users interested in an event, sending only event_id; its reply always ends in
     * updateData3, which shows the list in the event panel when the Event tab is current.
     */
    private class displayInterserdUserEvent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... str) {
            // Uses the guest event-interested operation, with the same header, envelope and
            // transport steps as the other tasks.
            final SoapObject request = new SoapObject(
                    Webservice.NAMESPACE, Webservice.DisplayGuestEventInterested);
            org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
            header[0] = new org.kxml2.kdom.Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            org.kxml2.kdom.Element elementUsername = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.USERNAME);
            elementUsername.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.USERNAME_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementUsername);

            org.kxml2.kdom.Element elementPassword = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.PASSWORD);
            elementPassword.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.PASSWORD_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementPassword);

            org.kxml2.kdom.Element elementToken = header[0].createElement(
                    Webservice.NAMESPACE, Webservice.TOKEN);
            elementToken.addChild(org.kxml2.kdom.Node.TEXT,
                    Webservice.TOKEN_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, elementToken);

            // str[0] is the event id from filterDataEvent.
            request.addProperty("event_id", str[0]);

            Log.e("Event Intersted", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayGuestEventInterested, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String responseStr = null;
            if (response != null)
                responseStr = response.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String responseStr) {
            // A null or "[]" reply leaves the event panel unopened.
            if (responseStr != null && (!responseStr.equals("[]"))) {
                Log.e("Intersted User","--" + responseStr);
                try {
                    JSONObject job = new JSONObject(responseStr);
                    // On a non-success reply the list is emptied, and updateData3 still runs
                    // with the empty EventUserList.
                    if (job.getString("Success").equals("1")) {
                        if(EventUserList.size()>0)
                        {
                            EventUserList.clear();
                        }

                        JSONArray arr = job.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser bean = new EventUser();
                        for (int i = 0; i < arr.length(); i++) {
                            bean = gson.fromJson(arr.get(i).toString(),
                                    EventUser.class);
                            EventUserList.add(bean);
                        }

                    } else {
                        EventUserList.clear();
                    }
                    updateData3();

                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(responseStr);
        }
    }

    /**
     * Pager adapter that keeps its own list of page fragments, so the activity can reach the live
     * ones through getItem.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * mFragmentList and mFragmentTitleList are parallel lists. addFrag is the only method that
         * adds to them and keeps them the same length, so an index into one is valid for the other.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        /**
         * The activity's support FragmentManager is passed in, and the pages are added to it.
         */
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // This returns the listed instance, which instantiateItem keeps current, not a new one.
            // The casts elsewhere rely on that to reach the live fragment.
            return mFragmentList.get(position);
        }

        /**
         * After recreation FragmentPagerAdapter reuses a fragment already attached under this
         * page's tag instead of calling getItem, so the list entry is swapped for the instance
         * actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Without this set the list would keep the instance made in addTabs, and the
            // activity's casts would reach a fragment that is not on screen.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is the number of addFrag calls, three from addTabs.
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is set on the pager; addTabs adds all three pages
         * first.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Read by TabLayout through setupWithViewPager to label each tab.
            return mFragmentTitleList.get(position);
        }

    }



    /**
     * Reads the version name shown on the app's store listing in the background, then compares it
     * with the installed one on the main thread and shows a non-dismissible update dialog when
     * they differ.
     */
    @SuppressLint("StaticFieldLeak")
    class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Stays null if the page cannot be fetched or no label is found, and onPostExecute
            // then does nothing.
            String newVersion = null;
            try {
                // The page is fetched with a 30000 ms (30 s) timeout; an IOException, including a
                // timeout, leaves newVersion null.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("https://www.google.com")
                        .get();
                if (document != null) {
                    // Finds the elements whose own text contains "Current Version" and reads the
                    // element beside each of them.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            // Each sibling overwrites newVersion, so the last sibling of the last
                            // matching label wins. Example: a label with siblings A and B yields
                            // B's text.
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Logged on both the found and not-found paths, null included.
            Log.e("NEW Version", "doInBackground: " + newVersion);
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // A null or empty scrape, or an activity already finishing, shows no dialog.
            if (onlineVersion != null && !onlineVersion.isEmpty() && !activity.isFinishing()) {
                // Any string difference shows the dialog, an older listed version included; "1.2"
                // against "1.10" counts as different. A dialog already showing blocks a second.
                if (!currentVersion.equals(onlineVersion) && (updateDialog == null || !updateDialog.isShowing())) {

                    // Same custom_exit layout as the other dialogs, reduced to a single Update
                    // button.
                    final Dialog dialogBuilder = new Dialog(activity);
                    dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View dialogView = inflater.inflate(R.layout.custom_exit, null);

                    TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
                    TextView tvOk = (TextView) dialogView.findViewById(R.id.tvOk);
                    TextView tvtitle = (TextView) dialogView.findViewById(R.id.tvtitle);
                    TextView tvNever = (TextView) dialogView.findViewById(R.id.tvNever);

                    // Title and Cancel are hidden and the dialog is not cancelable, so Update is
                    // its only control.
                    tvtitle.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                    tvOk.setText("Update");
                    tvNever.setText("The New " + getResources().getString(R.string.app_name) + " is here! with enhanced experience , get the power of new features in your hands");

                    // Update opens the store but never dismisses the dialog, so it is still up
                    // when the user comes back.
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                            // The market: scheme is tried first; if no app handles it,
                            // ActivityNotFoundException falls back to the web store page.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    });

                    // Layout, non-cancelable mode, window animation and rounded background are
                    // applied before show, as in the logout and exit dialogs.
                    dialogBuilder.setContentView(dialogView);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    dialogBuilder.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
                    dialogBuilder.show();
                    // Stored after show, so the isShowing check on the next resume sees this
                    // dialog.
                    updateDialog = dialogBuilder;
                }
            }
            // Runs on every completion, including the cases where no dialog was shown.
            Log.d("update", "Current version " + currentVersion + " playstore version " + onlineVersion);
        }
    }

}
