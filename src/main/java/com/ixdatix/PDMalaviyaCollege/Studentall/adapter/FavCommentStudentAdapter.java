/*
 * Binds each comment to a row with avatar, name, time and text. Edit opens a dialog and Delete
 * asks for confirmation; when online, each starts commentChange, a background SOAP call whose
 * reply, back on the main thread, changes the shared data list, redraws the rows and then calls
 * the hosting activity.
 */
package com.ixdatix.PDMalaviyaCollege.Studentall.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.Studentall.StudentFavouriteActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.CommentBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The comments of a student wall post, as CommentFavUserAdapter lists a favourite post's: the
 * user's own comments (status equal to userId) can be edited and deleted through the student
 * wall's service, and StudentFavouriteActivity is told so that the post's preview follows. typeu
 * is not read: the student wall tells comments apart by their writer alone.
 */
public class FavCommentStudentAdapter extends RecyclerView.Adapter<FavCommentStudentAdapter.ViewHolder> {
    /**
     * Used for Picasso, dialogs and toasts, and cast to StudentFavouriteActivity after a
     * successful change, so it must be one.
     */
    private Context context;
    /**
     * The caller's own list, kept by reference: a deletion removes the comment from it too.
     */
    private List<CommentBean> data;
    /**
     * Must not be null, since each bind calls equals on it.
     */
    private String userId;
    /**
     * Checked before each request; offline, the user only sees a toast and nothing is sent.
     */
    private ConnectionDetector connectionDetector;

    public FavCommentStudentAdapter(Context context, List<CommentBean> data, String userId, String typeu) {
        this.context = context;
        this.data = data;
        this.userId = userId;
        connectionDetector = new ConnectionDetector(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, as RecyclerView adds the
        // view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CommentBean comment = data.get(position);
        holder.tvName.setText(comment.getName());
        holder.tvTime.setText(comment.getDuration());
        holder.tvComment.setText(comment.getComment());
        // A row shows Edit and Delete only when its status equals userId; GONE on other rows also
        // frees their space.
        int own = userId.equals(comment.getStatus()) ? View.VISIBLE : View.GONE;
        holder.tvEdit.setVisibility(own);
        holder.tvDelete.setVisibility(own);
        // The user icon stands in while loading and on a failed or missing image.
        Picasso.with(context).load(comment.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position and comment are the values from this bind; notifyDataSetChanged after
                // each change rebinds the rows, so they are refreshed.
                openUpdateDialog(position, comment);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Confirm Message!");
                builder.setMessage("Are you sure you want to delete comment?");
                // Back and outside taps don't close the dialog; only Yes or No does.
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (connectionDetector.isConnectingToInternet()) {
                            // Passing null as the new text makes commentChange delete instead of
                            // update.
                            new commentChange(position, comment.getComment_id(), null).execute();
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("No", null);
                builder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data != null ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvName, tvComment, tvTime, tvEdit, tvDelete;

        public ViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvComment = (TextView) view.findViewById(R.id.tvComm);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvEdit = (TextView) view.findViewById(R.id.tvEdit);
            tvDelete = (TextView) view.findViewById(R.id.tvDelete);
        }
    }

    private void openUpdateDialog(final int position, final CommentBean comment) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bg));
        dialog.setContentView(R.layout.coustom_editc);
        dialog.setCancelable(false);
        final EditText etEdit = (EditText) dialog.findViewById(R.id.etEdit);
        etEdit.setText(comment.getComment());
        etEdit.setSelection(etEdit.getText().length());
        dialog.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = etEdit.getText().toString();
                // An empty text keeps the dialog open with an error; spaces alone still pass.
                if (text.isEmpty()) {
                    etEdit.setError("Enter comment");
                } else if (connectionDetector.isConnectingToInternet()) {
                    new commentChange(position, comment.getComment_id(), text).execute();
                    // The dialog closes once the request starts; offline it stays open so the
                    // typed text is kept.
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window animation comes from DialogTheme and is set before show so it applies on
        // opening.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.show();
    }

    /**
     * Sends an edited comment (update_comment), or deletes the comment when newComment is null
     * (delete_comment), to the student wall's service, then updates the list and the post.
     */
    private class commentChange extends AsyncTask<String, String, String> {
        int position;
        CommentBean item;
        String commentId, newComment;

        commentChange(int position, String commentId, String newComment) {
            this.position = position;
            // The bean is taken when the task is built and later removed as an object, not by
            // index, so rows shifting during the request don't change which comment goes.
            this.item = data.get(position);
            this.commentId = commentId;
            this.newComment = newComment;
        }

        @Override
        protected String doInBackground(String... params) {
            // The method name is both the SOAP operation and, after NAMESPACE, the SOAPAction
            // below.
            String method = newComment == null ? Webservice.studentDeleteComment : Webservice.studentUpdateComment;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, method);
            request.addProperty("token", Webservice.Token);
            request.addProperty("comment_id", commentId);
            // Deletes send only token and comment_id.
            if (newComment != null) {
                request.addProperty("comment", newComment);
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2 then writes parameters in the namespace-qualified form .NET services read.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // The student wall has its own endpoint, STUDENTURL.
            HttpTransportSE transport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                transport.call(Webservice.NAMESPACE + method, envelope);
                // A non-primitive response fails this cast and, like any transport or SOAP error,
                // yields null.
                return ((SoapPrimitive) envelope.getResponse()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null reply or a Success other than "1" shows the failure toast; a reply that
                // isn't JSON or lacks Success throws into the catch below and shows nothing.
                if (result == null || !new JSONObject(result).getString("Success").equals("1")) {
                    Toast.makeText(context, newComment == null ? "Comment not deleted" : "Comment not updated", Toast.LENGTH_SHORT).show();
                } else if (newComment == null) {
                    Toast.makeText(context, "Comment deleted", Toast.LENGTH_SHORT).show();
                    // The list and rows are updated before the activity is called with the comment
                    // id.
                    data.remove(item);
                    notifyDataSetChanged();
                    ((StudentFavouriteActivity) context).updateDeletedComment(commentId);
                } else {
                    Toast.makeText(context, "Comment updated", Toast.LENGTH_SHORT).show();
                    // Edits the bean in place, so the new text shows without reloading the
                    // comments.
                    item.setComment(newComment);
                    notifyDataSetChanged();
                    ((StudentFavouriteActivity) context).updateEditedComment(commentId, newComment);
                }
            } catch (Exception e) {
                // Errors here, including a ClassCastException when context is another activity,
                // are only logged.
                e.printStackTrace();
            }
        }
    }
}
