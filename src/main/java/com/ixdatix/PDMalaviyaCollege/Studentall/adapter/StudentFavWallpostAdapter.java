/*
 * Binds a list of favourited wall posts, each an SDPBean, into RecyclerView rows inflated from one
 * layout. Each row shows author, description, last comment and a media section chosen by the
 * post's one-letter type. Taps on the like and favourite controls update the in-memory bean at
 * once and play a short sound. When a connection is reported, they also send a SOAP request on an
 * AsyncTask, and a favourite reply whose Success is not "0" removes the post from the list. Other
 * taps open gallery, video, "more" and share screens, or call into StudentFavouriteActivity, which
 * the context is cast to. A scroll listener asks for more data near the end of the list, and the
 * owner calls setLoaded after each load so the next request can fire.
 */
package com.ixdatix.PDMalaviyaCollege.Studentall.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.Studentall.StudentFavouriteActivity;
import com.ixdatix.PDMalaviyaCollege.Studentall.filter.CustomStuFavPostFilter;
import com.ixdatix.PDMalaviyaCollege.activity.GalleryViewActivity;
import com.ixdatix.PDMalaviyaCollege.activity.MoreViewActivity;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.DisplayAudioNewAdapter;
import com.ixdatix.adapter.DisplayFilesNewAdapter;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.bean.SDPBean;
import com.ixdatix.preference.LoginPreference;
import com.ixdatix.preference.UserPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Row adapter for favourited posts that also implements Filterable. The filter it returns is built
 * over the same postList the adapter binds from, so filtering and binding work on one shared list
 * object.
 */
