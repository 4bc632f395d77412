/*
 * Displays one row per book category, with a title and a horizontal strip of that category's
 * books. Row titles come from catlist1 and book lists from data, both read at the same index, so
 * catlist1 must have at least as many entries as data. Each bind builds a new LibrarySubAdapter
 * and layout manager for the row and wires the arrow buttons to scroll it. A scroll listener
 * records offsets and visible positions in fields that every row shares. Tapping "more" opens
 * MoreBooksActivity with the row's title and its whole book list.
 */
package com.ixdatix.PDMalaviyaCollege.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.library.activity.MoreBooksActivity;
import com.ixdatix.PDMalaviyaCollege.library.bean.LibraryBean;

import java.util.ArrayList;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.Myviewholder>{

    private Context context;
    /**
     * Each outer element is one category row and each inner list holds that row's books; the outer
     * size is the row count.
     */
    private ArrayList<ArrayList<LibraryBean>> data;
    private LibrarySubAdapter adapter;
    /**
     * Raw list of row titles; each entry is shown through string concatenation, so it may be of
     * any type and a null entry shows as "null".
     */
    private ArrayList catlist1;
    /**
     * Replaced on every bind, so the scroll listener queries the layout manager of whichever row
     * was bound last.
     */
    private LinearLayoutManager lm1;
    /**
     * Running totals of dx and dy across scroll events from every row, since all rows' listeners
     * add into these same two fields.
     */
    private int overallXScrol = 0;
    private int overallYScrol = 0;
    private String pos;
    private int firstPos;
    private int lastPos;
    public LibraryAdapter(Activity context, ArrayList<ArrayList<LibraryBean>>data, ArrayList catlist1) {
      this.context = context;
      this.data = data;
      this.catlist1 = catlist1;

    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library,parent,false);
        return new Myviewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final Myviewholder holder, final int position) {
        holder.tv_title.setText(""+catlist1.get(position));
        // A fresh sub-adapter on each bind makes a recycled holder show the books for its new
        // position instead of the old one.
        adapter = new LibrarySubAdapter(context, data.get(position));
        // The third argument turns on reverse layout, so each strip lays its items out from the
        // end edge rather than the start.
        lm1 = new LinearLayoutManager(context,RecyclerView.HORIZONTAL,true);
        lm1.setReverseLayout(true);
        holder.rv_library.setLayoutManager(lm1);
        holder.rv_library.setAdapter(adapter);

        // Arrow clicks scroll the row to its end or start
        holder.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target is the row's size plus one, so for a row of 5 books it asks for position
                // 6, beyond the last index of 4.
                final int value = data.get(position).size();
                holder.rv_library.smoothScrollToPosition(value+1);
            }
        });
        holder.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rv_library.smoothScrollToPosition(0);
            }
        });
        // setOnScrollListener keeps a single listener, so rebinding a recycled holder replaces the
        // earlier listener instead of adding another.
        holder.rv_library.setOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                overallXScrol = overallXScrol + dx;
                overallYScrol = overallYScrol + dy;
                // Recomputed after every scroll step and overwritten by the next scroll event from
                // any row.
                firstPos = lm1.findFirstVisibleItemPosition();
                lastPos = lm1.findLastVisibleItemPosition();
            }
        });

    }

    @Override
    public int getItemCount() {
        if(! (data.size() == 0) && data != null)
        return data.size();
        else
        return 0;

    }

    /**
     * Inner, not static, so its click handler can reach the adapter's context and data.
     */
    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_more;
        private RecyclerView rv_library;
        private ImageView img_loading;
        private ImageView iv_right,iv_left;
        public Myviewholder(final View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
            tv_more = itemView.findViewById(R.id.tv_more);
            rv_library = itemView.findViewById(R.id.rvLibrary);
            iv_right = itemView.findViewById(R.id.iv_right);
            iv_left = itemView.findViewById(R.id.iv_left);
            // Set once when the holder is created; getAdapterPosition is read at tap time, so the
            // list sent matches the row the holder currently shows.
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, MoreBooksActivity.class);
                    i.putExtra("title",tv_title.getText().toString());
                    Bundle b = new Bundle();
                    // The row's books go inside a Bundle under the key "data", and that Bundle
                    // goes under the extra "BUNDLE", so the receiver must unwrap both keys.
                    b.putParcelableArrayList("data", data.get(getAdapterPosition()));
                    i.putExtra("BUNDLE",b);
                    context.startActivity(i);
                }
            });

        }
    }

}
