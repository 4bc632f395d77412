/*
 * Binds one category's books into a horizontal strip, showing each book's cover image, loaded with
 * Glide, and its title. Tapping a book opens ViewerActivity with the book's title and url as
 * extras. Each bind also stores its position as a string in pos, which getPos returns.
 */
package com.ixdatix.PDMalaviyaCollege.library.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdatix.PDMalaviyaCollege.PdfViewer.activity.ViewerActivity;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.library.bean.LibraryBean;

import java.util.ArrayList;

public class LibrarySubAdapter extends RecyclerView.Adapter<LibrarySubAdapter.Myviewholder>{

    private Context context;
    private ArrayList<LibraryBean> data;
    private LinearLayoutManager lm;
    /**
     * Holds the position of the most recent bind. Binding happens on recycling and prefetch as
     * well as display, so it need not match an item on screen.
     */
    private String pos;

  public LibrarySubAdapter(Context context, ArrayList<LibraryBean> data) {
      this.context = context;
      this.data = data;

    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_library,parent,false);
        return new Myviewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, int position) {
        pos = String.valueOf(position);
        // thumbnail(0.1f) first shows a copy at one tenth of the size, and default_book shows
        // until the image arrives. String.valueOf passes a null cover as the text "null".
        Glide.with(context).load(String.valueOf(data.get(position).getCover_Image())).thumbnail(0.1f).placeholder(R.drawable.default_book).into(myviewholder.ivBookImage);
        // Concatenating with "" makes a null title display as "null" rather than empty.
        myviewholder.book_name.setText(""+data.get(position).getBook_title());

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
        private TextView book_name;
        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            ivBookImage = itemView.findViewById(R.id.ivBookImage);
            book_name = itemView.findViewById(R.id.Book_name);
            // The position is read when the user taps, so a recycled holder opens the book it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewerActivity.class);
                    intent.putExtra("title", data.get(getAdapterPosition()).getBook_title());
                    intent.putExtra("url", data.get(getAdapterPosition()).getUrl());
                    context.startActivity(intent);
                }
            });

        }
    }
    /**
     * Returns null until the first bind has happened.
     */
    public String getPos() {
        return pos;
    }
}
