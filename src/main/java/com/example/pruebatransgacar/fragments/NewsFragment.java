/*
 * Lists news items from the backend and reports a tapped item to the host activity. As in the
 * media list, the request is queued only while the list is empty and parsing runs in an AsyncTask.
 * onPostExecute then appends the rows, hides the loader and notifies the adapter on the UI thread.
 * The host is captured in onAttach and must implement onTituloSelectedListener to receive clicks.
 */
package com.example.pruebatransgacar.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.pruebatransgacar.ActivityPrincipal;
import com.example.pruebatransgacar.Adapters.NewsAdapter;
import com.example.pruebatransgacar.R;
import com.example.pruebatransgacar.dto.Noticia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends ListFragment {

    /**
     * Outlives the view, so coming back to this fragment reuses the loaded rows without another
     * request.
     */
    List<Noticia> noticias = new ArrayList<>();
    private String url = "http://www.empresa-app.example/app/consultaTodasNoticias.php";

    NewsAdapter adapter;

    /**
     * Set in onAttach; it stays null when the host does not implement the interface.
     */
    onTituloSelectedListener mCallback;
    ProgressBar loader;

    public interface onTituloSelectedListener {
        public void onTituloSelected(int position, Noticia not);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.noticias_fragment, null);

        loader = (ProgressBar) v.findViewById(R.id.noticiasLoader);

        adapter = new NewsAdapter(getActivity(), noticias);

        // ListFragment binds this adapter to the list with id android.R.id.list in the inflated
        // layout.
        setListAdapter(adapter);

        // Creamos la solicitud de Volley y damos respuesta a través de un Listener, ya sea de actualización
        // correcta o incorrecta a través de _onResponse_ y _onErrorResponse_, respectivamente.
        JsonObjectRequest noticiasRequest =
                new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        new ParseDataRequest().execute(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The list stays empty after an error, so the next onCreateView retries
                        // the request.
                        loader.setVisibility(View.GONE);
                        Toast.makeText(NewsFragment.this.getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                    }
                });

        // Example: on first display noticias is empty, so the request is queued. After a back
        // navigation with rows already loaded, only the loader is hidden.
        if(noticias.size() == 0){
            // Añadimos la petición a la cola de Volley.
            ((ActivityPrincipal) getActivity()).getQueue().add(noticiasRequest);
        }
        else{
            loader.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * Gives an empty list unless success is 1 and a noticias array exists, so an empty backend
     * table shows no rows and no toast.
     */
    private List<Noticia> parseNoticias(JSONObject json){
        ArrayList<Noticia> noticiasList = new ArrayList<>();
        Noticia not;

        if(json.optInt("success") == 1){
            JSONArray noticias = json.optJSONArray("noticias");

            if(noticias != null) {
                for(int j = 0; j<noticias.length(); j++){
                    not = Noticia.parse(noticias.optJSONObject(j));
                    noticiasList.add(not);
                }
            }
        }

        return noticiasList;
    }

    @Override
    public void onAttach (Activity activity){
        super.onAttach(activity);
        try{
            // A host without the interface is only logged here; the fragment still attaches.
            mCallback = (onTituloSelectedListener) activity;
        }
        catch (ClassCastException e){
            Log.d("ClassCastException", "La Activity debe implementar esta Interface");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id){
        super.onListItemClick(l, v, position, id);
        // Looks the item up in the fragment's own list by the clicked position, not through the
        // adapter.
        mCallback.onTituloSelected(position, noticias.get(position));
    }

    private class ParseDataRequest extends AsyncTask<JSONObject, Void, List<Noticia>>{

        @Override
        protected List<Noticia> doInBackground(JSONObject... jsonObject) {
            return NewsFragment.this.parseNoticias(jsonObject[0]);
        }

        // The adapter's list only changes here, on the UI thread, right before it is notified.
        @Override
        protected void onPostExecute(List<Noticia> parsed) {
            NewsFragment.this.noticias.addAll(parsed);
            loader.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
