/*
 * Lists communiqués fetched from a remote JSON endpoint and passes taps to the host activity.
 * onCreateView binds a ComunicadosAdapter to the fragment's comunicados list and, only while that
 * list is empty, queues a Volley request on the queue exposed by ActivityPrincipal. The response
 * goes to ParseDataRequest, which parses off the UI thread and, in onPostExecute, appends the
 * results, hides the loader and notifies the adapter. Taps are reported through mCallback, which
 * onAttach takes from the host activity.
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
import com.example.pruebatransgacar.Adapters.ComunicadosAdapter;
import com.example.pruebatransgacar.R;
import com.example.pruebatransgacar.dto.Comunicado;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComunicadosFragment extends ListFragment {

    /**
     * Field of the fragment instance, so it outlives view recreation; when the view is rebuilt
     * with items already here, no new request is sent.
     */
    List<Comunicado> comunicados = new ArrayList<>();
    private String url = "http://www.empresa-app.example/app/consultaTodasNotas.php";

    ComunicadosAdapter adapter;

    /**
     * Assigned in onAttach; stays null when the host activity does not implement the interface.
     */
    onTituloComunicadoSelectedListener mCallback;
    ProgressBar loader;

    public interface onTituloComunicadoSelectedListener {
        public void onTituloComunicadoSelected(int position, Comunicado comunicado);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated with no parent, so the layout's root layout params are not applied against a
        // container.
        View v = inflater.inflate(R.layout.comunicados_fragment, null);

        loader = (ProgressBar) v.findViewById(R.id.comunicadosLoader);

        adapter = new ComunicadosAdapter(getActivity(), comunicados);

        setListAdapter(adapter);

        // Creamos la solicitud de Volley y damos respuesta a través de un Listener, ya sea de actualización
        // correcta o incorrecta a través de _onResponse_ y _onErrorResponse_, respectivamente.
        JsonObjectRequest comunicadosRequest =
                new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers this on the main thread; the JSON walk is handed to an
                        // AsyncTask to keep it off that thread.
                        new ParseDataRequest().execute(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the spinner is hidden and a toast shown; the list is left as
                        // it was, so it stays empty until the view is rebuilt and the request sent
                        // again.
                        loader.setVisibility(View.GONE);
                        Toast.makeText(ComunicadosFragment.this.getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                    }
                });

        // List size acts as the loaded flag: empty means fetch, anything else means show the kept
        // items and hide the spinner at once.
        if(comunicados.size() == 0){
            // Añadimos la petición a la cola de Volley.
            ((ActivityPrincipal) getActivity()).getQueue().add(comunicadosRequest);
        }
        else{
            loader.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * Returns an empty list unless "success" is 1; optInt gives 0 for a missing key, so a reply
     * without it yields nothing. For {"success":1,"notas":[a,b]} the result is the two Comunicados
     * parsed from a and b, in array order.
     */
    private List<Comunicado> parseComunicados(JSONObject json){
        ArrayList<Comunicado> comunicadosList = new ArrayList<>();
        Comunicado com;

        if(json.optInt("success") == 1){
            JSONArray comunicados = json.optJSONArray("notas");

            // optJSONArray returns null when "notas" is missing or not an array, which also leaves
            // the result empty.
            if(comunicados != null) {
                for(int j = 0; j<comunicados.length(); j++){
                    com = Comunicado.parse(comunicados.optJSONObject(j));
                    comunicadosList.add(com);
                }
            }
        }

        return comunicadosList;
    }

    @Override
    public void onAttach (Activity activity){
        super.onAttach(activity);
        try{
            mCallback = (onTituloComunicadoSelectedListener) activity;
        }
        catch (ClassCastException e){
            Log.d("ClassCastException", "La Activity debe implementar esta Interface");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id){
        super.onListItemClick(l, v, position, id);
        // The position indexes comunicados directly, matching the row because the adapter reads
        // this same list.
        mCallback.onTituloComunicadoSelected(position, comunicados.get(position));
    }

    private class ParseDataRequest extends AsyncTask<JSONObject, Void, List<Comunicado>>{

        @Override
        protected List<Comunicado> doInBackground(JSONObject... jsonObject) {
            // Runs on a background thread and reads only its argument, not the shared list.
            return ComunicadosFragment.this.parseComunicados(jsonObject[0]);
        }

        // The adapter's list only changes here, on the UI thread, right before it is notified.
        @Override
        protected void onPostExecute(List<Comunicado> parsed) {
            // Appends rather than replacing, so the adapter's list is only extended.
            ComunicadosFragment.this.comunicados.addAll(parsed);
            loader.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
