/*
 * Lists media links fetched from the backend and opens a tapped link in an external viewer.
 * onCreateView queues a Volley request only while the list is still empty. The response is parsed
 * in a background AsyncTask, and onPostExecute, back on the UI thread, appends the rows, hides the
 * loader and notifies the adapter. The list field outlives the view, so returning to this fragment
 * reuses the loaded rows instead of fetching them again.
 */
package com.example.pruebatransgacar.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.pruebatransgacar.ActivityPrincipal;
import com.example.pruebatransgacar.Adapters.MultimediaAdapter;
import com.example.pruebatransgacar.R;
import com.example.pruebatransgacar.dto.Multimedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultimediaFragment extends Fragment {

    /**
     * Kept on the fragment instance rather than on the view, so the size check in onCreateView can
     * skip the request when rows are already loaded.
     */
    List<Multimedia> multimedia = new ArrayList<Multimedia>();
    private String url = "http://www.empresa-app.example/app/consultaTodosMultimedia.php";

    MultimediaAdapter adapter;
    ListView multimediaList;
    ProgressBar loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.multimedia_fragment, null);
        multimediaList = (ListView) v.findViewById(R.id.listViewMultimedia);
        loader = (ProgressBar) v.findViewById(R.id.multimediaLoader);

        adapter = new MultimediaAdapter(getActivity(), multimedia);
        multimediaList.setAdapter(this.adapter);

        JsonObjectRequest multimediaRequest =
                new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Parsing is handed to a background AsyncTask instead of running in this
                        // listener.
                        new ParseDataRequest().execute(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("UDE", error.toString());
                        // The list stays empty after an error, so the next onCreateView queues the
                        // request again.
                        loader.setVisibility(View.GONE);
                        Toast.makeText(MultimediaFragment.this.getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                    }
                });

        // Abrimos el enlace del elemento en la aplicación externa, como los botones de la barra superior.
        multimediaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Multimedia item = (Multimedia) multimediaList.getAdapter().getItem(i);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item.getEnlace()));
                startActivity(intent);
            }
        });

        // Example: on the first visit there are 0 rows, so the request is queued and the loader
        // stays until it answers. Back from another tab with 2 rows, the loader is hidden at once.
        if(multimedia.size() == 0){
            // Añadimos la petición a la cola de Volley.
            ((ActivityPrincipal) getActivity()).getQueue().add(multimediaRequest);
        }
        else{
            loader.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Returns an empty list unless success is 1 and a multimedia array is present. For
     * {"success":0} the fragment ends with no rows and no error toast.
     */
    private List<Multimedia> parseMultimedia(JSONObject json){
        ArrayList<Multimedia> multimediaList = new ArrayList<>();

        if(json.optInt("success") == 1){
            JSONArray elementos = json.optJSONArray("multimedia");

            if(elementos != null) {
                for(int j = 0; j<elementos.length(); j++){
                    multimediaList.add(Multimedia.parse(elementos.optJSONObject(j)));
                }
            }
        }

        return multimediaList;
    }

    private class ParseDataRequest extends AsyncTask<JSONObject, Void, List<Multimedia>>{

        @Override
        protected List<Multimedia> doInBackground(JSONObject... jsonObject) {
            // Only the first JSON object passed to execute is parsed.
            return MultimediaFragment.this.parseMultimedia(jsonObject[0]);
        }

        // The adapter's list only changes here, on the UI thread, right before it is notified.
        @Override
        protected void onPostExecute(List<Multimedia> parsed) {
            // Appends rather than replaces, relying on the request being queued only while the
            // list is empty.
            MultimediaFragment.this.multimedia.addAll(parsed);
            loader.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
