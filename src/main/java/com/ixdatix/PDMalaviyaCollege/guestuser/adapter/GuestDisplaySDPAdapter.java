/*
 * Feeds a RecyclerView with guest-visible posts, each an SDPBean, and grows the list page by page.
 * A scroll listener asks the OnLoadMoreListener for more once the last row comes into view, then
 * stays quiet until setLoaded is called; a null entry in the list draws a spinner row. Each post
 * row shows its poster, title, date, a description cut at 150 characters, like and favourite
 * toggles, and one media section chosen by the post's type code and file count. Like and favourite
 * taps rewrite the bean's counters and flags in place and send a SOAP request on an AsyncTask. The
 * share link either sends plain text or, for file posts, shares files already saved on disk and
 * downloads the rest with DownloadFileFromURL. The title, msg and uris fields carry state from one
 * share click to the downloads and snackbar actions it starts.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.GalleryViewActivity;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.activities.GuestUserMainActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.fragments.GuestHomeFragment;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.DisplayAudioNewAdapter;
import com.ixdatix.adapter.DisplayFilesAdapter;
import com.ixdatix.adapter.DisplayFilesNewAdapter;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.bean.SDPBean;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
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
 * Raw RecyclerView.Adapter with two holder kinds, so onBindViewHolder tells them apart with
 * instanceof rather than by a generic type. The context passed in is later cast to
 * GuestUserMainActivity for the comment and likers screens, so it must be that activity.
 */
public class GuestDisplaySDPAdapter extends RecyclerView.Adapter {
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder switches on: 0 builds a
     * post row from item_home, 1 builds the spinner row from progressbar.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context context;
    private Dialog MoreDialog;
    private Fragment fragment;
    private List<SDPBean> data;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Gate for paging: true from the moment onLoadMore is requested until the owner calls
     * setLoaded, so scrolling inside that window asks for no further pages.
     */
    private boolean isLoading;
    /**
     * Rows left before the end at which the next page is requested. With 20 items and the last
     * visible position at 19, 20 <= 19 + 1 holds and a load starts.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private int progress = 0;
    private int co = 0;

    /**
     * Title and description of the post whose share link was tapped last. openDocument and the
     * snackbar Share action read them later, so a download that finishes after another share click
     * uses the newer post's text.
     */
    private String title, msg;
    /**
     * URI of the single file most recently handed to openDocument; it is rebuilt on every call.
     */
    private Uri uri;
    private GuestUserPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * File URIs gathered for a multi-file share. Each share click on an "i", "d" or "a" post swaps
     * in a new empty list; openDocument1 appends to it, both at once for files already on disk and
     * later from each finished multi-mode download.
     */
    private ArrayList<Uri> uris;
    /**
     * One MediaPlayer for the whole adapter. Each like or favourite tap releases the previous one
     * before creating the next, so at most one player is held at a time.
     */
    MediaPlayer mp;