public class StudentFavWallpostAdapter extends RecyclerView.Adapter<StudentFavWallpostAdapter.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * Stored by reference from the constructor argument, not copied. Binding reads it, tap
     * handlers rewrite its beans' like strings and counts, and a successful favourite reply
     * removes entries from it. Any change the caller makes to the list is seen here on the next
     * bind.
     */
    public List<SDPBean> postList;
    /**
     * Kept from the constructor; the scroll listener is attached to this same view.
     */
    public RecyclerView rvdata;
    /**
     * Rewritten on every bind with the current post's profile URL and then reused by each type
     * branch to reload ivImage. After a bind it holds the value of the most recently bound row,
     * not of any particular post.
     */
    public String admin_profile = "";
    private UserPreference userPreference;
    private CustomStuFavPostFilter filter;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * Set by the share tap from the tapped post just before shareText is called, so it holds the
     * type of the last shared post.
     */
    public String type;
    private String part1, part2, part3, part4;
    /**
     * One player shared by the favourite and the like buttons of every row. Each liked press
     * releases the player held here before creating a new one, so this field keeps at most one
     * player at a time.
     */
    private MediaPlayer mp;
    private int pos = 0;

    /**
     * Callback run when scrolling reaches the end of the list; it may be null, in which case
     * nothing is requested, but isLoading is still set.
     */
    private OnLoadMoreListener onLoadMoreListener;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Guard against repeated load-more calls. It becomes true when the end is reached and stays
     * true until the owner calls setLoaded.
     */
    private boolean isLoading;
    /**
     * Number of rows from the end at which loading starts. With 1, the request fires once the last
     * visible position is within one row of the item count.
     */
    private int visibleThreshold = 1;


    /**
     * Needs a RecyclerView whose layout manager is a LinearLayoutManager or one of its subclasses,
     * already set before this adapter is built. The cast below happens at construction, and the
     * scroll listener reads from it on every scroll.
     */
    public StudentFavWallpostAdapter(final RecyclerView recyclerView, final Context context, List<SDPBean> list) {
        this.context = context;
        postList = list;
        rvdata = recyclerView;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
        userPreference = new UserPreference(context);
        // Taken once and captured by the listener, so replacing the layout manager later leaves
        // the listener reading the old one.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts are read again on each scroll event. Example: 10 items with last visible
                // position 9 gives 10 <= 9 + 1, so the end is reached; with last visible 8 it
                // gives 10 <= 9 and nothing happens.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered. Further triggers are
                    // blocked until setLoaded clears it.
                    isLoading = true;
                }
            }
        });

    }
    /**
     * Created lazily on first use with the postList reference held at that moment. Later calls
     * return the same filter instance.
     */
    @Override
    public CustomStuFavPostFilter getFilter() {
        if (filter == null) {
            filter = new CustomStuFavPostFilter(postList, this);
            return filter;
        }
        return filter;
    }



    /**
     * A single view type: every row inflates item_wall_post and shows or hides sections during
     * bind rather than using separate layouts.
     */
    @Override
    public StudentFavWallpostAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_post, parent, false);
        StudentFavWallpostAdapter.MyViewHolder vh = new StudentFavWallpostAdapter.MyViewHolder(itemView);
        return vh;
    }

    /**
     * Fills one row from postList at the given position. Every visibility is set for the branch
     * taken because holders are recycled and would otherwise keep the previous row's layout.
     * Several tap listeners are attached here and capture this position and bean.
     */
    @Override
    public void onBindViewHolder(StudentFavWallpostAdapter.MyViewHolder holder, final int position) {
// data and the sdpBean read further down are the same list entry, so changes through either name
// are seen by both.
final SDPBean data= postList.get(position);
        holder.tvTitle.setText(data.getPost_by());
        // The remaining-day value is shown as-is with " Remaining" appended; no number check is
        // made.
        holder.tvremaningday.setText(data.getRemaining_day()+" Remaining");

        holder.tvPostUpload.setText(data.getCollege());
        holder.tvPostDate.setText(data.getPost_date());
        // The like count is written here and again in the like-state branch below with the same
        // value.
        holder.tvLikeCount.setText(data.getTotal_like());
        holder.tvCommentCount.setText(data.getTotal_comment());

        // Profile URL for this row, loaded first with the text icon as placeholder and error image
        // and then reloaded by the type branch with a type-specific icon.
        admin_profile = data.getProfile();
        Picasso.with(context)
                .load(admin_profile)
                .fade(100)
                .placeholder(R.drawable.ic_text)
                .error(R.drawable.ic_text)
                .into(holder.ivImage);


        // A null or empty description hides the description block. The share block is shown in
        // both cases.
        if (data.getDes() != null && data.getDes().length() > 0) {
            String des = data.getDes();
            // Newlines become <br> so that Html.fromHtml keeps the line breaks, which it would
            // otherwise fold into spaces.
            des = des.replace("\n", "<br>");
            holder.lnrDescription.setVisibility(View.VISIBLE);
            holder.lnrShare.setVisibility(View.VISIBLE);

            // The 150-character limit is measured after the <br> expansion, so each newline counts
            // as four characters. A 140-character text with three newlines becomes 149 and shows
            // in full; with four newlines it becomes 152 and is cut.
            if (des.length() < 150) {
                holder.tvMore.setVisibility(View.GONE);
                holder.tvDesc.setText(Html.fromHtml(des));
            } else {
                // The first 150 characters of the expanded text plus "..." are shown, and "Read
                // More" appears for expanding.
                String tempDes = des.substring(0, 150) + "...";
                holder.tvMore.setVisibility(View.VISIBLE);
                // This label is also the state the tvMore listener reads to decide whether to
                // expand or collapse.
                holder.tvMore.setText("Read More");
                holder.tvDesc.setText(Html.fromHtml(tempDes));
            }

        } else {
            holder.lnrDescription.setVisibility(View.GONE);
            holder.lnrShare.setVisibility(View.VISIBLE);
        }

        // The last-comment block is shown only when a non-empty last comment exists. The
        // commenter's avatar comes from getImage, not from the post's profile field.
        if (data.getLast_comment() != null && data.getLast_comment().length() > 0) {
            holder.lnrLastComment.setVisibility(View.VISIBLE);
            holder.tvName.setText(data.getLast_cooment_user());
            holder.tvComment.setText(data.getLast_comment());
            Picasso.with(context)
                    .load(data.getImage())
                    .fade(100)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(holder.ivProfile);

        } else {
            holder.lnrLastComment.setVisibility(View.GONE);
        }
        // Same entry as data. It is captured as final so the listeners below can use it.
        final SDPBean sdpBean = postList.get(position);
        String like = sdpBean.getLike();
        // like state and favourite state, separated by "Hit"
        final String[] data2 = like.split("Hit");

        // A like half of exactly "0" means not liked. Any other value, such as "1", shows the star
        // as liked and the label "Liked".
        if (data2[0].equals("0")) {
            holder.btnStar.setLiked(false);
            holder.tvLikeCount.setText(sdpBean.getTotal_like());
            holder.tvLike.setText("Like");
        } else {
            holder.tvLikeCount.setText(sdpBean.getTotal_like());
            holder.btnStar.setLiked(true);
            holder.tvLike.setText("Liked");
        }

        // The favourite half of the like string is indexed here, so the string must contain "Hit".
        // Without it, split returns one element and index 1 throws.
        if (data2[1].equals("0")) {
            holder.icFavorite.setLiked(false);
        } else {
            holder.icFavorite.setLiked(true);
        }

        // This check runs after the one above and sets the same button. The value of getFav
        // therefore decides what the favourite star finally shows.
        if (data.getFav().equals("0")) {
            holder.icFavorite.setLiked(false);
        } else {
            holder.icFavorite.setLiked(true);
        }

        // The type letter selects which media section is visible. A type matching none of the five
        // branches leaves the sections as the recycled holder last had them.
        if (data.getType().equals("t")) {
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.GONE);
            // ivImage is loaded again from admin_profile with the same text icon as the load
            // above.
            Picasso.with(context)
                    .load(admin_profile)
                    .fade(100)
                    .placeholder(R.drawable.ic_text)
                    .error(R.drawable.ic_text)
                    .into(holder.ivImage);
        } else if (data.getType().equals("i")) {
            holder.lnrImage.setVisibility(View.VISIBLE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.GONE);
            // Each branch reloads the header image with its own placeholder and error icon, so the
            // icon shown while loading, or on failure, differs by type.
            Picasso.with(context)
                    .load(admin_profile)
                    .fade(100)
                    .placeholder(R.drawable.ic_picture)
                    .error(R.drawable.ic_picture)
                    .into(holder.ivImage);
            // The URLs come from a comma split of getFiles, while the count comes separately from
            // getFile_count. The count must parse as an integer, and the split must yield at least
            // min(count, 4) entries or indexing fails.
            String[] filesList = data.getFiles().split(",");
            int fileCount = Integer.parseInt(data.getFile_count());

            // Exactly one of the four grids is shown, chosen by count. For example, a count of 6
            // selects lnrImage4, loads the first four URLs and shows "+2". A count of 0 or below
            // matches no branch and leaves the grids unchanged.
            if (fileCount == 1) {
                holder.lnrImage1.setVisibility(View.VISIBLE);
                holder.lnrImage2.setVisibility(View.GONE);
                holder.lnrImage3.setVisibility(View.GONE);
                holder.lnrImage4.setVisibility(View.GONE);
                Picasso.with(context)
                        .load(filesList[0])
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivImage11);
            } else if (fileCount == 2) {
                holder.lnrImage1.setVisibility(View.GONE);
                holder.lnrImage2.setVisibility(View.VISIBLE);
                holder.lnrImage3.setVisibility(View.GONE);
                holder.lnrImage4.setVisibility(View.GONE);
                Picasso.with(context)
                        .load(filesList[0])
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivImage21);
                Picasso.with(context)
                        .load(filesList[1])
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivImage22);
            } else if (fileCount == 3) {
                holder.lnrImage1.setVisibility(View.GONE);
                holder.lnrImage2.setVisibility(View.GONE);
                holder.lnrImage3.setVisibility(View.VISIBLE);
                holder.lnrImage4.setVisibility(View.GONE);
                Picasso.with(context)
                        .load(filesList[0])
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivImage31);
                Picasso.with(context)
                        .load(filesList[1])
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivImage32);
                Picasso.with(context)
                        .load(filesList[2])
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivImage33);
            } else if (fileCount >= 4) {
                holder.lnrImage1.setVisibility(View.GONE);
                holder.lnrImage2.setVisibility(View.GONE);
                holder.lnrImage3.setVisibility(View.GONE);
                holder.lnrImage4.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(filesList[0])
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivImage41);
                Picasso.with(context)
                        .load(filesList[1])
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivImage42);
                Picasso.with(context)
                        .load(filesList[2])
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivImage43);
                Picasso.with(context)
                        .load(filesList[3])
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivImage44);

                // The overflow label shows how many files did not fit. A count of 7 shows "+3",
                // and exactly 4 hides the label.
                if (fileCount != 4) {
                    holder.tvImageMore.setVisibility(View.VISIBLE);
                    holder.tvImageMore.setText("+" + (fileCount - 4));

                } else {
                    holder.tvImageMore.setVisibility(View.GONE);
                }
            }

        } else if (data.getType().equals("d")) {
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(admin_profile)
                    .fade(100)
                    .placeholder(R.drawable.ic_doc)
                    .error(R.drawable.ic_doc)
                    .into(holder.ivImage);
            // For this type the file list is shown in the nested rvFiles through a fresh
            // DisplayFilesNewAdapter.
            updateDataNew(holder.rvFiles, data);
        } else if (data.getType().equals("a")) {
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrVideo.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(admin_profile)
                    .fade(100)
                    .placeholder(R.drawable.ic_doc)
                    .error(R.drawable.ic_doc)
                    .into(holder.ivImage);
            // Same layout as the branch above, but the nested list gets a DisplayAudioNewAdapter
            // instead.
            updateDataAudioNew(holder.rvFiles, sdpBean);
        } else if (data.getType().equals("v")) {
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrVideo.setVisibility(View.VISIBLE);
            holder.lnrFiles.setVisibility(View.GONE);
            Picasso.with(context)
                    .load(admin_profile)
                    .fade(100)
                    .placeholder(R.drawable.ic_youtube)
                    .error(R.drawable.ic_youtube)
                    .into(holder.ivImage);
            // Video entries use the same comma list and separate count as images, with the same
            // parse and length requirements.
            String[] filesList = data.getFiles().split(",");
            int fileCount = Integer.parseInt(data.getFile_count());
            if (fileCount == 1) {
                holder.lnrVideo1.setVisibility(View.VISIBLE);
                holder.lnrVideo2.setVisibility(View.GONE);
                holder.lnrVideo3.setVisibility(View.GONE);
                holder.lnrVideo4.setVisibility(View.GONE);
                // The thumbnail URL is built from the id that Webservice extracts from each stored
                // link, with /0.jpg appended, and Picasso loads it into the YouTubeThumbnailView.
                Picasso.with(context)
                        .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[0]) + "/0.jpg")
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivVideo11);
            } else if (fileCount == 2) {
                holder.lnrVideo1.setVisibility(View.GONE);
                holder.lnrVideo2.setVisibility(View.VISIBLE);
                holder.lnrVideo3.setVisibility(View.GONE);
                holder.lnrVideo4.setVisibility(View.GONE);
                Picasso.with(context)
                        .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[0]) + "/0.jpg")
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivVideo21);
                Picasso.with(context)
                        .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[1]) + "/0.jpg")
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivVideo22);
            } else if (fileCount == 3) {
                holder.lnrVideo1.setVisibility(View.GONE);
                holder.lnrVideo2.setVisibility(View.GONE);
                holder.lnrVideo3.setVisibility(View.VISIBLE);
                holder.lnrVideo4.setVisibility(View.GONE);
                Picasso.with(context)
                        .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[0]) + "/0.jpg")
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivVideo31);
                Picasso.with(context)
                        .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[1]) + "/0.jpg")
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivVideo32);
                Picasso.with(context)
                        .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[2]) + "/0.jpg")
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivVideo33);
            } else if (fileCount >= 4) {
                // Four or more videos fill the four-slot grid, and tvVideoMore reports the rest,
                // for example "+1" for a count of 5.
                holder.lnrVideo1.setVisibility(View.GONE);
                holder.lnrVideo2.setVisibility(View.GONE);
                holder.lnrVideo3.setVisibility(View.GONE);
                holder.lnrVideo4.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[0]) + "/0.jpg")
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivVideo41);
                Picasso.with(context)
                        .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[1]) + "/0.jpg")
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivVideo42);
                Picasso.with(context)
                        .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[2]) + "/0.jpg")
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivVideo43);
                Picasso.with(context)
                        .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[3]) + "/0.jpg")
                        .placeholder(R.drawable.ic_common)
                        .into(holder.ivVideo44);

                if (fileCount != 4) {
                    holder.tvVideoMore.setVisibility(View.VISIBLE);
                    holder.tvVideoMore.setText("+" + (fileCount - 4));

                } else {
                    holder.tvVideoMore.setVisibility(View.GONE);
                }
            }
        }

        // Listeners are replaced on every bind. They capture position and data from this
        // bind, so a recycled holder never acts on an earlier row.
        holder.icFavorite.setOnLikeListener(new OnLikeListener() {
            // The order is sound first, then the request if connected, then the local state change
            // and the button state.
            @Override
            public void liked(LikeButton likeButton) {
                // A new MediaPlayer is created on each press and replaces the one in the field,
                // which is released first.
                if (mp != null) {
                    mp.release();
                }
                // The popup sound is played from a raw resource on every favourite press.
                mp = MediaPlayer.create(context, R.raw.facebook_popup);
                mp.start();
                String id = loginPreference.getId(); // get login id
                if (detector.isConnectingToInternet()) {
                    // The arguments are the login id then the post id, matching the task's
                    // params[0] as user_id and params[1] as post_id. The task also receives this
                    // bind's position to look up the post.
                    new displayPostFavorite(position).execute(id, sdpBean.getPost_id());
                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                // The local flag is rewritten even when offline, keeping the current like half and
                // setting the favourite half to 1.
                postList.get(position).setLike(postList.get(position).getLike().split("Hit")[0] + "Hit" + String.valueOf(1));  //data on click position
                // The button is set liked explicitly after the handler runs, whatever the request
                // outcome.
                likeButton.setLiked(true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                likeButton.setLiked(false);
                String id = loginPreference.getId(); // get login id
                if (detector.isConnectingToInternet()) {
                    new displayPostFavorite(position).execute(id, sdpBean.getPost_id());
                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                // The like half is kept and the favourite half becomes 0, even when the request
                // was not sent.
                postList.get(position).setLike(postList.get(position).getLike().split("Hit")[0] + "Hit" + String.valueOf(0));  //data on click position
            }
        });


        // The label text is the only state: "Read More" expands to the full text, and anything
        // else collapses it.
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.tvMore.getText().toString().equals("Read More")) {
                    holder.tvMore.setText("Read Less");
                    // The full description is rebuilt from the bean with the same newline
                    // expansion as during bind.
                    holder.tvDesc.setText(Html.fromHtml(data.getDes().replace("\n", "<br>")));
                } else {
                    holder.tvMore.setText("Read More");

                    // Collapsing re-cuts the description, after the same <br> expansion, at 150
                    // characters and adds "...".
                    String tempDes = data.getDes().replace("\n", "<br>").substring(0, 150) + "...";

                    holder.tvDesc.setText(Html.fromHtml(tempDes));
                }
            }
        });

        // Like and unlike on the text label are told apart only by the label's current text, which
        // the star listener below also keeps in step.
        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.tvLike.getText().toString().equals("Like")) {
                    holder.tvLike.setText("Liked");
                    String user_id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        // The arguments are the post id, the user id and "s", in the order the
                        // like task reads them. The same call is sent for like and unlike.
                        new displayPostLike().execute(sdpBean.getPost_id(), user_id, "s");
                    } else {
                        Toast.makeText(context, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                    }

                    // The new count comes from the bean's current total; for example "5" becomes
                    // "6". Because data is the same list entry written on the next line, the text
                    // view then shows the updated value.
                    int like = Integer.parseInt(data.getTotal_like()) + 1;

                    postList.get(position).setTotal_like(String.valueOf(like));
                    // The favourite half is kept as it currently is; only the like half is
                    // rewritten.
                    postList.get(position).setLike(String.valueOf(1) + "Hit" + postList.get(position).getLike().split("Hit")[1]);
                    // Reads back the count just stored in the shared bean.
                    holder.tvLikeCount.setText(data.getTotal_like());
                    holder.btnStar.setLiked(true);

                } else {
                    holder.tvLike.setText("Like");
                    String user_id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostLike().execute(sdpBean.getPost_id(), user_id, "s");
                    } else {
                        Toast.makeText(context, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                    }
                    // The count is decreased by one from the bean's current text; for example "6"
                    // becomes "5", and the label and star are reset to unliked.
                    int like = Integer.parseInt(data.getTotal_like()) - 1;
                    postList.get(position).setTotal_like(String.valueOf(like));
                    postList.get(position).setLike(String.valueOf(0) + "Hit" + postList.get(position).getLike().split("Hit")[1]);
                    holder.tvLikeCount.setText(data.getTotal_like());
                    holder.btnStar.setLiked(false);
                }

            }
        });


        // The star button mirrors the tvLike label path. Each handler updates the label, count and
        // like half so that the label and the star stay in agreement for the next tap.
        holder.btnStar.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton btnStar) {
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(context, R.raw.facebook_popup);
                mp.start();
                // The label is kept in step so that the next tap on tvLike takes the unlike
                // branch.
                holder.tvLike.setText("Liked");
                String user_id = loginPreference.getId();


                if (detector.isConnectingToInternet()) {
                    new displayPostLike().execute(sdpBean.getPost_id(), user_id, "s");
                } else {
                    Toast.makeText(context, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                }

                // Same increment as the label path; the bean's total is the single source for the
                // shown count.
                int like = Integer.parseInt(data.getTotal_like()) + 1;
                postList.get(position).setTotal_like(String.valueOf(like));
                postList.get(position).setLike(String.valueOf(1) + "Hit" + postList.get(position).getLike().split("Hit")[1]);
                holder.tvLikeCount.setText(data.getTotal_like());
                btnStar.setLiked(true);
            }

            @Override
            public void unLiked(LikeButton btnStar) {
                // The star is set unliked first; the label, count and like string follow.
                btnStar.setLiked(false);
                holder.tvLike.setText("Like");
                String user_id = loginPreference.getId();
                if (detector.isConnectingToInternet()) {
                    new displayPostLike().execute(sdpBean.getPost_id(), user_id, "s");
                } else {
                    Toast.makeText(context, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                }
                int like = Integer.parseInt(data.getTotal_like()) - 1;
                postList.get(position).setTotal_like(String.valueOf(like));
                postList.get(position).setLike(String.valueOf(0) + "Hit" + postList.get(position).getLike().split("Hit")[1]);
                holder.tvLikeCount.setText(data.getTotal_like());

            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return postList != null ? postList.size() : 0;
    }

    /**
     * Looks up every view once per holder and attaches listeners that read getAdapterPosition at
     * tap time. Those listeners act on the row's current position, unlike the bind-time listeners
     * that capture the position they were bound with.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvremaningday, tvPostUpload, tvPostDate, tvDesc, tvMore, tvLikeCount, tvCommentCount, tvImageMore, tvLike, tvComments, tvVideoMore, tvName, tvComment;
        /**
         * Ten thumbnail slots named by grid size and slot: ivVideo21 and ivVideo22 are the two
         * slots of the two-video grid, and so on.
         */
        private YouTubeThumbnailView ivVideo11, ivVideo21, ivVideo22, ivVideo31, ivVideo32, ivVideo33, ivVideo41, ivVideo42, ivVideo43, ivVideo44;
        public ImageView ivImage, ivImage11, ivImage21, ivImage22, ivImage31, ivImage32, ivImage33, ivImage41, ivImage42, ivImage43, ivImage44, ivLikeCount, ivAction, ivProfile;
        public FrameLayout lnrVideo1;
        public LinearLayout lnrLikeCommnent,lnrLastComment, lnrDescription, lnrFiles, lnrImage, lnrImage1, lnrImage2, lnrImage3, lnrImage4, lnrVideo2, lnrVideo, lnrVideo3, lnrVideo4, lnrLikeView, lnrCommentView, lnrLCS;
        public LinearLayout lnrLike, lnrComment, lnrShare;
        public LikeButton icFavorite, btnStar;
        public RecyclerView rvFiles;

        public MyViewHolder(View view) {
            super(view);

            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            ivImage11 = (ImageView) view.findViewById(R.id.ivImage11);
            ivImage21 = (ImageView) view.findViewById(R.id.ivImage21);
            ivImage22 = (ImageView) view.findViewById(R.id.ivImage22);
            ivImage31 = (ImageView) view.findViewById(R.id.ivImage31);
            ivImage32 = (ImageView) view.findViewById(R.id.ivImage32);
            ivImage33 = (ImageView) view.findViewById(R.id.ivImage33);
            ivImage41 = (ImageView) view.findViewById(R.id.ivImage41);
            ivImage42 = (ImageView) view.findViewById(R.id.ivImage42);
            ivImage43 = (ImageView) view.findViewById(R.id.ivImage43);
            ivImage44 = (ImageView) view.findViewById(R.id.ivImage44);

            ivVideo11 = (YouTubeThumbnailView)view.findViewById(R.id.ivVideo11);
            ivVideo21 = (YouTubeThumbnailView)view.findViewById(R.id.ivVideo21);
            ivVideo22 = (YouTubeThumbnailView)view.findViewById(R.id.ivVideo22);
            ivVideo31 = (YouTubeThumbnailView)view.findViewById(R.id.ivVideo31);
            ivVideo32 = (YouTubeThumbnailView)view.findViewById(R.id.ivVideo32);
            ivVideo33 = (YouTubeThumbnailView)view.findViewById(R.id.ivVideo33);
            ivVideo41 = (YouTubeThumbnailView)view.findViewById(R.id.ivVideo41);
            ivVideo42 = (YouTubeThumbnailView)view.findViewById(R.id.ivVideo42);
            ivVideo43 = (YouTubeThumbnailView)view.findViewById(R.id.ivVideo43);
            ivVideo44 = (YouTubeThumbnailView)view.findViewById(R.id.ivVideo44);

            ivLikeCount = (ImageView) view.findViewById(R.id.ivLikeCount);
            ivProfile = (ImageView) view.findViewById(R.id.ivProfile);

            lnrDescription = (LinearLayout) view.findViewById(R.id.lnrDescription);
            lnrFiles = (LinearLayout) view.findViewById(R.id.lnrFiles);
            lnrImage = (LinearLayout) view.findViewById(R.id.lnrImage);
            lnrImage1 = (LinearLayout) view.findViewById(R.id.lnrImage1);
            lnrImage2 = (LinearLayout) view.findViewById(R.id.lnrImage2);
            lnrImage3 = (LinearLayout) view.findViewById(R.id.lnrImage3);
            lnrImage4 = (LinearLayout) view.findViewById(R.id.lnrImage4);
            lnrVideo = (LinearLayout) view.findViewById(R.id.lnrVideo);
            lnrVideo1 = (FrameLayout) view.findViewById(R.id.lnrVideo1);
            lnrVideo2 = (LinearLayout) view.findViewById(R.id.lnrVideo2);
            lnrVideo3 = (LinearLayout) view.findViewById(R.id.lnrVideo3);
            lnrVideo4 = (LinearLayout) view.findViewById(R.id.lnrVideo4);

            icFavorite = (LikeButton) view.findViewById(R.id.icFavorite);
            lnrLikeCommnent = (LinearLayout) view.findViewById(R.id.lnrLikeCommnent);
            lnrLikeView = (LinearLayout) view.findViewById(R.id.lnrLikeView);
            lnrCommentView = (LinearLayout) view.findViewById(R.id.lnrCommentView);
            lnrLCS = (LinearLayout) view.findViewById(R.id.lnrLCS);
            lnrLike = (LinearLayout) view.findViewById(R.id.lnrLike);
            lnrComment = (LinearLayout) view.findViewById(R.id.lnrComment);
            lnrShare = (LinearLayout) view.findViewById(R.id.lnrShare);
            lnrLastComment = (LinearLayout) view.findViewById(R.id.lnrLastComment);
            lnrShare = (LinearLayout) view.findViewById(R.id.lnrShare);
            rvFiles = (RecyclerView) view.findViewById(R.id.rvFiles);
            // The nested file list uses a single-column grid. The layout manager is set once per
            // holder, and only the adapter is swapped in updateDataNew and updateDataAudioNew.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(gridLayoutManager);

            tvremaningday = (TextView) view.findViewById(R.id.tvremaningday);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvPostDate = (TextView) view.findViewById(R.id.tvPostDate);
            tvPostUpload = (TextView) view.findViewById(R.id.tvPostUpload);
            tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            tvMore = (TextView) view.findViewById(R.id.tvMore);
            tvImageMore = (TextView) view.findViewById(R.id.tvImageMore);
            tvVideoMore = (TextView) view.findViewById(R.id.tvVideoMore);
            tvLikeCount = (TextView) view.findViewById(R.id.tvLikeCount);
            tvCommentCount = (TextView) view.findViewById(R.id.tvCommentCount);
            tvComments = (TextView) view.findViewById(R.id.tvComments);
            tvLike = (TextView) view.findViewById(R.id.tvLike);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvComment = (TextView) view.findViewById(R.id.tvComment);

            btnStar = (LikeButton) view.findViewById(R.id.btnStar);

            ivLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "click", Toast.LENGTH_SHORT).show();
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((StudentFavouriteActivity) context).filterData1(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, "Not any like", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Opens the likes view through the activity only when the total like text is not
            // exactly "0"; otherwise it shows a toast.
            lnrLikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((StudentFavouriteActivity) context).filterData1(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, "Not any like", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Sends the post's full file list to MoreViewActivity with type "v". The "pos" extra
            // carries this row's adapter position as a string.
            tvVideoMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<String> list = new ArrayList<>();
                    // The bean's file list is copied into an ArrayList because
                    // putStringArrayListExtra needs that type.
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, MoreViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "" + getAdapterPosition());
                    intent.putExtra("type", "v");
                    context.startActivity(intent);
                }
            });
            // Same as the video "more" tap, with type "i" for the image grid.
            tvImageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, MoreViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "" + getAdapterPosition());
                    intent.putExtra("type", "i");
                    context.startActivity(intent);
                }
            });

            // Each thumbnail opens the file at its slot index within its grid, so ivVideo11 uses
            // entry 0 and ivVideo44 uses entry 3. The file string is split again at tap time.
            ivVideo11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] filesList = postList.get(getAdapterPosition()).getFiles().split(",");
                    // The title read here is passed on, but openVideoPlayer puts only the video id
                    // into the intent.
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(filesList[0]));
                }
            });

            ivVideo21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] filesList = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(filesList[0]));
                }
            });

            ivVideo22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] filesList = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(filesList[1]));
                }
            });

            ivVideo31.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] filesList = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(filesList[0]));
                }
            });

            ivVideo32.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] filesList = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(filesList[1]));
                }
            });

            ivVideo33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] filesList = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(filesList[2]));
                }
            });

            ivVideo41.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] filesList = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(filesList[0]));
                }
            });

            ivVideo42.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] filesList = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(filesList[1]));
                }
            });

            ivVideo43.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] filesList = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(filesList[2]));
                }
            });

            ivVideo44.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] filesList = postList.get(getAdapterPosition()).getFiles().split(",");
                    openVideoPlayer(postList.get(getAdapterPosition()).getTitle(), Webservice.getYoutubeVideoIdFromUrl(filesList[3]));
                }
            });

            // Image taps pass the slot index as a string, from "0" to "3", to the gallery along
            // with the post's whole file list.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(postList.get(getAdapterPosition()), "0");
                }
            });

            ivImage21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(postList.get(getAdapterPosition()), "0");
                }
            });

            ivImage22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(postList.get(getAdapterPosition()), "1");
                }
            });

            ivImage31.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(postList.get(getAdapterPosition()), "0");
                }
            });

            ivImage32.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(postList.get(getAdapterPosition()), "1");
                }
            });

            ivImage33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(postList.get(getAdapterPosition()), "2");
                }
            });

            ivImage41.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(postList.get(getAdapterPosition()), "0");
                }
            });

            ivImage42.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(postList.get(getAdapterPosition()), "1");
                }
            });

            ivImage43.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(postList.get(getAdapterPosition()), "2");
                }
            });

            ivImage44.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(postList.get(getAdapterPosition()), "3");
                }
            });


            // Text posts share only the description. Other types also send the raw comma-separated
            // files string, which shareText turns into lines.
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the adapter field so the branch and shareText see the tapped row's
                    // type.
                    type = postList.get(getAdapterPosition()).getType();

                    if (type.equals("t")) { // text post
                        shareText(postList.get(getAdapterPosition()).getDes(), "", type);
                    } else {
                        shareText(postList.get(getAdapterPosition()).getDes(), postList.get(getAdapterPosition()).getFiles(), type);
                    }


                }
            });

            // This listener replaces the one set on ivLikeCount earlier, since a view keeps only
            // its last click listener. It opens likes through the activity when the total is not
            // "0".
            ivLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((StudentFavouriteActivity) context).filterData1(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, "Not any like", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The like count text opens the same likes view with the same zero check.
            tvLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((StudentFavouriteActivity) context).filterData1(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, "Not any like", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // The comment count, the comments label and the comment block all hand the activity
            // the post id, its comment total and this row's position.
            tvCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDPBean bean = postList.get(getAdapterPosition());
                    ((StudentFavouriteActivity) context).studentfilterDataCommnet(bean.getPost_id(), bean.getTotal_comment(),getAdapterPosition());

                }
            });

            tvComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDPBean bean = postList.get(getAdapterPosition());
                    ((StudentFavouriteActivity) context).studentfilterDataCommnet(bean.getPost_id(), bean.getTotal_comment(),getAdapterPosition());

                }
            });

            lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDPBean bean = postList.get(getAdapterPosition());
                    ((StudentFavouriteActivity) context).studentfilterDataCommnet(bean.getPost_id(), bean.getTotal_comment(),getAdapterPosition());

                }
            });

        }
    }

    /**
     * Commas become newlines so each file appears on its own line. For example "a,b" becomes "a"
     * and "b" on separate lines. files must not be null, which is why text posts pass "".
     */
    private void shareText(String des, String files, String type) {
        files = files.replace(",", "\n");
        Intent sharingIntent = new Intent();

        sharingIntent.setAction(Intent.ACTION_SEND);
        if (type.equals("t")) {
            // The share text starts with "Description:-" followed by the raw description, without
            // the <br> conversion used for display.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Description:-" + des);
        } else {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Description:-" + des + " \nFiles:-" + files);

        }
        // A plain-text ACTION_SEND intent is started directly, without a chooser wrapper.
        sharingIntent.setType("text/plain");
        context.startActivity(sharingIntent);
    }

    /**
     * The second argument is the extracted video id and is sent as "video_id". The other extras
     * are fixed: empty VTitle and Desc and the Title "Video".
     */
    private void openVideoPlayer(String title, String url) {
        Intent intent = new Intent(context, YoutubePlayerActivity.class);
        intent.putExtra("video_id", url);
        intent.putExtra("VTitle", "");
        intent.putExtra("Desc", "");
        intent.putExtra("Title", "Video");

        context.startActivity(intent);
    }

    /**
     * The gallery receives a copy of the post's file list and the start index as a string.
     */
    private void openGallery(SDPBean postBean, String pos) {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(postBean.getFileList());
        Intent intent = new Intent(context, GalleryViewActivity.class);
        intent.putStringArrayListExtra("list", list);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    /**
     * A file count of exactly "0" hides the nested list. Any other value shows it with a new
     * adapter built from the bean's file list, type and title on every bind.
     */
    private void updateDataNew(RecyclerView recyclerView, SDPBean sdpBean) {
        if (!sdpBean.getFile_count().equals("0")) {
            recyclerView.setVisibility(View.VISIBLE);
            DisplayFilesNewAdapter displayFilesNewAdapter = new DisplayFilesNewAdapter(context, sdpBean.getFileList(), sdpBean.getType(), sdpBean.getTitle());
            recyclerView.setAdapter(displayFilesNewAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }


    /**
     * Same rule as updateDataNew, but the nested list shows audio entries through
     * DisplayAudioNewAdapter.
     */
    private void updateDataAudioNew(RecyclerView recyclerView, SDPBean sdpBean) {
        if (!sdpBean.getFile_count().equals("0")) {
            recyclerView.setVisibility(View.VISIBLE);
            DisplayAudioNewAdapter displayFilesNewAdapter = new DisplayAudioNewAdapter(context, sdpBean.getFileList(), sdpBean.getType(), sdpBean.getTitle());
            recyclerView.setAdapter(displayFilesNewAdapter);

        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }


    // params: user_id, post_id
    private class displayPostFavorite extends AsyncTask<String, String, String> {
        /**
         * Index into postList taken from the bind that set up the tap. The post at this index is
         * kept, and onPostExecute removes that post.
         */
        int position;
        /**
         * Captured when the tap happens on the UI thread. onPostExecute removes this object, not
         * the index, so list changes made in between do not redirect the removal.
         */
        SDPBean post;

        /**
         * Reads postList at the given position, so the position must still be valid when the
         * favourite tap is handled.
         */
        public displayPostFavorite(int position) {
            this.position = position;
            this.post = postList.get(position);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Builds a SOAP 1.1 request with token, post_id and user_id properties and posts it to the
         * student URL. It returns the response text, or null when the call, the parse or the cast
         * fails.
         */
        @Override
        protected String doInBackground(String... params) {
            String str = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentFavoritePost);
            PropertyInfo propInfo = new PropertyInfo();
            //Set value
            propInfo.name = "token";
            propInfo.type = String.class;
            propInfo.setValue(Webservice.Token);
            //Add the property to request object
            request.addProperty(propInfo);

            propInfo = new PropertyInfo();

            propInfo.name = "post_id";
            propInfo.type = String.class;
            propInfo.setValue(params[1]);
            request.addProperty(propInfo);

            propInfo = new PropertyInfo();

            propInfo.name = "user_id";
            propInfo.type = String.class;
            propInfo.setValue(params[0]);
            request.addProperty(propInfo);

            //Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request in the style .NET web services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            //Create HTTP call object

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);

            try {
                // The SOAP action is the namespace followed by the method name.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentFavoritePost, envelope);

                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }


            SoapPrimitive response = null;
            try {
                // The cast assumes a primitive reply. Any other kind of body is caught by the
                // general handler and leaves the response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                // no usable response
            }
            if (response != null) {
                str = response.toString();
            }

            // The transport is reset and its connection closed after the response is read, whether
            // or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        /**
         * Runs on the UI thread after the background call, so changing postList and notifying the
         * adapter here happens on the main thread.
         */
        @Override
        protected void onPostExecute(String result) {
            // A null result or the literal "[]" is treated as no reply, and the list is left as it
            // is.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply without a Success key throws JSONException here, which is caught,
                    // and nothing is removed.
                    String success = obj.getString("Success");
                    if (!success.equals("0")) {
                        // Any reply whose Success is not "0" removes the post from this favourites
                        // list. The post captured when the request started is removed by
                        // reference, so earlier removals do not shift it. notifyDataSetChanged then
                        // rebinds every row.
                        postList.remove(post);
                        notifyDataSetChanged();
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
    // params: post_id, user_id, user_type

    private class displayPostLike extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String str = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentInsertLike);
            PropertyInfo propInfo = new PropertyInfo();
            //Set value
            propInfo.name = "token";
            propInfo.type = String.class;
            propInfo.setValue(Webservice.Token);
            //Add the property to request object
            request.addProperty(propInfo);

            propInfo = new PropertyInfo();

            propInfo.name = "post_id";
            propInfo.type = String.class;
            // The parameter order here is post id first and user id second, the reverse of the
            // favourite task.
            propInfo.setValue(params[0]);
            request.addProperty(propInfo);

            propInfo = new PropertyInfo();

            propInfo.name = "user_id";
            propInfo.type = String.class;
            propInfo.setValue(params[1]);
            request.addProperty(propInfo);

            propInfo = new PropertyInfo();

            propInfo.name = "user_type";
            propInfo.type = String.class;
            propInfo.setValue(params[2]);
            request.addProperty(propInfo);

            //Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            //Create HTTP call object

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);

            try {
                // Uses the insert-like method name for both the request and the SOAP action.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentInsertLike, envelope);

                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }


            SoapPrimitive response = null;
            try {
                // As in the favourite task, a non-primitive or missing reply leaves the response
                // null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                // no usable response
            }
            if (response != null) {
                str = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is parsed and Success is read, but the list and views are not touched. The
            // optimistic count and label changes made at tap time stay regardless of the outcome.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(result);
                    obj.getString("Success");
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
     * The owner registers the callback the scroll listener calls when the end of the list is
     * reached.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Clears the loading guard so that the next scroll near the end can request more data. Without
     * this call, no further load-more request fires.
     */
    public void setLoaded() {
        isLoading = false;
    }

}
