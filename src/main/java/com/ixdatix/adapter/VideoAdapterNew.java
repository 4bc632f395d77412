/*
 * Binds a list of video entries to a RecyclerView, showing a spinner row wherever the list holds
 * null and asking a listener for more entries when scrolling nears the end. Each video row shows a
 * shortened title and description, a YouTube thumbnail fetched by video id, and view and comment
 * counts. Taps open the player, the host activity's comment screen or a share sheet. The favourite
 * button starts a background SOAP call, and a JSON reply updates the bean's fav field. Paging
 * depends on isLoading: the scroll listener sets it after asking for more, and the owner must call
 * setLoaded before another request can fire.
 */
package com.ixdatix.adapter;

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
import com.ixdatix.Filter.CustomVideoFilterNew;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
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
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements Filterable by handing out one CustomVideoFilterNew built over the same data list.
 */
public class VideoAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {

    /**
     * View type for a real video row, used for any non-null entry.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * View type for the spinner row, used when the entry at a position is null.
     */
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The caller's own list is kept rather than a copy, so outside changes show after a notify
     * call; null entries stand for spinner rows.
     */
    public ArrayList<VideoBean> data;
    private Context context;
    /**
     * Written by the scroll listener on each scroll event.
     */
    private int lastVisibleItem, totalItemCount, pos;
    /**
     * True from the moment a load-more request fires until setLoaded is called; while true,
     * scrolling requests nothing more.
     */
    private boolean isLoading;
    /**
     * How near the end the last visible row must come: with 1, a 20-item list triggers once
     * position 19 is visible, since 20 <= 19 + 1.
     */
    private int visibleThreshold = 1;
    private OnLoadMoreListener onLoadMoreListener;
    private ConnectionDetector detector;
    private LoginPreference preference;
    private CustomVideoFilterNew filter;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is cast and kept for
     * the scroll checks; the Activity serves as the context for inflating, toasts and starting
     * screens.
     */
    public VideoAdapterNew(RecyclerView recyclerView, Activity context, ArrayList<VideoBean> data) {
        this.context = context;
        this.data = data;
        detector = new ConnectionDetector(this.context);
        preference = new LoginPreference(this.context);

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 10 items and position 9 visible, 10 <= 9 + 1 holds, so more is
                // requested once. The flag is set even when no listener is registered, so later
                // scrolls wait for setLoaded either way.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        Log.e("Video Adp", "called");
                        onLoadMoreListener.onLoadMore();
                    }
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
        // A null entry marks the spinner row.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_item_new, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.progressbar, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final VideoBean bean = data.get(position);

            /*Character count*/
            int text_title_len = bean.getTitle().length();
            // Title and description must not be null, since their lengths are taken. Titles of 35
            // or more characters are cut to 35 plus "...", so a 40-character title shows 35
            // characters and the ellipsis.
            String title = bean.getTitle();
            int text_desc_len = bean.getDesc().length();
            String desc = bean.getDesc();
            if (text_title_len < 35) {
                title = bean.getTitle();
            } else {
                title = bean.getTitle().substring(0, 35) + "...";
            }

            // Descriptions under 150 characters show in full with the toggle hidden; longer ones
            // show 150 characters plus "..." and a "Read More" toggle. Rows are recycled, so both
            // branches set the toggle's visibility.
            if (text_desc_len < 150) {
                desc = bean.getDesc();
                userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                userViewHolder.tvMore.setVisibility(View.GONE);
            } else {
                desc = bean.getDesc().substring(0, 150) + "...";
                userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                userViewHolder.tvMore.setVisibility(View.VISIBLE);
                userViewHolder.tvMore.setText("Read More");
            }
            // Newlines become <br> so that line breaks survive Html.fromHtml, which would
            // otherwise fold them into spaces.
            String formattedString = desc.replace("\n", "<br>");
            userViewHolder.tvDesc.setText(Html.fromHtml(formattedString));
            userViewHolder.tvTitle.setText(title);
            // The creator line is parsed as HTML and built from the dot string resource followed
            // by the creator name.
            userViewHolder.tvCnm.setText(Html.fromHtml(" " + context.getResources().getString(R.string.dot) + " " + bean.getCreate_by()));
            userViewHolder.tvPostDate.setText(bean.getUpload_date());
            userViewHolder.tvView.setText(bean.getTotal_view() + " View");
            userViewHolder.tvComment.setText(bean.getTotal_comment() + " Comment");

