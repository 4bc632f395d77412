/*
 * Shows a paged feed of posts fetched from a SOAP web service. Each request is a ksoap2 envelope,
 * mostly carrying an AuthUser header, and each reply is a JSON string that Gson turns into SDPBean
 * objects kept in sdpList. displaySDP loads a first page (last_id "0", or a search query),
 * replaces sdpList, caches up to ten posts through DataHelper and builds a fresh adapter;
 * displaySDPMore appends later pages keyed by LastId when the adapter's load-more listener fires.
 * The setRefresh flag keeps pull-to-refresh and load-more from overlapping, while the static
 * Webservice.isLast and Webservice.global_search flags are read and reset here. Comment calls
 * patch the matching post in sdpList in place, and a broadcast receiver registered in onResume and
 * removed in onPause reloads the feed on demand.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.CommentUserAdapter;
import com.ixdatix.adapter.DisplaySDPAdapter;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.adapter.PostUserAdapter;
import com.ixdatix.bean.CommentBean;
import com.ixdatix.bean.EventUser;
import com.ixdatix.bean.SDPBean;
import com.ixdatix.database.DataHelper;
import com.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class HomeFragment extends Fragment {
    public static int vco = 1;
    private View view;
    private Activity activity;
    private ProgressBar progressBar;
    private RecyclerView rvData, rvPostLike, rvPostComment;
    /**
     * sdpList backs the feed adapter: a successful first-page load clears and refills it, and each
     * later page is appended to it.
     */
    private List<SDPBean> sdpList, sdpidList;
    private List<EventUser> EventUserList;
    private List<CommentBean> sdpComment;
    private DisplaySDPAdapter adapter;
    private PostUserAdapter postUserAdapter;
    private CommentUserAdapter commentUserAdapter;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private DataHelper dataHelper;
    private ImageView ivSendC, ivImageu, ivloader;
    private EditText etMsgC;
    /**
     * LastId holds the post_id of the last post parsed and is sent as last_id for the next page.
     * cid and strc hold the target post id and comment text that InsertCommnent reads again when
     * its reply arrives. poss keeps the position string passed in with them.
     */
    private String LastId, strc, cid, poss;
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Set to 1 after a comment has been inserted successfully.
     */
    int cco = 0;
    private LinearLayout cvLike, cvComment;
    private TextView tvNoMore;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2;

    /**
     * Needs a view attached to a window, because the keyboard is hidden through that view's window
     * token; after a comment is inserted it is called with the fragment's root view.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while a pull-to-refresh or load-more request is running. Both entry points skip their
     * work while it is set. It is cleared at the end of each feed task's onPostExecute, or at once
     * when the device is offline so the gesture can be retried.
     */
    private boolean setRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        // Only fetches when the list is empty and no global search is pending (global_search is
        // 0), so returning to this screen with posts already shown keeps them instead of
        // reloading.
        if (!(sdpList != null && sdpList.size() > 0)) {
            if (Webservice.global_search == 0) {
                loadData();
            }
        }
    }


    /**
     * Builds a new receiver on every resume; onPause unregisters that same instance, so only one
     * registration is active at a time.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT")) {
                    // A broadcast without the "flag" extra, or with it set to false, is ignored.
                    if (intent.getBooleanExtra("flag", false)) {
                        loadData();
                    }
                }
            }
        };
        // Registered on the host activity rather than on the fragment, so the matching
        // unregisterReceiver in onPause must run before the next onResume registers again.
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Requests the newest posts by sending "0" as last_id and hides the "no more" label before the
     * request starts.
     */
    private void loadData() {
        if (detector.isConnectingToInternet()) {
            tvNoMore.setVisibility(View.GONE);
            new displaySDP().execute("0");
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the same first-page task but sends the query text in the last_id slot; whatever the
     * service returns replaces sdpList exactly as a normal reload does.
     */
    public void loadSearchData(String query) {
        if (detector.isConnectingToInternet()) {
            tvNoMore.setVisibility(View.GONE);
            new displaySDP().execute(query);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The position must be a valid index into sdpList or get throws. The preview text changes only
     * when the edited comment is the one currently shown as the post's last comment; otherwise the
     * bean is written back unchanged and the list is still redrawn.
     */
    public void updateEditedComment(String sid, int postion, String cid, String comment) {
        SDPBean bean = sdpList.get(postion);
        if (bean.getLast_comment_id().equals(cid)) {
            bean.setLast_comment(comment);
        }
        sdpList.set(postion, bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * The values are kept in fields and not only passed to the task, because InsertCommnent's
     * onPostExecute reads cid and strc again to find the post and set its preview. They must still
     * hold this comment when the reply arrives.
     */
    public void insertComment(String id, String comment, String poss) {
        this.cid = id;
        this.strc = comment;
        this.poss = poss;
        new InsertCommnent().execute(this.cid, this.strc);
    }

    /**
     * Decrements the comment count with a floor of zero: "3" becomes "2", and "0" would become -1,
     * which is clamped to 0. If the deleted comment was the one shown as preview, all preview
     * fields (text, id, user, image) are blanked, and no other comment replaces them until the
     * feed reloads. parseInt throws on a non-numeric count.
     */
    public void updateDeleteComment(String sid, int posstion, String cid) {
        SDPBean bean = sdpList.get(posstion);
        int ai = Integer.parseInt(bean.getTotal_comment()) - 1;
        if (ai < 0) {
            ai = 0;
        }
        bean.setTotal_comment("" + ai);
        if (bean.getLast_comment_id().equals(cid)) {
            bean.setLast_comment("");
            bean.setLast_comment_id("");
            bean.setLast_cooment_user("");
            bean.setImage("");
        }
        sdpList.set(posstion, bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Balances the registerReceiver call made in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        activity.unregisterReceiver(broadcastReceiver);
    }


    /**
     * The call order matters: activity must be set before initVariables builds the helpers with
     * it, loginPreference must exist before initComponents loads the user image, and the views
     * must be found before setListners attaches handlers to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        activity = getActivity();
        initVariables();
        initComponents();
        setListners();
        checkYoutubeService();
        return view;
    }

    /**
     * Returns true when the feed is already at the top; findFirstVisibleItemPosition gives 0
     * there, or -1 when the list is empty. Otherwise it starts a smooth scroll to position 0 and
     * returns false, so a caller can tell a scroll-to-top from an already-at-top state.
     */
    public boolean getCurrentItem() {
        boolean isFirst;
        int ai = linearLayoutManager.findFirstVisibleItemPosition();
        if (ai > 0) {
            rvData.smoothScrollToPosition(0);
            isFirst = false;
        } else {
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * If the YouTube API service is not usable on the device, the library's own error dialog is
     * shown with request code 0; the feed still loads either way.
     */
    private void checkYoutubeService() {
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity);

        if (result != YouTubeInitializationResult.SUCCESS) {
            result.getErrorDialog(activity, 0).show();
        }
    }

    /**
     * The lists start empty rather than null, so the size check in onResume and the adapters can
     * rely on them existing before any network reply.
     */
    private void initVariables() {
        sdpList = new ArrayList<>();
        sdpidList = new ArrayList<>();
        EventUserList = new ArrayList<>();
        sdpComment = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        dataHelper = new DataHelper(activity);
    }

    public void initComponents() {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        rvData = (RecyclerView) view.findViewById(R.id.rvData);
        rvPostLike = (RecyclerView) view.findViewById(R.id.rvPostLike);
        rvPostComment = (RecyclerView) view.findViewById(R.id.rvPostComment);
        cvLike = (LinearLayout) view.findViewById(R.id.cvLike);
        cvComment = (LinearLayout) view.findViewById(R.id.cvComment);
        ivSendC = (ImageView) view.findViewById(R.id.ivSendC);
        etMsgC = (EditText) view.findViewById(R.id.etMsgC);
        ivImageu = (ImageView) view.findViewById(R.id.ivImageu);
        tvNoMore = (TextView) view.findViewById(R.id.tvNoMore);
        // An empty stored image path is turned into null instead of being passed to Picasso as an
        // empty string; the ic_user drawable serves as both placeholder and error image.
        Picasso.with(activity).load("".equals(loginPreference.getImage()) ? null : loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(ivImageu);
        ivloader = (ImageView) view.findViewById(R.id.ivloader);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // linearLayoutManager drives the main feed and is also queried by getCurrentItem;
        // linearLayoutManager2 is created here too but attached to the comment list further down.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // adapter is still null at this point; updateData creates the real adapter and attaches it
        // once the first page has been parsed.
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);
        linearLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setAdapter(commentUserAdapter);
        rvPostComment.setFocusable(false);
    }

    private void setListners() {
        // Sends the typed comment for the post id held in cid, which filterDataCommnet or
        // insertComment set earlier. Empty text shows an inline error and sends nothing.
        ivSendC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strc = etMsgC.getText().toString();
                if (!strc.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        new InsertCommnent().execute(cid, strc);
                    } else {
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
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
        swipeRefreshLayout.setColorSchemeColors(
                android.graphics.Color.RED, android.graphics.Color.GREEN,
                android.graphics.Color.BLUE, android.graphics.Color.YELLOW);
        // Pull-to-refresh resets paging: sdpidList is cleared, LastId goes back to "0", and a
        // fresh first page replaces the list. If a request is already running (setRefresh true),
        // the gesture does nothing and the spinner is stopped by the running task's onPostExecute.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (!setRefresh) {
                            setRefresh = true;
                            if (detector.isConnectingToInternet()) {
                                sdpidList.clear();
                                LastId = "0";
                                tvNoMore.setVisibility(View.GONE);
                                new displaySDP().execute("0");
                            } else {
                                setRefresh = false;
                                swipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
        );
    }

    private void updateData1() {
        adapter = new DisplaySDPAdapter(rvData, activity, sdpList, this);
        rvData.setAdapter(adapter);
    }

    /**
     * Creates a new adapter for every first-page load, so the load-more listener is attached again
     * each time the list is replaced.
     */
    private void updateData() {
        adapter = new DisplaySDPAdapter(rvData, activity, sdpList, this);
        rvData.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more only runs once at least 10 posts are shown. For example, with 7 posts
                // after a reload, scrolling to the end makes no request.
                if (sdpList.size() >= 10) {
                    if (!setRefresh) {
                        setRefresh = true;
                        if (detector.isConnectingToInternet()) {
                            progressBar.setVisibility(View.VISIBLE);
                            // The next page is requested 2000 ms later with the current LastId;
                            // the progress bar is shown during the wait, and setRefresh is already
                            // true so a second trigger in that window is ignored.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new displaySDPMore().execute(LastId);
                                }
                            }, 2000);
                        } else {
                            setRefresh = false;
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the users behind a post's likes into EventUserList; offline it shows a toast and
     * sends no request.
     */
    public void filterData(String id) {
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(id);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the post id and position before fetching, so a later tap on the send button posts the
     * comment to this same post.
     */
    public void filterDataCommnet(String id, String poss) {
        this.cid = id;
        this.poss = poss;
        if (detector.isConnectingToInternet()) {
            new displayGoingCommnent().execute(this.cid);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateData3() {

    }

    private void updateData2() {

    }

    /**
     * Loads a first page of posts, either the latest ("0") or a search result, and replaces the
     * list. An animated loader image covers the screen while it runs.
     */
    private class displaySDP extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            // bringToFront raises the loader above the list so the animation is visible while the
            // request runs.
            Glide.with((Activity) activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_SDP);
            // Builds the AuthUser SOAP header whose username, password and token children come
            // from Webservice constants, all in Webservice.NAMESPACE.
            Element headerUser = new Element();

            headerUser.setNamespace(Webservice.NAMESPACE);
            headerUser.setName("AuthUser");

            Element headerChild1 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);

            headerChild1.addChild(Node.TEXT, Webservice.USERNAME_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild1);

            Element headerChild2 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);

            headerChild2.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild2);

            Element headerChild3 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);

            headerChild3.addChild(Node.TEXT, Webservice.TOKEN_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild3);

            // params[0] is "0" for a fresh load, or search text from loadSearchData. The other
            // values from LoginPreference scope the feed to the user's institution, course,
            // semester and id.
            request.addProperty("last_id", params[0]);
            request.addProperty("ins_id", loginPreference.getIns_id());
            request.addProperty("course_id", loginPreference.getStream_id());
            request.addProperty("sem", loginPreference.getSem());
            request.addProperty("user_id", loginPreference.getId());

            Log.e("request_user", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.headerOut = new Element[]{headerUser};
            // dotNet makes ksoap2 write the request in the form .NET SOAP services expect, with
            // properties in the request's namespace.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace followed by the method name. Network and parse
                // errors are only printed, which leaves the envelope without a response.
                transport.call(Webservice.NAMESPACE + Webservice.DISPLAY_SDP, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            String result = null;
            SoapPrimitive response = null;
            try {
                // Any failure here, including a reply that is not a SoapPrimitive, is swallowed
                // and leaves response null, so the task returns null and onPostExecute changes
                // nothing in the list.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
            }
            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and its connection closed before returning, whatever the
            // outcome of the call.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String strData) {
            // The loader and the refresh spinner are hidden before parsing, so they also disappear
            // when the reply is null or cannot be parsed.
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (strData != null) {
                // A literal "[]" reply means no data. Anything else must be a JSON object with
                // "Success" and "result", and a parse error is only printed, leaving sdpList as it
                // was.
                if (!strData.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(strData);
                        // Only Success "1" replaces the list; any other value keeps the current
                        // posts and shows a "No more post" toast.
                        if (object.getString("Success").equals("1")) {
                            if (sdpList.size() > 0) {
                                sdpList.clear();
                            }
                            JSONArray jsonArray = object.getJSONArray("result");
                            Gson gson = new Gson();
                            SDPBean sdpBean = new SDPBean();
                            // The cache is emptied before the loop, so it only ever holds posts
                            // from the latest first-page load. With 15 posts returned, indices 0
                            // to 9 are stored and all 15 are shown.
                            dataHelper.deletePostAll();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SDPBean bean = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                                // After the loop LastId is the post_id of the last element in the
                                // array, which becomes the last_id of the next page request.
                                LastId = bean.getPost_id();
                                // For every post type except "t", the comma-separated file_list is
                                // split into a list after spaces become %20. For example, "a
                                // b.jpg,c.jpg" becomes ["a%20b.jpg", "c.jpg"].
                                if (!bean.getType().equals("t")) {
                                    bean.setFileList(Arrays.asList(bean.getFile_list().replaceAll(" ", "%20").split(",")));
                                }
                                // like and fav are packed into one string joined by "Hit": like
                                // "1" and fav "0" give "1Hit0". The same packed value is written
                                // to the cache.
                                String likeHit = bean.like + "Hit" + bean.fav;
                                bean.setLike(likeHit);
                                if (i < 10) {
                                    dataHelper.insertPost(bean.post_id, bean.title, bean.desc, bean.type,
                                            bean.post_by, bean.post_by1,
                                            bean.post_date, bean.total_like,
                                            bean.total_comment, bean.last_comment, bean.last_cooment_user, bean.image,
                                            likeHit, bean.getFile_list().replaceAll(" ", "%20"), bean.file_count);
                                }
                                sdpList.add(bean);
                            }
                            // A non-empty list gets a fresh adapter through updateData. An empty
                            // one only notifies the existing adapter, inside a try because adapter
                            // stays null until updateData has run once.
                            if (sdpList.size() > 0) {
                                updateData();
                            } else {
                                try {
                                    adapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(activity, "No more post", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            super.onPostExecute(strData);
            // setRefresh is cleared on every outcome, so pull-to-refresh and load-more work again
            // even after a failed or empty reply.
            setRefresh = false;
            // The pending global-search flag is cleared after any first-page load, so a later
            // onResume with an empty list loads again.
            if (Webservice.global_search == 1) {
                Webservice.global_search = 0;
            }
            try {
                // Called whatever the outcome, inside a try because adapter may still be null when
                // no posts have loaded yet.
                adapter.setLoaded();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Fewer than 10 posts marks the feed as ending; for example, 7 posts set isLast to
            // true and 10 posts set it to false.
            if (sdpList.size() < 10) {
                Webservice.isLast = true;
            } else {
                Webservice.isLast = false;
            }
        }
    }

    /**
     * Fetches the page after LastId and appends it to sdpList. Unlike displaySDP it keeps existing
     * posts, writes nothing to the cache and shows only the small progress bar.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_SDP);
            Element headerUser = new Element();

            headerUser.setNamespace(Webservice.NAMESPACE);
            headerUser.setName("AuthUser");

            Element headerChild1 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);

            headerChild1.addChild(Node.TEXT, Webservice.USERNAME_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild1);

            Element headerChild2 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);

            headerChild2.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild2);

            Element headerChild3 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);

            headerChild3.addChild(Node.TEXT, Webservice.TOKEN_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild3);

            // params[0] is the LastId captured when the delayed runnable ran, so the server
            // returns posts after the last one shown.
            request.addProperty("last_id", params[0]);
            request.addProperty("ins_id", loginPreference.getIns_id());
            request.addProperty("course_id", loginPreference.getStream_id());
            request.addProperty("sem", loginPreference.getSem());
            request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.headerOut = new Element[]{headerUser};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);

            try {
                transport.call(Webservice.NAMESPACE + Webservice.DISPLAY_SDP, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            String result = null;
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String strData) {
            // The refresh spinner is stopped before parsing so it never stays on after a page
            // request.
            swipeRefreshLayout.setRefreshing(false);
            if (strData != null) {
                if (!strData.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(strData);
                        if (object.getString("Success").equals("1")) {
                            JSONArray jsonArray = object.getJSONArray("result");
                            Gson gson = new Gson();
                            SDPBean sdpBean = new SDPBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SDPBean bean = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                                if (!bean.getType().equals("t")) {
                                    bean.setFileList(Arrays.asList(bean.getFile_list().replaceAll(" ", "%20").split(",")));
                                }
                                // Uses the same like/fav "Hit" packing as the first-page load, so
                                // appended posts bind the same way, but they are not cached.
                                bean.setLike(bean.like + "Hit" + bean.fav);
                                // LastId advances with each appended post, so the next load-more
                                // continues from the newest end of the list.
                                LastId = bean.getPost_id();
                                sdpList.add(bean);
                            }
                            // A non-empty page sets isLast to false and calls setLoaded so
                            // load-more can fire again.
                            adapter.notifyDataSetChanged();
                            Webservice.isLast = false;
                            if (jsonArray.length() > 0) {
                                try {
                                    adapter.setLoaded();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // An empty page removes the last post and adds it back at the end,
                                // so the list keeps the same order. isLast becomes true and the
                                // adapter is notified to redraw with that flag.
                                SDPBean bean = sdpList.get(sdpList.size() - 1);
                                sdpList.remove(sdpList.size() - 1);
                                sdpList.add(bean);
                                Webservice.isLast = true;
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Success other than "1" is handled the same way as an empty page: the
                            // list is kept and isLast becomes true.
                            SDPBean bean = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(bean);
                            Webservice.isLast = true;
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            super.onPostExecute(strData);
            // setRefresh is cleared and the progress bar hidden on every outcome, including a null
            // reply.
            setRefresh = false;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the users behind a post's likes with only post_id, and on Success "1" rebuilds
     * EventUserList from the result array.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostLike);
            Element headerUser = new Element();

            headerUser.setNamespace(Webservice.NAMESPACE);
            headerUser.setName("AuthUser");

            Element headerChild1 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);

            headerChild1.addChild(Node.TEXT, Webservice.USERNAME_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild1);

            Element headerChild2 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);

            headerChild2.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild2);

            Element headerChild3 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);

            headerChild3.addChild(Node.TEXT, Webservice.TOKEN_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild3);

            request.addProperty("post_id", params[0]);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.headerOut = new Element[]{headerUser};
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

            String result = null;
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String strData) {
            if (strData != null) {
                if (!strData.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(strData);
                        if (object.getString("Success").equals("1")) {
                            // The list is cleared only on a successful reply, so a failed request
                            // keeps the previous users.
                            if (EventUserList.size() > 0) {
                                EventUserList.clear();
                            }
                            JSONArray jsonArray = object.getJSONArray("result");
                            Gson gson = new Gson();
                            EventUser eventUser = new EventUser();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                EventUser bean = gson.fromJson(jsonArray.get(i).toString(), EventUser.class);
                                EventUserList.add(bean);
                            }
                            updateData2();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            super.onPostExecute(strData);
        }
    }

    /**
     * Requests a post's comments. Unlike the other tasks it sends no AuthUser header and passes
     * token, post_id and user_id as String-typed parameters, with the token taken from
     * Webservice.Token.
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostComment);

            // Each PropertyInfo is given String.class so ksoap2 serializes the value as a string.
            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("token");
            prop1.setValue(Webservice.Token);
            prop1.setType(String.class);
            request.addProperty(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("post_id");
            prop2.setValue(params[0]);
            prop2.setType(String.class);
            request.addProperty(prop2);

            PropertyInfo prop3 = new PropertyInfo();
            prop3.setName("user_id");
            prop3.setValue(loginPreference.getId());
            prop3.setType(String.class);
            request.addProperty(prop3);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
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

            String result = null;
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String strData) {
            if (strData != null) {
                if (!strData.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(strData);
                        if (object.getString("Success").equals("1")) {
                            // On Success "1" sdpComment is refilled from the result array; other
                            // replies keep the current comments.
                            if (sdpComment.size() > 0) {
                                sdpComment.clear();
                            }
                            JSONArray jsonArray = object.getJSONArray("result");
                            Gson gson = new Gson();
                            CommentBean eventUser = new CommentBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CommentBean bean = gson.fromJson(jsonArray.get(i).toString(), CommentBean.class);
                                sdpComment.add(bean);
                            }
                            updateData3();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            super.onPostExecute(strData);
        }
    }

    /**
     * Posts a comment (post_id, user_id, text and Webservice.Type) with the AuthUser header, then
     * updates the matching post's preview in place instead of reloading the feed.
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostComment);
            Element headerUser = new Element();

            headerUser.setNamespace(Webservice.NAMESPACE);
            headerUser.setName("AuthUser");

            Element headerChild1 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);

            headerChild1.addChild(Node.TEXT, Webservice.USERNAME_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild1);

            Element headerChild2 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);

            headerChild2.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild2);

            Element headerChild3 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);

            headerChild3.addChild(Node.TEXT, Webservice.TOKEN_VALUE);

            headerUser.addChild(Node.ELEMENT, headerChild3);

            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("comment", params[1]);
            request.addProperty("type", Webservice.Type);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.headerOut = new Element[]{headerUser};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);

            try {
                transport.call(Webservice.NAMESPACE + Webservice.insertPostComment, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            String result = null;
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String strData) {
            if (strData != null) {
                if (!strData.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(strData);
                        if (object.getString("Success").equals("1")) {
                            // cco and the cleared input are the first changes made once the
                            // service reports success.
                            cco = 1;
                            etMsgC.setText("");
                            JSONArray jsonArray = object.getJSONArray("result");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // The new comment id is read from "Column1" of the first result
                            // object.
                            String newCommentId = jsonObject.getString("Column1");

                            int position = newCommentId.indexOf(".");
                            // Cuts the id at its first dot, so "123.0" becomes "123". A dot at
                            // index 0 is left as is, because only positions greater than 0 are
                            // cut.
                            if(position > 0) {
                                newCommentId = newCommentId.substring(0,position);
                            }


                            // Every post whose post_id equals cid is patched: the count goes up by
                            // one ("4" becomes "5"), and the preview shows the new text, id, the
                            // user's image and a label of the full name followed by the stream in
                            // parentheses.
                            for (int i = 0; i < (sdpList.size()); i++) {
                                SDPBean bean = sdpList.get(i);
                                if (bean.getPost_id().equals(cid)) {
                                    bean.setTotal_comment(String.valueOf(Integer.parseInt(bean.getTotal_comment()) + 1));
                                    bean.setLast_comment(strc);
                                    bean.setLast_comment_id(newCommentId);
                                    bean.setImage(loginPreference.getImage());
                                    bean.setLast_cooment_user(loginPreference.getFull_name() + " (" + loginPreference.getStreemm() + ")");
                                }
                            }
                            // The host context is cast to AllMainActivity for the back step, so
                            // this fragment must be hosted there. If the cast fails, the generic
                            // catch prints the error after the list has already been updated.
                            hideKeyboardFrom(activity, view);
                            adapter.notifyDataSetChanged();
                            ((AllMainActivity) getContext()).onBackPressed();
                        } else {
                            // Any Success value other than "1" reports the comment as not sent and
                            // leaves the input text in place.
                            Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // A null reply (network or SOAP failure) also reports the comment as not sent; a
                // literal "[]" reply shows no message.
                Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(strData);
        }
    }

    public void closeCatDialog() {

    }

}
