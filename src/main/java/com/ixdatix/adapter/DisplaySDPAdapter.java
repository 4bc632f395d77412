/*
 * Binds a paged feed of posts into a RecyclerView. Each non-null SDPBean becomes a card with a
 * title, poster, description, like and favourite buttons, a comment entry and a media section
 * chosen by its type letter, and each null entry becomes a spinner row. A scroll listener set up
 * by the constructor calls the OnLoadMoreListener near the end of the list, then stays quiet until
 * setLoaded is called. Like and favourite taps update the bean at once and post SOAP requests
 * through AsyncTasks. Sharing sends text, or finds each attached file in a local folder, downloads
 * the missing ones and passes their URIs to a share intent. The title, msg, uri and uris fields
 * carry that state from the click to the download callbacks.
 */
package com.ixdatix.adapter;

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
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.PDMalaviyaCollege.activity.GalleryViewActivity;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.PDMalaviyaCollege.fragment.HomeFragment;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.SDPBean;
import com.ixdatix.preference.LoginPreference;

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
 * The adapter has no typed holder, so onBindViewHolder tells the post card and the spinner row
 * apart with instanceof checks.
 */
public class DisplaySDPAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType: 0 for a post card built from a real bean, 1 for
     * the spinner row shown for a null entry.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    /**
     * One player is shared by all cards for the like and favourite sound. Each new sound releases
     * the previous player first, so at most one is held at a time.
     */
    MediaPlayer mp;
    private Context context;
    /**
     * The adapter reads this list and also changes it in place: like totals and like flags are
     * written back into its beans. getData returns the same reference.
     */
    List<SDPBean> data;
    private Dialog MoreDialog;
    private Fragment fragment;
    /**
     * True from the moment load-more fires until the owner calls setLoaded. While it is true,
     * further scrolling cannot call onLoadMore again.
     */
    private boolean isLoading;
    /**
     * Number of rows before the end at which load-more fires. With 1, it fires as soon as the last
     * item becomes visible.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private int progress = 0, co = 0;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Title and description of the post being shared. They are kept in fields because openDocument
     * can run later, from a download callback, and builds its share text from them.
     */
    private String msg, title;
    /**
     * Target of a single-file share, set by openDocument just before it starts the send intent.
     */
    private Uri uri;
    /**
     * URIs collected for a multi-file share. Each share click replaces the list, and openDocument1
     * appends to it both for files already cached and from each download as it finishes.
     */
    private ArrayList<Uri> uris;

    /**
     * The RecyclerView must already have a LinearLayoutManager, or a subclass, because it is cast
     * here to read scroll positions. The context is also cast to AllMainActivity by filterData and
     * filterDataCommnet, so it must be one.
     */
    public DisplaySDPAdapter(RecyclerView recyclerView, Activity context, List<SDPBean> data, HomeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.data = data;
        loginPreference = new LoginPreference(this.context);
        detector = new ConnectionDetector(this.context);
        // The manager is captured once. If the RecyclerView's layout manager is swapped later,
        // this listener keeps reading the old one.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both values are recomputed on every scroll event. Example: 20 items, last
                // visible position 19 and threshold 1 give 20 <= 20, so load-more fires. At
                // position 18 the test is 20 <= 19 and it does not.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // The isLoading guard makes the trigger fire once per page. Without it, every
                // small scroll near the bottom would request the same page again.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // This is set even when no listener is registered, so loading stays blocked
                    // until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Cuts a TextView to a number of lines and appends a clickable toggle word. maxLine 0 keeps
     * only the first line. A positive maxLine keeps that many lines once the text reaches that
     * length. A negative maxLine keeps every line. The full text is kept in the view's tag so that
     * later toggles can restore it.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // Only the first call stores the text. The tag therefore keeps the full, uncut text across
        // every later toggle.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // Line breaks are only known after the view has been measured, so the cutting waits for
        // the next global layout pass. At that point getLayout is available.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself at once, so the cut runs once per call and not on
                // every later layout.
                obs.removeGlobalOnLayoutListener(this);
                String text;
                int lineEndIndex;
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Cuts at the end of the first line, leaving room for the toggle word.
                    // Example: the first line ends at 40 and expandText is "More" (4 characters),
                    // so characters 0 to 36 are kept and " More" is appended.
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // getLineEnd takes a zero-based line index, so maxLine - 1 is the last line
                    // kept. With maxLine 3 it is the third line.
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    // Text shorter than maxLine lines, and the negative case, keep every line and
                    // only append the toggle word.
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                }
                tv.setText(text);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The cut plain text is parsed again as HTML and the toggle word is turned into a
                // link. The LinkMovementMethod set just above is what lets the span receive taps.
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Wraps the first occurrence of spanableText in a ClickableSpan and returns the builder. If
     * the word does not appear, the text comes back unchanged and has no link.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    // Setting the same layout params again requests a new layout. That layout pass
                    // is what runs the listener added by the next makeTextViewResizable call.
                    tv.setLayoutParams(tv.getLayoutParams());
                    // Restores the full text saved in the tag, then cuts again with the opposite
                    // word. An expanded view gets "Less" and keeps all lines; a collapsed view
                    // gets "More" and keeps three lines.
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

    /**
     * The listener is called from the scroll listener. It must call setLoaded after the next page
     * is added, because isLoading is reset nowhere else.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Opens the panel of the users who liked a post, on the screen that shows this list.
     */
    void filterData(String id) {
        ((AllMainActivity) context).filterData(id);
    }

    /**
     * Opens the panel of a post's comments, on the screen that shows this list.
     */
    void filterDataCommnet(String id, String totalComment, int position) {
        ((AllMainActivity) context).filterDataCommnet(id, totalComment, position);
    }

    public List<SDPBean> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in data is shown as the spinner row. Any other entry becomes a post card.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            // item_home is the post card layout and progressbar is the footer row. Both are
            // inflated without attaching, as RecyclerView requires.
            View view = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.progressbar, parent, false);
            return new LoadingViewHolder(view);
        }
        // Not reached for the two types that getItemViewType produces.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;

            // Webservice.isLast is a shared static flag. When it is set, the last row shows the
            // end-of-feed label. Rows are recycled, so the label is hidden explicitly in every
            // other case.
            if (Webservice.isLast && position == data.size() - 1) {
                userViewHolder.tvNoMore.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.tvNoMore.setVisibility(View.GONE);
            }

            // bean is the same object as data.get(position). Changes written through
            // data.get(position) in the listeners below are therefore also seen through bean.
            final SDPBean bean = data.get(position);

            // like state and favourite state, separated by "Hit"
            final String str[] = bean.getLike().split("Hit");

            // The like field must contain "Hit" so that both halves exist. For example, "0Hit1"
            // means not liked but favourited, and "1Hit0" means liked but not favourited. Any
            // value other than "0" counts as set.
            if (str[0].equals("0")) {
                userViewHolder.likeButton.setLiked(false);
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.tvLike.setText("Like");
            } else {
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.likeButton.setLiked(true);
                userViewHolder.tvLike.setText("Liked");
            }

            // The second half drives the favourite button in the same way the first half drives
            // the like button.
            if (str[1].equals("0")) {
                userViewHolder.icFavorite.setLiked(false);
            } else {
                userViewHolder.icFavorite.setLiked(true);
            }


            // The listener is attached again on every bind, so it always refers to the current
            // bean and holder. position is captured at bind time and used to write back into data.
            userViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(final LikeButton likeButton) {
                    // Releases the previous sound's player before creating a new one, so rapid
                    // taps do not pile up open players.
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(context, R.raw.facebook_popup);
                    mp.start();
                    userViewHolder.tvLike.setText("Liked");
                    final String id = loginPreference.getId();
                    // When offline, the local state still changes below; only the server request
                    // is skipped, and a toast is shown.
                    if (detector.isConnectingToInternet()) {
                        insertPostLike insertPostLike = new insertPostLike();
                        insertPostLike.execute(bean.getPost_id(), id);
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                    // The local total and flag are updated right away, without waiting for the
                    // server. Example: total "4" and like "0Hit1" become "5" and "1Hit1"; the
                    // favourite half after "Hit" is kept. Integer.parseInt requires the total to
                    // be a plain integer string.
                    int total_like = Integer.parseInt(bean.getTotal_like()) + 1;
                    data.get(position).setTotal_like(String.valueOf(total_like));
                    data.get(position).setLike(String.valueOf(1) + "Hit" + data.get(position).getLike().split("Hit")[1]);
                    // Read from bean, which is the object just updated, so the new total is shown.
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                    likeButton.setLiked(true);
                }

                @Override
                public void unLiked(final LikeButton likeButton) {
                    // Mirror of liked, without the sound. The same insertPostLike request with the
                    // same arguments is sent, so only the local state tells a like from an unlike.
                    likeButton.setLiked(false);
                    userViewHolder.tvLike.setText("Like");
                    String id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        insertPostLike insertPostLike = new insertPostLike();
                        insertPostLike.execute(bean.getPost_id(), id);
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    // Example: total "5" and like "1Hit1" become "4" and "0Hit1".
                    int total_like = Integer.parseInt(bean.getTotal_like()) - 1;
                    data.get(position).setTotal_like(String.valueOf(total_like));
                    data.get(position).setLike(String.valueOf(0) + "Hit" + data.get(position).getLike().split("Hit")[1]);
                    userViewHolder.tvTlike.setText(bean.getTotal_like());

                }
            });

            userViewHolder.icFavorite.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(final LikeButton likeButton) {
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(context, R.raw.facebook_popup);
                    mp.start();
                    String id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        displayPostFavorite displayPostFavorite = new displayPostFavorite();
                        // The user id goes first and the post id second, the order in which
                        // displayPostFavorite reads them. insertPostLike takes its two ids the
                        // other way round.
                        displayPostFavorite.execute(id, bean.getPost_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                    // Only the favourite half changes: "1Hit0" becomes "1Hit1". The like total is
                    // not touched.
                    data.get(position).setLike(data.get(position).getLike().split("Hit")[0] + "Hit" + String.valueOf(1));
                    likeButton.setLiked(true);
                }

                @Override
                public void unLiked(final LikeButton likeButton) {
                    likeButton.setLiked(false);
                    String id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        displayPostFavorite displayPostFavorite = new displayPostFavorite();
                        displayPostFavorite.execute(id, bean.getPost_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    // Example: "1Hit1" becomes "1Hit0".
                    data.get(position).setLike(data.get(position).getLike().split("Hit")[0] + "Hit" + String.valueOf(0));
                }
            });

            // Upper-cases only the first character and leaves the rest as sent. The title must not
            // be empty, because substring(0, 1) throws on an empty string.
            String title = bean.getTitle().substring(0, 1).toUpperCase() + bean.getTitle().substring(1);
            userViewHolder.tvTitle.setText(title);

            // The dot resource and the poster name are parsed as HTML together, so markup or
            // entities in either are rendered.
            userViewHolder.tvPostUpload.setText(Html.fromHtml(context.getResources().getString(R.string.dot) + " " + bean.getPost_by()));
            userViewHolder.tvcCom.setText(bean.getTotal_comment());

            String text = "";
            int len = bean.getDesc().length();

            // Both type branches use the same rule. Descriptions under 150 characters are shown
            // whole. Longer ones are cut to their first 150 characters plus "..." and Read More is
            // shown. Example: a 200-character text shows 150 characters followed by "...".
            if (bean.getType().equals("t")) {
                // An empty description hides both the text and the Read More link, so the card has
                // no blank gap.
                if (bean.getDesc().isEmpty()) {
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                    text = "";
                } else if (len < 150) {
                    text = bean.getDesc();
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    text = bean.getDesc().substring(0, 150) + "...";
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                }
            } else {
                if (bean.getDesc().isEmpty()) {
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                    text = "";
                } else if (len < 150) {
                    text = bean.getDesc();
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    text = bean.getDesc().substring(0, 150) + "...";
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                }
            }

            // The text is parsed as HTML, so any tags in the description are rendered and do not
            // appear as literal text.
            userViewHolder.tvDesc.setText(Html.fromHtml(text));
            userViewHolder.tvMore.setText("Read More");

            userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The link's own label holds the expanded or collapsed state. Read More shows
                    // the full HTML text, and Read Less goes back to the 150-character cut. The
                    // link is visible only for descriptions of 150 or more characters, so the
                    // substring stays in range.
                    if (userViewHolder.tvMore.getText().toString().equals("Read More")) {
                        userViewHolder.tvMore.setText("Read Less");
                        userViewHolder.tvDesc.setText(Html.fromHtml(bean.getDesc()));
                    } else {
                        userViewHolder.tvMore.setText("Read More");
                        String text = bean.getDesc().substring(0, 150) + "...";
                        userViewHolder.tvDesc.setText(Html.fromHtml(text));
                    }
                }
            });

            userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A separate collapse control: it hides itself, brings back Read More and
                    // restores the cut text.
                    userViewHolder.tvLess.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    String text = bean.getDesc().substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(text));
                }
            });


            userViewHolder.tvPostDate.setText(bean.getPost_date());

            // The media section is chosen by type letter: t has none, i shows images, d documents,
            // a audio and v videos. Every branch sets each container it uses, because a recycled
            // row keeps the visibility left by the previous post.
            if (bean.getType().equals("t")) {
                // Text posts hide all eight media containers.
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
            } else if (bean.getType().equals("i")) {
                // file_list holds comma-separated URLs and file_count is their number. The fixed
                // layouts index list_files directly, so the count must not exceed the number of
                // URLs given.
                String[] list_files = bean.getFile_list().split(",");
                int count = Integer.parseInt(bean.getFile_count());
                // One image fills frmFiles1. Two and three images use the frmFiles2 and frmFiles3
                // layouts. More than three images switch to the two-column rvFiles grid.
                if (count == 1) {

                    // Glide shows the blur_image drawable as a thumbnail while the full image
                    // loads.
                    Glide.with(context)
                            .load(list_files[0])
                            .thumbnail(Glide.with(context)
                                    .load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage11);

                    userViewHolder.frmFiles1.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                } else if (count == 2) {
                    Glide.with(context)
                            .load(list_files[0])
                            .thumbnail(Glide.with(context)
                                    .load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage2);

                    Glide.with(context)
                            .load(list_files[1])
                            .thumbnail(Glide.with(context)
                                    .load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage3);

                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                } else if (count == 3) {
                    Glide.with(context)
                            .load(list_files[0])
                            .thumbnail(Glide.with(context)
                                    .load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage4);

                    Glide.with(context)
                            .load(list_files[1])
                            .thumbnail(Glide.with(context)
                                    .load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage5);

                    Glide.with(context)
                            .load(list_files[2])
                            .thumbnail(Glide.with(context)
                                    .load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage6);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.VISIBLE);
                } else if (3 < count) {

                    // Only the grid container stays visible; updateData below fills the grid and
                    // hides the one-column list.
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
                // Document and audio posts use the one-column rvFilesNew list inside frmFiles, not
                // the grid.
                userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                updateDataNew(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
            } else if (bean.getType().equals("a")) {
                userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                updateDataAudioNew(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
            } else if (bean.getType().equals("v")) {
                // Video posts have fixed layouts for one video and for three. Any other count, two
                // included, falls back to the rvFiles grid.
                final String[] values = bean.getFile_list().split(",");
                int count = Integer.parseInt(bean.getFile_count());
                if (count == 1) {
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.VISIBLE);
                    // The thumbnail is fetched from YouTube's public image host by the parsed
                    // video id and loaded with Picasso. ic_common is shown until it arrives.
                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(values[0]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail1);

                    // A tap opens YoutubePlayerActivity with the parsed id. VTitle and Desc are
                    // sent empty, and Title carries the post title.
                    userViewHolder.ytThumbnail1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", getYoutubeVideoIdFromUrl("" + values[0]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });
                } else if (count == 3) {
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(values[0]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail2);

                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(values[1]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail3);

                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(values[2]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail4);

                    // Each of the three thumbnails opens its own video, matched by index into
                    // values.
                    userViewHolder.ytThumbnail2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", getYoutubeVideoIdFromUrl("" + values[0]));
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
                            intent.putExtra("video_id", getYoutubeVideoIdFromUrl("" + values[1]));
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
                            intent.putExtra("video_id", getYoutubeVideoIdFromUrl("" + values[2]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // The grid path reuses DisplayFilesAdapter with the bean's type, which is "v"
                    // here.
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

            // Loads the poster's avatar for every post type, with the same blur thumbnail used for
            // the images.
            Glide.with(context).load(bean.getPost_by_image())
                    .thumbnail(Glide.with(context)
                            .load(R.drawable.blur_image))
                    .into(userViewHolder.ivImage);

            // Both the comment button and the comment count open the comments panel. Each passes
            // the post id, the comment total and the bound position.
            userViewHolder.lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                }
            });

            userViewHolder.lnrccomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The spinner has no known end, so it runs indeterminate.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    public String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];
        }
        // The lookbehind finds the text after watch?v=, /videos/ or embed/ and stops at #, & or ?.
        // Example: "...watch?v=abc123&list=x" gives "abc123", and "...embed/xyz?rel=0" gives
        // "xyz".
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    /**
     * Audio posts whose file count is not the string "0" get a DisplayAudioNewAdapter in the
     * one-column list. A count of "0" hides both lists.
     */
    private void updateDataAudioNew(RecyclerView recyclerView1, RecyclerView recyclerView, SDPBean bean) {
        if (!bean.getFile_count().equals("0")) {
            recyclerView1.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            DisplayAudioNewAdapter displayFilesAdapter = new DisplayAudioNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle());
            recyclerView1.setAdapter(displayFilesAdapter);
        } else {
            recyclerView1.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the two-column grid, hides the one-column list and gives the grid a new
     * DisplayFilesAdapter for this bean. A new adapter is created on every bind.
     */
    private void updateData(RecyclerView recyclerView1, RecyclerView recyclerView, SDPBean bean) {
        recyclerView1.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        DisplayFilesAdapter displayFilesAdapter = new DisplayFilesAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle());
        recyclerView.setAdapter(displayFilesAdapter);
    }

    /**
     * Same as updateData, but uses the one-column list and DisplayFilesNewAdapter.
     */
    private void updateDataNew(RecyclerView recyclerView1, RecyclerView recyclerView, SDPBean bean) {
        recyclerView1.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        DisplayFilesNewAdapter displayFilesAdapter = new DisplayFilesNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle());
        recyclerView1.setAdapter(displayFilesAdapter);
    }

    /**
     * Reopens the load-more trigger. Until this is called after a page arrives, scrolling cannot
     * request another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up every view of a post card once and wires the listeners that do not depend on bind
     * time. These listeners read the post through getAdapterPosition when tapped, so they follow
     * the row as it is recycled.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public CircleImageView ivCImage;
        public YouTubeThumbnailView ytThumbnail1, ytThumbnail2, ytThumbnail3, ytThumbnail4;
        public LinearLayout frmFiles6, frmFiles7;
        public TextView tvTitle, tvDesc, tvMore, tvLike, tvName, tvComm, tvcCom, tvPostDate, tvLess, tvTlike, tvPostUpload, tvNoMore;
        public LinearLayout lnrFavorite, lnrLikeVIew, lnrCom, lnrShow, lnrmain, lnrShare, lnrShare1, lnrShare2, lnrShare3, lnrShare4, lnrLiked, lnrLike, lnrComment, lnrccomment;
        public RecyclerView rvFiles, rvFilesNew;
        public LinearLayoutManager linearLayoutManager;

        public ImageView ivNext, ivPrev, ivImage11, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6, ivFiles, ivFiles1, ivFiles2, ivFiles3, icLikec;
        public TextView tvNameF1, tvNameF2, tvNameF3, tvNameF4;
        public ImageView ivLike, ivLiked;
        public LikeButton likeButton, icFavorite;
        public LinearLayout frmFiles4, frmFiles5, frmFiles, frmFiles3, frmFiles2, frmFiles1;

        public UserViewHolder(View view) {
            super(view);

            frmFiles6 = (LinearLayout) view.findViewById(R.id.frmFiles6);
            frmFiles7 = (LinearLayout) view.findViewById(R.id.frmFiles7);

            ytThumbnail1 = (YouTubeThumbnailView) view.findViewById(R.id.ytThumbnail1);
            ytThumbnail2 = (YouTubeThumbnailView) view.findViewById(R.id.ytThumbnail2);
            ytThumbnail3 = (YouTubeThumbnailView) view.findViewById(R.id.ytThumbnail3);
            ytThumbnail4 = (YouTubeThumbnailView) view.findViewById(R.id.ytThumbnail4);
            tvNoMore = (TextView) view.findViewById(R.id.tvNoMore);

            tvNameF1 = (TextView) view.findViewById(R.id.tvNameF1);
            tvNameF2 = (TextView) view.findViewById(R.id.tvNameF2);
            tvNameF3 = (TextView) view.findViewById(R.id.tvNameF3);
            tvNameF4 = (TextView) view.findViewById(R.id.tvNameF4);

            ivFiles = (ImageView) view.findViewById(R.id.ivFiles);
            ivFiles1 = (ImageView) view.findViewById(R.id.ivFiles1);
            ivFiles2 = (ImageView) view.findViewById(R.id.ivFiles2);
            ivFiles3 = (ImageView) view.findViewById(R.id.ivFiles3);

            frmFiles5 = (LinearLayout) view.findViewById(R.id.frmFiles5);
            frmFiles4 = (LinearLayout) view.findViewById(R.id.frmFiles4);

            lnrShare1 = (LinearLayout) view.findViewById(R.id.lnrShare1);
            lnrShare2 = (LinearLayout) view.findViewById(R.id.lnrShare2);

            lnrmain = (LinearLayout) view.findViewById(R.id.lnrmain);

            lnrShare3 = (LinearLayout) view.findViewById(R.id.lnrShare3);
            lnrShare4 = (LinearLayout) view.findViewById(R.id.lnrShare4);

            likeButton = (LikeButton) view.findViewById(R.id.star_button);
            icFavorite = (LikeButton) view.findViewById(R.id.icFavorite);

            tvPostUpload = (TextView) view.findViewById(R.id.tvPostUpload);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvComm = (TextView) view.findViewById(R.id.tvComm);
            tvcCom = (TextView) view.findViewById(R.id.tvcCom);

            tvTlike = (TextView) view.findViewById(R.id.tvTlike);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            icLikec = (ImageView) view.findViewById(R.id.icLikec);
            tvLike = (TextView) view.findViewById(R.id.tvLike);
            tvPostDate = (TextView) view.findViewById(R.id.tvPostDate);
            tvMore = (TextView) view.findViewById(R.id.tvMore);
            tvLess = (TextView) view.findViewById(R.id.tvLess);

            ivImage = (ImageView) view.findViewById(R.id.ivImage);

            ivImage11 = (ImageView) view.findViewById(R.id.ivImage11);
            ivImage2 = (ImageView) view.findViewById(R.id.ivImage2);
            ivImage3 = (ImageView) view.findViewById(R.id.ivImage3);
            ivImage4 = (ImageView) view.findViewById(R.id.ivImage4);
            ivImage5 = (ImageView) view.findViewById(R.id.ivImage5);
            ivImage6 = (ImageView) view.findViewById(R.id.ivImage6);

            frmFiles3 = (LinearLayout) view.findViewById(R.id.frmFiles3);
            frmFiles2 = (LinearLayout) view.findViewById(R.id.frmFiles2);
            frmFiles1 = (LinearLayout) view.findViewById(R.id.frmFiles1);

            lnrFavorite = (LinearLayout) view.findViewById(R.id.lnrFavorite);
            // The favourite area is made visible on every card.
            lnrFavorite.setVisibility(View.VISIBLE);
            lnrLikeVIew = (LinearLayout) view.findViewById(R.id.lnrLikeVIew);
            lnrComment = (LinearLayout) view.findViewById(R.id.lnrComment);
            lnrShare = (LinearLayout) view.findViewById(R.id.lnrShare);
            lnrLike = (LinearLayout) view.findViewById(R.id.lnrLike);
            frmFiles = (LinearLayout) view.findViewById(R.id.frmFiles);
            lnrccomment = (LinearLayout) view.findViewById(R.id.lnrccomment);

            rvFiles = (RecyclerView) view.findViewById(R.id.rvFiles);
            rvFilesNew = (RecyclerView) view.findViewById(R.id.rvFilesNew);

            // rvFiles lays files out in two columns and rvFilesNew in one. These managers are the
            // ones the update methods rely on.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(gridLayoutManager);
            rvFilesNew.setLayoutManager(gridLayoutManager1);

            // Tints the icon opaque white: alpha, red, green and blue are all 255.
            icLikec.setColorFilter(Color.argb(255, 255, 255, 255));

            // Opens the gallery on the post's full file list. The pos extra is the index of the
            // tapped image in that list, sent as a string. ivImage11 is the single-image view, so
            // it starts at 0.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arr_img = new ArrayList<>();
                    arr_img.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arr_img);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            // ivImage2 and ivImage3 make up the two-image layout and start the gallery at 0 and 1.
            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arr_img = new ArrayList<>();
                    arr_img.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arr_img);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arr_img = new ArrayList<>();
                    arr_img.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arr_img);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });

            // ivImage4, ivImage5 and ivImage6 make up the three-image layout and start the gallery
            // at 0, 1 and 2.
            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arr_img = new ArrayList<>();
                    arr_img.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arr_img);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arr_img = new ArrayList<>();
                    arr_img.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arr_img);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });

            ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arr_img = new ArrayList<>();
                    arr_img.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arr_img);
                    intent.putExtra("pos", "2");
                    context.startActivity(intent);
                }
            });

            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The likers list opens only when the total is not the string "0". Otherwise a
                    // toast says there are no likes.
                    String like = data.get(getAdapterPosition()).getTotal_like();

                    if (!like.equals("0")) {
                        String id = data.get(getAdapterPosition()).getPost_id();
                        filterData(id);
                    } else {
                        Toast.makeText(context, "Not any like", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // File URLs, one per line. They are used only by the text-only fallback at the
                    // end.
                    String ids = data.get(getAdapterPosition()).getFile_list().replace(",", "\n");
                    // Stored in fields so that openDocument, which can run after a download
                    // finishes, builds the same share text.
                    title = data.get(getAdapterPosition()).getTitle();
                    msg = data.get(getAdapterPosition()).getDesc();
                    final String type = data.get(getAdapterPosition()).getType();

                    // A single image is shared directly. Several images are first gathered into
                    // uris.
                    if (data.get(getAdapterPosition()).getType().equals("i")) {
                        // A new list on each click, so URIs from an earlier share are not sent
                        // again.
                        uris = new ArrayList<>();

                        String values[] = data.get(getAdapterPosition()).getFile_list().split(",");

                        // split drops trailing empty strings, so "a.jpg," has length 1. replace
                        // then removes that comma to leave the bare URL.
                        if (values.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String url = data.get(getAdapterPosition()).getFile_list().replace(",", "");

                                String fileName[] = url.split("/");
                                String valFile = fileName[fileName.length - 1];

                                // A file already in the image folder is shared at once. Otherwise
                                // a download in "s" mode shares it when it finishes.
                                boolean status = checkFile("" + valFile, "i");
                                if (status) {
                                    File file = Webservice.createFolders(context, "i");
                                    openDocument("" + file + "/" + valFile);
                                } else {
                                    new DownloadFileFromURL("s").execute(url);
                                }

                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // Cached files are appended to uris right away. Missing ones are
                                // downloaded in "m" mode and appended as each finishes, in no
                                // fixed order.
                                for (int j = 0; j < values.length; j++) {
                                    String url = values[j];

                                    String fileName[] = url.split("/");
                                    String valFile = fileName[fileName.length - 1];

                                    boolean status = checkFile("" + valFile, "i");
                                    if (status) {
                                        File file = Webservice.createFolders(context, "i");
                                        openDocument1("" + file + "/" + valFile);
                                    } else {
                                        new DownloadFileFromURL("m").execute(url);
                                    }
                                }
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }

                            // When at least one file was already cached, the chooser opens with
                            // only the URIs present at this moment.
                            if (uris.size() > 0) {

                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                // The share text holds the college name, post title, description
                                // and a store link built from this app's package name.
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                shareIntent.setType("*/*");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                            } else {

                                // downloads are still running; let the user share once they finish
                                final Snackbar snackbar = Snackbar.make(lnrmain, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                // The action reads the uris field when it is tapped, so it
                                // includes every file whose download has completed by then.
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        shareIntent.setType("*/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(shareIntent, "Share File"));

                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }

                    } else if (data.get(getAdapterPosition()).getType().equals("d")) {
                        // Documents follow the image flow but look in the d folder, and check the
                        // connection once per file instead of once overall.
                        uris = new ArrayList<>();
                        String values[] = data.get(getAdapterPosition()).getFile_list().split(",");

                        if (values.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String url = data.get(getAdapterPosition()).getFile_list().replace(",", "");

                                String fileName[] = url.split("/");
                                String valFile = fileName[fileName.length - 1];

                                boolean status = checkFile("" + valFile, "d");
                                if (status) {
                                    File file = Webservice.createFolders(context, "d");
                                    openDocument("" + file + "/" + valFile);
                                } else {
                                    new DownloadFileFromURL("s").execute(url);
                                }

                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            for (int j = 0; j < values.length; j++) {
                                if (new ConnectionDetector(context).isConnectingToInternet()) {
                                    String url = values[j];

                                    String fileName[] = url.split("/");
                                    String valFile = fileName[fileName.length - 1];

                                    boolean status = checkFile("" + valFile, "d");
                                    if (status) {
                                        File file = Webservice.createFolders(context, "d");
                                        openDocument1("" + file + "/" + valFile);
                                    } else {
                                        new DownloadFileFromURL("m").execute(url);
                                    }

                                } else {
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }

                            if (uris.size() > 0) {

                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                shareIntent.setType("*/*");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                            } else {

                                final Snackbar snackbar = Snackbar.make(lnrmain, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        shareIntent.setType("*/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(shareIntent, "Share File"));

                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }

                    } else if (data.get(getAdapterPosition()).getType().equals("a")) {
                        // Audio files are looked up in the d folder, because DownloadFileFromURL
                        // stores every extension other than jpg, png and gif there.
                        uris = new ArrayList<>();

                        String values[] = data.get(getAdapterPosition()).getFile_list().split(",");

                        if (values.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String url = data.get(getAdapterPosition()).getFile_list().replace(",", "");

                                String fileName[] = url.split("/");
                                String valFile = fileName[fileName.length - 1];

                                boolean status = checkFile("" + valFile, "d");
                                if (status) {
                                    File file = Webservice.createFolders(context, "d");
                                    openDocument("" + file + "/" + valFile);
                                } else {
                                    new DownloadFileFromURL("s").execute(url);
                                }

                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            for (int j = 0; j < values.length; j++) {
                                if (new ConnectionDetector(context).isConnectingToInternet()) {
                                    String url = values[j];

                                    String fileName[] = url.split("/");
                                    String valFile = fileName[fileName.length - 1];

                                    boolean status = checkFile("" + valFile, "d");
                                    if (status) {
                                        File file = Webservice.createFolders(context, "d");
                                        openDocument1("" + file + "/" + valFile);
                                    } else {
                                        new DownloadFileFromURL("m").execute(url);
                                    }

                                } else {
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }

                            if (uris.size() > 0) {

                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                shareIntent.setType("*/*");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                            } else {

                                final Snackbar snackbar = Snackbar.make(lnrmain, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        shareIntent.setType("*/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(shareIntent, "Share File"));

                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }

                    } else if (type.equals("t")) {

                        // Text posts share only the text, through a plain ACTION_SEND with type
                        // text/plain.
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        i.setType("text/plain");
                        context.startActivity(i);
                    } else {
                        // Any other type, such as v, shares the text plus the file URLs one per
                        // line. No files are downloaded.
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nFiles:-" + ids + "\nDownload App from this link :-  https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        i.setType("text/plain");
                        context.startActivity(i);
                    }
                }
            });
        }
    }

    /**
     * Spinner row for null entries; it holds only the progress bar.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            // progressBar1 must exist in the progressbar layout, or onBindViewHolder would fail
            // when it sets the bar indeterminate.
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Background SOAP call that records the favourite toggle for a user id and post id. The card
     * has already been updated before this task runs.
     */
    private class displayPostFavorite extends AsyncTask<String, String, String> {
        String result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFavouritePost);

            // The AuthUser header has three child elements, username, password and token, each
            // taken from Webservice constants.
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element un = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            un.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, un);

            // Password Soap Header.
            Element pwd = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pwd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, pwd);

            // Create the Acsession SoapHeader element.
            Element ACsession;
            ACsession = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            ACsession.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, ACsession);

            // Property names and order follow the server operation: user_id comes from strings[0]
            // and post_id from strings[1].
            request.addProperty("user_id", strings[0]);
            request.addProperty("post_id", strings[1]);
            Log.e("request_fav", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            // dotNet switches ksoap2 to the encoding used by .NET services, inside a SOAP 1.1
            // envelope.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);


            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the method name. Network and parse
                // errors are only printed; the envelope then holds no response and result stays
                // null.
                transport.call(Webservice.NAMESPACE + Webservice.insertFavouritePost, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            try {
                // Any failure here, including a reply that is not a primitive, leaves
                // soapPrimitive null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
            if (soapPrimitive != null) {
                result = soapPrimitive.toString();
            }
            // The transport is reset and its connection closed whether or not the call succeeded.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            // A null reply means the call produced nothing, and "[]" is also skipped. Any other
            // reply is parsed as JSON with a Success field.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("0")) {
                    } else {
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Downloads one URL into the image or document folder while a modal spinner shows the percent.
     * It then passes the local path to openDocument in mode "s", or to openDocument1 in any other
     * mode; the callers pass "m".
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private String docSize;

        public DownloadFileFromURL(String size) {
            this.docSize = size;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits for the download. Each task has
            // its own dialog, so several files show several dialogs.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread with the value passed to publishProgress.
            progressDialog.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            // The saved name is the last URL segment, the same rule the share click uses to check
            // the cache.
            String[] fileName = f_url[0].split("/");
            String valFile = fileName[fileName.length - 1];
            File file = null;

            // The extension picks the folder: jpg, png and gif in lower or upper case go to i, and
            // everything else goes to d. The share handlers check these same folders.
            if (valFile.endsWith(".JPG") || valFile.endsWith(".jpg")) {
                file = Webservice.createFolders(context, "i");
            } else if (valFile.endsWith(".png") || valFile.endsWith(".PNG")) {
                file = Webservice.createFolders(context, "i");
            } else if (valFile.endsWith(".GIF") || valFile.endsWith(".gif")) {
                file = Webservice.createFolders(context, "i");
            } else {
                file = Webservice.createFolders(context, "d");
            }

            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");

                URL url = new URL(f_url[0]);

                // This first connection is used only to read the content length. The bytes are
                // read through a second stream opened by url.openStream().
                URLConnection conection = url.openConnection();
                conection.connect();

                // getContentLength returns -1 when the server sends no length. In that case no
                // progress is published and the dialog stays at 0%.
                int lenghtOfFile = conection.getContentLength();

                // The stream is buffered with 8192 bytes and read in 1024-byte chunks.
                input = new BufferedInputStream(url.openStream(), 8192);

                // The file is saved under its original name, which is the name the share
                // handlers look up. The returned path uses the same name.
                output = new FileOutputStream(file + "/" + valFile);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {

                    total += count;
                    // Example: 512000 of 2048000 bytes gives (512000 * 100) / 2048000 = 25. total
                    // is a long, so the multiplication does not overflow int for large files.
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);

                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // Any exception, whether from the connection, the read or the write, closes both
                // streams before the partial file is deleted.
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
                new File(file + "/" + valFile).delete();
                return null;
            }
            // null is returned when the download failed, and the partial file is removed.
            return file + "/" + valFile;
        }

        @Override
        protected void onPostExecute(String file_path) {
            progressDialog.dismiss();
            // A null path from doInBackground means the download failed.
            if (file_path == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            } else if (docSize.equalsIgnoreCase("s")) {
                // Mode "s" shares the one file at once. Any other mode only adds it to uris for
                // the multi-file share.
                openDocument(file_path);
            } else {
                openDocument1(file_path);
            }

        }

    }

    /**
     * Background SOAP call that sends a like toggle. It is built like displayPostFavorite, but
     * sends post_id, user_id and a type field taken from Webservice.Type.
     */
    private class insertPostLike extends AsyncTask<String, String, String> {
        String result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostLike);

            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element un = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            un.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, un);

            // Password Soap Header.
            Element pwd = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pwd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, pwd);

            // Create the Acsession SoapHeader element.
            Element ACsession;
            ACsession = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            ACsession.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, ACsession);

            // The post id comes first and the user id second, matching the execute calls in the
            // like listener.
            request.addProperty("post_id", strings[0]);
            request.addProperty("user_id", strings[1]);
            request.addProperty("type", Webservice.Type);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);


            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.insertPostLike, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            try {
                // As in displayPostFavorite, any failure leaves the result null, and onPostExecute
                // skips it.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
            if (soapPrimitive != null) {
                result = soapPrimitive.toString();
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
        protected void onPostExecute(String s) {

            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("0")) {
                    } else {
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Returns true when a file with that name exists in the folder Webservice.createFolders
     * returns for the type letter. The share handlers use it to skip downloads already done.
     */
    private boolean checkFile(String files, String type) {
        File files1 = Webservice.createFolders(context, type);
        File file = new File(files1 + "/" + files);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns a local path into a shareable URI and appends it to uris. uris must already have been
     * set by a share click.
     */
    public void openDocument1(String filePath) {
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".provider",
                    file);
            uris.add(uri);
        } else {
            Uri uri = Uri.parse("file://" + file.getAbsolutePath());
            uris.add(uri);
        }
    }

    public void openDocument(String filePath) {
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".provider",
                    file);
        } else {
            uri = Uri.parse("file://" + file.getAbsolutePath());
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // title and msg are the fields set by the last share click, so the text matches that post
        // even when this runs from a download callback.
        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
        String mimeType = URLConnection.guessContentTypeFromName(file.getName().toLowerCase());
        shareIntent.setType(mimeType != null ? mimeType : "*/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Started without a chooser, so the system's own app picker handles the intent.
        context.startActivity(shareIntent);
    }
}