            /*get status of favorite */
            if (bean.getFav().equals("0")) {
                // Only the exact string "0" means not a favourite; any other value, such as "1",
                // shows the button as liked.
                userViewHolder.icFavorite.setLiked(false);
            } else {
                userViewHolder.icFavorite.setLiked(true);
            }

            // Loading the YouTube thumbnail image
            Picasso.with(context)
                    .load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(bean.getUrl()) + "/0.jpg")
                    .placeholder(R.drawable.ic_common)
                    .into(userViewHolder.youTubeThumbnailView);

            // The toggle is driven by the button's own text. Expanding shows the full description
            // and collapsing cuts it back to 150 characters; the expanded text skips the
            // newline-to-<br> step used at bind time.
            userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userViewHolder.tvMore.getText().toString().equals("Read More")) {
                        userViewHolder.tvMore.setText("Read Less");
                        userViewHolder.tvDesc.setText(Html.fromHtml(bean.getDesc()));
                    } else {
                        userViewHolder.tvMore.setText("Read More");
                        String desc = bean.getDesc().substring(0, 150) + "...";
                        userViewHolder.tvDesc.setText(Html.fromHtml(desc));
                    }
                }
            });
            // tvLess hides itself, shows tvMore and restores the 150-character text; binding never
            // changes tvLess visibility, so whether it appears depends on the layout.
            userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userViewHolder.tvLess.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    String desc = bean.getDesc().substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(desc));
                }
            });

            // Both liked and unLiked send the same insertFavouriteVideo request with the user id
            // and video id. Offline, no request is sent and the button goes back to its state.
            userViewHolder.icFavorite.setOnLikeListener(new OnLikeListener() {
                // The request carries the target value "1", but the bean is only marked once a
                // reply arrives in onPostExecute.
                @Override
                public void liked(LikeButton likeButton) {
                    final String user_id = preference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostFavorite(bean, "1").execute(user_id, bean.getVideo_id());
                        likeButton.setLiked(true);
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        likeButton.setLiked(false);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Unlike liked, this clears the button before the connectivity check, so while
                    // online it stays off as the request runs.
                    likeButton.setLiked(false);
                    final String user_id = preference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostFavorite(bean, "0").execute(user_id, bean.getVideo_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        likeButton.setLiked(true);
                    }
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    public String getYoutubeVideoIdFromUrl(String inUrl) {

        // For short youtu.be links, what follows the last slash, up to any query string, is taken
        // as the id.
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];

        }

        // The lookbehind starts the match right after watch?v=, /videos/ or embed/, and the
        // character class stops it at the first #, & or ?.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * The owner calls this once new items are in; until then the scroll listener makes no further
     * load-more calls.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public CustomVideoFilterNew getFilter() {
        if (filter == null) {
            filter = new CustomVideoFilterNew(data, this);
        }
        return filter;
    }

    /**
     * Returns the same list object that the rows are bound from.
     */
    public ArrayList<VideoBean> getData() {

        return data;
    }

    /**
     * Holder for the spinner row.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds the views of one video row. The play, comment and share listeners are attached once
     * here and look up the bean at getAdapterPosition() on each click, so they follow the row's
     * current item after recycling.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvCnm, tvPostDate, tvView, tvComment;
        public TextView tvLess, tvMore, tvDesc;
        public YouTubeThumbnailView youTubeThumbnailView;
        public LinearLayout lnrComment, lnrShare;
        public FrameLayout lnrVideoPlay;
        private LikeButton icFavorite;

        public UserViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCnm = itemView.findViewById(R.id.tvCnm);
            tvPostDate = itemView.findViewById(R.id.tvPostDate);
            tvView = itemView.findViewById(R.id.tvView);
            tvComment = itemView.findViewById(R.id.tvComment);

            tvMore = itemView.findViewById(R.id.tvMore);
            tvLess = itemView.findViewById(R.id.tvLess);
            tvDesc = itemView.findViewById(R.id.tvDesc);

            lnrVideoPlay = itemView.findViewById(R.id.lnrVideoPlay);
            lnrComment = itemView.findViewById(R.id.lnrComment);
            lnrShare = itemView.findViewById(R.id.lnrShare);

            youTubeThumbnailView = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);
            icFavorite = itemView.findViewById(R.id.icFavorite);

            // Starts the player with the parsed YouTube id under "video_id" and the backend video
            // id under "id".
            lnrVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, YoutubePlayerActivity.class);
                    intent.putExtra("video_id", getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl()));
                    intent.putExtra("id", data.get(getAdapterPosition()).getVideo_id());
                    context.startActivity(intent);
                }
            });
            // The hosting context must be an AllMainActivity, because it is cast in order to call
            // displayVideoComment with the video id and row position.
            lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AllMainActivity) context).displayVideoComment(data.get(getAdapterPosition()).getVideo_id(), getAdapterPosition());
                }
            });

            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty description is shared as "---".
                    String desc = data.get(getAdapterPosition()).getDesc();
                    if (desc != null && desc.length() > 0) {
                        desc = data.get(getAdapterPosition()).getDesc();
                    } else {
                        desc = "---";
                    }
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The share link uses Webservice's id parser rather than this adapter's, and
                    // the text ends with the download text and download link string resources.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Title:- " + data.get(getAdapterPosition()).getTitle() +
                            "\nDescription:- " + desc + "\nLink:- https://youtu.be/" + Webservice.getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl())
                            + " \n" + context.getString(R.string.app_download_text) + "\n" + context.getString(R.string.app_download_link));
                    sendIntent.setType("text/plain");
                    context.startActivity(sendIntent);
                }
            });
        }
    }

    /**
     * Background task that posts one favourite change; params must be the user id, then the video
     * id. The target fav value is kept so that the bean changes only after the server answers.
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

        /**
         * Builds a SOAP 1.1 call whose AuthUser header carries the username, password and token
         * values from Webservice, with user_id and video_id as body properties. Transport and
         * parsing errors are printed and leave the result null; otherwise the primitive reply is
         * returned as a string.
         */
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFavouriteVideo);
            SoapSerializationEnvelope envelope;
            SoapPrimitive response = null;

            // headerOut takes an array, so the single AuthUser element is wrapped in a one-element
            // array.
            Element element1[] = new Element[1];

            Element AuthUser = new Element();
            AuthUser.setNamespace(Webservice.NAMESPACE);
            AuthUser.setName("AuthUser");
            element1[0] = AuthUser;

            // user only creates the child elements; each child is then added to AuthUser.
            Element user = new Element();

            Element userName = user.createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            userName.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            AuthUser.addChild(Node.ELEMENT, userName);

            Element pwd = user.createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pwd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            AuthUser.addChild(Node.ELEMENT, pwd);

            Element token = user.createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            AuthUser.addChild(Node.ELEMENT, token);

            request.addProperty("user_id", params[0]);
            request.addProperty("video_id", params[1]);
            Log.e("request_fav", "" + request.toString());

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = element1;
            // dotNet switches ksoap2 to the encoding that .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertFavouriteVideo, envelope);

                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // A fault, or a reply that is not a SoapPrimitive, leaves response null and
                // therefore result null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and its connection closed on both success and failure before
            // the result is returned.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result shows a message and rebinds the rows; "[]" is treated as no response.
            // Otherwise the result is parsed as JSON, and the video keeps its new favourite state;
            // the Success value is read without being used.
            if (result != null && !result.equals("[]")) {
                Log.e("Favorite--", "--" + result);
                try {
                    // setFav runs only if the reply parses as a JSON object. A reply such as
                    // "true" fails to parse, so the bean keeps its old fav while the button
                    // already shows the new state.
                    JSONObject jobj = new JSONObject(result);
                    item.setFav(fav);
                    jobj.getString("Success");

                } catch (JSONException je) {
                    je.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(context, "Unable to update favorite, please try again", Toast.LENGTH_SHORT).show();
                // Rebinding resets every row's button from the beans' fav values, which undoes the
                // optimistic toggle, since setFav did not run.
                notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }
}
