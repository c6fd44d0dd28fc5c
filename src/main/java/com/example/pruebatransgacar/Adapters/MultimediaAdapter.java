/*
 * Feeds a ListView with one row per Multimedia item from a list shared with its owner, showing
 * title, subtitle and a fixed image. A row is inflated from item_lista_multimedia only when
 * convertView is null; its child views go into a MultimediaViewHolder attached as the tag, and
 * reused rows read that holder back. The list is kept by reference, so changes followed by
 * notifyDataSetChanged show up without a new adapter.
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
import com.example.pruebatransgacar.dto.Multimedia;

import java.util.List;

public class MultimediaAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owner's list, not a copy; all adapter reads go straight to it.
     */
    private List<Multimedia> items;

    public MultimediaAdapter(Context context, List<Multimedia> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Multimedia getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row id is the item's getId value instead of its position.
        return this.items.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View vi=convertView;

        MultimediaViewHolder viewHolder;

        // No recycled row: inflate with the parent for layout params but attachToRoot false, then
        // cache the children in the tag.
        if(convertView==null){
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_lista_multimedia, viewGroup, false);

            viewHolder = new MultimediaViewHolder();
            viewHolder.tvTitle = (TextView) vi.findViewById(R.id.txtTitulo);
            viewHolder.tvSubTitle = (TextView) vi.findViewById(R.id.txtSubTitulo);
            viewHolder.ivMultimedia = (ImageView) vi.findViewById(R.id.ivMultimedia);

            vi.setTag(viewHolder);
        }

        else{
            // Views passed back for reuse were built above, so the tag is always a
            // MultimediaViewHolder.
            viewHolder = (MultimediaViewHolder) vi.getTag();
        }

        // Rebinding on every call overwrites whatever the recycled row showed before.
        viewHolder.tvTitle.setText(items.get(position).getTitulo());
        viewHolder.tvSubTitle.setText(items.get(position).getSubTitulo());
        viewHolder.ivMultimedia.setImageResource(R.drawable.imagen_lista_multimedia);

        return vi;
    }

    static class MultimediaViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
        ImageView ivMultimedia;
    }
}
