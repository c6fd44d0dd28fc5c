/*
 * Feeds a ListView with one row per Comunicado taken from a list the caller owns, showing its
 * title, subtitle and a fixed drawable. Each row layout is inflated once and its child views are
 * cached in a holder kept as the view's tag, so recycled rows skip the lookups. The list is held
 * by reference, so the owner can add items and call notifyDataSetChanged without building a new
 * adapter.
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
import com.example.pruebatransgacar.dto.Comunicado;

import java.util.List;

public class ComunicadosAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself, not a copy, so getCount, getItem and getView always read its
     * current contents.
     */
    private List<Comunicado> items;

    public ComunicadosAdapter(Context context, List<Comunicado> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Comunicado getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id comes from the item's own getId, not from its position.
        return this.items.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View vi=convertView;
        ComunicadosViewHolder viewHolder;

        // A null convertView means the ListView has no recycled row to give; inflate one and cache
        // its children in a holder stored with setTag, so reuse needs no findViewById.
        if(convertView==null){
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false applies the row XML's layout params while
            // leaving the attach to the ListView.
            vi = inflater.inflate(R.layout.item_lista_comunicados, viewGroup, false);
            viewHolder = new ComunicadosViewHolder();

            viewHolder.tvTitle = (TextView) vi.findViewById(R.id.txtTitulo);
            viewHolder.tvSubTitle = (TextView) vi.findViewById(R.id.txtSubTitulo);
            viewHolder.ivComunicado = (ImageView) vi.findViewById(R.id.ivComunicado);

            vi.setTag(viewHolder);
        }
        else {
            // Rows handed back were inflated by the branch above, so their tag always holds a
            // ComunicadosViewHolder.
            viewHolder = (ComunicadosViewHolder) vi.getTag();
        }

        // Text is reset on every call because a recycled row still shows the item it last
        // displayed.
        viewHolder.tvTitle.setText(items.get(position).getTitulo());
        viewHolder.tvSubTitle.setText(items.get(position).getSubTitulo());
        viewHolder.ivComunicado.setImageResource(R.drawable.imagen_lista_comunicados);

        return vi;
    }

    static class ComunicadosViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
        ImageView ivComunicado;
    }
}
