/*
 * Fills a RecyclerView with video cards and a trailing progress row, asks for more data when the
 * user scrolls near the end, and updates a video's favourite flag through a SOAP web service. Null
 * entries in data become progress rows, and every other entry is bound as a card with its
 * thumbnail, counts and like button. The scroll listener fires onLoadMore once and then stays
 * silent until the caller calls setLoaded. A like or unlike starts a displayPostFavorite task that
 * posts the user and video ids, and its result updates the bean's fav value and may remove the
 * bean from the same list the adapter and filter share.
 */
package com.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.ixdatix.Filter.CustomVideoFilter;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.FavoriteVideoTActivity;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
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
import org.ksoap2.transport.ServiceConnection;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * getItemViewType returns LOADING for a null list entry and ITEM for any other entry.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The caller owns this list and adds or removes null entries to show or hide the progress row;
     * the filter and the favourite tasks work on the same list object.
     */
    public ArrayList<VideoBean> data;
    private Context context;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set true right after a load is triggered and cleared only by setLoaded, so at most one
     * onLoadMore call happens per load.
     */
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    /**
     * With 20 items, a last visible index of 19 gives 20 <= 20 and triggers a load, while index 18
     * gives 20 <= 19 and does not.
     */
    private int visibleThreshold = 1;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private CustomVideoFilter filter;
    private int pos;

    public VideoAdapter(RecyclerView recyclerView, Activity activity, ArrayList<VideoBean> data) {
        this.context = activity;
        this.data = data;
        connectionDetector = new ConnectionDetector(context);
        loginPreference = new LoginPreference(context);
        // The RecyclerView must already have a LinearLayoutManager; otherwise the cast fails here,
        // or the scroll callback fails on a null manager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Counts are re-read on every scroll event, so items appended between loads are
                // taken into account.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // This is set even when no listener is registered, so paging stays blocked
                    // until setLoaded is called.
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
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.progressbar, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final VideoBean bean = data.get(position);
            // Truncation counts raw characters: a 40-character title shows its first 35 plus
            // "...", and a description of 70 or more characters is cut at 70 and given a blue HTML
            // "Read More" suffix before Html.fromHtml renders it.
            int len = bean.getTitle().length();
            int dlen = bean.getDesc().length();
            String title, desc;
            if (len < 35) {
                title = bean.getTitle();
            } else {
                title = bean.getTitle().substring(0, 35) + "...";
            }
            if (dlen < 70) {
                desc = bean.getDesc();
            } else {
                desc = bean.getDesc().substring(0, 70) + "<font color=\"blue\">  Read More</font>";
            }
            userViewHolder.tvTitle.setText(title);
            // The creator name is prefixed with the app's dot string and rendered as HTML.
            userViewHolder.tvCnm.setText(Html.fromHtml(" " + context.getResources().getString(R.string.dot) + " " + bean.getCreate_by()));
            userViewHolder.tvDesc.setText(Html.fromHtml(desc));
            userViewHolder.tvPostDate.setText(bean.getUpload_date());
            userViewHolder.tvView.setText(bean.getTotal_view() + " View");
            userViewHolder.tvComment.setText(bean.getTotal_comment() + " Comment");
            // Only the exact string "0" shows the button as not liked; any other value shows it as
            // liked.
            if (bean.getFav().equals("0")) {
                userViewHolder.icFavorite.setLiked(false);
            } else {
                userViewHolder.icFavorite.setLiked(true);
            }


            // The thumbnail URL is built from the id that getYoutubeVideoIdFromUrl extracts; the
            // placeholder is shown while the image loads.
            Picasso.with(context)
                    .load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(bean.getUrl()) + "/0.jpg")
                    .placeholder(R.drawable.ic_common)
                    .into(userViewHolder.youTubeThumbnailView);


            // A new listener is set on every bind so that a recycled holder acts on the bean and
            // position of its current row, not an earlier one.
            userViewHolder.icFavorite.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    String user_id = loginPreference.getId();
                    if (connectionDetector.isConnectingToInternet()) {
                        // The task reads data.get(position) in its constructor on the UI thread,
                        // so the bean is captured before the list can change.
                        new displayPostFavorite(position, true).execute(user_id, bean.getVideo_id());
                        // The icon is switched at once. When offline it is switched back and no
                        // request is sent.
                        likeButton.setLiked(true);
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        likeButton.setLiked(false);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // The icon is cleared first and set back to liked only if there is no
                    // connection.
                    likeButton.setLiked(false);
                    String user_id = loginPreference.getId();
                    if (connectionDetector.isConnectingToInternet()) {
                        new displayPostFavorite(position, false).execute(user_id, bean.getVideo_id());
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

    /**
     * Click listeners are attached once per holder and look up the item by getAdapterPosition at
     * click time, so they stay correct after the holder is recycled.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvCnm, tvPostDate, tvView, tvComment, tvDesc;
        public View lnrVideoPlay;
        public YouTubeThumbnailView youTubeThumbnailView;
        public LinearLayout lnrComment, lnrShare;
        private LikeButton icFavorite;

        public UserViewHolder(@NonNull View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            tvCnm = view.findViewById(R.id.tvCnm);
            tvPostDate = view.findViewById(R.id.tvPostDate);
            tvView = view.findViewById(R.id.tvView);
            tvComment = view.findViewById(R.id.tvComment);
            tvDesc = view.findViewById(R.id.tvDesc);
            lnrVideoPlay = view.findViewById(R.id.lnrVideoPlay);
            lnrComment = view.findViewById(R.id.lnrComment);
            lnrShare = view.findViewById(R.id.lnrShare);
            youTubeThumbnailView = itemView.findViewById(R.id.youtube_thumbnail);
            icFavorite = view.findViewById(R.id.icFavorite);


            lnrVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, YoutubePlayerActivity.class);
                    // The player receives the extracted YouTube id and the service's own video id
                    // as two separate extras.
                    String youtubeId = getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl());
                    intent.putExtra("video_id", youtubeId);
                    intent.putExtra("id", data.get(getAdapterPosition()).getVideo_id());
                    context.startActivity(intent);
                }
            });
            lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player lists its category's videos here too, and has no comment panel.
                    if (context instanceof FavoriteVideoTActivity) {
                        ((FavoriteVideoTActivity) context).displayVideoComment(data.get(getAdapterPosition()).getVideo_id(), getAdapterPosition());
                    }
                }
            });
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty or null description is replaced with "---" in the shared text.
                    String desc = data.get(getAdapterPosition()).getDesc();
                    if (!(desc != null && desc.length() > 0)) {
                        desc = "---";
                    }

                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    // The share link uses Webservice's id extraction rather than this adapter's
                    // method, followed by the app download text and link.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Title:- " + data.get(getAdapterPosition()).getTitle() + "" +
                            "\nDescription:- " + desc + "" +
                            "\nLink:- https://youtu.be/" + Webservice.getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl()) + " \n" +
                            context.getString(R.string.app_download_text) + "\n" + context.getString(R.string.app_download_link));
                    sharingIntent.setType("text/plain");
                    context.startActivity(sharingIntent);
                }
            });
        }
    }

    public String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];
        }

        Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
        Matcher matcher = pattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        }

        return null;

    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return data == null ? 0 : data.size();
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The caller must call this after it has appended the new page and removed the progress row,
     * or no further onLoadMore will fire.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public CustomVideoFilter getFilter() {
        // The filter is built once, with the list that data refers to at the first call.
        if (filter == null) {
            filter = new CustomVideoFilter(data, this);
        }
        return filter;
    }

    public ArrayList<VideoBean> getData() {
        return data;
    }

    /**
     * The task sends one favourite change to the service and then updates the bean on the UI
     * thread.
     */
    private class displayPostFavorite extends AsyncTask<String, String, String> {
        private int posi;
        private boolean isFav;

        private VideoBean item;

        public displayPostFavorite(int posi, boolean isFav) {
            this.posi = posi;
            this.isFav = isFav;
            // Keeping the bean itself, not only its index, lets the later removal find the right
            // item even if positions have shifted since the click.
            this.item = data.get(posi);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... parameters) {
            String str = null;
            String METHOD_NAME = Webservice.insertFavouriteVideo;
            String SOAP_ACTION = Webservice.NAMESPACE + METHOD_NAME;
            //Use this to add parameters
            SoapObject request = new SoapObject(Webservice.NAMESPACE, METHOD_NAME);

            // The SOAP header is an AuthUser element with username, password and token children,
            // all taken from Webservice constants.
            Element[] header = new Element[1];
            header[0] = new Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // The caller passes the user id first and the video id second.
            request.addProperty("user_id", parameters[0]);
            request.addProperty("video_id", parameters[1]);

            //Declare the version of the SOAP request
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            // envelope.dotNet is set to true for this request.
            envelope.dotNet = true;


            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // If the call throws, the exception is printed and execution carries on; any
                // exception from reading the response below is caught as well, so str stays null.
                androidHttpTransport.call(SOAP_ACTION, envelope);
                ServiceConnection servCon = androidHttpTransport.getServiceConnection();
                servCon.setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }


            try {
                // Any response that is not a single primitive is logged here, leaving the
                // result null.
                SoapPrimitive s = (SoapPrimitive) envelope.getResponse();
                if (s != null) {
                    str = s.toString();
                }
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The transport is reset and its connection closed whether or not a response was read.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException ex) {
                ex.printStackTrace();
            }


            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result shows a toast, and the full rebind resets the icon from the bean's fav
            // value, which was not changed.
            if (result != null) {
                // A "[]" response changes nothing, so the icon keeps the state the user set.
                if (result.equals("[]")) {
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // The flag is updated as soon as the result parses as a JSON object,
                        // before "Success" is read, so it changes even if that key is missing and
                        // getString throws.
                        item.setFav(isFav ? "1" : "0");
                        // Only when "Success" equals "0" and the action was an unlike is the bean
                        // removed from the shared list, followed by a full rebind.
                        if (json.getString("Success").equals("0")) {
                            if (!isFav) {
                                data.remove(item);
                                notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(context, "Unable to update favorite, please try again", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }
}