    /**
     * The RecyclerView must already have a LinearLayoutManager or a subclass such as
     * GridLayoutManager set; the cast below throws ClassCastException for any other manager, and
     * the listener reads that manager on every scroll.
     */
    public GuestDisplaySDPAdapter(RecyclerView view, Activity context, List<SDPBean> data, GuestHomeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.data = data;
        loginPreference = new GuestUserPreference(context);
        detector = new ConnectionDetector(context);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires only when no load is pending and the end is within visibleThreshold rows.
                // For example, with 30 items and the last visible position at 28, 30 <= 29 is
                // false and nothing happens; one more row of scrolling makes it 30 <= 30.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so the request is not retried on
                    // every scroll pixel; only setLoaded reopens the gate.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Truncates a TextView to a line limit and appends a clickable label once layout is known.
     * maxLine 0 keeps the first line, a positive maxLine keeps that many lines when the text
     * reaches it, and any other case, such as -1, keeps every line. Line ends exist only after
     * layout, which is why the work waits for a global layout pass.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The full text is stored in the tag only on the first call, so later truncated texts
        // never overwrite it and the click handler can always restore the whole text.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself first so it runs once per call; the setText calls
                // below trigger another layout that would otherwise run it again and truncate the
                // truncated text.
                obs.removeGlobalOnLayoutListener(this);
                String text;
                int lineEndIndex;

                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Keeps the characters up to the line end minus the label length plus one,
                    // then adds a space and the label. With a first line ending at index 40 and
                    // the label "More", characters 0 to 36 are kept. A line shorter than the label
                    // minus one gives a negative end and subSequence throws.
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    // The text fits within the limit, or no limit was asked for, so the whole text
                    // up to the end of the last line is kept and only the label is appended.
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                }
                tv.setText(text);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The plain string is parsed again with Html.fromHtml, so markup in the stored
                // text is rendered, and the LinkMovementMethod set just before is what lets the
                // span below receive taps.
                tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Makes the first occurrence of the label clickable in the given text. If the label is absent,
     * the text is returned with no span. Because indexOf finds the first match, a body that
     * already contains the label word puts the span on that earlier word.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // A tap restores the full text from the tag and runs the truncation again with
                    // the opposite mode: after "More" the whole text is shown with "Less", after
                    // "Less" it is cut back to 3 lines with "More".
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, "Less", false);
                    } else {
                        makeTextViewResizable(tv, 3, "More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so an owner that appends a page or a null
     * loading entry through it must then call the notify methods for the rows to change.
     */
    public List<SDPBean> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the placeholder for a page being fetched; every non-null element is a
        // post.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(com.ixdatix.PDMalaviyaCollege.R.layout.item_home, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(com.ixdatix.PDMalaviyaCollege.R.layout.progressbar, parent, false);
            return new LoadingViewHolder(view);
        }
        // Only reached for a view type other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Webservice.isLast is a static flag set outside this adapter. The "no more" note
            // shows only on the final row and only while that flag is true; every other bind hides
            // it, since holders are reused.
            if (Webservice.isLast && position == data.size() - 1) {
                userViewHolder.tvNoMore.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.tvNoMore.setVisibility(View.GONE);
            }


            final SDPBean bean = data.get(position);
            final String myString = bean.getLike();

            // "<liked>Hit<favorite>"
            String[] separated = myString.split("Hit");
            // The like field holds two flags split on "Hit", and any value other than "0" counts
            // as set. "1Hit0" shows liked and not favourite. Both halves must be non-empty: "1Hit"
            // splits into one element, so reading the second half throws.
            if (separated[0].equals("0")) {
                userViewHolder.likeButton.setLiked(false);
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.tvLike.setText("Like");
            } else {
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.likeButton.setLiked(true);
                userViewHolder.tvLike.setText("Liked");
            }
            if (separated[1].equals("0")) {
                userViewHolder.icFavorite.setLiked(false);
            } else {
                userViewHolder.icFavorite.setLiked(true);
            }

            // Listeners are set again on each bind, replacing those of the post this recycled
            // holder showed before. They capture this bind's bean and position, so a later change
            // of position is not seen until the row is bound again.
            userViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // The previous player is released before the new sound, so rapid taps across
                    // rows do not pile up players.
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(context, R.raw.facebook_popup);
                    mp.start();
                    userViewHolder.tvLike.setText("Liked");
                    String userId = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        // The same request is sent for like and unlike: it carries only the post
                        // id, the user id from GuestUserPreference and the fixed type "g", with no
                        // liked or unliked flag.
                        new insertPostLike().execute(bean.getPost_id(), userId);
                    } else {
                        // Only a toast is shown offline; the local count and flag below still
                        // change.
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    // total_like must be a decimal integer string. Here "12" becomes "13", and
                    // unlike turns "12" into "11". The favourite half of the flag keeps its
                    // currently stored value.
                    int totalLike = Integer.parseInt(bean.getTotal_like());
                    int plus = 1;
                    totalLike = totalLike + plus;

                    // In the usual case bean and data.get(position) are the same object, so the
                    // view update two lines below reads the new count through bean.
                    data.get(position).setTotal_like(String.valueOf(totalLike));
                    // Only the like half is rewritten and the favourite half is carried over;
                    // "0Hit1" becomes "1Hit1".
                    data.get(position).setLike(String.valueOf(1) + "Hit" + data.get(position).getLike().split("Hit")[1]);
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                    likeButton.setLiked(true);

                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    likeButton.setLiked(false);
                    userViewHolder.tvLike.setText("Like");
                    String userId = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new insertPostLike().execute(bean.getPost_id(), userId);
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    // Like the liked path, this parses total_like as a decimal integer and throws
                    // NumberFormatException for anything else.
                    int totalLike = Integer.parseInt(bean.getTotal_like());
                    int minus = 1;
                    totalLike = totalLike - minus;
                    data.get(position).setTotal_like(String.valueOf(totalLike));
                    // Clears the like half and keeps the favourite half; "1Hit0" becomes "0Hit0".
                    data.get(position).setLike(String.valueOf(0) + "Hit" + data.get(position).getLike().split("Hit")[1]);
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                }
            });

            userViewHolder.icFavorite.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(context, R.raw.facebook_popup);
                    mp.start();
                    String userId = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        // Arguments go in user-then-post order here, the reverse of
                        // insertPostLike, because displayPostFavorite reads user_id from the first
                        // string and post_id from the second.
                        new displayPostFavorite().execute(userId, bean.getPost_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    // Sets the favourite half and keeps the like half; "1Hit0" becomes "1Hit1".
                    // The total like count is not touched by favourites.
                    data.get(position).setLike(data.get(position).getLike().split("Hit")[0] + "Hit" + String.valueOf(1));
                    likeButton.setLiked(true);

                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    likeButton.setLiked(false);
                    String userId = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostFavorite().execute(userId, bean.getPost_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    // Clears the favourite half; "1Hit1" becomes "1Hit0".
                    data.get(position).setLike(data.get(position).getLike().split("Hit")[0] + "Hit" + String.valueOf(0));
                }
            });

            // Upper-cases only the first character, so "notice board" shows as "Notice board". An
            // empty title makes substring(0, 1) throw.
            String firstNameUpper = bean.getTitle().substring(0, 1).toUpperCase() + bean.getTitle().substring(1);
            userViewHolder.tvTitle.setText(firstNameUpper);
            // The dot string resource is put in front of the poster's name and the whole is parsed
            // as HTML, so markup in the resource is rendered.
            userViewHolder.tvPostUpload.setText(Html.fromHtml(context.getResources().getString(R.string.dot) + " " + bean.getPost_by()));
            userViewHolder.tvcCom.setText(bean.getTotal_comment());

            // The length is measured on the raw description, markup included. A 200-character
            // description is cut to its first 150 characters plus "..." and the Read More link is
            // shown; one of 149 characters is shown whole with the link hidden. The "t" branch and
            // the branch for all other types set the same views.
            int lenth = bean.getDesc().length();
            String desc = "";
            if (bean.getType().equals("t")) {
                if (bean.getDesc().isEmpty()) {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    if (lenth < 150) {
                        desc = bean.getDesc();
                        userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.GONE);
                    } else {
                        userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                        desc = bean.getDesc().substring(0, 150) + "...";
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (bean.getDesc().isEmpty()) {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    if (lenth < 150) {
                        desc = bean.getDesc();
                        userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.GONE);
                    } else {
                        userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                        desc = bean.getDesc().substring(0, 150) + "...";
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The cut text is parsed as HTML, so a tag split at character 150 is parsed as it
            // stands.
            userViewHolder.tvDesc.setText(Html.fromHtml(desc));
            userViewHolder.tvMore.setText("Read More");
            // The link toggles by reading its own label: "Read More" shows the full description
            // and relabels to "Read Less"; any other label recomputes the 150-character cut. That
            // cut needs a description of at least 150 characters, which holds whenever the link
            // was made visible above.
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

            // Collapses to the same 150-character cut and swaps which of the two links is visible;
            // like the cut above, it throws for a description shorter than 150 characters.
            userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userViewHolder.tvLess.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    String desc = bean.getDesc().substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(desc));
                }
            });
            userViewHolder.tvPostDate.setText(bean.getPost_date());

            // Each branch sets all eight media containers, leaving at most one visible, because a
            // recycled holder still shows the previous post's section otherwise.
            if (bean.getType().equals("t")) {
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);

            } else if (bean.getType().equals("i")) {
                // file_list is a comma-separated list of URLs and file_count a decimal string; the
                // list must hold at least file_count entries for the fixed-size layouts. A count
                // of 0 or below matches no branch, so the containers keep whatever visibility the
                // holder had before.
                String[] array = bean.getFile_list().split(",");
                int fileCount = Integer.parseInt(bean.getFile_count());

                if (fileCount == 1) {
                    // Glide shows the blurred drawable as a thumbnail until the full image from
                    // the first URL is loaded.
                    Glide.with(context).load(array[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage11);
                    userViewHolder.frmFiles1.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);

                } else if (fileCount == 2) {
                    // Two images fill the pair layout; the first and second URLs go to the left
                    // and right views, whose click handlers open the gallery at index 0 and 1.
                    Glide.with(context).load(array[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage2);
                    Glide.with(context).load(array[1]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage3);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);

                } else if (fileCount == 3) {
                    // Three images fill the triple layout; their click handlers open the gallery
                    // at indexes 0, 1 and 2.
                    Glide.with(context).load(array[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage4);
                    Glide.with(context).load(array[1]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage5);
                    Glide.with(context).load(array[2]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage6);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.VISIBLE);
                } else if (3 < fileCount) {
                    userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    updateData(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
                }
            } else if (bean.getType().equals("d")) {
                userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                updateDataNew(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
            } else if (bean.getType().equals("a")) {
                userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                updateDataAudioNew(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
            } else if (bean.getType().equals("v")) {
                // For type "v", a count of 1 uses the single-thumbnail layout and 3 uses the
                // triple one; any other count, such as 2 or 4, falls to the grid through
                // updateData. array is final so the click handlers below can read it.
                final String[] array = bean.getFile_list().split(",");
                int fileCount = Integer.parseInt(bean.getFile_count());

                if (fileCount == 1) {
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);

                    userViewHolder.frmFiles6.setVisibility(View.VISIBLE);
                    // The thumbnail URL is built from the video id; the placeholder stays in the
                    // view until the image arrives. If no id is found, the method returns null and
                    // the text "null" ends up in the path.
                    Picasso.with(context).load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(array[0]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail1);

                    userViewHolder.ytThumbnail1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The player screen gets the parsed video id, empty VTitle and Desc
                            // extras, and the post title.
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", getYoutubeVideoIdFromUrl(array[0]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);

                        }
                    });
                } else if (fileCount == 3) {
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);

                    userViewHolder.frmFiles7.setVisibility(View.VISIBLE);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(array[0]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail2);

                    Picasso.with(context).load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(array[1]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail3);

                    Picasso.with(context).load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(array[2]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail4);

                    userViewHolder.ytThumbnail2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", getYoutubeVideoIdFromUrl(array[0]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });

                    userViewHolder.ytThumbnail3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", getYoutubeVideoIdFromUrl(array[1]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });

                    userViewHolder.ytThumbnail4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", getYoutubeVideoIdFromUrl(array[2]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                    updateData(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
                }
            }
            // The poster's avatar is loaded for every post type, after the type-specific section.
            Glide.with(context).load(bean.getPost_by_image()).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage);
            // The two comment areas open the same comment screen with the post id, the current
            // comment count and this bind's position; the cast needs the adapter's context to be
            // GuestUserMainActivity.
            userViewHolder.lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((GuestUserMainActivity) context).filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                }
            });

            userViewHolder.lnrccomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((GuestUserMainActivity) context).filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    /**
     * Returns the video id from a link. For other links the regex below is used, and null is
     * returned when neither form matches; callers pass that null on unchanged.
     */
    public String getYoutubeVideoIdFromUrl(String url) {
        // For short links, the host check ignores case and the id is what follows the last
        // slash, up to any '?', '&' or '#'.
        if (url.toLowerCase().contains("youtu.be"))
            return url.substring(url.lastIndexOf("/") + 1).split("[?&#]")[0];

        // The lookbehind requires "watch?v=", "/videos/" or "embed/" just before the id, and the
        // id runs until the first '#', '&' or '?'. A link ending "watch?v=XYZ&list=L" yields
        // "XYZ".
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);
        // find returns the first match anywhere in the string, so text before the marker is
        // ignored.
        if (matcher.find()) {
            return matcher.group();
        }

        return null;

    }

    /**
     * Shows the audio list only when the file count is not the exact string "0"; the check
     * compares strings, so "00" counts as non-zero. Both lists are hidden otherwise.
     */
    private void updateDataAudioNew(final RecyclerView rvFilesNew, final RecyclerView rvFiles, final SDPBean bean) {

        if (!bean.getFile_count().equals("0")) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);
            rvFilesNew.setAdapter(new DisplayAudioNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the 2-column rvFiles grid and hides the single-column list; a new adapter is created
     * on every bind.
     */
    private void updateData(final RecyclerView rvFilesNew, final RecyclerView rvFiles, final SDPBean bean) {
        rvFilesNew.setVisibility(View.GONE);
        rvFiles.setVisibility(View.VISIBLE);
        rvFiles.setAdapter(new DisplayFilesAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
    }

    /**
     * Shows the single-column rvFilesNew list and hides the grid; a new adapter is created on
     * every bind.
     */
    private void updateDataNew(final RecyclerView rvFilesNew, final RecyclerView rvFiles, final SDPBean bean) {
        rvFilesNew.setVisibility(View.VISIBLE);
        rvFiles.setVisibility(View.GONE);
        rvFilesNew.setAdapter(new DisplayFilesNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
    }

    /**
     * Must be called by the owner once a requested page has been added; until then the scroll
     * listener never asks for another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows, so the adapter can be created before any data has
        // arrived.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Sends the favourite toggle for a user and post to the web service on a background thread; it
     * expects the user id first and the post id second.
     */
    private class displayPostFavorite extends AsyncTask<String, String, String> {

        String output = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request is wrapped with an AuthUser header holding username, password and token
            // elements, all in the service namespace and filled from Webservice constants.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFavouritePost);
            Element AuthUser = new Element();
            AuthUser.setNamespace(Webservice.NAMESPACE);
            AuthUser.setName("AuthUser");
            Element Username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            Username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            AuthUser.addChild(Node.ELEMENT, Username);
            Element Password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            Password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            AuthUser.addChild(Node.ELEMENT, Password);
            Element Token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            Token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            AuthUser.addChild(Node.ELEMENT, Token);

            // Property names and order match what this operation reads: user_id, then post_id.
            request.addProperty("user_id", strings[0]);
            request.addProperty("post_id", strings[1]);

            Log.e("request_fav", request.toString());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = AuthUser;
            // dotNet true makes ksoap2 write the body in the form .NET services expect, and the
            // single header element carries the AuthUser block.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace joined to the operation name. Network and parse
                // errors are only logged, leaving the envelope without a response.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.insertFavouritePost, soapEnvelope);
                httpTransportSE.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                // Any fault, missing response or response that is not a SoapPrimitive leaves
                // resultString null, so output stays null.
                resultString = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            if (resultString != null)
                output = resultString.toString();

            // The transport is reset and its connection closed after each call, whether or not the
            // call succeeded.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection()
                        .disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return output;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null reply or the literal "[]" is skipped. Otherwise the reply is parsed as JSON
            // and its Success field is read; a non-JSON reply or a missing field is caught and
            // logged.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    String responseResult = object.getString("Success");
                    if (responseResult.equals("0")) {
                    } else {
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
     * Sends a like toggle for a post on a background thread with the same AuthUser header as the
     * favourite request; it expects the post id first and the user id second.
     */
    private class insertPostLike extends AsyncTask<String, String, String> {

        String output = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestPostLike);
            Element AuthUser = new Element();
            AuthUser.setNamespace(Webservice.NAMESPACE);
            AuthUser.setName("AuthUser");
            Element Username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            Username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            AuthUser.addChild(Node.ELEMENT, Username);
            Element Password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            Password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            AuthUser.addChild(Node.ELEMENT, Password);
            Element Token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            Token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            AuthUser.addChild(Node.ELEMENT, Token);

            request.addProperty("post_id", strings[0]);
            request.addProperty("user_id", strings[1]);
            // The type value "g" is sent with every like from this adapter; no other value is ever
            // passed here.
            request.addProperty("type", "g");

            Log.e("request_insert_like", request.toString());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = AuthUser;
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // As with the favourite call, failures are only logged and lead to a null output.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.InsertGuestPostLike, soapEnvelope);
                httpTransportSE.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                resultString = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            if (resultString != null)
                output = resultString.toString();

            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection()
                        .disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return output;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                // Every non-empty reply is logged before parsing.
                Log.e("insert like", "--" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String responseResult = object.getString("Success");
                    if (responseResult.equals("0")) {
                    } else {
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
     * Reports whether a file of this exact name already exists in the folder that
     * Webservice.createFolders returns for the given folder code. The match is case-sensitive,
     * while downloads save under a lower-cased name.
     */
    private boolean checkFile(String name, String dirName) {
        boolean contain = false;
        File file = Webservice.createFolders(context, dirName);
        File file1 = new File(file + "/" + name);

        if (file1.exists()) {
            contain = true;
        } else {
            contain = false;
        }
        return contain;
    }

    /**
     * Finds every view once and sets the listeners that do not depend on bind-time data. These
     * listeners look up the post through getAdapterPosition when clicked, so they follow the row's
     * current position rather than the one it had when bound.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public LinearLayoutManager linearLayoutManager;
        public TextView tvNoMore;
        public TextView tvNameF1, tvNameF2, tvNameF3, tvNameF4;

        public ImageView ivFiles, ivFiles1, ivFiles2, ivFiles3;
        public ImageView ivNext, ivPrev;
        public LinearLayout frmFiles5, frmFiles4;
        public LinearLayout lnrCom, lnrLiked, lnrShow;
        public ImageView ivLiked, ivLike;

        public CircleImageView ivCImage;
        public LinearLayout lnrShare1, lnrShare2, lnrmain, lnrShare3, lnrShare4, frmFiles6, frmFiles7;
        public LikeButton likeButton, icFavorite;
        public TextView tvPostUpload, tvName, tvComm, tvcCom, tvTlike, tvTitle, tvDesc, tvLike, tvPostDate, tvMore, tvLess;
        public ImageView icLikec;
        public ImageView ivImage, ivImage11, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6;
        public LinearLayout frmFiles3, frmFiles2, frmFiles1, lnrFavorite, lnrLikeVIew, lnrLike, lnrComment, lnrccomment, lnrShare, frmFiles;
        public RecyclerView rvFilesNew, rvFiles;
        public YouTubeThumbnailView ytThumbnail1, ytThumbnail2, ytThumbnail3, ytThumbnail4;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            frmFiles6 = itemView.findViewById(R.id.frmFiles6);
            frmFiles7 = itemView.findViewById(R.id.frmFiles7);

            ytThumbnail1 = itemView.findViewById(R.id.ytThumbnail1);
            ytThumbnail2 = itemView.findViewById(R.id.ytThumbnail2);
            ytThumbnail3 = itemView.findViewById(R.id.ytThumbnail3);
            ytThumbnail4 = itemView.findViewById(R.id.ytThumbnail4);

            tvNoMore = (TextView) itemView.findViewById(R.id.tvNoMore);
            tvNameF1 = (TextView) itemView.findViewById(R.id.tvNameF1);
            tvNameF2 = (TextView) itemView.findViewById(R.id.tvNameF2);
            tvNameF3 = (TextView) itemView.findViewById(R.id.tvNameF3);
            tvNameF4 = (TextView) itemView.findViewById(R.id.tvNameF4);
            ivFiles = (ImageView) itemView.findViewById(R.id.ivFiles);
            ivFiles1 = (ImageView) itemView.findViewById(R.id.ivFiles1);
            ivFiles2 = (ImageView) itemView.findViewById(R.id.ivFiles2);
            ivFiles3 = (ImageView) itemView.findViewById(R.id.ivFiles3);

            frmFiles5 = (LinearLayout) itemView.findViewById(R.id.frmFiles5);
            frmFiles4 = (LinearLayout) itemView.findViewById(R.id.frmFiles4);
            lnrShare1 = (LinearLayout) itemView.findViewById(R.id.lnrShare1);
            lnrShare2 = (LinearLayout) itemView.findViewById(R.id.lnrShare2);
            lnrmain = (LinearLayout) itemView.findViewById(R.id.lnrmain);
            lnrShare3 = (LinearLayout) itemView.findViewById(R.id.lnrShare3);
            lnrShare4 = (LinearLayout) itemView.findViewById(R.id.lnrShare4);
            likeButton = (LikeButton) itemView.findViewById(R.id.star_button);
            icFavorite = (LikeButton) itemView.findViewById(R.id.icFavorite);
            tvPostUpload = (TextView) itemView.findViewById(R.id.tvPostUpload);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvComm = (TextView) itemView.findViewById(R.id.tvComm);
            tvcCom = (TextView) itemView.findViewById(R.id.tvcCom);
            tvTlike = (TextView) itemView.findViewById(R.id.tvTlike);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            icLikec = (ImageView) itemView.findViewById(R.id.icLikec);
            tvLike = (TextView) itemView.findViewById(R.id.tvLike);
            tvPostDate = (TextView) itemView.findViewById(R.id.tvPostDate);
            tvMore = (TextView) itemView.findViewById(R.id.tvMore);
            tvLess = (TextView) itemView.findViewById(R.id.tvLess);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            ivImage11 = (ImageView) itemView.findViewById(R.id.ivImage11);
            ivImage2 = (ImageView) itemView.findViewById(R.id.ivImage2);
            ivImage3 = (ImageView) itemView.findViewById(R.id.ivImage3);
            ivImage4 = (ImageView) itemView.findViewById(R.id.ivImage4);
            ivImage5 = (ImageView) itemView.findViewById(R.id.ivImage5);
            ivImage6 = (ImageView) itemView.findViewById(R.id.ivImage6);
            frmFiles3 = (LinearLayout) itemView.findViewById(R.id.frmFiles3);
            frmFiles2 = (LinearLayout) itemView.findViewById(R.id.frmFiles2);
            frmFiles1 = (LinearLayout) itemView.findViewById(R.id.frmFiles1);
            lnrFavorite = (LinearLayout) itemView.findViewById(R.id.lnrFavorite);
            // The favourite container is hidden for every row as soon as the holder is built.
            lnrFavorite.setVisibility(View.GONE);
            lnrLikeVIew = (LinearLayout) itemView.findViewById(R.id.lnrLikeVIew);
            lnrComment = (LinearLayout) itemView.findViewById(R.id.lnrComment);
            lnrShare = (LinearLayout) itemView.findViewById(R.id.lnrShare);
            lnrLike = (LinearLayout) itemView.findViewById(R.id.lnrLike);
            frmFiles = (LinearLayout) itemView.findViewById(R.id.frmFiles);
            lnrccomment = (LinearLayout) itemView.findViewById(R.id.lnrccomment);

            rvFiles = (RecyclerView) itemView.findViewById(R.id.rvFiles);
            rvFilesNew = (RecyclerView) itemView.findViewById(R.id.rvFilesNew);

            // rvFiles gets a 2-column grid and rvFilesNew a 1-column grid, so the file adapters
            // set on bind inherit these layouts.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
            GridLayoutManager linearLayoutManagerHorizantal = new GridLayoutManager(context, 1);

            rvFiles.setLayoutManager(linearLayoutManager);
            rvFilesNew.setLayoutManager(linearLayoutManagerHorizantal);

            // Tints the icon fully opaque white.
            icLikec.setColorFilter(Color.argb(255, 255, 255, 255));

            // Each image opens the gallery with the post's whole file list copied into a new list,
            // plus the start index as a string: "0", "1" or "2" matches the tile's place in its
            // layout.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> name = new ArrayList<>();
                    name.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", name);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> name = new ArrayList<>();
                    name.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", name);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> name = new ArrayList<>();
                    name.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", name);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });

            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> name = new ArrayList<>();
                    name.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", name);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> name = new ArrayList<>();
                    name.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", name);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });

            ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> name = new ArrayList<>();
                    name.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", name);
                    intent.putExtra("pos", "2");
                    context.startActivity(intent);
                }
            });

            // Opens the likers list unless total_like is exactly "0", in which case a toast is
            // shown instead.
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!data.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((GuestUserMainActivity) context).filterData(data.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, "Not any like", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Share behaviour depends on the post type. "i", "d" and "a" posts share the files
            // themselves, downloading any not yet on disk; "t" shares text only; any other type,
            // such as "v", shares text with the file URLs listed.
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comma-separated file list; the copy with commas turned into newlines is
                    // used only by the last branch.
                    String textMessage = data.get(getAdapterPosition()).getFile_list();
                    String text = textMessage.replace(",", "\n");

                    // Stored in fields because openDocument and the snackbar action build their
                    // share text from them later.
                    title = data.get(getAdapterPosition()).getTitle();
                    msg = data.get(getAdapterPosition()).getDesc();
                    String postType = data.get(getAdapterPosition()).getType();
                    // A new uris list is started for this click, so URIs from an earlier share are
                    // dropped.
                    if (data.get(getAdapterPosition()).getType().equals("i")) {
                        uris = new ArrayList<Uri>();
                        String[] str = textMessage.split(",");

                        if (str.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // With a single entry, removing commas leaves just that URL, and
                                // the file name is its last path segment.
                                String gs = textMessage.replace(",", "");
                                String[] name = gs.split("/");
                                String filename = name[name.length - 1];
                                // A file already on disk is shared at once; otherwise a download
                                // in "s" mode shares it when it finishes.
                                if (checkFile(filename, "i")) {
                                    File file = Webservice.createFolders(context, "i");
                                    openDocument(file + "/" + filename);
                                } else {
                                    new DownloadFileFromURL("s").execute(gs);
                                }
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // Files already on disk are added to uris now; each missing file
                                // gets its own download in "m" mode, which adds its URI only when
                                // it completes.
                                for (int i = 0; i < str.length; i++) {
                                    String gs = str[i];
                                    String[] name = gs.split("/");
                                    String filename = name[name.length - 1];
                                    if (checkFile(filename, "i")) {
                                        File file = Webservice.createFolders(context, "i");
                                        openDocument1(file + "/" + filename);
                                    } else {
                                        new DownloadFileFromURL("m").execute(gs);
                                    }
                                }
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }

                            // This check runs right after the downloads start, so uris normally
                            // holds only files that were already on disk. When it is empty, the
                            // snackbar's Share action reads uris at tap time and so includes every
                            // download finished by then.
                            if (uris.size() > 0) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title +
                                        "\nDescription:-" + msg +
                                        "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                // The wildcard MIME type lets mixed files go out together, and the
                                // read flag lets the receiving app open the FileProvider URIs.
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "Share File"));
                            } else {
                                Snackbar snackbar = Snackbar
                                        .make(lnrmain, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title +
                                                "\nDescription:-" + msg +
                                                "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }


                    } else if (data.get(getAdapterPosition()).getType().equals("d")) {
                        // Type "d" follows the same steps as "i" but looks in the "d" folder; here
                        // the connection is checked once per file, so offline each file shows its
                        // own toast.
                        uris = new ArrayList<Uri>();
                        String[] str = textMessage.split(",");
                        if (str.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String gs = textMessage.replace(",", "");
                                String[] name = gs.split("/");
                                String filename = name[name.length - 1];
                                if (checkFile(filename, "d")) {
                                    File file = Webservice.createFolders(context, "d");
                                    openDocument(file + "/" + filename);
                                } else {
                                    new DownloadFileFromURL("s").execute(gs);
                                }
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int i = 0; i < str.length; i++) {
                                if (new ConnectionDetector(context).isConnectingToInternet()) {
                                    String gs = str[i];
                                    String[] name = gs.split("/");
                                    String filename = name[name.length - 1];
                                    if (checkFile(filename, "d")) {
                                        File file = Webservice.createFolders(context, "d");
                                        openDocument1(file + "/" + filename);
                                    } else {
                                        new DownloadFileFromURL("m").execute(gs);
                                    }
                                } else {
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }

                            if (uris.size() > 0) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title +
                                        "\nDescription:-" + msg +
                                        "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "Share File"));
                            } else {
                                Snackbar snackbar = Snackbar
                                        .make(lnrmain, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title +
                                                "\nDescription:-" + msg +
                                                "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }
                    } else if (data.get(getAdapterPosition()).getType().equals("a")) {
                        // Type "a" also looks in the "d" folder, which is where
                        // DownloadFileFromURL saves every file that is not a jpg, png or gif.
                        uris = new ArrayList<Uri>();
                        String[] str = textMessage.split(",");
                        if (str.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String gs = textMessage.replace(",", "");
                                String[] name = gs.split("/");
                                String filename = name[name.length - 1];
                                if (checkFile(filename, "d")) {
                                    File file = Webservice.createFolders(context, "d");
                                    openDocument(file + "/" + filename);
                                } else {
                                    new DownloadFileFromURL("s").execute(gs);
                                }
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int i = 0; i < str.length; i++) {
                                if (new ConnectionDetector(context).isConnectingToInternet()) {
                                    String gs = str[i];
                                    String[] name = gs.split("/");
                                    String filename = name[name.length - 1];
                                    if (checkFile(filename, "d")) {
                                        File file = Webservice.createFolders(context, "d");
                                        openDocument1(file + "/" + filename);
                                    } else {
                                        new DownloadFileFromURL("m").execute(gs);
                                    }
                                } else {
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // As for the other file types, only files already on disk are in uris
                            // at this point; the snackbar covers downloads still running.
                            if (uris.size() > 0) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title +
                                        "\nDescription:-" + msg +
                                        "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "Share File"));
                            } else {
                                Snackbar snackbar = Snackbar
                                        .make(lnrmain, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title +
                                                "\nDescription:-" + msg +
                                                "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }
                    } else if (postType.equals("t")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title +
                                "\nDescription:-" + msg +
                                "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title +
                                "\nDescription:-" + msg + "\nFiles:-" + text + "\nDownload App from this link :-  https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Holder for the spinner row; its only view is the progress bar, which onBindViewHolder sets
     * to indeterminate.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Shares one saved file. On Android 7.0 and later the URI comes from the FileProvider whose
     * authority is the package name plus ".provider", which must match a provider declared for the
     * app; older versions use a plain file URI. The intent is started directly, without a chooser,
     * and its text uses the title and msg fields from the latest share click.
     */
    public void openDocument(String urlPath) {
        File file = new File(urlPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.parse("file://" + file.getAbsolutePath());
        }

        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title +
                "\nDescription:-" + msg +
                "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Only appends a URI for the file to uris; it shares nothing itself. uris must already be set
     * by a share click before this runs.
     */
    public void openDocument1(String urlPath) {
        File file = new File(urlPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        } else {
            uris.add(Uri.parse("file://" + file.getAbsolutePath()));
        }
    }

    /**
     * Downloads one URL to local storage behind a non-cancellable progress dialog. In mode "s" the
     * saved file is shared at once; any other mode adds its URI to uris. execute uses AsyncTask's
     * serial executor by default, so several downloads from one click run one after another, each
     * with its own dialog.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog p;
        String docSize;

        public DownloadFileFromURL(String docSize) {
            this.docSize = docSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(context);
            p.setMessage("Downloading 0%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the whole-number percentage sent by publishProgress.
            p.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            File file = null;

            // The name is the last path segment of the URL. Names ending in .jpg, .png or .gif,
            // all lower-case or all upper-case, go to folder "i": "photo.JPG" goes to "i", while
            // "report.pdf", "a.Jpg" or "b.jpeg" go to "d".
            String[] name = f_url[0].split("/");
            String filename = name[name.length - 1];
            if (filename.endsWith(".JPG") || filename.endsWith(".jpg")) {
                file = Webservice.createFolders(context, "i");
            } else if (filename.endsWith(".png") || filename.endsWith(".PNG")) {
                file = Webservice.createFolders(context, "i");
            } else if (filename.endsWith(".GIF") || filename.endsWith(".gif")) {
                file = Webservice.createFolders(context, "i");
            } else {
                file = Webservice.createFolders(context, "d");
            }

            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The content length is -1 when the server does not send one, in which case no
                // progress is published and the dialog stays at 0%.
                int lenghtOfFile = connection.getContentLength();
                // openStream opens its own connection for the data; the connection above is used
                // only to read the length.
                input = new BufferedInputStream(url.openStream(),
                        8192);
                // The file is saved under its lower-cased name, so "Photo.JPG" is stored as
                // "photo.jpg" and the returned path uses that name.
                output = new FileOutputStream(file + "/" + filename.toLowerCase());

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // total is a long so total times 100 cannot overflow for large files; 512
                        // bytes read of 2048 gives 25.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
                // null tells onPostExecute that the download failed; the finally block still
                // closes both streams.
                return null;
            } finally {
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
            }
            // Returns the folder path joined to the lower-cased name, the same path the file was
            // written to.
            return file + "/" + filename.toLowerCase();
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed before the result is checked, so it closes on both failure
            // and success.
            p.dismiss();
            if (file_url == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Mode "s", in any letter case, shares the file now; every other mode only adds it to
            // uris for a later share.
            if (docSize.equalsIgnoreCase("s")) {
                openDocument(file_url);
            } else {
                openDocument1(file_url);
            }

        }
    }
}
