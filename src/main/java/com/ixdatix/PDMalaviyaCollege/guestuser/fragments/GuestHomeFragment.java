/*
 * Shows a feed of public posts for a guest user, fetched by SOAP calls whose string result is
 * parsed as JSON into SDPBean objects kept in sdpList. onCreateView builds the lists and views.
 * onResume registers a refresh receiver and loads the first page when nothing is shown yet;
 * onPause unregisters it. displaySDP replaces the list and caches the posts locally.
 * displaySDPMore appends further pages after LastId, the post_id of the last post read, and the
 * setRefresh flag stops pull-to-refresh and load-more from starting overlapping fetches. Adapter
 * callbacks such as insertComment, updateEditedComment and updateDeleteComment change the matching
 * SDPBean in place and then refresh the adapter.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.activities.GuestUserMainActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.adapter.GuestCommentUserAdapter;
import com.ixdatix.PDMalaviyaCollege.guestuser.adapter.GuestDisplaySDPAdapter;
import com.ixdatix.PDMalaviyaCollege.guestuser.adapter.GuestPostUserAdapter;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.bean.CommentBean;
import com.ixdatix.bean.EventUser;
import com.ixdatix.bean.SDPBean;
import com.ixdatix.database.DataHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The fields are shared between UI callbacks and each task's onPreExecute and onPostExecute, which
 * all run on the main thread. The doInBackground methods only build and send requests and read the
 * preference id, so the lists are never changed off the main thread.
 */
public class GuestHomeFragment extends Fragment {
    public static int vco = 1;
    private View view;
    private Activity activity;
    /**
     * Filled by displayGoingInterested from the post-like service and replaced on each successful
     * response.
     */
    private List<EventUser> EventUserList;
    private RecyclerView rvData, rvPostLike, rvPostComment;
    private LinearLayout cvLike, cvComment;
    private ImageView ivSendC, ivImageu, ivloader;
    private EditText etMsgC;
    /**
     * LastId is the paging cursor sent as last_id. cid and strc are the target post id and the
     * comment text, which InsertCommnent reads back in onPostExecute. poss is stored from the
     * callers.
     */
    private String LastId, strc, cid, poss;
    private ConnectionDetector detector;
    /**
     * Backs the feed adapter and is shared by both loaders and the comment methods. Those methods
     * index it by adapter position, so the positions they receive must still be valid in this
     * list.
     */
    private List<SDPBean> sdpList;
    private List<SDPBean> sdpidList;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DataHelper dataHelper;
    private GuestUserPreference loginPreference;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1,
            linearLayoutManager2;
    private GuestDisplaySDPAdapter adapter;
    private GuestPostUserAdapter postUserAdapter;
    private GuestCommentUserAdapter commentUserAdapter;
    /**
     * Holds the receiver most recently registered in onResume, so that onPause unregisters that
     * same object.
     */
    private BroadcastReceiver broadcastReceiver;
    private TextView tvNoMore;
    private List<CommentBean> sdpComment;
    /**
     * Starts at 0 and is set to 1 once a comment insert returns Success "1".
     */
    int cco = 0;

    /**
     * Uses the window token of the given view, so the view must be attached to a window. After a
     * successful comment post it is called with the fragment's root view.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is registered on every resume and removed in onPause, so registrations
        // never pile up across pause and resume cycles.
        registerReceiver();
        // Skips the network call when posts are already shown, for example when coming back from
        // another screen, or when Webservice.global_search is nonzero. displaySDP resets that flag
        // from 1 to 0 when it finishes.
        if ((sdpList != null && sdpList.size() > 0) || Webservice.global_search != 0) {
        } else {
            loadData();
        }
    }

    /**
     * Rebuilt on every registerReceiver call, together with the receiver.
     */
    private IntentFilter intentFilter;

