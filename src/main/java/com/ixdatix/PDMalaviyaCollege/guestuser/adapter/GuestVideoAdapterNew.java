/*
 * Shows a paged list of video cards in a RecyclerView, where a null entry in the shared data list
 * stands for a loading row with a spinner. A scroll listener fires the load-more callback once the
 * last row comes into view, then blocks further calls until setLoaded clears the flag, so the
 * caller must call setLoaded after appending each page. Each bound card trims its title and
 * description, loads a thumbnail from the video id parsed out of its URL, and opens a player, a
 * share sheet or the comment screen on tap. Toggling the heart starts a background SOAP call that
 * records the favourite and, on a JSON reply, writes the new state back into the bean.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.activities.GuestUserMainActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.filters.GuestCustomVideoFilterNew;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.bean.VideoBean;
import com.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * Implements Filterable by handing its own data list and itself to a filter object, and holds two
 * row types chosen per position by whether the list entry is null.
 */
public class GuestVideoAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    public ArrayList<VideoBean> data;
    /**
     * Set true after every load-more trigger and cleared only by setLoaded; while it is true,
     * scrolling starts no further loads.
     */
    private boolean isLoading;
    private int pos;
    /**
     * With 20 items and a threshold of 1, loading starts once the last visible position reaches
     * 19, the final row.
     */
    private int visibleThreshold = 1;
    /**
     * Refreshed on each scroll event and read only inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    private GuestCustomVideoFilterNew filter;
    private LoginPreference preference;
    private ConnectionDetector detector;

    /**
     * The RecyclerView must already have a LinearLayoutManager when this runs, because the manager
     * is cast and captured once here for the scroll listener.
     */
    public GuestVideoAdapterNew(RecyclerView recyclerView, Activity activity, ArrayList<VideoBean> data) {
        this.context = activity;
        this.data = data;
        detector = new ConnectionDetector(context);
        preference=new LoginPreference(context);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: totalItemCount 10 and lastVisibleItem 9 gives 10 <= 9 + 1, so a load
                // starts; at lastVisibleItem 8 it gives 10 <= 9, which is false.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        Log.e("Video Adp", "called");
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so loading stays
                    // blocked until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A caller shows the spinner row by appending null to the list and removes that null
        // before adding the next page.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {

            View v = LayoutInflater.from(context)
                    .inflate(R.layout.video_item_new, parent, false);

            return new UserViewHolder(v);

        } else if (viewType == VIEW_TYPE_LOADING) {

            View v = LayoutInflater.from(context)
                    .inflate(R.layout.progressbar, parent, false);

            return new LoadingViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {

            final UserViewHolder userViewHolder = (UserViewHolder) holder;

            final VideoBean bean = data.get(position);

            String desc = "";
            String newLine;
            // Both title and description must be non-null, since their lengths are read before any
            // check.
            int length = bean.getTitle().length();
            int libth = bean.getDesc().length();
            String title = "";

            // A 40-character title becomes its first 35 characters plus "...", 38 in all; a title
            // of exactly 35 characters also gets the ellipsis.
            if (length < 35) {
                title = bean.getTitle();
            } else {
                title = bean.getTitle().substring(0, 35) + "...";
            }

            // Under 150 characters the whole description shows and the toggle is hidden; at 150 or
            // more it is cut to 150 characters plus "..." and the toggle shows "Read More". The
            // share row is made visible in both cases.
            if (libth < 150) {
                desc = bean.getDesc();
                userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                userViewHolder.tvMore.setVisibility(View.GONE);

            } else {

                userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                desc = bean.getDesc().substring(0, 150) + "...";
                userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                userViewHolder.tvMore.setVisibility(View.VISIBLE);
                userViewHolder.tvMore.setText("Read More");
            }

            // Html.fromHtml treats raw line breaks as plain whitespace, so they are turned into
            // <br> tags to survive rendering.
            newLine = desc.replace("\n", "<br>");

            userViewHolder.tvDesc.setText(Html.fromHtml(newLine));
            userViewHolder.tvTitle.setText(title);

            // The author line is prefixed with the dot string resource and passed through
            // Html.fromHtml, so markup in the author name is rendered.
            userViewHolder.tvCnm.setText(Html.fromHtml(" " + context.getResources().getString(R.string.dot) + " " + bean.getCreate_by()));
            userViewHolder.tvPostDate.setText(bean.getUpload_date());
            userViewHolder.tvView.setText(bean.getTotal_view() + " View");
            userViewHolder.tvComment.setText(bean.getTotal_comment() + " Comment");

            // Any value other than "0" shows the heart as liked; the state is set on every bind
            // because holders are reused for other rows.
            if (bean.getFav().equals("0")) {
                userViewHolder.icFavorite.setLiked(false);
            }else {
                userViewHolder.icFavorite.setLiked(true);
            }

            // Picasso fetches the 0.jpg frame for the parsed id from img.youtube.com, showing the
            // ic_common drawable until it arrives.
            Picasso.with(context).load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(bean.getUrl()) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.youTubeThumbnailView);

            userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The toggle state lives only in the button's text, so the "Read More" and
                    // "Read Less" labels here and in the bind step must match exactly.
                    if (userViewHolder.tvMore.getText().toString().equals("Read More")) {
                        userViewHolder.tvMore.setText("Read Less");
                        userViewHolder.tvDesc.setText(Html.fromHtml(bean.getDesc()));

                    } else {
                        userViewHolder.tvMore.setText("Read More");
                        String less = bean.getDesc().substring(0, 150) + "...";
                        userViewHolder.tvDesc.setText(Html.fromHtml(less));

                    }

                }
            });

            // Hides itself, shows the Read More toggle again and puts back the 150-character cut
            // of the description.
            userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userViewHolder.tvLess.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    String less = bean.getDesc().substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(less));

                }
            });

            // The heart changes on screen at once; the server call runs in the background and only
            // the bean is updated from its reply.
            userViewHolder.icFavorite.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {

                    String fav_UserId=preference.getId();

                    // With no connection the heart is put back to unliked and a toast explains
                    // why, so the screen keeps matching the bean.
                    if (detector.isConnectingToInternet() == true) {
                        // The two execute arguments are read as params[0] (user id) and params[1]
                        // (video id) in doInBackground; "1" is the favourite value stored on
                        // success.
                        new displayPostFavorite(bean, "1").execute(fav_UserId, bean.getVideo_id());
                        // The heart is set locally without waiting for the server reply.
                        likeButton.setLiked(true);
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        likeButton.setLiked(false);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // The heart is turned off first and switched back on below if there is no
                    // connection.
                    likeButton.setLiked(false);

                    String fav_UserId=preference.getId();

                    if (detector.isConnectingToInternet() == true) {
                        new displayPostFavorite(bean, "0").execute(fav_UserId, bean.getVideo_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        likeButton.setLiked(true);
                    }
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    public String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return data == null ? 0 : data.size();
    }

    /**
     * Must be called after each page is added, or the scroll listener will never request another
     * page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public GuestCustomVideoFilterNew getFilter() {
        // The filter is built once, on the first call, from the list held at that moment; later
        // calls return that same instance.
        if (filter == null) {
            filter = new GuestCustomVideoFilterNew(data, this);
        }
        return filter;
    }

    public ArrayList<VideoBean> getData() {

        return data;

    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            // The spinner is looked up by the progressBar1 id in the progressbar layout.
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Click listeners are attached once per holder and read the row through getAdapterPosition
     * when clicked, so they follow whatever bean the holder is bound to at that time.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvCnm;
        public TextView tvPostDate;
        public TextView tvView;
        public TextView tvComment;
        public TextView tvMore;
        public TextView tvLess;
        public TextView tvDesc;
        public FrameLayout lnrVideoPlay;
        public LinearLayout lnrComment;
        public LinearLayout lnrShare;
        public YouTubeThumbnailView youTubeThumbnailView;
        private LikeButton icFavorite;
        public LinearLayout lnrFavorite;

        public UserViewHolder(View itemView) {

            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvCnm = (TextView) itemView.findViewById(R.id.tvCnm);
            tvPostDate = (TextView) itemView.findViewById(R.id.tvPostDate);
            tvView = (TextView) itemView.findViewById(R.id.tvView);
            tvComment = (TextView) itemView.findViewById(R.id.tvComment);
            tvMore = (TextView) itemView.findViewById(R.id.tvMore);
            tvLess = (TextView) itemView.findViewById(R.id.tvLess);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            lnrVideoPlay = (FrameLayout) itemView.findViewById(R.id.lnrVideoPlay);
            lnrComment = (LinearLayout) itemView.findViewById(R.id.lnrComment);
            lnrShare = (LinearLayout) itemView.findViewById(R.id.lnrShare);
            youTubeThumbnailView = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);
            icFavorite=(LikeButton)itemView.findViewById(R.id.icFavorite);
            lnrFavorite=(LinearLayout)itemView.findViewById(R.id.lnrFavorite);

            // The comment and favourite sections are hidden for every row; the comment listener
            // below stays attached but cannot be tapped while the section is GONE.
            lnrComment.setVisibility(View.GONE);
            lnrFavorite.setVisibility(View.GONE);

            lnrVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, YoutubePlayerActivity.class);
                    // The player gets two extras: "video_id" is the id parsed from the URL and
                    // "id" is the bean's own video id.
                    intent.putExtra("video_id", getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl()));
                    intent.putExtra("id", data.get(getAdapterPosition()).getVideo_id());
                    context.startActivity(intent);
                }
            });

            // The context is cast to GuestUserMainActivity, so this click works only when the
            // adapter was created with that activity.
            lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((GuestUserMainActivity) context).displayVideoComment(data.get(getAdapterPosition()).getVideo_id(), getAdapterPosition());

                }
            });

            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String shareDesc = data.get(getAdapterPosition()).getDesc();
                    String desc = "";

                    // A null or empty description is shared as "---".
                    if (shareDesc != null && shareDesc.length() > 0) {
                        desc = shareDesc;
                    } else {
                        desc = "---";
                    }

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The share link uses Webservice.getYoutubeVideoIdFromUrl, not this class's
                    // parser, and ends with the app's download text and link resources.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Title:- " + data.get(getAdapterPosition()).getTitle() + "\nDescription:- " + desc + "\nLink:- https://youtu.be/" + Webservice.getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl()) + " \n" + context.getString(R.string.app_download_text) + "\n" + context.getString(R.string.app_download_link));
                    sendIntent.setType("text/plain");
                    context.startActivity(sendIntent);
                }
            });

        }


    }
    /**
     * Holds the bean to update and the favourite value ("1" or "0") to store in it once the server
     * replies.
     */
    private class displayPostFavorite extends AsyncTask<String, String, String> {
        private VideoBean item;
        private String fav;

        public displayPostFavorite(VideoBean item, String fav) {
            this.item = item;
            this.fav = fav;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The request carries an AuthUser SOAP header built from the Webservice username,
            // password and token constants, plus the user and video ids as body properties.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFavouriteVideo);

            Element AuthUser = new Element();
            Element UN = new Element();
            Element PS = new Element();
            Element T = new Element();

            AuthUser.setNamespace(Webservice.NAMESPACE);
            AuthUser.setName("AuthUser");

            Element element_UN = UN.createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            element_UN.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            AuthUser.addChild(Element.ELEMENT, element_UN);

            Element element_PS = PS.createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            element_PS.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            AuthUser.addChild(Element.ELEMENT, element_PS);

            Element element_T = T.createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            element_T.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            AuthUser.addChild(Element.ELEMENT, element_T);

            // params[0] is the user id and params[1] the video id, in the order passed to execute.
            request.addProperty("user_id", params[0]);
            request.addProperty("video_id", params[1]);

            Log.e("request_fav", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{AuthUser};
            // dotNet makes ksoap2 serialize the envelope in the form .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            // Network and parse errors are only printed; execution goes on, and reading the
            // response then yields no value.
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertFavouriteVideo, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The reply is expected as a SoapPrimitive string; a SoapFault is printed, and any
                // other failure, such as a different reply type, leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                response = null;
            }
            String ffff = (response != null) ? response.toString() : null;
            // The transport is reset and its connection closed after the reply has been read into
            // a string.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns the raw reply text, or null when no usable reply arrived.
            return ffff;
        }

        @Override
        protected void onPostExecute(String o) {

            // A null or "[]" reply leaves the bean unchanged, even though the heart already shows
            // the new state.
            if (o != null && !o.equals("[]")) {
                Log.e("Favorite--", "--" + o);

                try {
                    // If the reply is not valid JSON, parsing throws before setFav runs, so the
                    // bean keeps its old value.
                    JSONObject mainObj = new JSONObject(o);
                    // The video keeps its new favourite state; the Success value is read without
                    // being used, and a missing "Success" key is logged below
                    item.setFav(fav);
                    mainObj.getString("Success").equals("0");

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(o);
        }
    }
}
