/*
 * Shows a vertical-or-grid list of one set of books, each with its cover image and title. Tapping
 * an item opens DownloadBooksActivity with that book's title and url.
 */
package com.ixdatix.PDMalaviyaCollege.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.library.activity.DownloadBooksActivity;
import com.ixdatix.PDMalaviyaCollege.library.bean.LibraryBean;

import java.util.ArrayList;

public class MoreBooksAdapter extends RecyclerView.Adapter<MoreBooksAdapter.Myviewholder> {

    private Context context;
    private ArrayList<LibraryBean> data;
    /**
     * The raw list is stored in a typed field without a check. A non-LibraryBean element fails
     * with ClassCastException only when it is bound.
     */
    public MoreBooksAdapter(Activity context, ArrayList data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_book,parent,false);
        return new Myviewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final Myviewholder myviewholder, final int position) {
        LibraryBean bean = data.get(position);
        // Unlike the sub-adapter, the title is passed directly, so a null title shows as empty
        // text rather than "null".
        myviewholder.tvBookTitle.setText(bean.getBook_title());
        // A null cover gives Glide a null model, which leaves the default_book placeholder in
        // place.
        Glide.with(context).load(bean.getCover_Image()).thumbnail(0.1f).placeholder(R.drawable.default_book).into(myviewholder.ivBookImage);

    }

    @Override
    public int getItemCount() {
        if(! (data.size() == 0) && data != null)
        return data.size();
        else
        return 0;

    }
    public class Myviewholder extends RecyclerView.ViewHolder {
        private ImageView ivBookImage;
        private TextView tvBookTitle;
        public Myviewholder(@NonNull final View itemView) {
            super(itemView);
            ivBookImage = itemView.findViewById(R.id.ivBookImage);
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle);
            // Extras are keyed "title" and "url", and the position is read at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, DownloadBooksActivity.class);
                    i.putExtra("title",data.get(getAdapterPosition()).getBook_title());
                    i.putExtra("url",data.get(getAdapterPosition()).getUrl());
                    context.startActivity(i);
                }
            });
        }
    }
}