    /**
     * Listens for the REFRESH_SELECT action. A broadcast with the boolean extra "flag" set to true
     * reloads the first page.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent
                        .getAction()
                        .equals("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT")) {
                    // The extra defaults to false, so a broadcast that does not carry it does not
                    // trigger a reload.
                    boolean bdata = intent
                            .getBooleanExtra("flag", false);
                    if (bdata)
                        loadData();

                }

            }
        };

        activity.registerReceiver(broadcastReceiver,
                intentFilter);
    }

    /**
     * Requests the first page by sending "0" as last_id. Offline, it shows a toast and leaves the
     * list as it is.
     */
    private void loadData() {
        if (detector.isConnectingToInternet()) {
            tvNoMore.setVisibility(View.GONE);
            new displaySDP().execute("0");
        } else {
            Toast.makeText(activity,
                    "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs the same task as loadData, so the search text is sent in the last_id property. The
     * result replaces sdpList exactly as a first-page load does.
     */
    public void loadSearchData(String search) {
        if (detector.isConnectingToInternet()) {
            tvNoMore.setVisibility(View.GONE);
            new displaySDP().execute(search);
        } else {
            Toast.makeText(activity,
                    "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Replaces the preview text only when the edited comment is the one shown as the post's last
     * comment. Other edits leave the card unchanged. A position outside sdpList throws
     * IndexOutOfBoundsException.
     */
    public void updateEditedComment(String post, int position, String comment_id, String comment) {
        SDPBean sdpBean = sdpList.get(position);
        if (sdpBean.getLast_comment_id().equals(comment_id)) {
            sdpBean.setLast_comment(comment);
        }
        sdpList.set(position, sdpBean);
        adapter.notifyDataSetChanged();

    }

    /**
     * Keeps the values in fields because InsertCommnent.onPostExecute later matches cid against
     * post ids and uses strc as the new preview text.
     */
    public void insertComment(String cid, String strc, String poss) {
        this.cid = cid;
        this.strc = strc;
        this.poss = poss;
        new InsertCommnent().execute(this.cid, strc);
    }

    /**
     * Lowers the comment count by one, clamped at zero: "3" becomes "2", and "0" gives -1, which
     * is stored as "0". A count that is not numeric throws NumberFormatException. When the deleted
     * comment was the one previewed, the preview fields are cleared as well.
     */
    public void updateDeleteComment(String post, int position, String comment_id) {
        SDPBean sdpBean = sdpList.get(position);
        int ccount = Integer.parseInt(sdpBean.getTotal_comment()) - 1;
        if (ccount < 0) {
            ccount = 0;
        }
        sdpBean.setTotal_comment(ccount + "");
        if (sdpBean.getLast_comment_id().equals(comment_id)) {
            sdpBean.setLast_comment("");
            sdpBean.setLast_comment_id("");
            sdpBean.setLast_cooment_user("");
            sdpBean.setImage("");
        }
        sdpList.set(position, sdpBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration made in onResume.
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. activity must be set before initVariables, whose helpers take it as a
        // constructor argument. initComponents must run before setListners, which attaches
        // listeners to the views it finds.
        view = inflater.inflate(R.layout.fragment_guesthome, container, false);
        activity = getActivity();
        initVariables();
        initComponents();
        setListners();
        checkYoutubeService();
        return view;
    }

    /**
     * Returns true when the feed is already at the top, where the first visible position is 0, or
     * -1 when the list is empty. Otherwise it starts a smooth scroll to the top and returns false,
     * so a first call scrolls up and a later call made at the top returns true.
     */
    public boolean getCurrentItem() {
        if (linearLayoutManager.findFirstVisibleItemPosition() > 0) {
            rvData.smoothScrollToPosition(0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * When the YouTube API service is not available, shows the library's error dialog with request
     * code 0. On SUCCESS it shows nothing.
     */
    private void checkYoutubeService() {
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity);
        if (result != YouTubeInitializationResult.SUCCESS) {
            result.getErrorDialog(activity, 0).show();
        }

    }

    /**
     * The lists start empty rather than null, so the size checks in onResume and in the tasks
     * never see null.
     */
    private void initVariables() {
        sdpList = new ArrayList<SDPBean>();
        sdpidList = new ArrayList<SDPBean>();
        EventUserList = new ArrayList<EventUser>();
        sdpComment = new ArrayList<CommentBean>();
        loginPreference = new GuestUserPreference(activity);
        detector = new ConnectionDetector(activity);
        dataHelper = new DataHelper(activity);
    }

    public void initComponents() {
        progressBar = view.findViewById(R.id.progressBar1);
        rvData = view.findViewById(R.id.rvData);
        rvPostLike = view.findViewById(R.id.rvPostLike);
        rvPostComment = view.findViewById(R.id.rvPostComment);
        cvLike = view.findViewById(R.id.cvLike);
        cvComment = view.findViewById(R.id.cvComment);
        ivSendC = view.findViewById(R.id.ivSendC);
        etMsgC = view.findViewById(R.id.etMsgC);
        ivImageu = view.findViewById(R.id.ivImageu);
        tvNoMore = view.findViewById(R.id.tvNoMore);
        ivloader = view.findViewById(R.id.ivloader);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        linearLayoutManager2 = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // adapter is still null here. updateData and updateData1 later attach a
        // GuestDisplaySDPAdapter built over sdpList.
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);
        linearLayoutManager1 = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setAdapter(commentUserAdapter);
        rvPostComment.setFocusable(false);

    }

    private void setListners() {

        // Sends the typed text as a comment on cid, which was set by the last filterDataCommnet or
        // insertComment call. Empty text only shows an error on the field.
        ivSendC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strc = etMsgC.getText().toString();
                if (!strc.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        new InsertCommnent().execute(cid,
                                strc);

                    } else {
                        Toast.makeText(activity,
                                "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    etMsgC.setError("Enter comment");
                }
            }
        });
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCatDialog();
            }
        });
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCatDialog();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN,
                Color.BLUE, Color.YELLOW);

        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // The guard is set before the connectivity check, and the offline branch
                        // clears it again.
                        if (!setRefresh) {
                            setRefresh = true;
                            if (detector.isConnectingToInternet()) {
                                // Pull-to-refresh resets the cursor to "0", so the server returns
                                // the first page again and displaySDP replaces the whole list.
                                sdpidList.clear();
                                LastId = "0";
                                tvNoMore.setVisibility(View.GONE);
                                new displaySDP().execute(LastId);
                            } else {
                                setRefresh = false;
                                swipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(activity,
                                        "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }

    /**
     * Builds a fresh adapter over sdpList but, unlike updateData, does not attach a load-more
     * listener.
     */
    private void updateData1() {
        adapter = new GuestDisplaySDPAdapter(rvData, activity, sdpList, this);
        rvData.setAdapter(adapter);
    }

    private void updateData2() {
    }

    private void updateData3() {
    }

    /**
     * This one flag is shared by pull-to-refresh and load-more, so only one of displaySDP or
     * displaySDPMore is started from those paths at a time. It is cleared at the end of either
     * task's onPostExecute, or at once when the device is offline.
     */
    private boolean setRefresh = false;

    /**
     * Called after each non-empty first-page load. It creates a new adapter over the same sdpList
     * and attaches the load-more listener, which pages from LastId.
     */
    private void updateData() {

        adapter = new GuestDisplaySDPAdapter(rvData, activity, sdpList, this);
        rvData.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more starts only once at least 10 posts are shown, the same 10 that
                // displaySDP uses when it sets Webservice.isLast.
                if (sdpList.size() >= 10) {
                    if (!setRefresh) {
                        setRefresh = true;
                        if (detector.isConnectingToInternet()) {
                            progressBar.setVisibility(View.VISIBLE);
                            // displaySDPMore starts after 2000 ms while the progress bar is
                            // visible. setRefresh stays true during the wait, so repeated
                            // load-more triggers in that time are ignored.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new displaySDPMore().execute(LastId);

                                }
                            }, 2000);
                        } else {
                            // When offline, the spinner is stopped and a message is shown.
                            // The guard set just above is cleared again.
                            setRefresh = false;
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(activity,
                                    "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });

    }

    /**
     * Loads the first page, or search results, and replaces sdpList with them. The argument is
     * sent as last_id.
     */
    private class displaySDP extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the animated loader from a raw resource through Glide over the list until
            // onPostExecute hides it.
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader)
                    .into(ivloader);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The request carries an AuthUser SOAP header holding the username, password and token
            // elements from Webservice, and a body with last_id and user_id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.DISPLAY_PUBLIC_POST_FOR_STUDENT);
            Element AuthUser = new Element();
            AuthUser.setNamespace(Webservice.NAMESPACE);
            AuthUser.setName("AuthUser");

            Element userName = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.USERNAME);
            userName.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            AuthUser.addChild(Element.ELEMENT, userName);

            Element password = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            AuthUser.addChild(Element.ELEMENT, password);
            // token

            Element token = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            AuthUser.addChild(Element.ELEMENT, token);

            request.addProperty("last_id", arg0[0]);
            request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.headerOut = new Element[]{AuthUser};
            // With dotNet set, ksoap2 encodes the request in the form that .NET SOAP services
            // expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            try {
                androidHttpTransport
                        .call(Webservice.NAMESPACE
                                + Webservice.DISPLAY_PUBLIC_POST_FOR_STUDENT,
                                soapEnvelope);

                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // If the call above failed, getResponse throws or returns a non-primitive value, and
            // either case leaves response null. A null return makes onPostExecute skip all
            // parsing.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
            } catch (Exception e) {
                response = null;
            }
            String _response = null;
            if (response != null) {
                _response = response.toString();
            }

            // Resets the transport and closes its connection after each call, whatever the
            // outcome.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return _response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The loader and the swipe spinner are stopped before parsing, so they also stop on a
            // null or failed response.
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            JSONObject jsonObject;
            JSONArray jArray;
            // A null result or "[]" leaves sdpList untouched, but the code after this block still
            // clears setRefresh and recomputes isLast.
            if (result != null && !result.equals("[]")) {

                Log.e("loadata Result==", result.toString());
                try {
                    jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    // On Success "1" the list is fully replaced. Success "0" or any other value
                    // takes the else branch below, which empties the feed.
                    if (Success.equals("1")) {
                        if (sdpList.size() > 0)
                            sdpList.clear();
                        jArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean data = new SDPBean();
                        // The local post cache is wiped before refilling, so it holds only posts
                        // from this response.
                        dataHelper.deletePostAll();
                        for (int i = 0; i < jArray.length(); i++) {
                            SDPBean b = gson.fromJson(jArray.get(i)
                                    .toString(), SDPBean.class);
                            // After the loop LastId holds the post_id of the last element in the
                            // array, which becomes the cursor for the next page.
                            LastId = b.getPost_id();
                            // Posts whose type is not "t" carry a comma-separated file list.
                            // Spaces are encoded before splitting, so "a b.jpg,c.jpg" becomes
                            // ["a%20b.jpg", "c.jpg"].
                            if (!b.getType().equals("t")) {
                                String str_fileList = b.getFile_list();
                                List<String> items = Arrays.asList(str_fileList.replaceAll(" ", "%20").split(","));
                                b.setFileList(items);
                            }
                            // like and fav are joined into one string with "Hit" between them;
                            // like "1" and fav "0" give "1Hit0". The joined value replaces like
                            // and is also what the cache stores.
                            String likeFav = b.like + "Hit" + b.fav;
                            b.setLike(likeFav);
                            // only the first ten posts are cached locally
                            if(i<10)
                            dataHelper.insertPost(b.post_id, b.title, b.desc, b.type, b.post_by, b.post_by1, b.post_date, b.total_like, b.total_comment, b.last_comment, b.last_cooment_user, b.image, likeFav, b.getFile_list().replaceAll(" ", "%20"), b.file_count);
                            sdpList.add(b);
                        }

                        // A non-empty list gets a new adapter with the load-more listener. An
                        // empty result array only notifies the existing adapter, which is null
                        // before the first updateData, so that call sits inside a catch.
                        if (sdpList.size() > 0) {
                            updateData();
                        } else {
                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }else{
                        // After the clear the list is always empty, so the check below always
                        // takes the notify branch.
                        if (sdpList.size() > 0) {
                          sdpList.clear();
                        }

                        if (sdpList.size() > 0) {
                            updateData();
                        } else {
                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Shown whenever Success is not "1", including on a refresh or search that
                        // found nothing.
                        Toast.makeText(activity, "No more post",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            super.onPostExecute(result);
            // Cleared even when the response was null or could not be parsed, so a failed fetch
            // does not block later refreshes or load-more.
            setRefresh = false;
            // Resetting global_search lets onResume load again later if the list is empty.
            if (Webservice.global_search == 1) {
                Webservice.global_search = 0;
            }
            try {
                // Ends the adapter's loading state. The catch covers the case where no adapter has
                // been created yet.
                adapter.setLoaded();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Marks the feed as finished when fewer than 10 posts were loaded: 7 posts set isLast
            // to true, 10 set it to false.
            if (sdpList.size() < 10) {
                Webservice.isLast = true;
            } else {
                Webservice.isLast = false;
            }

        }
    }

    /**
     * Appends the page after LastId to sdpList. It sends the same request as displaySDP but does
     * not touch the local cache.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar was already shown by onLoadMore. onPostExecute hides it whatever
            // the result.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.DISPLAY_PUBLIC_POST_FOR_STUDENT);

            Element AuthUser = new Element();
            AuthUser.setNamespace(Webservice.NAMESPACE);
            AuthUser.setName("AuthUser");

            Element userName = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.USERNAME);
            userName.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            AuthUser.addChild(Element.ELEMENT, userName);

            Element password = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            AuthUser.addChild(Element.ELEMENT, password);
            // token

            Element token = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            AuthUser.addChild(Element.ELEMENT, token);

            request.addProperty("last_id", arg0[0]);
            request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.headerOut = new Element[]{AuthUser};

            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            try {
                androidHttpTransport
                        .call(Webservice.NAMESPACE
                                + Webservice.DISPLAY_PUBLIC_POST_FOR_STUDENT,
                                soapEnvelope);

                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            String _response = null;
            if (response != null) {
                _response = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return _response;
        }

        @Override
        protected void onPostExecute(String result) {
            swipeRefreshLayout.setRefreshing(false);
            JSONObject jsonObject;
            JSONArray jArray;

            // A null result or "[]" skips parsing, but setRefresh and the progress bar are still
            // reset below.
            if (result != null && !result.equals("[]")) {

                try {
                    jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        jArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean data = new SDPBean();
                        for (int i = 0; i < jArray.length(); i++) {
                            SDPBean b = gson.fromJson(jArray.get(i)
                                    .toString(), SDPBean.class);
                            if (!b.getType().equals("t")) {
                                String str_fileList = b.getFile_list();
                                List<String> items = Arrays.asList(str_fileList.replaceAll(" ", "%20").split(","));
                                b.setFileList(items);
                            }
                            // Uses the same "Hit" join as displaySDP so that appended posts match
                            // the first page's format.
                            b.setLike(b.like + "Hit" + b.fav);
                            // Moves the cursor to each post in turn, ending on the last post of
                            // this page.
                            LastId = b.getPost_id();

                            sdpList.add(b);

                        }

                        // Notifying the existing adapter, rather than building a new one, keeps
                        // the current scroll position.
                        adapter.notifyDataSetChanged();
                        Webservice.isLast = false;
                        // A non-empty page calls setLoaded so that load-more can fire again. An
                        // empty page sets isLast to true instead.
                        if (jArray.length() > 0) {
                            try {
                                adapter.setLoaded();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else {

                            // Takes the last post out and appends it again at the same end
                            // position, then marks the feed as last. An empty sdpList throws here,
                            // and the outer catch absorbs it.
                            SDPBean data1 = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(data1);
                            Webservice.isLast = true;
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // A Success value other than "1" is handled the same way as an empty page.
                        SDPBean data1 = sdpList.get(sdpList.size() - 1);
                        sdpList.remove(sdpList.size() - 1);
                        sdpList.add(data1);
                        Webservice.isLast = true;
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            super.onPostExecute(result);
            // Cleared on every outcome so that the next swipe or load-more can start.
            setRefresh = false;
            progressBar.setVisibility(View.GONE);

        }
    }

    public void closeCatDialog() {

    }

    /**
     * Fetches the users who liked the given post into EventUserList. Offline, it only shows a
     * toast.
     */
    public void filterData(String post) {
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(post);
        } else {
            Toast.makeText(activity,
                    "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the post id in cid, so a later press of the send button posts its comment to this
     * post, and then loads that post's comments.
     */
    public void filterDataCommnet(String post, String pos) {
        cid = post;
        poss = pos;
        if (detector.isConnectingToInternet()) {
            new displayGoingCommnent().execute(post);
        } else {
            Toast.makeText(activity,
                    "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the comments of one post and replaces sdpComment with them when the response reports
     * Success "1".
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.dislpayGuestPostComment);

            Element AuthUser = new Element();
            AuthUser.setNamespace(Webservice.NAMESPACE);
            AuthUser.setName("AuthUser");
            Element userName = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.USERNAME);
            userName.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            AuthUser.addChild(Element.ELEMENT, userName);

            Element password = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            AuthUser.addChild(Element.ELEMENT, password);
            // token
            Element token = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            AuthUser.addChild(Element.ELEMENT, token);

            // Sends the post id together with the guest's id from the preferences.
            request.addProperty("post_id", arg0[0]);
            request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.headerOut = new Element[]{AuthUser};
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE
                        + Webservice.dislpayGuestPostComment, soapEnvelope);

                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            String _response = null;
            if (response != null) {
                _response = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return _response;
        }

        @Override
        protected void onPostExecute(String result) {

            JSONObject jsonObject;
            JSONArray jArray;

            if (result != null && !result.equals("[]")) {

                try {
                    jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {

                        // The old comments are cleared only on success, so a failed or empty
                        // response keeps the previous post's comments.
                        if (sdpComment.size() > 0)
                            sdpComment.clear();
                        jArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean data = new CommentBean();
                        for (int i = 0; i < jArray.length(); i++) {
                            CommentBean b = gson.fromJson(jArray.get(i)
                                    .toString(), CommentBean.class);
                            sdpComment.add(b);
                        }

                        updateData3();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the like list for a post. Unlike the other requests, it sends only post_id and no
     * user_id.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.dislpayPostLike);

            Element AuthUser = new Element();
            AuthUser.setNamespace(Webservice.NAMESPACE);
            AuthUser.setName("AuthUser");
            Element userName = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.USERNAME);
            userName.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            AuthUser.addChild(Element.ELEMENT, userName);

            Element password = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            AuthUser.addChild(Element.ELEMENT, password);
            // token
            Element token = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            AuthUser.addChild(Element.ELEMENT, token);

            request.addProperty("post_id", arg0[0]);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.headerOut = new Element[]{AuthUser};
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE
                        + Webservice.dislpayPostLike, soapEnvelope);

                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            String _response = null;
            if (response != null) {
                _response = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return _response;
        }

        @Override
        protected void onPostExecute(String result) {

            JSONObject jsonObject;
            JSONArray jArray;

            if (result != null && !result.equals("[]")) {

                try {
                    jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {

                        // Same replace-on-success pattern as the comment list, here for
                        // EventUserList.
                        if (EventUserList.size() > 0)
                            EventUserList.clear();
                        jArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser data = new EventUser();
                        for (int i = 0; i < jArray.length(); i++) {
                            EventUser b = gson.fromJson(jArray.get(i)
                                    .toString(), EventUser.class);
                            EventUserList.add(b);
                        }

                        updateData2();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(result);
        }
    }

    /**
     * Posts a comment with a fixed type of "g" to post arg0[0]. On success it updates the matching
     * feed cards and closes the comment screen.
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.InsertGuestPostComment);

            Element AuthUser = new Element();
            AuthUser.setNamespace(Webservice.NAMESPACE);
            AuthUser.setName("AuthUser");
            Element userName = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.USERNAME);
            userName.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            AuthUser.addChild(Element.ELEMENT, userName);

            Element password = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            AuthUser.addChild(Element.ELEMENT, password);
            // token

            Element token = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            AuthUser.addChild(Element.ELEMENT, token);

            // arg0[0] is the post id and arg0[1] is the comment text, in the order used by both
            // callers.
            request.addProperty("post_id", arg0[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("comment", arg0[1]);
            request.addProperty("type", "g");
            Log.e("request_insert_comment", request.toString());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.headerOut = new Element[]{AuthUser};

            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            try {
                androidHttpTransport
                        .call(Webservice.NAMESPACE
                                + Webservice.InsertGuestPostComment,
                                soapEnvelope);

                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
            } catch (Exception e) {
                response = null;
            }
            String _response = null;
            if (response != null) {
                _response = response.toString();
            }

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return _response;
        }

        @Override
        protected void onPostExecute(String result) {

            JSONObject jsonObject;
            JSONArray jsonArray;

            // A null response shows "Comment not sent"; "[]" shows no message. Neither changes a
            // counter.
            if (result != null && !result.equals("[]")) {

                try {
                    jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        // From here on the comment is treated as posted: the input is cleared and
                        // the matching cards are updated.
                        cco = 1;
                        etMsgC.setText("");
                        jsonArray = jsonObject.getJSONArray("result");
                        // The new comment id is read from Column1 of the first result, and any
                        // fraction is dropped: "42.0" becomes "42". A dot at index 0 or no dot
                        // leaves the string unchanged.
                        String last_id = jsonArray.getJSONObject(0).getString("Column1");
                        // This local poss is the dot's index and shadows the field of the same
                        // name.
                        int poss = last_id.indexOf(".");
                        if (poss > 0) {
                            last_id = last_id.substring(0, poss);
                        }
                        // Each post whose post_id equals cid gets its count raised by one, from
                        // "4" to "5" for example. Its preview is set to strc, with the guest's
                        // name and course in brackets.
                        for (int i = 0; i < sdpList.size(); i++) {
                            SDPBean sdpBean = sdpList.get(i);

                            if (sdpBean.getPost_id().equals(cid)) {
                                int total_com = Integer.parseInt(sdpBean.getTotal_comment());
                                total_com++;
                                sdpBean.setTotal_comment(total_com + "");
                                sdpBean.setLast_comment(strc);
                                sdpBean.setLast_comment_id(last_id);
                                sdpBean.setLast_cooment_user(loginPreference.getName() + " (" + loginPreference.getCourse() + ")");
                            }
                        }

                        // The keyboard is hidden and the adapter refreshed before onBackPressed
                        // leaves the comment screen. The cast requires the host to be
                        // GuestUserMainActivity; otherwise ClassCastException is thrown and the
                        // general catch absorbs it.
                        hideKeyboardFrom(activity, view);
                        adapter.notifyDataSetChanged();
                        ((GuestUserMainActivity) getContext()).onBackPressed();

                    } else {
                        // Any Success value other than "1" leaves counts and input text unchanged.
                        Toast.makeText(activity,
                                "Comment not sent", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (result == null) {
                Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

}
