/*
 * Lists video comments in a RecyclerView and lets the signed-in user edit or delete their own
 * comments through SOAP calls. Binding fills each row from a CommentBean and shows the edit and
 * delete controls only on the user's own comments. Delete goes through a confirmation dialog and
 * edit through a custom dialog, and each starts an AsyncTask that builds an AuthUser SOAP header
 * and calls the service on a background thread. Back on the UI thread, the task reads a JSON
 * reply, changes the shared data list by comment id, redraws the list and reports the change to
 * the hosting activity.
 */
package com.ixdatix.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.PDMalaviyaCollege.activity.FavoriteVideoTActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.CommentBean;
import com.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.NetworkPolicy;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.List;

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

public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.ViewHolder> {
    /**
     * Used for inflating dialogs, toasts and image loading, and cast to the hosting activity when
     * a delete or edit succeeds.
     */
    private Context context;
    /**
     * Held by reference, not copied: successful deletes and edits change this list in place, so
     * the caller's list changes too.
     */
    private List<CommentBean> data;
    /**
     * Logged-in user's id; compared with each comment's owner to decide whether edit and delete
     * are shown.
     */
    private String user_id = "";
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;

    /**
     * Reads the logged-in id once here; onBindViewHolder reads it again for every row.
     */
    public VideoCommentAdapter(Context context, List<CommentBean> data,String title,String desc) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(this.context);
        connectionDetector = new ConnectionDetector(this.context);
        user_id = loginPreference.getId();
    }
    /**
     * Returns the live list, so changes made through it affect what the adapter shows.
     */
    public List<CommentBean> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_comment, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        final CommentBean currentItem = data.get(i);
        // Re-read on each bind so a change of login after construction is picked up on the next
        // redraw.
        user_id = loginPreference.getId();

        viewHolder.tvName.setText(currentItem.getName());
        viewHolder.tvTime.setText(currentItem.getDuration());
        viewHolder.tvComment.setText(currentItem.getComment());

        // NO_CACHE skips Picasso's cache lookup, so the avatar is fetched again on every bind;
        // default_user shows while loading and if loading fails.
        Picasso.with(context).load(currentItem.getImage()).fade(100)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .into(viewHolder.ivImage);

        // Controls appear only when the comment belongs to the logged-in user and its type is "s";
        // both getters must be non-null or this throws.
        if (currentItem.getUser_id().equals(user_id) && currentItem.getType().equals("s")) {
            viewHolder.tvEdit.setVisibility(View.VISIBLE);
            viewHolder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            // Hiding them explicitly is needed because holders are recycled and may still show a
            // previous row's controls.
            viewHolder.tvEdit.setVisibility(View.GONE);
            viewHolder.tvDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows rather than a NullPointerException.
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;

    }

    /**
     * Click listeners are attached once per holder and look up the row position at click time, so
     * they stay right after recycling.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView ivImage;
        public TextView tvName, tvTime, tvComment, tvEdit, tvDelete;

        public ViewHolder(View view) {
            super(view);

            ivImage = view.findViewById(R.id.ivImage);
            tvName = view.findViewById(R.id.tvName);
            tvComment = view.findViewById(R.id.tvComment);
            tvTime = view.findViewById(R.id.tvTime);
            tvEdit = view.findViewById(R.id.tvEdit);
            tvDelete = view.findViewById(R.id.tvDelete);

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // NO_POSITION is returned while the holder is being removed or its layout is
                    // pending; such clicks are ignored.
                    if (pos == RecyclerView.NO_POSITION) return;
                    confirmDelete(data.get(pos), pos);
                }
            });

            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // Passes the current text to prefill the dialog and the comment id that the
                    // server update needs.
                    openUpdateDialog(pos, data.get(pos).getComment(), data.get(pos).getComment_id());
                }
            });

        }
    }

    /**
     * Shows a custom dialog prefilled with the comment. Ok trims the text, rejects empty input
     * with an inline error, and starts commentEdit only when online. Otherwise the dialog stays
     * open so the typed text is kept.
     */
    private void openUpdateDialog(final int pos, String comment, final String id) {
        final Dialog Editdialog = new Dialog(context);
        Editdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Editdialog.setCancelable(true);
        Editdialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bg));
        Editdialog.setContentView(R.layout.coustom_editc);
        // This later call wins over setCancelable(true) above, so back and outside taps do not
        // close the dialog; only Cancel or a started update does.
        Editdialog.setCancelable(false);

        final EditText etEdit = Editdialog.findViewById(R.id.etEdit);
        TextView tvCancel = Editdialog.findViewById(R.id.tvCancel);
        TextView tvOk = Editdialog.findViewById(R.id.tvOk);

        etEdit.setText(comment);
        // Puts the caret at the end of the existing text; the guard avoids setSelection on null or
        // empty text.
        if (comment != null && comment.length() > 0) {
            etEdit.setSelection(comment.length());
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newComment = etEdit.getText().toString().trim();
                if (!newComment.isEmpty()) {
                    if (connectionDetector.isConnectingToInternet()) {
                        // The id and text go both to the constructor and to execute:
                        // doInBackground reads them from its params, while onPostExecute uses the
                        // fields.
                        new commentEdit(pos, newComment, id).execute(id, newComment);
                        // Dismissed only after the task is started, so an offline tap leaves the
                        // dialog and its text in place.
                        Editdialog.dismiss();
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etEdit.setError("Enter comment");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editdialog.dismiss();
            }
        });

        WindowManager.LayoutParams wmlp = Editdialog.getWindow().getAttributes();
        // Set before show() so the animation style applies to this showing.
        wmlp.windowAnimations = R.style.DialogTheme;
        Editdialog.show();

    }

    /**
     * p is the row position at the time of the click. commentDelete removes the row with the same
     * comment id on success.
     */
    private void confirmDelete(final CommentBean currentItem,final int p) {
        // Non-cancelable, so the user must pick Yes or No; only Yes can start a delete.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm Message!");
        builder.setMessage("Are to sure you want to delete comment?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Offline, nothing is sent and the row stays; the toast is the only effect.
                if (connectionDetector.isConnectingToInternet()) {
                    new commentDelete(p, currentItem.getComment_id()).execute(currentItem.getComment_id());

                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(context, "You've changed your mind", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    /**
     * Deletes one comment on the server, then removes it locally by id, because the list may have
     * shifted since the click.
     */
    private class commentDelete extends AsyncTask<String, String, String> {
        private int position;
        private String cmnt_id;

        public commentDelete(int position, String cmnt_id) {
            this.position = position;
            this.cmnt_id = cmnt_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Builds the AuthUser SOAP header with username, password and token child elements,
            // each in Webservice.NAMESPACE.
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

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteVideoComment);
            // strings[0] is the comment id passed to execute.
            request.addProperty("comment_id", strings[0]);

            Log.e("request_delete_comment", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            // Switches ksoap2 to its .NET-compatible serialization mode for the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the method name. IO and parse
                // errors are only logged, and the code falls through to getResponse.
                transport.call(Webservice.NAMESPACE + Webservice.deleteVideoComment, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive resultString;
            try {
                // Any failure here gives null: a SOAP fault, no response, or a reply that is not a
                // primitive (ClassCastException).
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                resultString = null;
            } catch (Exception e) {
                resultString = null;
            }
            String result = null;
            if (resultString != null)
                result = resultString.toString();
            // The transport is reset and disconnected whether or not the call worked.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null means no usable reply; onPostExecute then does nothing and shows no toast.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null or "[]" reply is silently ignored: no toast and no list change.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject json = new JSONObject(s);
                    // Expects a JSON object whose "Success" string is "1". Any other value shows
                    // "not deleted", while a missing key throws JSONException, which is only
                    // logged.
                    if (json.getString("Success").equals("1")) {
                        Toast.makeText(context, "Comment deleted", Toast.LENGTH_SHORT).show();
                        // Removes the row with this comment id, then redraws the whole list.
                        int index = CommentBean.indexOf(data, cmnt_id);
                        // Searching by id keeps the right row. For example, if row 3 was clicked
                        // and row 1 was removed meanwhile, the comment now sits at index 2;
                        // removing by the saved position would drop the wrong row. -1 means it is
                        // already gone.
                        if (index != -1) data.remove(index);
                        // Redraws every row; the bound positions of all later rows have shifted.
                        notifyDataSetChanged();
                        // Any context that is not an AllMainActivity is cast to
                        // FavoriteVideoTActivity, so the host must be one of the two. A
                        // ClassCastException here is caught and logged below, after the list has
                        // already changed.
                        if(context instanceof AllMainActivity){
                            ((AllMainActivity)context).updateDeletedComment(cmnt_id);
                        }
                        else {
                            ((FavoriteVideoTActivity) context).updateDeletedComment(cmnt_id);
                        }

                    } else {
                        Toast.makeText(context, "Comment not deleted", Toast.LENGTH_SHORT).show();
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
     * Updates one comment's text on the server, then updates the matching local bean by id.
     */
    private class commentEdit extends AsyncTask<String, String, String> {
        private int position;
        private String newComment;
        private String cmnt_id;

        public commentEdit(int position, String newComment, String comment_id) {
            this.position = position;
            this.newComment = newComment;
            this.cmnt_id = comment_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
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

            // Same header and transport steps as commentDelete, but with the update method and two
            // properties.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateVideoComment);
            request.addProperty("comment_id", strings[0]);
            // strings[1] is the trimmed new text from the dialog.
            request.addProperty("comment", strings[1]);

            Log.e("request_update_comment", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.updateVideoComment, envelope);
                transport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive resultString;
            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                resultString = null;
            } catch (Exception e) {
                resultString = null;
            }
            String result = null;
            if (resultString != null)
                result = resultString.toString();
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // As in commentDelete, null means the call or the response parse failed.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Null or "[]" replies are ignored without a toast.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("Success").equals("1")) {
                        Toast.makeText(context, "Comment updated", Toast.LENGTH_SHORT).show();
                        int index = CommentBean.indexOf(data, cmnt_id);
                        // Changes the bean in place; if the id is no longer in the list, nothing
                        // local changes, but the activity is still told below.
                        if (index != -1) data.get(index).setComment(newComment);
                        // Unlike delete, this uses else-if, so a context of any other type is
                        // skipped rather than cast.
                        if(context instanceof AllMainActivity){
                            ((AllMainActivity)context).updateEditedComment(cmnt_id,newComment);
                        }
                        else if (context instanceof FavoriteVideoTActivity) {
                            ((FavoriteVideoTActivity) context).updateEditedComment(cmnt_id,newComment);
                        }
                        // Redraws after the activity callback so the edited row shows the new
                        // text.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Comment not updated", Toast.LENGTH_SHORT).show();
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


}
