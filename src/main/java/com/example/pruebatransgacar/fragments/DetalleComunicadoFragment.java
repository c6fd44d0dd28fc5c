/*
 * Shows the title, body text and image of one communiqué, taking them from fragment arguments or
 * from state saved before recreation. onCreateView restores the four fields from the saved bundle,
 * onStart fills the views, preferring arguments, and setDetalleComunicado both writes the views
 * and records the values that onSaveInstanceState later stores. Views are looked up through the
 * activity, so setDetalleComunicado only finds them once this fragment's layout is in the
 * activity's hierarchy, as it is by onStart.
 */
package com.example.pruebatransgacar.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pruebatransgacar.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DetalleComunicadoFragment extends Fragment {

    /**
     * Keys shared by the arguments bundle and the saved-state bundle, so both are read the same
     * way.
     */
    public final static String POSICION = "position", TITULO = "titulo", TEXTO = "texto",
            IMAGEN = "imagen";

    /**
     * -1 marks that nothing has been shown; onStart then skips filling the views.
     */
    int position  = -1;
    String titulo = "";
    String texto  = "";
    String imagen = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        if(savedInstanceState != null){
            position = savedInstanceState.getInt(POSICION);
            titulo = savedInstanceState.getString(TITULO);
            texto = savedInstanceState.getString(TEXTO);
            imagen = savedInstanceState.getString(IMAGEN);
        }

        View v = inflater.inflate(R.layout.detalle_comunicados_fragment, container, false);

        return v;
    }

    @Override
    public void onStart(){
        super.onStart();

        Bundle args = getArguments();

        // Arguments take priority over restored fields: created with arguments for position 3,
        // then sent position 5 through setDetalleComunicado, after recreation onStart shows
        // position 3 again.
        if(args != null){
            setDetalleComunicado(args.getInt(POSICION), args.getString(TITULO),
                    args.getString(TEXTO), args.getString(IMAGEN));
        }
        else if(position != -1){
            setDetalleComunicado(position, titulo, texto, imagen);
        }
    }

    public void setDetalleComunicado(int posicion, String titulo, String texto, String imagen){
        TextView tituloDetalle = (TextView) getActivity().findViewById(R.id.textViewDetalleComunicadosTitulo);
        TextView detalleComunicado = (TextView) getActivity().findViewById(R.id.textViewDetalleComunicadosCuerpo);
        ImageView imagenComunicado =
                (ImageView) getActivity().findViewById(R.id.imageViewDetalleComunicadosCuerpo);

        tituloDetalle.setText(titulo);
        detalleComunicado.setText(texto);

        // The shared ImageLoader loads the imagen URI into the view asynchronously, so the image
        // may appear after the text.
        ImageLoader.getInstance().displayImage(imagen, imagenComunicado);

        // Stored after the views are filled so the saved state matches what is on screen.
        this.position = posicion;
        this.titulo = titulo;
        this.texto = texto;
        this.imagen = imagen;
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Saves -1 when nothing was shown, so a restored instance also skips filling.
        outState.putInt(POSICION, position);
        outState.putString(TITULO, titulo);
        outState.putString(TEXTO, texto);
        outState.putString(IMAGEN, imagen);
    }

}
