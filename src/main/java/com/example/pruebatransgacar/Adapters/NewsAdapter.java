/*
 * Feeds a ListView with one row per Noticia from a list shared with its owner, showing title,
 * subtitle and a fixed image. Rows are inflated from item_lista_noticias only when nothing can be
 * recycled, with their child views stored in a NoticiasViewHolder set as the view tag. The owner
 * fills the same list and calls notifyDataSetChanged to refresh.
 */
package com.example.pruebatransgacar.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pruebatransgacar.R;
import com.example.pruebatransgacar.dto.Noticia;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The owner's list itself; size, items and ids are read from it live.
     */
    private List<Noticia> items;

    public NewsAdapter(Context context, List<Noticia> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Noticia getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Id taken from Noticia.getId, so it stays with the item and not the row index.
        return this.items.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View vi = convertView;
        NoticiasViewHolder viewHolder;

        // New rows are inflated and their children looked up once, then the holder rides along as
        // the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_lista_noticias, viewGroup, false);
            viewHolder = new NoticiasViewHolder();

            viewHolder.tvTitle = (TextView) vi.findViewById(R.id.txtTitulo);
            viewHolder.tvSubTitle = (TextView) vi.findViewById(R.id.txtSubTitulo);
            viewHolder.ivNoticia = (ImageView) vi.findViewById(R.id.ivNoticia);

            vi.setTag(viewHolder);

        } else {
            // Any recycled row was built in the branch above, so the cast to NoticiasViewHolder
            // holds.
            viewHolder = (NoticiasViewHolder) vi.getTag();
        }

        // Text is set on every call because a reused row still shows an older item.
        viewHolder.tvTitle.setText(items.get(position).getTitulo());
        viewHolder.tvSubTitle.setText(items.get(position).getSubTitulo());
        viewHolder.ivNoticia.setImageResource(R.drawable.imagen_lista_noticias);

        return vi;
    }

    static class NoticiasViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
        ImageView ivNoticia;
    }
}
