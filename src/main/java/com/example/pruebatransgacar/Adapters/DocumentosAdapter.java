/*
 * Feeds a ListView with one row per Documento from a list shared with its owner, showing title,
 * subtitle and a fixed icon. Rows are inflated from item_lista_documentos only when nothing is
 * recycled, and their TextViews and ImageView are kept in a DocumentosViewHolder set as the view
 * tag. Because items is the owner's list, appending to it and calling notifyDataSetChanged is all
 * that refreshes the rows.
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
import com.example.pruebatransgacar.dto.Documento;

import java.util.List;

public class DocumentosAdapter extends BaseAdapter{

    private Context context;
    /**
     * Same list object the owner fills; getItem returns entries from it, which the owner's click
     * handler casts back to Documento.
     */
    private List<Documento> items;

    public DocumentosAdapter(Context context, List<Documento> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Documento getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Id taken from Documento.getId, so it follows the data rather than the row index.
        return this.items.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View vi=convertView;

        DocumentosViewHolder viewHolder;

        // Inflate and look up children only for a fresh row; the holder saved as tag lets later
        // reuse bind directly.
        if(convertView==null){
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_lista_documentos, viewGroup, false);

            viewHolder = new DocumentosViewHolder();
            viewHolder.tvTitle = (TextView) vi.findViewById(R.id.txtTitulo);
            viewHolder.tvSubTitle = (TextView) vi.findViewById(R.id.txtSubTitulo);
            viewHolder.ivDocumento = (ImageView) vi.findViewById(R.id.ivDocumento);

            vi.setTag(viewHolder);
        }

        else{
            // Recycled rows come from this adapter, so the tag is always the DocumentosViewHolder
            // stored above.
            viewHolder = (DocumentosViewHolder) vi.getTag();
        }

        // Both texts are rebound on every call since a reused row still carries another item's
        // values.
        viewHolder.tvTitle.setText(items.get(position).getTitulo());
        viewHolder.tvSubTitle.setText(items.get(position).getSubTitulo());
        viewHolder.ivDocumento.setImageResource(R.drawable.imagen_lista_documentos);

        return vi;
    }

    static class DocumentosViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
        ImageView ivDocumento;
    }
}
